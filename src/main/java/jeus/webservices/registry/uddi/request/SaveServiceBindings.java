/*
 * Defers a service binding save: execute passes the stored collection to the inherited
 * saveServiceBindings and places the returned BulkResponse into the inherited bulkResponse.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class SaveServiceBindings extends JAXRRequest
{
  Collection serviceBindings;

  public SaveServiceBindings(RegistryServiceImpl registryService, BulkResponseImpl bulkResponse, Collection serviceBindings)
  {
    super(registryService, bulkResponse);
    // Stored by reference, so changes the caller makes before execute runs are included.
    this.serviceBindings = serviceBindings;
  }

  protected void execute() throws JAXRException
  {
    BulkResponse _bulkResponse = saveServiceBindings(serviceBindings);
    bulkResponse.setAsynchronousResponse(_bulkResponse);
  }
}
