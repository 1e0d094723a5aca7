/*
 * Holds the state shared by every JAXR registry object here: a key, a name, a description, and
 * four child lists (classifications, associations, external identifiers and external links) kept
 * in Vectors. Each list follows one pattern. The single add method points the child back at this
 * object and then stores it. The bulk add passes the collection through checked with the expected
 * interface and feeds each element to the single add. Set clears the list and then bulk adds, and
 * get returns a shallow clone. Capabilities the provider lacks throw
 * UnsupportedCapabilityException.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.LifeCycleManager;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.RegistryObject;

import jeus.webservices.registry.uddi.LifeCycleManagerImpl;

/**
 * JAXR implementation of RegistryObject, the base of every registry object. The add methods set
 * the back reference of the added object to this one, since the UDDI mapping reads it.
 */
public class RegistryObjectImpl extends ExtensibleObjectImpl implements RegistryObject {

	/**
	 * Stays null until setKey is called; nothing in this class generates a key.
	 */
	private Key key;

	private InternationalString name;

	private InternationalString description;

	/**
	 * Kept in insertion order with no duplicate check, so adding the same classification twice
	 * stores it twice.
	 */
	private Vector classifications = new Vector();

	private Vector associations = new Vector();

	private Vector externalIdentifiers = new Vector();

	private Vector externalLinks = new Vector();

	private Organization submittingOrganization;

	/**
	 * Being transient, Java serialization skips it, so a deserialized object returns null here
	 * until setLifeCycleManager is called again.
	 */
	private transient LifeCycleManager lifeCycleManager;

	public Key getKey() throws JAXRException {
		return key;
	}

	public void setKey(Key key) throws JAXRException {
		this.key = key;
	}

	public InternationalString getName() throws JAXRException {
		return name;
	}

	public void setName(InternationalString name) throws JAXRException {
		this.name = name;
	}

	public InternationalString getDescription() throws JAXRException {
		return description;
	}

	public void setDescription(InternationalString description) throws JAXRException {
		this.description = description;
	}

	public void addClassification(Classification classification) throws JAXRException {
		// The back reference is set before storing, so a null argument fails here and the list is
		// left unchanged.
		classification.setClassifiedObject(this);
		classifications.addElement(classification);
	}

	public void addClassifications(Collection classifications) throws JAXRException {
		// Each element goes through addClassification and so gets its back reference; if one fails
		// partway through, the elements before it stay added.
		Iterator iterator = checked(classifications, Classification.class).iterator();
		while (iterator.hasNext()) {
			addClassification((Classification) iterator.next());
		}
	}

	public void removeClassification(Classification classification) throws JAXRException {
		// Vector.remove matches by equals and drops only the first match; an element that is not
		// stored is ignored.
		classifications.remove(classification);
	}

	public void removeClassifications(Collection classifications) throws JAXRException {
		// removeAll drops every stored element equal to any element of the argument, duplicates
		// included.
		this.classifications.removeAll(classifications);
	}

	public void setClassifications(Collection classifications) throws JAXRException {
		// Clearing comes first, so passing null or an empty collection leaves no classifications
		// at all.
		this.classifications.removeAllElements();
		if (classifications != null) {
			addClassifications(classifications);
		}
	}

	public Collection getClassifications() throws JAXRException {
		// Vector.clone copies the list but not its elements, so callers can add to or remove from
		// the result without touching this object, while the classifications themselves are
		// shared.
		return (Collection) classifications.clone();
	}

	public void addAssociation(Association association) throws JAXRException {
		// Sets this object as the association's source; the association's target is left as given.
		association.setSourceObject(this);
		associations.addElement(association);
	}

	public void addAssociations(Collection associations) throws JAXRException {
		Iterator iterator = checked(associations, Association.class).iterator();
		while (iterator.hasNext()) {
			addAssociation((Association) iterator.next());
		}
	}

	public void removeAssociation(Association association) throws JAXRException {
		associations.remove(association);
	}

	public void removeAssociations(Collection associations) throws JAXRException {
		this.associations.removeAll(associations);
	}

	public void setAssociations(Collection associations) throws JAXRException {
		this.associations.removeAllElements();
		if (associations != null) {
			addAssociations(associations);
		}
	}

	public Collection getAssociations() throws JAXRException {
		return (Collection) associations.clone();
	}

