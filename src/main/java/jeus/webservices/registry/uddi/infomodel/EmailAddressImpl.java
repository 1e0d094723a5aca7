/*
 * Plain holder for an email address string and a free-form type string, with no checks on either.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.io.Serializable;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.EmailAddress;

/**
 * JAXR implementation of EmailAddress.
 */
public class EmailAddressImpl implements EmailAddress, Serializable {

	private String address;

	private String type;

	public EmailAddressImpl() {
	}

	/**
	 * Leaves the type null; the no-argument constructor leaves both fields null.
	 */
	public EmailAddressImpl(String address) {
		this.address = address;
	}

	public EmailAddressImpl(String address, String type) {
		this.address = address;
		this.type = type;
	}

	public String getAddress() throws JAXRException {
		return address;
	}

	public void setAddress(String address) throws JAXRException {
		this.address = address;
	}

	public String getType() throws JAXRException {
		return type;
	}

	public void setType(String type) throws JAXRException {
		this.type = type;
	}
}
