/*
 * Defers a service save: execute sends the collection stored at construction to the inherited
 * saveServices and sets the returned BulkResponse on the inherited bulkResponse.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class SaveServices extends JAXRRequest
{
  Collection services;

  public SaveServices(RegistryServiceImpl registryService, BulkResponseImpl bulkResponse, Collection services)
  {
    super(registryService, bulkResponse);
    // Stored by reference, so the collection's content at execute time is what gets saved.
    this.services = services;
  }

  protected void execute() throws JAXRException
  {
    BulkResponse _bulkResponse = saveServices(services);
    bulkResponse.setAsynchronousResponse(_bulkResponse);
  }
}
