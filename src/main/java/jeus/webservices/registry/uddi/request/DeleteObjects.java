/*
 * Deletes registry objects of one given type by key on a FuturesRequestManager thread, and passes
 * the bulk response of the inherited deleteObjects into the BulkResponseImpl given at
 * construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class DeleteObjects extends JAXRRequest{
    Collection keys;
    /**
     * This is passed unchanged to deleteObjects together with keys; this class does not check it.
     */
    String objectType;

    public DeleteObjects(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection keys, 
    	String objectType)
    {
    	super(registryService, bulkResponse);
        this.keys = keys;
        this.objectType = objectType;
    }

    protected void execute() throws JAXRException
    {    
       	BulkResponse _bulkResponse = deleteObjects(keys, objectType);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
