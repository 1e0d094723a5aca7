/*
 * Models one node in a tree of concepts whose root parent is a ClassificationScheme. Each concept
 * stores only its own value and its parent: getClassificationScheme walks the parents up to the
 * scheme, and getPath builds a slash path from the scheme key downward. Children are kept in
 * insertion order, adding a child sets that child's parent to this concept, and descendants lists
 * a subtree depth-first.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.RegistryObject;

/**
 * JAXR implementation of Concept. Its parent is a ClassificationScheme or another Concept.
 */
public class ConceptImpl extends RegistryObjectImpl implements Concept {

	private String value;

	private RegistryObject parent;

	private Vector childConcepts = new Vector();

	public ConceptImpl() {
	}

	public ConceptImpl(Key key) throws JAXRException {
		setKey(key);
	}

	public ConceptImpl(RegistryObject parent, String name, String value) throws JAXRException {
		this(parent, new InternationalStringImpl(name), value);
	}

	public ConceptImpl(RegistryObject parent, InternationalString name, String value) throws JAXRException {
		this.parent = parent;
		this.value = value;
		setName(name);
	}

	public String getValue() throws JAXRException {
		return value;
	}

	public void setValue(String value) throws JAXRException {
		this.value = value;
	}

	/**
	 * Same rule as the scheme's addChildConcept: the argument must be a ConceptImpl, and any
	 * earlier parent it had is overwritten.
	 */
	public void addChildConcept(Concept concept) throws JAXRException {
		((ConceptImpl) concept).setParent(this);
		childConcepts.addElement(concept);
	}

	public void addChildConcepts(Collection concepts) throws JAXRException {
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

	public Collection getChildrenConcepts() throws JAXRException {
		return (Collection) childConcepts.clone();
	}

	public Collection getDescendantConcepts() throws JAXRException {
		return descendants(childConcepts);
	}

	/**
	 * Null when the parent is a scheme or when no parent was set.
	 */
	public Concept getParentConcept() throws JAXRException {
		return (parent instanceof Concept) ? (Concept) parent : null;
	}

	public RegistryObject getParent() throws JAXRException {
		return parent;
	}

	protected void setParent(RegistryObject parent) {
		this.parent = parent;
	}

	/**
	 * Recurses through concept parents until one is a scheme; a chain that ends in null or in a
	 * parent of another type gives null.
	 */
	public ClassificationScheme getClassificationScheme() throws JAXRException {
		if (parent instanceof ClassificationScheme) {
			return (ClassificationScheme) parent;
		} else if (parent instanceof Concept) {
			return ((Concept) parent).getClassificationScheme();
		}
		return null;
	}

	/**
	 * /&lt;scheme id&gt;/&lt;value&gt;/..., or null for a concept under no scheme.
	 */
	public String getPath() throws JAXRException {
		// Example: a scheme with key id "S", a concept with value "a" and its child with value "b"
		// give "/S/a/b" for the child; a null anywhere up the chain makes the whole path null.
		if (parent instanceof ClassificationScheme) {
			return "/" + parent.getKey().getId() + "/" + value;
		} else if (parent instanceof Concept) {
			String parentPath = ((Concept) parent).getPath();
			return parentPath == null ? null : parentPath + "/" + value;
		}
		return null;
	}

	/**
	 * The given concepts and all concepts below them.
	 */
	static Collection descendants(Collection concepts) throws JAXRException {
		// Pre-order walk: each concept is followed by its own descendants before the next sibling,
		// so children [A, B], with A holding A1, yield [A, A1, B].
		Vector descendants = new Vector();
		Iterator iterator = concepts.iterator();
		while (iterator.hasNext()) {
			Concept concept = (Concept) iterator.next();
			descendants.addElement(concept);
			descendants.addAll(concept.getDescendantConcepts());
		}
		return descendants;
	}
}
