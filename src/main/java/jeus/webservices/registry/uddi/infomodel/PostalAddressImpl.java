/*
 * Holds the parts of a postal address as separate strings plus an optional postal scheme, and
 * inherits name-keyed slots from ExtensibleObjectImpl. Every getter returns its field exactly as
 * set, with no parsing, trimming or cross-checks between fields.
 */
package jeus.webservices.registry.uddi.infomodel;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.PostalAddress;

/**
 * JAXR implementation of PostalAddress. Lines that fit no field are kept in the "addressLines"
 * slot.
 */
public class PostalAddressImpl extends ExtensibleObjectImpl implements PostalAddress {

	private String streetNumber;

	private String street;

	private String city;

	private String stateOrProvince;

	private String country;

	private String postalCode;

	/**
	 * A free-form label; nothing here restricts its values.
	 */
	private String type;

	/**
	 * Stays null unless setPostalScheme is called, since no constructor takes it.
	 */
	private ClassificationScheme postalScheme;

	public PostalAddressImpl() {
	}

	/**
	 * All seven parameters are strings, so swapped arguments still compile; the order is street
	 * number, street, city, state or province, country, postal code, type. The postal scheme is
	 * left null and no slots are added.
	 */
	public PostalAddressImpl(String streetNumber, String street, String city, String stateOrProvince,
			String country, String postalCode, String type) {
		this.streetNumber = streetNumber;
		this.street = street;
		this.city = city;
		this.stateOrProvince = stateOrProvince;
		this.country = country;
		this.postalCode = postalCode;
		this.type = type;
	}

	public String getStreetNumber() throws JAXRException {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) throws JAXRException {
		this.streetNumber = streetNumber;
	}

	public String getStreet() throws JAXRException {
		return street;
	}

	public void setStreet(String street) throws JAXRException {
		this.street = street;
	}

	public String getCity() throws JAXRException {
		return city;
	}

	public void setCity(String city) throws JAXRException {
		this.city = city;
	}

	public String getStateOrProvince() throws JAXRException {
		return stateOrProvince;
	}

	public void setStateOrProvince(String stateOrProvince) throws JAXRException {
		this.stateOrProvince = stateOrProvince;
	}

	public String getCountry() throws JAXRException {
		return country;
	}

	public void setCountry(String country) throws JAXRException {
		this.country = country;
	}

	public String getPostalCode() throws JAXRException {
		return postalCode;
	}

	public void setPostalCode(String postalCode) throws JAXRException {
		this.postalCode = postalCode;
	}

	public String getType() throws JAXRException {
		return type;
	}

	public void setType(String type) throws JAXRException {
		this.type = type;
	}

	public ClassificationScheme getPostalScheme() throws JAXRException {
		return postalScheme;
	}

	public void setPostalScheme(ClassificationScheme postalScheme) throws JAXRException {
		this.postalScheme = postalScheme;
	}
}
