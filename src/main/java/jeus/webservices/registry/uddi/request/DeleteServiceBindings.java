/*
 * Wraps a delete of service bindings by key as an asynchronous request that reports into the
 * BulkResponseImpl given at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class DeleteServiceBindings extends JAXRRequest{
    Collection serviceBindingKeys;
    public DeleteServiceBindings(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection serviceBindingKeys)
    {      
        super(registryService, bulkResponse);
        this.serviceBindingKeys = serviceBindingKeys;
    }

    protected void execute() throws JAXRException
	{	
		BulkResponse _bulkResponse = deleteServiceBindings(serviceBindingKeys);
		// Hands the finished delete's result to the response the caller holds. Nothing else on
		// bulkResponse is set here.
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
