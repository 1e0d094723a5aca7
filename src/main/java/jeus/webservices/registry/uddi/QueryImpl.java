package jeus.webservices.registry.uddi;

import javax.xml.registry.JAXRException;
import javax.xml.registry.Query;
import javax.xml.registry.UnsupportedCapabilityException;

/**
 * <code>QueryImpl</code> Query implementation; queries are not supported
 * at capability level 0
 */
public class QueryImpl implements Query {
 
  /**
   * Queries are not supported at capability level 0, so asking for the type always fails.
   */
  public int getType() throws JAXRException {
    throw new UnsupportedCapabilityException();
  }
    
  /**
   * Returns null rather than a description.
   */
  public String toString() {
    return null;
  }
}
