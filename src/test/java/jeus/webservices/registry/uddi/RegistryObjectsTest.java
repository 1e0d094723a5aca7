/*
 * Checks the two ways to fetch stored objects. One is by key, singly or in a batch. The other is
 * the caller-owned form of getRegistryObjects, with or without a type. The "owner" publisher saves
 * two organizations (the first with a service and binding), a standalone concept and a scheme. The
 * untyped owned listing returns only these four top-level objects. Typed listings also reach the
 * nested service and binding.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

import org.junit.Test;

public class RegistryObjectsTest extends RegistryTestBase {

	@Test
	public void getsObjectsByKeyAndTheCallersOwn() throws Exception {
		Connection connection = connect("owner");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);
		BusinessQueryManager queryManager = queryManager(connection);

		Organization first = lifeCycleManager.createOrganization("Owner One");
		Service service = lifeCycleManager.createService("Owner Service");
		ServiceBinding binding = lifeCycleManager.createServiceBinding();
		binding.setAccessURI(inquiryURL);
		service.addServiceBinding(binding);
		first.addService(service);
		Organization second = lifeCycleManager.createOrganization("Owner Two");
		// The keys come back in the order of the saved list, so the first key belongs to "Owner
		// One".
		Collection keys = ok(lifeCycleManager.saveOrganizations(Arrays.asList(new Object[] { first, second })));
		// A concept with no parent scheme is saved as an object of its own.
		Concept concept = lifeCycleManager.createConcept(null, "Owner Concept", "");
		Key conceptKey = (Key) ok(lifeCycleManager.saveConcepts(one(concept))).iterator().next();
		ok(lifeCycleManager.saveClassificationSchemes(one(lifeCycleManager.createClassificationScheme("Owner Scheme", ""))));

		Key firstKey = (Key) keys.iterator().next();
		Organization got = (Organization) queryManager.getRegistryObject(firstKey.getId(), "Organization");
		assertEquals("Owner One", got.getName().getValue());
		// Both keys are fetched in one call, typed as organizations.
		assertEquals(2, ok(queryManager.getRegistryObjects(keys, "Organization")).size());
		Concept gotConcept = (Concept) queryManager.getRegistryObject(conceptKey.getId(), "Concept");
		assertEquals("Owner Concept", gotConcept.getName().getValue());

		// The untyped listing holds the four top-level objects. The service and binding saved
		// inside "Owner One" are not among them. Comparing sets ignores order.
		assertEquals(new HashSet(Arrays.asList(new String[] { "Owner One", "Owner Two", "Owner Concept", "Owner Scheme" })),
				names(ok(queryManager.getRegistryObjects())));
		assertEquals(new HashSet(Arrays.asList(new String[] { "Owner One", "Owner Two" })),
				names(ok(queryManager.getRegistryObjects("Organization"))));
		// A typed listing reaches objects nested inside an organization, here its one service and,
		// below, its one binding.
		Collection services = ok(queryManager.getRegistryObjects("Service"));
		assertEquals(1, services.size());
		assertEquals("Owner Service", ((Service) services.iterator().next()).getName().getValue());
		assertEquals(new HashSet(Arrays.asList(new String[] { "Owner Concept" })),
				names(ok(queryManager.getRegistryObjects("Concept"))));
		assertEquals(new HashSet(Arrays.asList(new String[] { "Owner Scheme" })),
				names(ok(queryManager.getRegistryObjects("ClassificationScheme"))));
		Collection bindings = ok(queryManager.getRegistryObjects("ServiceBinding"));
		assertEquals(1, bindings.size());
		assertEquals(inquiryURL, ((ServiceBinding) bindings.iterator().next()).getAccessURI());
	}

	/**
	 * Collects default-locale names into a set, so order and repeats make no difference to the
	 * comparisons.
	 */
	private static HashSet names(Collection objects) throws Exception {
		HashSet names = new HashSet();
		for (Iterator i = objects.iterator(); i.hasNext();) {
			names.add(((RegistryObject) i.next()).getName().getValue());
		}
		return names;
	}
}
