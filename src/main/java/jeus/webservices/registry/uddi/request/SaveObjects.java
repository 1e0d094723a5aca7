/*
 * Defers an object save: the collection kept here goes to the inherited saveObjects when execute
 * runs, and that BulkResponse is set on the inherited bulkResponse.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class SaveObjects extends JAXRRequest
{
  Collection objects;
  
  public SaveObjects(RegistryServiceImpl registryService, BulkResponseImpl bulkResponse, Collection objects)
  {
    super(registryService, bulkResponse);
    // Stored by reference, not copied, so the caller's later changes are visible to execute.
    this.objects = objects;
  }

  protected void execute() throws JAXRException
  {
    BulkResponse _bulkResponse = saveObjects(objects);
    bulkResponse.setAsynchronousResponse(_bulkResponse);
  }
}