	/**
	 * The targets of this object's associations.
	 */
	public Collection getAssociatedObjects() throws JAXRException {
		// Builds a fresh Vector on each call with one entry per association, in list order, so two
		// associations to the same target yield that target twice, and a null target is added as
		// null.
		Vector associatedObjects = new Vector();
		Iterator iterator = associations.iterator();
		while (iterator.hasNext()) {
			associatedObjects.addElement(((Association) iterator.next()).getTargetObject());
		}
		return associatedObjects;
	}

	public void addExternalIdentifier(ExternalIdentifier externalIdentifier) throws JAXRException {
		// Only ExternalIdentifierImpl instances get the back reference; other ExternalIdentifier
		// implementations are stored as they are.
		if (externalIdentifier instanceof ExternalIdentifierImpl) {
			((ExternalIdentifierImpl) externalIdentifier).setRegistryObject(this);
		}
		externalIdentifiers.addElement(externalIdentifier);
	}

	public void addExternalIdentifiers(Collection externalIdentifiers) throws JAXRException {
		Iterator iterator = checked(externalIdentifiers, ExternalIdentifier.class).iterator();
		while (iterator.hasNext()) {
			addExternalIdentifier((ExternalIdentifier) iterator.next());
		}
	}

	public void removeExternalIdentifier(ExternalIdentifier externalIdentifier) throws JAXRException {
		externalIdentifiers.remove(externalIdentifier);
	}

	public void removeExternalIdentifiers(Collection externalIdentifiers) throws JAXRException {
		this.externalIdentifiers.removeAll(externalIdentifiers);
	}

	public void setExternalIdentifiers(Collection externalIdentifiers) throws JAXRException {
		this.externalIdentifiers.removeAllElements();
		if (externalIdentifiers != null) {
			addExternalIdentifiers(externalIdentifiers);
		}
	}

	public Collection getExternalIdentifiers() throws JAXRException {
		return (Collection) externalIdentifiers.clone();
	}

	public void addExternalLink(ExternalLink externalLink) throws JAXRException {
		// A JAXR ExternalLink can serve several objects, so this adds this object to the link's
		// linked objects rather than setting a single reference; only ExternalLinkImpl instances
		// are updated.
		if (externalLink instanceof ExternalLinkImpl) {
			((ExternalLinkImpl) externalLink).addLinkedObject(this);
		}
		externalLinks.addElement(externalLink);
	}

	public void addExternalLinks(Collection externalLinks) throws JAXRException {
		Iterator iterator = checked(externalLinks, ExternalLink.class).iterator();
		while (iterator.hasNext()) {
			addExternalLink((ExternalLink) iterator.next());
		}
	}

	public void removeExternalLink(ExternalLink externalLink) throws JAXRException {
		externalLinks.remove(externalLink);
	}

	public void removeExternalLinks(Collection externalLinks) throws JAXRException {
		this.externalLinks.removeAll(externalLinks);
	}

	public void setExternalLinks(Collection externalLinks) throws JAXRException {
		this.externalLinks.removeAllElements();
		if (externalLinks != null) {
			addExternalLinks(externalLinks);
		}
	}

	public Collection getExternalLinks() throws JAXRException {
		return (Collection) externalLinks.clone();
	}

	/**
	 * The ObjectType scheme is not among the enumerations the provider holds, so no type concept
	 * is known.
	 */
	public Concept getObjectType() throws JAXRException {
		return null;
	}

	public Organization getSubmittingOrganization() throws JAXRException {
		return submittingOrganization;
	}

	/**
	 * Takes OrganizationImpl and is not part of the RegistryObject interface, so only code holding
	 * the implementation type can set it; unlike the interface setters it declares no
	 * JAXRException.
	 */
	public void setSubmittingOrganization(OrganizationImpl submittingOrganization) {
		this.submittingOrganization = submittingOrganization;
	}

	public LifeCycleManager getLifeCycleManager() throws JAXRException {
		return lifeCycleManager;
	}

	/**
	 * Like setSubmittingOrganization, this takes the implementation type, so only provider code
	 * holding a LifeCycleManagerImpl can attach one.
	 */
	public void setLifeCycleManager(LifeCycleManagerImpl lifeCycleManager) {
		this.lifeCycleManager = lifeCycleManager;
	}

	public Collection getAuditTrail() throws JAXRException {
		// JAXR signals a capability outside the provider's level with
		// UnsupportedCapabilityException; callers must expect it from this method,
		// getRegistryPackages and toXML.
		throw new UnsupportedCapabilityException();
	}

	public Collection getRegistryPackages() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public String toXML() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}
}
