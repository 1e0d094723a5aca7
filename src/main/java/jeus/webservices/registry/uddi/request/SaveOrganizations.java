/*
 * Defers an organization save: execute hands the collection stored at construction to the
 * inherited saveOrganizations and sets the resulting BulkResponse on the inherited bulkResponse.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class SaveOrganizations extends JAXRRequest
{
  Collection organizations;
  
  public SaveOrganizations(RegistryServiceImpl registryService, BulkResponseImpl bulkResponse, Collection organizations)
  {
    super(registryService, bulkResponse);
    // Stored by reference, so whatever the collection holds when execute runs is what gets saved.
    this.organizations = organizations;
  }

  protected void execute() throws JAXRException
  {
    BulkResponse _bulkResponse = saveOrganizations(organizations);
    bulkResponse.setAsynchronousResponse(_bulkResponse);
  }
}
