/*
 * Stores a telephone number as two strings, the number and its type, and keeps nothing else. Every
 * other accessor throws UnsupportedCapabilityException, the JAXR signal that a feature lies
 * outside the provider's supported level. Callers can therefore read and write only the number and
 * the type.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.io.Serializable;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.TelephoneNumber;

/**
 * JAXR implementation of TelephoneNumber. Number and type are level 0; the other parts are
 * level 1.
 */
public class TelephoneNumberImpl implements TelephoneNumber, Serializable {

	private String number;

	private String type;

	public String getNumber() throws JAXRException {
		return number;
	}

	public void setNumber(String number) throws JAXRException {
		// Stored as given, with no parsing or format check.
		this.number = number;
	}

	public String getType() throws JAXRException {
		return type;
	}

	public void setType(String type) throws JAXRException {
		this.type = type;
	}

	public String getCountryCode() throws JAXRException {
		// Getters and setters for country code, area code, extension and URL all throw, so they
		// must not be called.
		throw new UnsupportedCapabilityException();
	}

	public void setCountryCode(String countryCode) throws JAXRException {
		// The setters throw before storing anything, so they cannot be used to hold the extra
		// parts.
		throw new UnsupportedCapabilityException();
	}

	public String getAreaCode() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setAreaCode(String areaCode) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public String getExtension() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setExtension(String extension) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public String getUrl() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setUrl(String url) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}
}
