/*
 * Stores an external URI and the registry objects linked to it, passing the URI through validate
 * on each set while validateURI is on.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.util.Collection;
import java.util.Vector;

import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.RegistryObject;

import jeus.webservices.registry.util.Validator;

/**
 * JAXR implementation of ExternalLink. While validateURI is on, the JAXR default, an HTTP URI is
 * accepted only if it answers.
 */
public class ExternalLinkImpl extends RegistryObjectImpl implements ExternalLink {

	private String externalURI;

	private Vector linkedObjects = new Vector();

	/**
	 * Field initializers run before any constructor body, so the constructors that take a URI
	 * always validate it; to store a URI unchecked, use the no-argument constructor, call
	 * setValidateURI(false), then call setExternalURI.
	 */
	private boolean validateURI = true;

	public ExternalLinkImpl() {
	}

	public ExternalLinkImpl(String externalURI, String description) throws JAXRException {
		this(externalURI, new InternationalStringImpl(description));
	}

	public ExternalLinkImpl(String externalURI, InternationalString description) throws JAXRException {
		setExternalURI(externalURI);
		setDescription(description);
	}

	public Collection getLinkedObjects() throws JAXRException {
		return (Collection) linkedObjects.clone();
	}

	void addLinkedObject(RegistryObject registryObject) {
		linkedObjects.addElement(registryObject);
	}

	public String getExternalURI() throws JAXRException {
		return externalURI;
	}

	public void setExternalURI(String externalURI) throws JAXRException {
		// Validation runs before the assignment, so a rejected URI leaves the earlier value in
		// place.
		if (validateURI) {
			validate("ExternalLink: setExternalURI(): ", externalURI);
		}
		this.externalURI = externalURI;
	}

	public boolean getValidateURI() throws JAXRException {
		return validateURI;
	}

	public void setValidateURI(boolean validateURI) throws JAXRException {
		this.validateURI = validateURI;
	}

	/**
	 * Any exception from Validator is rewrapped as InvalidRequestException, with its message
	 * prefixed by where, for example "ExternalLink: setExternalURI(): " followed by the cause's
	 * message.
	 */
	static void validate(String where, String uri) throws InvalidRequestException {
		try {
			Validator.validateURI(uri);
		} catch (Exception e) {
			throw new InvalidRequestException(where + e.getMessage(), e);
		}
	}
}
