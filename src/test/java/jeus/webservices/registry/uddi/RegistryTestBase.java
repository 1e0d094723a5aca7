/*
 * Shared setup for the registry tests. On first use it starts the embedded registry on a free port
 * and records its inquiry and publish URLs. It then points JAXR's ConnectionFactory at this
 * package's implementation. The helpers build connection properties from those URLs, open
 * optionally logged-in connections, fetch the business managers, and unwrap a BulkResponse while
 * turning its first exception into a thrown one.
 */
package jeus.webservices.registry.uddi;

import java.net.PasswordAuthentication;
import java.net.ServerSocket;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.ConnectionFactory;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.juddi.EmbeddedRegistry;

import org.junit.BeforeClass;

/**
 * Starts the embedded registry once for the test run and connects to it as a caller does.
 */
public abstract class RegistryTestBase {

	/**
	 * Set once by startRegistry and then shared by every test class in the same JVM.
	 */
	protected static String inquiryURL;
	protected static String publishURL;

	@BeforeClass
	public static void startRegistry() throws Exception {
		// @BeforeClass runs for each subclass, and the null check makes only the first one start
		// the registry.
		if (inquiryURL == null) {
			// Port 0 makes the OS pick a free port. The socket is closed so the registry can bind
			// that port.
			ServerSocket socket = new ServerSocket(0);
			int port = socket.getLocalPort();
			socket.close();
			String baseURL = EmbeddedRegistry.start(port);
			inquiryURL = baseURL + "/inquiryv2";
			publishURL = baseURL + "/publishv2";
		}
		// ConnectionFactory.newInstance reads this system property to choose the implementation
		// class.
		System.setProperty("javax.xml.registry.ConnectionFactoryClass",
				"jeus.webservices.registry.uddi.ConnectionFactoryImpl");
	}

	protected static Properties properties() {
		// A new object on each call, so a test can add entries such as maxRows without changing
		// other tests' connections.
		Properties properties = new Properties();
		properties.setProperty("javax.xml.registry.queryManagerURL", inquiryURL);
		properties.setProperty("javax.xml.registry.lifeCycleManagerURL", publishURL);
		return properties;
	}

	/**
	 * A connection with the given properties, logged in as user unless user is null.
	 */
	protected static Connection connect(Properties properties, String user) throws JAXRException {
		ConnectionFactory factory = ConnectionFactory.newInstance();
		factory.setProperties(properties);
		Connection connection = factory.createConnection();
		if (user != null) {
			Set credentials = new HashSet();
			// Every user gets the same password; only the user name tells publishers apart, so
			// each test's name keeps its saved objects separate.
			credentials.add(new PasswordAuthentication(user, "password".toCharArray()));
			connection.setCredentials(credentials);
		}
		return connection;
	}

	protected static Connection connect(String user) throws JAXRException {
		return connect(properties(), user);
	}

	protected static BusinessLifeCycleManager lifeCycleManager(Connection connection) throws JAXRException {
		return connection.getRegistryService().getBusinessLifeCycleManager();
	}

	protected static BusinessQueryManager queryManager(Connection connection) throws JAXRException {
		return connection.getRegistryService().getBusinessQueryManager();
	}

	/**
	 * The response's collection, after checking that it carries no exception.
	 */
	protected static Collection ok(BulkResponse response) throws JAXRException {
		// A null exception collection means success. Otherwise the first exception is thrown, so a
		// test fails with the registry's own error.
		if (response.getExceptions() != null) {
			throw (JAXRException) response.getExceptions().iterator().next();
		}
		return response.getCollection();
	}

	protected static Collection one(Object object) {
		// Returns an immutable single-element set for the many JAXR calls that take a collection.
		return Collections.singleton(object);
	}
}
