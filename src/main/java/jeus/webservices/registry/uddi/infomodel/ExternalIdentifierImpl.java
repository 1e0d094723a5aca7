/*
 * Pairs an identifier value with the scheme that defines it and records the registry object the
 * identifier belongs to. The value, the scheme and the owner are independent fields; the
 * constructors set the first two and the name, and leave the owner null.
 */
package jeus.webservices.registry.uddi.infomodel;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.RegistryObject;

/**
 * JAXR implementation of ExternalIdentifier.
 */
public class ExternalIdentifierImpl extends RegistryObjectImpl implements ExternalIdentifier {

	private RegistryObject registryObject;

	private String value;

	private ClassificationScheme identificationScheme;

	public ExternalIdentifierImpl() {
	}

	public ExternalIdentifierImpl(ClassificationScheme identificationScheme, String name, String value) throws JAXRException {
		this(identificationScheme, new InternationalStringImpl(name), value);
	}

	public ExternalIdentifierImpl(ClassificationScheme identificationScheme, InternationalString name, String value) throws JAXRException {
		this.identificationScheme = identificationScheme;
		this.value = value;
		setName(name);
	}

	public RegistryObject getRegistryObject() throws JAXRException {
		return registryObject;
	}

	/**
	 * Package-private, so only code in this package can attach the identifier to an owner;
	 * getRegistryObject returns null until that happens.
	 */
	void setRegistryObject(RegistryObject registryObject) {
		this.registryObject = registryObject;
	}

	/**
	 * Returned as stored; nothing here checks it against the identification scheme.
	 */
	public String getValue() throws JAXRException {
		return value;
	}

	public void setValue(String value) throws JAXRException {
		this.value = value;
	}

	public ClassificationScheme getIdentificationScheme() throws JAXRException {
		return identificationScheme;
	}

	public void setIdentificationScheme(ClassificationScheme identificationScheme) throws JAXRException {
		this.identificationScheme = identificationScheme;
	}
}
