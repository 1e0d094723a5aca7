/*
 * Serves as the JAXR registry service for one connection. It creates the business lifecycle and
 * query managers on first request and passes itself to them, so they can reach the connection and
 * the shared UDDI proxy. Asynchronous results are kept in a table keyed by request id until a
 * caller collects them once. Outgoing XML goes through send, which uses the lifecycle URL for
 * secure calls and the query URL otherwise.
 */
package jeus.webservices.registry.uddi;

import com.sun.net.ssl.internal.ssl.Provider;

import java.net.URL;
import java.security.Security;
import java.util.Hashtable;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.CapabilityProfile;
import javax.xml.registry.DeclarativeQueryManager;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.ClassificationScheme;

import jeus.uddi.client.transport.Transport;
import jeus.uddi.client.transport.TransportFactory;
import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.util.UUID;

import org.w3c.dom.Element;

import sun.security.provider.Sun;

public class RegistryServiceImpl implements RegistryService
{
	private BusinessLifeCycleManager businessLifeCycleManager;
	private BusinessQueryManager businessQueryManager;
	
	private UDDIProxy uddiProxy;
	private ConnectionImpl connection;
	/**
	 * Holds responses registered by createAsynchronousResponse until getBulkResponse takes them;
	 * Hashtable rejects null keys and values, so putBulkResponse needs a response whose request id
	 * is set.
	 */
	private Hashtable bulkResponses = new Hashtable();
	
	private String defaultPostalSchemeId;
	
	/**
	 * With this constructor no connection is set, so getUser returns null.
	 */
	public RegistryServiceImpl() {
	}
	
	public RegistryServiceImpl(ConnectionImpl connection) {
		this.connection = connection;
	}
	
	public CapabilityProfile getCapabilityProfile() throws JAXRException {
		return CapabilityProfileImpl.getInstance();
	}

	public BusinessLifeCycleManager getBusinessLifeCycleManager()
			throws JAXRException {
		if (businessLifeCycleManager == null)
			businessLifeCycleManager = new BusinessLifeCycleManagerImpl(this);
		return businessLifeCycleManager;
	}

	public BusinessQueryManager getBusinessQueryManager() throws JAXRException {
		if (businessQueryManager == null)
			businessQueryManager = new BusinessQueryManagerImpl(this);
		return businessQueryManager;
	}
	
	public BulkResponse getBulkResponse(String requestId) throws
	InvalidRequestException, JAXRException {
		// Removing rather than reading means each response can be fetched only once; a second call
		// with the same id throws InvalidRequestException.
		BulkResponse bulkResponse = (BulkResponse) bulkResponses.remove(requestId);
		if (bulkResponse == null) {
			throw new InvalidRequestException("RegistryService: " +
					"getBulkResponse(): " +
					"No responses exist for specified requestId");
		} 
		return bulkResponse;
	}
	
	protected void putBulkResponse(BulkResponse bulkResponse) throws JAXRException {
		bulkResponses.put(bulkResponse.getRequestId(), bulkResponse);
	}
	
	public ClassificationScheme getDefaultPostalScheme() throws JAXRException {
		// The id is read from the connection on every call, so a change to the connection's postal
		// scheme takes effect at once; when it is null no lookup is made and null is returned.
		defaultPostalSchemeId = connection.getPostalAddressScheme();
		if (defaultPostalSchemeId != null)
			return getUDDIProxy().findClassificationSchemeById(defaultPostalSchemeId);
		return null;
	}

	public String makeRegistrySpecificRequest(String request)
			throws JAXRException {
		return getUDDIProxy().makeRegistrySpecificRequest(request);
	}
	
	/**
	 * The response of a request that runs in the background: it answers at once with
	 * STATUS_UNAVAILABLE and a new request id, and is registered before the request starts.
	 */
	protected BulkResponseImpl createAsynchronousResponse() throws JAXRException {
		BulkResponseImpl bulkResponse = new BulkResponseImpl();
		bulkResponse.setRequestId(UUID.generateUUID());
		bulkResponse.setStatus(BulkResponse.STATUS_UNAVAILABLE);
		putBulkResponse(bulkResponse);
		return bulkResponse;
	}

	protected ConnectionImpl getConnection() {
		return connection;
	}
	
	/**
	 * The proxy is created lazily, on the first call that needs it.
	 */
	protected UDDIProxy getUDDIProxy() {
		if (uddiProxy == null)
			uddiProxy = new UDDIProxy(this);
		return uddiProxy;
	}
	
	public String getUser() throws JAXRException {
		ConnectionImpl connection = getConnection();
		if (connection != null)
			return connection.getUser();
		return null;
	}
	
	protected Element send(String stringXML, boolean secure) throws JAXRException {
		String urlString = null;
		// Secure calls go to the lifecycle manager URL through the JSSE handler and provider, and
		// other calls go to the query manager URL. Security.addProvider returns -1 without adding
		// when a provider of that name is already installed, so repeated calls do not pile up
		// providers.
		if (secure) { 
			java.lang.System.setProperty(
				    "java.protocol.handler.pkgs",
				    "com.sun.net.ssl.internal.www.protocol");
			Security.addProvider(new Provider()); 
			urlString = connection.getLifeCycleManagerURL();
		} else {
			Security.addProvider(new Sun());
			urlString = connection.getQueryManagerURL();
		}
		TransportFactory transportFactory = TransportFactory.newInstance();
		try {
			Transport transport = transportFactory.getTransport();
			return transport.send(stringXML, new URL(urlString));
		} catch (Exception ex) {
			throw new JAXRException(ex);
		}
	}

	public DeclarativeQueryManager getDeclarativeQueryManager()
			throws JAXRException, UnsupportedCapabilityException {
		// Declarative queries are not offered, and every call throws.
		throw new UnsupportedCapabilityException();		
	}

}
