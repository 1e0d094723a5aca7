/*
 * Packages a delete of associations by key as a request that runs on a FuturesRequestManager
 * thread and hands its outcome to the BulkResponseImpl given at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class DeleteAssociations extends JAXRRequest{
    Collection associationKeys;
    public DeleteAssociations(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection associationKeys)
    {
    	super(registryService, bulkResponse);        
        // The collection is kept by reference, so changes the caller makes before the thread runs
        // are seen by the delete.
        this.associationKeys = associationKeys;
    }

    protected void execute() throws JAXRException
    {    
       	BulkResponse _bulkResponse = deleteAssociations(associationKeys);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
