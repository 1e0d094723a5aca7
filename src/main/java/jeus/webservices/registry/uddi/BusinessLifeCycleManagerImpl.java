/*
 * Publishes and deletes registry objects for JAXR callers by passing each call to the inherited
 * UDDI proxy. Every save and delete reads the connection's synchronous flag on each call. When it
 * is set, the proxy's BulkResponse is returned directly. Otherwise, a request object holding the
 * arguments and a new BulkResponseImpl is given to FuturesRequestManager, and that same response
 * object is returned to the caller, whose reads on it block until the request fills it in. Confirm
 * and unconfirm always run on the calling thread.
 */
package jeus.webservices.registry.uddi;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Association;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.request.DeleteAssociations;
import jeus.webservices.registry.uddi.request.DeleteClassificationSchemes;
import jeus.webservices.registry.uddi.request.DeleteConcepts;
import jeus.webservices.registry.uddi.request.DeleteOrganizations;
import jeus.webservices.registry.uddi.request.DeleteServiceBindings;
import jeus.webservices.registry.uddi.request.DeleteServices;
import jeus.webservices.registry.uddi.request.FuturesRequestManager;
import jeus.webservices.registry.uddi.request.SaveAssociations;
import jeus.webservices.registry.uddi.request.SaveClassificationSchemes;
import jeus.webservices.registry.uddi.request.SaveConcepts;
import jeus.webservices.registry.uddi.request.SaveOrganizations;
import jeus.webservices.registry.uddi.request.SaveServiceBindings;
import jeus.webservices.registry.uddi.request.SaveServices;

/**
 * Each save and delete goes to the UDDIProxy method of the same name; on an asynchronous
 * connection it runs in the background and answers at once with a response to poll for.
 */
public class BusinessLifeCycleManagerImpl extends LifeCycleManagerImpl implements BusinessLifeCycleManager {

  /**
   * The registryService and uddiProxy fields used below are not declared here but inherited from
   * LifeCycleManagerImpl.
   */
  public BusinessLifeCycleManagerImpl(RegistryServiceImpl registryService) {
    super(registryService);
  }

  public BulkResponse saveOrganizations(Collection organizations) throws JAXRException {
    // The mode is read on every call, so a setSynchronous change on the connection affects the
    // next request.
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.saveOrganizations(organizations);
    }
    // The response is created before the task starts, so the background request fills in this
    // exact object while the caller already holds it.
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    // The request gets the registry service, the response to fill in, and the organizations
    // exactly as passed.
    FuturesRequestManager.execute(new SaveOrganizations(registryService, bulkResponse, organizations));
    return bulkResponse;
  }

  /**
   * Same pattern as saveOrganizations, with services passed unchanged to either path.
   */
  public BulkResponse saveServices(Collection services) throws JAXRException {
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.saveServices(services);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new SaveServices(registryService, bulkResponse, services));
    return bulkResponse;
  }

  /**
   * Same pattern, with service bindings passed unchanged to either path.
   */
  public BulkResponse saveServiceBindings(Collection serviceBindings) throws JAXRException {
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.saveServiceBindings(serviceBindings);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new SaveServiceBindings(registryService, bulkResponse, serviceBindings));
    return bulkResponse;
  }

  /**
   * Same pattern, with concepts passed unchanged to the proxy or to the SaveConcepts request.
   */
  public BulkResponse saveConcepts(Collection concepts) throws JAXRException {
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.saveConcepts(concepts);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new SaveConcepts(registryService, bulkResponse, concepts));
    return bulkResponse;
  }

  /**
   * Same pattern, with classification schemes passed unchanged to either path.
   */
  public BulkResponse saveClassificationSchemes(Collection classificationSchemes) throws JAXRException {
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.saveClassificationSchemes(classificationSchemes);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new SaveClassificationSchemes(registryService, bulkResponse, classificationSchemes));
    return bulkResponse;
  }

  /**
   * With replace set, the associations replace all of the caller's assertions in the registry.
   */
  public BulkResponse saveAssociations(Collection associations, boolean replace) throws JAXRException {
    // The replace flag travels with the associations on both paths, so it has the same meaning
    // synchronously and in the background.
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.saveAssociations(associations, replace);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new SaveAssociations(registryService, bulkResponse, associations, replace));
    return bulkResponse;
  }

  /**
   * Deletes take keys rather than objects; the keys go unchanged to the proxy or the request.
   */
  public BulkResponse deleteOrganizations(Collection organizationKeys) throws JAXRException {
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.deleteOrganizations(organizationKeys);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new DeleteOrganizations(registryService, bulkResponse, organizationKeys));
    return bulkResponse;
  }

  /**
   * Same pattern, with service keys passed unchanged.
   */
  public BulkResponse deleteServices(Collection serviceKeys) throws JAXRException {
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.deleteServices(serviceKeys);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new DeleteServices(registryService, bulkResponse, serviceKeys));
    return bulkResponse;
  }

  /**
   * Same pattern, with service binding keys passed unchanged.
   */
  public BulkResponse deleteServiceBindings(Collection serviceBindingKeys) throws JAXRException {
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.deleteServiceBindings(serviceBindingKeys);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new DeleteServiceBindings(registryService, bulkResponse, serviceBindingKeys));
    return bulkResponse;
  }

  /**
   * Same pattern, with concept keys passed unchanged.
   */
  public BulkResponse deleteConcepts(Collection conceptKeys) throws JAXRException {
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.deleteConcepts(conceptKeys);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new DeleteConcepts(registryService, bulkResponse, conceptKeys));
    return bulkResponse;
  }

  /**
   * Same pattern, with classification scheme keys passed unchanged.
   */
  public BulkResponse deleteClassificationSchemes(Collection classificationSchemeKeys) throws JAXRException {
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.deleteClassificationSchemes(classificationSchemeKeys);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new DeleteClassificationSchemes(registryService, bulkResponse, classificationSchemeKeys));
    return bulkResponse;
  }

  /**
   * Same pattern, with association keys passed unchanged.
   */
  public BulkResponse deleteAssociations(Collection associationKeys) throws JAXRException {
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.deleteAssociations(associationKeys);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new DeleteAssociations(registryService, bulkResponse, associationKeys));
    return bulkResponse;
  }

  /**
   * The caller confirms by publishing the same assertion from its own side.
   */
  public void confirmAssociation(Association association) throws JAXRException {
    // Runs on the calling thread even on an asynchronous connection, and returns nothing; any
    // error reaches the caller as the proxy's exception.
    uddiProxy.confirmAssociation(association);
  }

  public void unConfirmAssociation(Association association) throws JAXRException {
    // Like confirmAssociation, this always goes straight to the proxy whatever the connection's
    // mode.
    uddiProxy.unConfirmAssociation(association);
  }
}
