/*
 * Ties a service binding to the registry object that specifies it, along with a usage description
 * and usage parameters. ServiceBindingImpl.addSpecificationLink sets the owning binding through
 * the package-private setter, so code outside this package cannot change it. Usage parameters are
 * copied in by setUsageParameters and copied out by getUsageParameters.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.util.Collection;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.SpecificationLink;

/**
 * JAXR implementation of SpecificationLink.
 */
public class SpecificationLinkImpl extends RegistryObjectImpl implements SpecificationLink {

	private RegistryObject specificationObject;

	private InternationalString usageDescription;

	private Vector usageParameters = new Vector();

	private ServiceBinding serviceBinding;

	public RegistryObject getSpecificationObject() throws JAXRException {
		return specificationObject;
	}

	public void setSpecificationObject(RegistryObject specificationObject) throws JAXRException {
		this.specificationObject = specificationObject;
	}

	public InternationalString getUsageDescription() throws JAXRException {
		return usageDescription;
	}

	public void setUsageDescription(InternationalString usageDescription) throws JAXRException {
		this.usageDescription = usageDescription;
	}

	public Collection getUsageParameters() throws JAXRException {
		// Shallow copy, so callers cannot change the stored parameters through the result.
		return (Collection) usageParameters.clone();
	}

	public void setUsageParameters(Collection usageParameters) throws JAXRException {
		// Clearing first means null empties the parameters instead of failing; a non-null
		// collection replaces them in its iteration order.
		this.usageParameters.removeAllElements();
		if (usageParameters != null) {
			this.usageParameters.addAll(usageParameters);
		}
	}

	public ServiceBinding getServiceBinding() throws JAXRException {
		return serviceBinding;
	}

	/**
	 * Package-private and without JAXRException; ServiceBindingImpl.addSpecificationLink calls it
	 * for each link it stores.
	 */
	void setServiceBinding(ServiceBinding serviceBinding) {
		this.serviceBinding = serviceBinding;
	}
}
