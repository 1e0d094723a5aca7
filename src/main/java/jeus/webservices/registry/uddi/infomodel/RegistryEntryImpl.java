/*
 * Supplies the registry-entry methods to its subclasses, and every one of them throws
 * UnsupportedCapabilityException without reading or storing anything. A subclass that needs any of
 * these values must override the method, since no field here can hold it.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.util.Date;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.RegistryEntry;

/**
 * Base of the registry entries, ClassificationScheme and Service. Status, stability, expiration
 * and versions belong to capability level 1.
 */
public abstract class RegistryEntryImpl extends RegistryObjectImpl implements RegistryEntry {

	/**
	 * Status has only a getter here, and it throws like the rest, so no entry built on this class
	 * reports a status.
	 */
	public int getStatus() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public int getStability() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setStability(int stability) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public Date getExpiration() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setExpiration(Date expiration) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public int getMajorVersion() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setMajorVersion(int majorVersion) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	/**
	 * Major and minor versions are separate calls; neither is stored, so a set followed by a get
	 * still throws.
	 */
	public int getMinorVersion() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setMinorVersion(int minorVersion) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public String getUserVersion() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void setUserVersion(String userVersion) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}
}
