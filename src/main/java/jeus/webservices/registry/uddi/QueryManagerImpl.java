/*
 * Looks up registry objects by key or by type through the UDDI proxy. Every call reads the
 * connection's synchronous flag: synchronous calls return the proxy's result directly.
 * Asynchronous ones return a placeholder response and hand a GetRegistryObjects request that holds
 * that same response to FuturesRequestManager. Overloads that would need lookup without an object
 * type throw UnsupportedCapabilityException.
 */
package jeus.webservices.registry.uddi;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.QueryManager;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.RegistryObject;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.request.FuturesRequestManager;
import jeus.webservices.registry.uddi.request.GetRegistryObjects;

/**
 * <code>QueryManager</code> object is repsonisble for serching the registry 
 */
public class QueryManagerImpl implements QueryManager {
  
  protected RegistryServiceImpl registryService;
  protected UDDIProxy uddiProxy;

  /**
   * Leaves registryService and uddiProxy null, so every lookup here needs the other constructor.
   */
  public QueryManagerImpl() {}

  public QueryManagerImpl(RegistryServiceImpl registryService) {
    this.registryService = registryService;
    this.uddiProxy = this.registryService.getUDDIProxy();
  }
  
  public RegistryObject getRegistryObject(String id, String objectType) 
                                          throws JAXRException {
    return uddiProxy.getRegistryObject(id, objectType);
  }
  
  public RegistryObject getRegistryObject(String id) 
                                          throws JAXRException {
    // A lookup without an object type is not supported; use getRegistryObject(id, objectType).
    throw new UnsupportedCapabilityException();
  }
  
  /**
   * On asynchronous connections returns a placeholder with STATUS_UNAVAILABLE and a new request id,
   * registered before the fetch is queued so the caller can poll for it.
   */
  public BulkResponse getRegistryObjects(Collection objectKeys, String objectType) 
                                         throws JAXRException {

    if(!registryService.getConnection().isSynchronous()) {
      BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();

      // The request receives the same response object that is returned, so results for the
      // caller's request id end up in that instance.
      FuturesRequestManager.execute(new GetRegistryObjects(registryService, bulkResponse, objectKeys, objectType)); 

      return bulkResponse;
    }

    return uddiProxy.getRegistryObjects(objectKeys, objectType);
  }

  public BulkResponse getRegistryObjects (Collection objectKeys)
                                          throws JAXRException {
    throw new UnsupportedCapabilityException();
  }

  public BulkResponse getRegistryObjects ()
                                          throws JAXRException {

    if(!registryService.getConnection().isSynchronous()) {

      BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();

      // This request is built with no keys and no type, matching the proxy call made by the
      // synchronous branch below.
      FuturesRequestManager.execute(new GetRegistryObjects(registryService, bulkResponse)); 

      return bulkResponse;

    }

    return uddiProxy.getRegistryObjects();

  }

  public BulkResponse getRegistryObjects(String objectType)
                                          throws JAXRException {

    if(!registryService.getConnection().isSynchronous()) {      
      BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();

      FuturesRequestManager.execute(new GetRegistryObjects(registryService, bulkResponse, objectType)); 

      return bulkResponse;
    }

    // Synchronous path: the caller waits for the proxy, and its JAXRException propagates
    // unchanged.
    return uddiProxy.getRegistryObjects(objectType);
  }
    
  public RegistryService getRegistryService() throws JAXRException {
    return registryService;
  }
}
