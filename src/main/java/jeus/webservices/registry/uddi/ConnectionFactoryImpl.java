package jeus.webservices.registry.uddi;

import java.util.Collection;
import java.util.Properties;

import javax.xml.registry.Connection;
import javax.xml.registry.ConnectionFactory;
import javax.xml.registry.FederatedConnection;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;

/**
 * The provider's start: named by the system property javax.xml.registry.ConnectionFactoryClass,
 * it is what ConnectionFactory.newInstance() returns.
 */
public class ConnectionFactoryImpl extends ConnectionFactory {

	private Properties properties = new Properties();

	public void setProperties(Properties properties) throws JAXRException {
		// Stored as given, not copied, so changes to the caller's object count until
		// createConnection clones it. A null here makes createConnection throw.
		this.properties = properties;
	}

	public Properties getProperties() throws JAXRException {
		return properties;
	}

	/**
	 * The connection keeps a copy of the properties, so later changes to them do not reach it.
	 */
	public Connection createConnection() throws JAXRException {
		// Only the query URL is required, because ConnectionImpl falls back to it for publishing.
		if (properties == null || properties.getProperty(ConnectionImpl.QUERY_MANAGER_URL) == null) {
			throw new InvalidRequestException("ConnectionFactory: createConnection(): " +
					ConnectionImpl.QUERY_MANAGER_URL + " is not set");
		}
		return new ConnectionImpl((Properties) properties.clone());
	}

	public FederatedConnection createFederatedConnection(Collection connections) throws JAXRException {
		// Federated connections are not offered; every call throws.
		throw new UnsupportedCapabilityException();
	}
}
