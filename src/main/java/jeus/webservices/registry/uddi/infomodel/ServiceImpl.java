/*
 * Models a service as a registry entry with a providing organization and a list of service
 * bindings. The name constructors wrap a plain string in InternationalStringImpl and store it
 * through setName. addServiceBinding and addServiceBindings point each binding back at this
 * service before storing it, and getServiceBindings returns a shallow copy.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

/**
 * JAXR implementation of Service.
 */
public class ServiceImpl extends RegistryEntryImpl implements Service {

	private Organization providingOrganization;

	private Vector serviceBindings = new Vector();

	public ServiceImpl() {
	}

	public ServiceImpl(String name) throws JAXRException {
		// Delegates to the InternationalString constructor, so both name constructors set the name
		// the same way.
		this(new InternationalStringImpl(name));
	}

	public ServiceImpl(InternationalString name) throws JAXRException {
		setName(name);
	}

	public Organization getProvidingOrganization() throws JAXRException {
		return providingOrganization;
	}

	public void setProvidingOrganization(Organization providingOrganization) throws JAXRException {
		// Only stores the reference; it does not add this service to the organization's services.
		this.providingOrganization = providingOrganization;
	}

	public void addServiceBinding(ServiceBinding serviceBinding) throws JAXRException {
		((ServiceBindingImpl) serviceBinding).setService(this);
		// The cast before this line requires a ServiceBindingImpl: another ServiceBinding
		// implementation throws ClassCastException, and nothing is stored.
		serviceBindings.addElement(serviceBinding);
	}

	public void addServiceBindings(Collection serviceBindings) throws JAXRException {
		Iterator iterator = checked(serviceBindings, ServiceBinding.class).iterator();
		while (iterator.hasNext()) {
			addServiceBinding((ServiceBinding) iterator.next());
		}
	}

	public void removeServiceBinding(ServiceBinding serviceBinding) throws JAXRException {
		serviceBindings.remove(serviceBinding);
	}

	public void removeServiceBindings(Collection serviceBindings) throws JAXRException {
		this.serviceBindings.removeAll(serviceBindings);
	}

	public Collection getServiceBindings() throws JAXRException {
		// Shallow copy: the returned list is independent, but the bindings inside it are shared.
		return (Collection) serviceBindings.clone();
	}

	public void setServiceBindings(Collection serviceBindings) throws JAXRException {
		this.serviceBindings.removeAllElements();
		this.serviceBindings.addAll(checked(serviceBindings, ServiceBinding.class));
	}
}
