/*
 * Holds one typed link from a source registry object to a target, plus two owner-confirmation
 * flags and an extramural flag. Neither constructor sets the source, so it stays null until
 * setSourceObject is called; after the no-argument constructor the target and type are null as
 * well. Every getter returns its stored field unchanged, except isConfirmed, which combines the
 * two confirmation flags.
 */
package jeus.webservices.registry.uddi.infomodel;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.RegistryObject;

/**
 * JAXR implementation of Association. The source is the object the association is added to.
 */
public class AssociationImpl extends RegistryObjectImpl implements Association {

	private RegistryObject sourceObject;

	private RegistryObject targetObject;

	private Concept associationType;

	private boolean extramural;

	/**
	 * The confirmation flags and extramural all start false, so a new association reports
	 * isConfirmed false until both owners are marked.
	 */
	private boolean confirmedBySourceOwner;

	private boolean confirmedByTargetOwner;

	public AssociationImpl() {
	}

	public AssociationImpl(RegistryObject targetObject, Concept associationType) {
		this.targetObject = targetObject;
		this.associationType = associationType;
	}

	public RegistryObject getSourceObject() throws JAXRException {
		return sourceObject;
	}

	public void setSourceObject(RegistryObject sourceObject) throws JAXRException {
		this.sourceObject = sourceObject;
	}

	public RegistryObject getTargetObject() throws JAXRException {
		return targetObject;
	}

	public void setTargetObject(RegistryObject targetObject) throws JAXRException {
		this.targetObject = targetObject;
	}

	public Concept getAssociationType() throws JAXRException {
		return associationType;
	}

	public void setAssociationType(Concept associationType) throws JAXRException {
		this.associationType = associationType;
	}

	public boolean isExtramural() throws JAXRException {
		return extramural;
	}

	public void setIsExtramural(boolean extramural) {
		this.extramural = extramural;
	}

	public boolean isConfirmedBySourceOwner() throws JAXRException {
		return confirmedBySourceOwner;
	}

	public void setIsConfirmedBySourceOwner(boolean confirmed) {
		this.confirmedBySourceOwner = confirmed;
	}

	public boolean isConfirmedByTargetOwner() throws JAXRException {
		return confirmedByTargetOwner;
	}

	public void setIsConfirmedByTargetOwner(boolean confirmed) {
		this.confirmedByTargetOwner = confirmed;
	}

	/**
	 * True only when both owners have confirmed: source true and target false gives false.
	 */
	public boolean isConfirmed() throws JAXRException {
		return confirmedBySourceOwner && confirmedByTargetOwner;
	}
}
