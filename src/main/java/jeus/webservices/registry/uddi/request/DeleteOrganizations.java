/*
 * Wraps a delete of organizations by key as a request run on its own thread, with the outcome
 * delivered into the BulkResponseImpl supplied at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class DeleteOrganizations extends JAXRRequest{
    Collection organizationKeys;
    public DeleteOrganizations(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection organizationKeys)
    {
        super(registryService, bulkResponse);
        // This is the caller's collection, not a copy, held until execute runs.
        this.organizationKeys = organizationKeys;
    }

    protected void execute() throws JAXRException
    {      
		// An exception here reaches bulkResponse through FuturesRequestManager instead.
		BulkResponse _bulkResponse = deleteOrganizations(organizationKeys);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
