/*
 * Answers JAXR queries by passing each find to the inherited UDDI proxy. Each
 * BulkResponse-returning find reads the connection's synchronous flag on every call. When it is
 * set, the proxy's response comes back directly. Otherwise, a request object holding the arguments
 * and a new BulkResponseImpl goes to FuturesRequestManager, and that same response is returned
 * before the work finishes. The two single-object lookups always run on the calling thread, and
 * registry packages are refused.
 */
package jeus.webservices.registry.uddi;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.request.FindAssociations;
import jeus.webservices.registry.uddi.request.FindCallerAssociations;
import jeus.webservices.registry.uddi.request.FindClassificationSchemes;
import jeus.webservices.registry.uddi.request.FindConcepts;
import jeus.webservices.registry.uddi.request.FindOrganizations;
import jeus.webservices.registry.uddi.request.FindServiceBindings;
import jeus.webservices.registry.uddi.request.FindServices;
import jeus.webservices.registry.uddi.request.FuturesRequestManager;

/**
 * Each find goes to the UDDIProxy method of the same name; on an asynchronous connection it runs
 * in the background and answers at once with a response to poll for.
 */
public class BusinessQueryManagerImpl extends QueryManagerImpl implements BusinessQueryManager {

  /**
   * The registryService and uddiProxy fields used below are inherited from QueryManagerImpl.
   */
  public BusinessQueryManagerImpl(RegistryServiceImpl registryService) {
    super(registryService);
  }

  public BulkResponse findAssociations(Collection findQualifiers, String sourceObjectId,
                                       String targetObjectId, Collection associationTypes)
                                       throws JAXRException {
    // The mode is read per call, so changing it on the connection affects the next query.
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.findAssociations(findQualifiers, sourceObjectId, targetObjectId, associationTypes);
    }
    // Created before the task starts, so the background request fills in the object the caller
    // already holds.
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    // The request keeps all four arguments in the same order the proxy takes them.
    FuturesRequestManager.execute(new FindAssociations(registryService, bulkResponse,
        findQualifiers, sourceObjectId, targetObjectId, associationTypes));
    return bulkResponse;
  }

  public BulkResponse findCallerAssociations(Collection findQualifiers, Boolean confirmedByCaller,
                                             Boolean confirmedByOtherParty, Collection associationTypes)
                                             throws JAXRException {
    // The confirmation filters are Boolean objects, and they are passed unchanged to either path.
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.findCallerAssociations(findQualifiers, confirmedByCaller, confirmedByOtherParty, associationTypes);
    }
    // Same asynchronous pattern as findAssociations, with the two confirmation flags carried in
    // the request.
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new FindCallerAssociations(registryService, bulkResponse,
        findQualifiers, confirmedByCaller, confirmedByOtherParty, associationTypes));
    return bulkResponse;
  }

  public BulkResponse findOrganizations(Collection findQualifiers, Collection namePatterns,
                                        Collection classifications, Collection specifications,
                                        Collection externalIdentifiers, Collection externalLinks)
                                        throws JAXRException {
    // All six criteria are passed unchanged on both paths, so their combined meaning is the same
    // synchronously or in the background.
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.findOrganizations(findQualifiers, namePatterns, classifications, specifications,
          externalIdentifiers, externalLinks);
    }
    // The response is made first and then handed both to the request and to the caller.
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new FindOrganizations(registryService, bulkResponse, findQualifiers,
        namePatterns, classifications, specifications, externalIdentifiers, externalLinks));
    return bulkResponse;
  }

  public BulkResponse findServices(Key orgKey, Collection findQualifiers, Collection namePatterns,
                                   Collection classifications, Collection specifications)
                                   throws JAXRException {
    // The organization key scopes the search and is passed first, ahead of the qualifiers, on both
    // paths.
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.findServices(orgKey, findQualifiers, namePatterns, classifications, specifications);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new FindServices(registryService, bulkResponse, orgKey,
        findQualifiers, namePatterns, classifications, specifications));
    return bulkResponse;
  }

  public BulkResponse findServiceBindings(Key serviceKey, Collection findQualifiers,
                                          Collection classifications, Collection specifications)
                                          throws JAXRException {
    // The service key comes first here too; this find takes no name patterns.
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.findServiceBindings(serviceKey, findQualifiers, classifications, specifications);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new FindServiceBindings(registryService, bulkResponse, serviceKey,
        findQualifiers, classifications, specifications));
    return bulkResponse;
  }

  public BulkResponse findClassificationSchemes(Collection findQualifiers, Collection namePatterns,
                                                Collection classifications, Collection externalLinks)
                                                throws JAXRException {
    // Uses the UDDI proxy even on the synchronous path, so the search goes through the proxy
    // rather than straight to ConceptsManager.
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.findClassificationSchemes(findQualifiers, namePatterns, classifications, externalLinks);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    // The request carries the same four criteria as the synchronous call.
    FuturesRequestManager.execute(new FindClassificationSchemes(registryService, bulkResponse,
        findQualifiers, namePatterns, classifications, externalLinks));
    return bulkResponse;
  }

  public ClassificationScheme findClassificationSchemeByName(Collection findQualifiers, String namePattern)
                                                             throws JAXRException {
    // Returns a single scheme rather than a BulkResponse, so it always runs synchronously on the
    // calling thread.
    return uddiProxy.findClassificationSchemeByName(findQualifiers, namePattern);
  }

  public BulkResponse findConcepts(Collection findQualifiers, Collection namePatterns,
                                   Collection classifications, Collection externalIdentifiers,
                                   Collection externalLinks) throws JAXRException {
    // Five criteria are passed unchanged on both paths.
    if(registryService.getConnection().isSynchronous()) {
      return uddiProxy.findConcepts(findQualifiers, namePatterns, classifications, externalIdentifiers,
          externalLinks);
    }
    BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();
    FuturesRequestManager.execute(new FindConcepts(registryService, bulkResponse, findQualifiers,
        namePatterns, classifications, externalIdentifiers, externalLinks));
    return bulkResponse;
  }

  public Concept findConceptByPath(String path) throws JAXRException {
    // Always synchronous; the path is passed unchanged to the proxy.
    return uddiProxy.findConceptByPath(path);
  }

  public BulkResponse findRegistryPackages(Collection findQualifiers, Collection namePatterns,
                                           Collection classifications, Collection externalLinks)
                                           throws JAXRException {
    // Always throws, whatever the arguments, so callers must not rely on registry packages from
    // this provider.
    throw new UnsupportedCapabilityException();
  }
}
