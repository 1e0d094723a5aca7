/*
 * Wraps a delete of concepts by key as an asynchronous request whose result goes into the
 * BulkResponseImpl given at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class DeleteConcepts extends JAXRRequest{
    Collection conceptKeys;
    public DeleteConcepts(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection conceptKeys)
    {
    	super(registryService, bulkResponse);
        this.conceptKeys = conceptKeys;
    }

    protected void execute() throws JAXRException
    {    
       	// This runs on the worker thread started by FuturesRequestManager.execute, not on the
       	// caller's thread.
       	BulkResponse _bulkResponse = deleteConcepts(conceptKeys);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
