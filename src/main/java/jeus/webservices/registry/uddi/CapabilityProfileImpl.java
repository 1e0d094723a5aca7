/*
 * Reports a fixed JAXR version and capability level through one shared instance; neither value
 * ever changes.
 */
package jeus.webservices.registry.uddi;

import javax.xml.registry.CapabilityProfile;
import javax.xml.registry.JAXRException;

/**
 * The provider implements JAXR 1.0 at capability level 0.
 */
public class CapabilityProfileImpl implements CapabilityProfile {

	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static CapabilityProfileImpl capabilityProfile = new CapabilityProfileImpl();

	private CapabilityProfileImpl() {
	}

	public static CapabilityProfileImpl getInstance() {
		return capabilityProfile;
	}

	public String getVersion() throws JAXRException {
		return "1.0";
	}

	public int getCapabilityLevel() throws JAXRException {
		return 0;
	}
}
