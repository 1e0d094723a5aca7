/*
 * Covers how a connection is set up and what it offers. A factory configured with the shared
 * properties builds a synchronous connection whose profile is level 0, version "1.0". Publishing
 * needs credentials. Raw XML requests go straight to the registry. createObject builds infomodel
 * objects by interface name. The logger writes one formatted line to standard output.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;

import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.Connection;
import javax.xml.registry.ConnectionFactory;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.LifeCycleManager;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.RegistryObject;

import jeus.webservices.registry.util.log.LoggerFactory;

import org.junit.Test;

public class ConnectionTest extends RegistryTestBase {

	@Test
	public void connects() throws Exception {
		// newInstance picks the implementation named by the system property that startRegistry
		// sets.
		ConnectionFactory factory = ConnectionFactory.newInstance();
		factory.setProperties(properties());
		Connection connection = factory.createConnection();
		assertTrue(connection.isSynchronous());
		RegistryService registryService = connection.getRegistryService();
		assertNotNull(registryService.getBusinessQueryManager());
		assertNotNull(registryService.getBusinessLifeCycleManager());
		// At capability level 0 only the business query and life-cycle managers exist, so asking
		// for the declarative query manager below throws UnsupportedCapabilityException.
		assertEquals(0, registryService.getCapabilityProfile().getCapabilityLevel());
		assertEquals("1.0", registryService.getCapabilityProfile().getVersion());
		try {
			registryService.getDeclarativeQueryManager();
			fail();
		} catch (UnsupportedCapabilityException expected) {
		}
		connection.close();
		assertTrue(connection.isClosed());
	}

	@Test(expected = InvalidRequestException.class)
	public void refusesAConnectionWithoutQueryURL() throws Exception {
		ConnectionFactory factory = ConnectionFactory.newInstance();
		// An empty property set has no javax.xml.registry.queryManagerURL, so createConnection
		// throws InvalidRequestException.
		factory.setProperties(new Properties());
		factory.createConnection();
	}

	@Test
	public void publishesOnlyAfterLogin() throws Exception {
		// A null user makes connect skip setCredentials, so this connection can query but holds no
		// login.
		Connection anonymous = connect(null);
		Organization organization = lifeCycleManager(anonymous).createOrganization("Anonymous Inc");
		try {
			// Saving without credentials fails once the proxy tries to get auth info, and the
			// message names that step.
			lifeCycleManager(anonymous).saveOrganizations(one(organization));
			fail();
		} catch (JAXRException expected) {
			assertTrue(expected.getMessage().startsWith("UDDIProxy: getAuthInfo()"));
		}
		try {
			// The set holds a plain String instead of a PasswordAuthentication, and the request
			// for an authentication token rejects it.
			anonymous.setCredentials(new HashSet(Collections.singleton("not a password")));
			fail();
		} catch (JAXRException expected) {
			assertTrue(expected.getMessage().startsWith("UDDIProxy: getAuthenticationToken()"));
		}

		// The organization built through the anonymous connection is saved here through a
		// logged-in connection's manager, and it succeeds.
		Connection connection = connect("login");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);
		assertEquals(1, ok(lifeCycleManager.saveOrganizations(one(organization))).size());
		// The registry service reports the user name taken from the PasswordAuthentication that
		// connect built.
		assertEquals("login", ((RegistryServiceImpl) connection.getRegistryService()).getUser());
	}

	@Test
	public void sendsARegistrySpecificRequest() throws Exception {
		Connection connection = connect(null);
		// The XML goes to the registry as written, and the raw reply comes back as a string; for a
		// UDDI v2 find_business the reply holds a businessList.
		String reply = connection.getRegistryService().makeRegistrySpecificRequest(
				"<find_business generic=\"2.0\" xmlns=\"urn:uddi-org:api_v2\"><name>%</name></find_business>");
		assertTrue(reply, reply.contains("businessList"));
	}

	@Test
	public void createsObjectsByInterfaceName() throws Exception {
		LifeCycleManager lifeCycleManager = lifeCycleManager(connect(null));
		// Each name must yield an object implementing the javax.xml.registry.infomodel interface
		// of that name.
		String[] names = { "Association", "Classification", "ClassificationScheme", "Concept",
				"EmailAddress", "ExternalIdentifier", "ExternalLink", "InternationalString", "Key",
				"LocalizedString", "Organization", "PersonName", "PostalAddress", "Service",
				"ServiceBinding", "Slot", "SpecificationLink", "TelephoneNumber", "User" };
		for (int i = 0; i < names.length; i++) {
			Object object = lifeCycleManager.createObject(names[i]);
			assertTrue(names[i], Class.forName("javax.xml.registry.infomodel." + names[i]).isInstance(object));
			if (object instanceof RegistryObject) {
				// Registry objects keep a reference to the manager that created them.
				assertSame(lifeCycleManager, ((RegistryObject) object).getLifeCycleManager());
			}
		}
		try {
			// RegistryPackage is a real infomodel type that this level does not support, so it
			// raises UnsupportedCapabilityException; a name matching no type ("Building") raises
			// InvalidRequestException.
			lifeCycleManager.createObject("RegistryPackage");
			fail();
		} catch (UnsupportedCapabilityException expected) {
		}
		try {
			lifeCycleManager.createObject("Building");
			fail();
		} catch (InvalidRequestException expected) {
		}
	}

	@Test
	public void logsOneFormattedLine() throws Exception {
		// Standard output is swapped for a buffer to capture the log line. The finally block
		// restores it even if logging throws, so later tests print normally.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			LoggerFactory.getLogger(ConnectionTest.class).info("hello");
		} finally {
			System.setOut(out);
		}
		// The pattern is [HH:mm:ss.SSS][JAXR][simple class name][method:source line][INFO ] and
		// then the message and a newline, for example
		// "[09:15:02.118][JAXR][ConnectionTest][logsOneFormattedLine:57][INFO ] hello".
		assertTrue(buffer.toString(), buffer.toString().matches(
				"\\[\\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\]\\[JAXR\\]\\[ConnectionTest\\]\\[logsOneFormattedLine:\\d+\\]\\[INFO \\] hello\n"));
	}
}
