/*
 * Describes one access point of a service: an access URI, an optional target binding and a list of
 * specification links. setAccessURI checks the URI through ExternalLinkImpl.validate only while
 * validateURI is true, so a caller that wants to store an unchecked URI must call
 * setValidateURI(false) first. ServiceImpl.addServiceBinding fills in the owning service, and
 * addSpecificationLink fills in each link's binding.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.SpecificationLink;

/**
 * JAXR implementation of ServiceBinding. The access URI is validated as ExternalLinkImpl's URI
 * is.
 */
public class ServiceBindingImpl extends RegistryObjectImpl implements ServiceBinding {

	private String accessURI;

	private ServiceBinding targetBinding;

	private Service service;

	private Vector specificationLinks = new Vector();

	/**
	 * Defaults to true; changing it later does not recheck a URI that is already stored.
	 */
	private boolean validateURI = true;

	public String getAccessURI() throws JAXRException {
		return accessURI;
	}

	public void setAccessURI(String accessURI) throws JAXRException {
		if (validateURI) {
			// The check runs before the assignment, so if validate throws, the previous access URI
			// is kept.
			ExternalLinkImpl.validate("ServiceBinding: setAccessURI(): ", accessURI);
		}
		this.accessURI = accessURI;
	}

	public ServiceBinding getTargetBinding() throws JAXRException {
		return targetBinding;
	}

	public void setTargetBinding(ServiceBinding targetBinding) throws JAXRException {
		this.targetBinding = targetBinding;
	}

	public Service getService() throws JAXRException {
		return service;
	}

	/**
	 * Public and without JAXRException so that ServiceImpl.addServiceBinding can call it; it does
	 * not add this binding to the service's list.
	 */
	public void setService(Service service) {
		this.service = service;
	}

	public void addSpecificationLink(SpecificationLink specificationLink) throws JAXRException {
		((SpecificationLinkImpl) specificationLink).setServiceBinding(this);
		// The cast before this line makes SpecificationLinkImpl a precondition: any other
		// SpecificationLink implementation throws ClassCastException before the list changes.
		specificationLinks.addElement(specificationLink);
	}

	public void addSpecificationLinks(Collection specificationLinks) throws JAXRException {
		Iterator iterator = checked(specificationLinks, SpecificationLink.class).iterator();
		while (iterator.hasNext()) {
			addSpecificationLink((SpecificationLink) iterator.next());
		}
	}

	public void removeSpecificationLink(SpecificationLink specificationLink) throws JAXRException {
		specificationLinks.remove(specificationLink);
	}

	public void removeSpecificationLinks(Collection specificationLinks) throws JAXRException {
		this.specificationLinks.removeAll(specificationLinks);
	}

	public Collection getSpecificationLinks() throws JAXRException {
		// Shallow copy: the returned list is independent, but the links inside it are shared.
		return (Collection) specificationLinks.clone();
	}

	public void setSpecificationLinks(Collection specificationLinks) throws JAXRException {
		this.specificationLinks.removeAllElements();
		this.specificationLinks.addAll(checked(specificationLinks, SpecificationLink.class));
	}

	public boolean getValidateURI() throws JAXRException {
		return validateURI;
	}

	public void setValidateURI(boolean validateURI) throws JAXRException {
		this.validateURI = validateURI;
	}
}
