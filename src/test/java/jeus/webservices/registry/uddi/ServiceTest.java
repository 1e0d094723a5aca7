/*
 * Tests how JAXR business objects travel to and from the UDDI registry, using the connection,
 * manager and collection helpers that RegistryTestBase supplies. The first test creates a concept,
 * an organization, a service and a binding in dependency order, each saved only after what it
 * points to has a key. It then queries them back and deletes them in reverse order. The second
 * test saves nothing: it maps a binding straight to a UDDI binding template and reads the URL type
 * put on its access point.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collection;

import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.SpecificationLink;

import jeus.uddi.xmlbinding.v2.datatype.BindingTemplateType;

import org.junit.Test;

public class ServiceTest extends RegistryTestBase {

	@Test
	public void savesFindsAndDeletesServicesAndBindings() throws Exception {
		Connection connection = connect("services");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);
		BusinessQueryManager queryManager = queryManager(connection);

		Concept wsdl = lifeCycleManager.createConcept(null, "Ordering WSDL", "");
		// The saved key must be set on the concept because the specification link below points at
		// this object, and the binding query and link assertion compare against wsdl.getKey().
		wsdl.setKey((Key) ok(lifeCycleManager.saveConcepts(one(wsdl))).iterator().next());
		Organization organization = lifeCycleManager.createOrganization("Kiln Potters");
		// The organization needs its key before the service is saved under it, and the key later
		// limits the service query to this organization.
		Key organizationKey = (Key) ok(lifeCycleManager.saveOrganizations(one(organization))).iterator().next();
		organization.setKey(organizationKey);

		Service service = lifeCycleManager.createService("Kiln Ordering");
		organization.addService(service);
		Key serviceKey = (Key) ok(lifeCycleManager.saveServices(one(service))).iterator().next();
		service.setKey(serviceKey);

		ServiceBinding binding = lifeCycleManager.createServiceBinding();
		binding.setAccessURI(inquiryURL);
		SpecificationLink specificationLink = lifeCycleManager.createSpecificationLink();
		specificationLink.setSpecificationObject(wsdl);
		binding.addSpecificationLink(specificationLink);
		service.addServiceBinding(binding);
		// The binding is saved only after its service has a key and its specification link is
		// attached, so the registry can place it under that service.
		Key bindingKey = (Key) ok(lifeCycleManager.saveServiceBindings(one(binding))).iterator().next();

		// "Kiln%" is a wildcard name pattern, so it matches "Kiln Ordering"; scoping it to
		// organizationKey keeps services saved elsewhere out of the count of one.
		Collection services = ok(queryManager.findServices(organizationKey, null, one("Kiln%"), null, null));
		assertEquals(1, services.size());
		Service found = (Service) services.iterator().next();
		assertEquals(serviceKey.getId(), found.getKey().getId());
		assertEquals("Kiln Ordering", found.getName().getValue());
		assertEquals(organizationKey.getId(), found.getProvidingOrganization().getKey().getId());

		// Bindings are filtered both by service key and by specification link, so only a binding
		// whose link points at wsdl is returned.
		Collection bindings = ok(queryManager.findServiceBindings(serviceKey, null, null, one(wsdl)));
		assertEquals(1, bindings.size());
		ServiceBinding foundBinding = (ServiceBinding) bindings.iterator().next();
		assertEquals(bindingKey.getId(), foundBinding.getKey().getId());
		assertEquals(inquiryURL, foundBinding.getAccessURI());
		// Walks from the found binding through its service back to the organization, so the whole
		// chain is rebuilt from the registry's answer.
		assertEquals("Kiln Potters", foundBinding.getService().getProvidingOrganization().getName().getValue());
		SpecificationLink foundLink = (SpecificationLink) foundBinding.getSpecificationLinks().iterator().next();
		assertEquals(wsdl.getKey().getId(), foundLink.getSpecificationObject().getKey().getId());

		// Deletion runs binding, service, organization, concept, the reverse of creation, and the
		// emptiness checks confirm each delete took effect.
		ok(lifeCycleManager.deleteServiceBindings(one(bindingKey)));
		assertTrue(ok(queryManager.findServiceBindings(serviceKey, null, null, one(wsdl))).isEmpty());
		ok(lifeCycleManager.deleteServices(one(serviceKey)));
		assertTrue(ok(queryManager.findServices(organizationKey, null, one("Kiln%"), null, null)).isEmpty());
		ok(lifeCycleManager.deleteOrganizations(one(organizationKey)));
		ok(lifeCycleManager.deleteConcepts(one(wsdl.getKey())));
	}

	/**
	 * The registry works the URL type out again from the URI, so the template sent is checked.
	 */
	@Test
	public void sendsTheURLTypeOfABindingsClassification() throws Exception {
		Connection connection = connect(null);
		// The mapper is built directly on a proxy over the connection's registry service, so the
		// test can inspect the outgoing template.
		JAXR2UDDI jaxr2uddi = new JAXR2UDDI(new UDDIProxy((RegistryServiceImpl) connection.getRegistryService()));
		ServiceBinding binding = lifeCycleManager(connection).createServiceBinding();
		// With validation off, the example URI is accepted without being contacted.
		binding.setValidateURI(false);
		binding.setAccessURI("http://quotes.example/secure");
		// With no classification the sent URL type is "http", matching the URI's scheme.
		assertEquals("http", urlTypeSent(jaxr2uddi, binding));
		// A /URLType/https classification makes the template carry "https" even though the URI
		// still starts with http.
		binding.addClassification(lifeCycleManager(connection).createClassification(
				queryManager(connection).findConceptByPath("/URLType/https")));
		assertEquals("https", urlTypeSent(jaxr2uddi, binding));
	}

	/**
	 * Maps a collection holding just this binding and reads the URL type from the access point of
	 * the first template produced.
	 */
	private static String urlTypeSent(JAXR2UDDI jaxr2uddi, ServiceBinding binding) throws Exception {
		return ((BindingTemplateType) jaxr2uddi.mapServiceBindings2BindingTemplates(one(binding))
				.getBindingTemplate().get(0)).getAccessPoint().getURLType();
	}
}
