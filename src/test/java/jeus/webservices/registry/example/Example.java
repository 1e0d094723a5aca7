/*
 * Runs one publish, query and delete round against a UDDI registry through JAXR. It selects this
 * provider's ConnectionFactoryImpl through a system property and connects with the inquiry and
 * publish URLs taken from the arguments. It then sets credentials, builds an organization holding
 * a service with one binding, and saves all of them in one call. Next it finds organizations by
 * name prefix and prints each one with its services and binding URIs. It deletes the saved
 * organization by key, then counts what the same query still returns. Each checked BulkResponse
 * goes to check, which rethrows its first exception.
 */
package jeus.webservices.registry.example;

import java.net.PasswordAuthentication;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.ConnectionFactory;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

/**
 * A JAXR client: publishes an organization with a service and a binding, finds it, reads it back
 * and deletes it. Arguments: the inquiry URL and the publish URL.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// ConnectionFactory.newInstance reads this property, so it has to be set before the
		// factory is created.
		System.setProperty("javax.xml.registry.ConnectionFactoryClass",
				"jeus.webservices.registry.uddi.ConnectionFactoryImpl");
		ConnectionFactory factory = ConnectionFactory.newInstance();
		Properties properties = new Properties();
		// args[0] is the inquiry URL and args[1] is the publish URL; with fewer than two arguments
		// this throws ArrayIndexOutOfBoundsException.
		properties.setProperty("javax.xml.registry.queryManagerURL", args[0]);
		properties.setProperty("javax.xml.registry.lifeCycleManagerURL", args[1]);
		factory.setProperties(properties);
		Connection connection = factory.createConnection();

		Set credentials = new HashSet();
		credentials.add(new PasswordAuthentication("example", "secret".toCharArray()));
		connection.setCredentials(credentials);
		System.out.println("Logged in as example");

		RegistryService registryService = connection.getRegistryService();
		BusinessLifeCycleManager lifeCycleManager = registryService.getBusinessLifeCycleManager();
		BusinessQueryManager queryManager = registryService.getBusinessQueryManager();

		Organization organization = lifeCycleManager.createOrganization("Example Books");
		organization.setDescription(lifeCycleManager.createInternationalString("Sells books"));
		Service service = lifeCycleManager.createService("Ordering");
		ServiceBinding binding = lifeCycleManager.createServiceBinding();
		// Validation is switched off before setAccessURI, because ServiceBindingImpl checks the
		// URI only while validateURI is true; reversing the two lines would run the check.
		binding.setValidateURI(false);
		binding.setAccessURI("http://localhost/example/orders");
		// The binding goes into the service and the service into the organization before the save,
		// so one saveOrganizations call carries all three.
		service.addServiceBinding(binding);
		organization.addService(service);
		BulkResponse saved = lifeCycleManager.saveOrganizations(Collections.singleton(organization));
		check(saved);
		// Only one organization was saved, so the first key in the response is its key; it is kept
		// for the delete below.
		Key key = (Key) saved.getCollection().iterator().next();
		System.out.println("Saved organization " + key.getId());

		// In a JAXR name pattern, % matches any run of characters, so this finds every
		// organization whose name starts with Example, not only the one just saved.
		BulkResponse found = queryManager.findOrganizations(null,
				Collections.singleton("Example%"), null, null, null, null);
		check(found);
		for (Iterator i = found.getCollection().iterator(); i.hasNext();) {
			Organization o = (Organization) i.next();
			System.out.println("Found " + o.getName().getValue() + " (" + o.getKey().getId() + "): "
					+ o.getDescription().getValue());
			for (Iterator s = o.getServices().iterator(); s.hasNext();) {
				Service sv = (Service) s.next();
				System.out.println("  service " + sv.getName().getValue());
				for (Iterator b = sv.getServiceBindings().iterator(); b.hasNext();) {
					System.out.println("    binding " + ((ServiceBinding) b.next()).getAccessURI());
				}
			}
		}

		check(lifeCycleManager.deleteOrganizations(Collections.singleton(key)));
		System.out.println("Deleted organization " + key.getId());
		// This response is not passed to check; only the size of its collection is printed.
		Collection left = queryManager.findOrganizations(null,
				Collections.singleton("Example%"), null, null, null, null).getCollection();
		System.out.println("Organizations left by that name: " + left.size());
		connection.close();
	}

	private static void check(BulkResponse response) throws Exception {
		// A JAXR BulkResponse returns null from getExceptions when the call had no failures, so a
		// non-null collection means at least one failure, and only the first one is thrown.
		if (response.getExceptions() != null) {
			throw (Exception) response.getExceptions().iterator().next();
		}
	}
}
