package jeus.webservices.registry.uddi.infomodel;

import java.io.Serializable;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Key;

/**
 * JAXR implementation of Key; the id is the UDDI key.
 */
public class KeyImpl implements Key, Serializable {

	/**
	 * Null until set. Stored as given, with no format check.
	 */
	private String id;

	public KeyImpl() {
	}

	public KeyImpl(String id) {
		this.id = id;
	}

	public String getId() throws JAXRException {
		return id;
	}

	public void setId(String id) throws JAXRException {
		this.id = id;
	}
}
