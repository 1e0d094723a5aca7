/*
 * Stores a person's name as one full-name string. Only getFullName and setFullName work; the
 * first, middle and last name methods all throw UnsupportedCapabilityException, so the name is
 * never split into parts.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.io.Serializable;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.PersonName;

/**
 * JAXR implementation of PersonName. Only the full name is level 0; its parts are level 1.
 */
public class PersonNameImpl implements PersonName, Serializable {

	private String fullName;

	public PersonNameImpl() {
	}

	/**
	 * The string is kept exactly as given, null included; nothing parses it.
	 */
	public PersonNameImpl(String fullName) {
		this.fullName = fullName;
	}

	public String getFullName() throws JAXRException {
		return fullName;
	}

	public void setFullName(String fullName) throws JAXRException {
		this.fullName = fullName;
	}

	/**
	 * The setters throw as well as the getters, so a call to setLastName leaves fullName
	 * unchanged.
	 */
	public String getLastName() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setLastName(String lastName) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public String getFirstName() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setFirstName(String firstName) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public String getMiddleName() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setMiddleName(String middleName) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}
}
