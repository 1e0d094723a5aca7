/*
 * Keeps a scheme's list of top-level concepts and decides whether the scheme is external by
 * whether that list is empty. Adding a concept re-parents it to this scheme, so that concept's
 * getClassificationScheme and getPath resolve through this object. Listing descendants is
 * delegated to ConceptImpl.descendants, and the value-type methods throw
 * UnsupportedCapabilityException.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;

/**
 * JAXR implementation of ClassificationScheme. A scheme without child concepts is external.
 */
public class ClassificationSchemeImpl extends RegistryEntryImpl implements ClassificationScheme {

	private Vector childConcepts = new Vector();

	public ClassificationSchemeImpl() {
	}

	public ClassificationSchemeImpl(Key key) throws JAXRException {
		setKey(key);
	}

	public ClassificationSchemeImpl(String name, String description) throws JAXRException {
		this(new InternationalStringImpl(name), new InternationalStringImpl(description));
	}

	public ClassificationSchemeImpl(InternationalString name, InternationalString description) throws JAXRException {
		setName(name);
		setDescription(description);
	}

	/**
	 * Takes over a root concept, as a UDDI tModel read as a Concept turns out to be a scheme.
	 */
	public ClassificationSchemeImpl(Concept concept) throws JAXRException {
		// Copies the concept's fields one by one; the children are added last, and each one is
		// re-parented from the concept to this scheme.
		setKey(concept.getKey());
		setName(concept.getName());
		setDescription(concept.getDescription());
		setClassifications(concept.getClassifications());
		setExternalIdentifiers(concept.getExternalIdentifiers());
		setExternalLinks(concept.getExternalLinks());
		addSlots(concept.getSlots());
		addChildConcepts(concept.getChildrenConcepts());
	}

	/**
	 * The concept must be a ConceptImpl, or the cast throws ClassCastException before anything is
	 * listed; duplicates are not checked, so adding the same concept twice lists it twice.
	 */
	public void addChildConcept(Concept concept) throws JAXRException {
		((ConceptImpl) concept).setParent(this);
		childConcepts.addElement(concept);
	}

	public void addChildConcepts(Collection concepts) throws JAXRException {
		// checked is applied to the whole collection before the loop adds or re-parents any
		// concept.
		Iterator iterator = checked(concepts, Concept.class).iterator();
		while (iterator.hasNext()) {
			addChildConcept((Concept) iterator.next());
		}
	}

	public void removeChildConcept(Concept concept) throws JAXRException {
		childConcepts.remove(concept);
	}

	public void removeChildConcepts(Collection concepts) throws JAXRException {
		childConcepts.removeAll(concepts);
	}

	public int getChildConceptCount() throws JAXRException {
		return childConcepts.size();
	}

	/**
	 * A shallow copy, so adding to or removing from the returned collection leaves this scheme
	 * unchanged.
	 */
	public Collection getChildrenConcepts() throws JAXRException {
		return (Collection) childConcepts.clone();
	}

	public Collection getDescendantConcepts() throws JAXRException {
		return ConceptImpl.descendants(childConcepts);
	}

	/**
	 * Adding the first child turns an external scheme into an internal one.
	 */
	public boolean isExternal() throws JAXRException {
		return childConcepts.isEmpty();
	}

	public int getValueType() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setValueType(int valueType) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}
}
