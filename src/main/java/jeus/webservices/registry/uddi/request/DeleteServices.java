/*
 * Wraps a delete of services by key as an asynchronous request whose result lands in the
 * BulkResponseImpl given at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class DeleteServices extends JAXRRequest{
    Collection serviceKeys;
    public DeleteServices(
    	RegistryServiceImpl registryService, BulkResponseImpl bulkResponse, Collection serviceKeys)
    {
        // super stores bulkResponse for execute to fill in later, and the key collection is kept
        // exactly as given.
        super(registryService, bulkResponse);
        this.serviceKeys = serviceKeys;
    }

    protected void execute() throws JAXRException
    {      
		BulkResponse _bulkResponse = deleteServices(serviceKeys);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
