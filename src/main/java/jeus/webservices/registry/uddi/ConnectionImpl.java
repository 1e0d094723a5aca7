/*
 * Holds the settings of one connection: the JAXR properties the factory copies in, the synchronous
 * flag, the locale, the credentials and the registry's authentication token. It also exposes them
 * to the registry service it creates lazily. The property getters read the properties on each
 * call. setCredentials logs in through that service's proxy, so it creates the service if needed.
 */
package jeus.webservices.registry.uddi;

import java.net.PasswordAuthentication;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.registry.Connection;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

/**
 * A connection to one UDDI registry, set up from the standard JAXR properties.
 */
public class ConnectionImpl implements Connection {

	/**
	 * Required; ConnectionFactoryImpl refuses to create a connection without it.
	 */
	static final String QUERY_MANAGER_URL = "javax.xml.registry.queryManagerURL";
	static final String LIFE_CYCLE_MANAGER_URL = "javax.xml.registry.lifeCycleManagerURL";
	static final String POSTAL_ADDRESS_SCHEME = "javax.xml.registry.postalAddressScheme";
	static final String SEMANTIC_EQUIVALENCES = "javax.xml.registry.semanticEquivalences";
	/**
	 * Returned as a raw string by getMaxRows; nothing here parses it.
	 */
	static final String MAX_ROWS = "javax.xml.registry.uddi.maxRows";

	private Properties properties;
	private RegistryServiceImpl registryService;
	private Set credentials;
	private String authToken;
	private boolean closed = false;
	/**
	 * True by default, so the manager classes call the proxy directly until setSynchronous(false).
	 */
	private boolean synchronous = true;
	private Locale locale = Locale.getDefault();

	public ConnectionImpl(Properties properties) {
		this.properties = properties;
	}

	public RegistryService getRegistryService() throws JAXRException {
		// Made on first use and then reused, so every manager from this connection shares one
		// registry service.
		if (registryService == null)
			registryService = new RegistryServiceImpl(this);
		return registryService;
	}

	public void close() throws JAXRException {
		closed = true;
	}

	public boolean isClosed() throws JAXRException {
		return closed;
	}

	public boolean isSynchronous() throws JAXRException {
		return synchronous;
	}

	public void setSynchronous(boolean synchronous) throws JAXRException {
		this.synchronous = synchronous;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Logs in: the registry's token for these credentials is kept for the publish calls.
	 */
	public void setCredentials(Set credentials) throws JAXRException {
		// The token is fetched before the credentials are stored, so if login throws, the previous
		// credentials and token stay in place.
		authToken = ((RegistryServiceImpl) getRegistryService()).getUDDIProxy()
				.getAuthenticationToken(credentials);
		this.credentials = credentials;
	}

	public Set getCredentials() throws JAXRException {
		return credentials;
	}

	protected String getAuthToken() {
		return authToken;
	}

	protected String getUser() {
		// Takes the user name of the first PasswordAuthentication the set's iterator yields; other
		// credential types are skipped, and null comes back when there is none.
		if (credentials != null) {
			Iterator iterator = credentials.iterator();
			while (iterator.hasNext()) {
				Object credential = iterator.next();
				if (credential instanceof PasswordAuthentication)
					return ((PasswordAuthentication) credential).getUserName();
			}
		}
		return null;
	}

	protected String getQueryManagerURL() {
		return properties.getProperty(QUERY_MANAGER_URL);
	}

	protected String getLifeCycleManagerURL() {
		// Falls back to the query manager URL when no separate publish URL is set.
		return properties.getProperty(LIFE_CYCLE_MANAGER_URL, getQueryManagerURL());
	}

	protected String getPostalAddressScheme() {
		return properties.getProperty(POSTAL_ADDRESS_SCHEME);
	}

	protected String getMaxRows() {
		return properties.getProperty(MAX_ROWS);
	}

	/**
	 * Pairs of concept ids "id1,id2" separated by "|", as id1 to id2; null when the property is
	 * unset.
	 */
	protected Hashtable getSemanticEquivalences() {
		// For example, "a,b|c,d" gives a mapping from a to b and from c to d, and "x,y,z" maps x
		// to "y,z".
		String value = properties.getProperty(SEMANTIC_EQUIVALENCES);
		if (value == null)
			return null;
		Hashtable semanticEquivalences = new Hashtable();
		StringTokenizer pairs = new StringTokenizer(value, "|");
		while (pairs.hasMoreTokens()) {
			String pair = pairs.nextToken();
			int comma = pair.indexOf(',');
			// A pair without a comma, or one that starts with a comma, is skipped. If the same
			// first id appears twice, the later pair wins.
			if (comma > 0)
				semanticEquivalences.put(pair.substring(0, comma), pair.substring(comma + 1));
		}
		return semanticEquivalences;
	}
}
