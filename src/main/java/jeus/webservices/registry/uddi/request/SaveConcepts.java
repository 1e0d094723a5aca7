/*
 * Defers a concept save: the constructor keeps the collection, and execute passes it to the
 * inherited saveConcepts and puts the returned BulkResponse into the inherited bulkResponse.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class SaveConcepts extends JAXRRequest
{
  Collection concepts;

  public SaveConcepts(RegistryServiceImpl registryService, BulkResponseImpl bulkResponse, Collection concepts)
  {
    super(registryService, bulkResponse);
    // Stored by reference, so changes the caller makes before execute runs are seen.
    this.concepts = concepts;
  }

  protected void execute() throws JAXRException
  {
    BulkResponse _bulkResponse = saveConcepts(concepts);
    bulkResponse.setAsynchronousResponse(_bulkResponse);
  }
}
