package jeus.webservices.registry.uddi;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.DeclarativeQueryManager;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.Query;
import javax.xml.registry.UnsupportedCapabilityException;

/**
 * if Capability Profile is Level 1 than QueryManager must implement this class.
 * but <code>JEUS</code> UDDI Implementation - UDDI Maping JAXR Profile is Level 0 
 *
 */
public class DeclarativeQueryManagerImpl extends QueryManagerImpl implements DeclarativeQueryManager {
  
  /**
   * Declarative queries belong to capability level 1, so both methods reject every call regardless
   * of arguments.
   */
  public Query createQuery(int queryType, String queryString) 
    throws InvalidRequestException, JAXRException {
    
    throw new UnsupportedCapabilityException();
  }
  
  /**
   * Any Query passed here is rejected, including one built elsewhere.
   */
  public BulkResponse executeQuery(Query query) throws JAXRException {
    throw new UnsupportedCapabilityException();
  }    
}
