/*
 * Carries classification scheme keys to a delete that runs later on a FuturesRequestManager
 * thread. The bulk response of the inherited delete call is then passed into the BulkResponseImpl
 * supplied at construction, which is how the caller gets the outcome.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class DeleteClassificationSchemes extends JAXRRequest{
    Collection classificationSchemeKeys;
    public DeleteClassificationSchemes(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection classificationSchemeKeys)
    {
    	super(registryService, bulkResponse);
        this.classificationSchemeKeys = classificationSchemeKeys;
    }

    protected void execute() throws JAXRException
    {    
       	// If this call throws, FuturesRequestManager fills bulkResponse in with the exception.
       	BulkResponse _bulkResponse = deleteClassificationSchemes(classificationSchemeKeys);
		// This line runs only when the delete returned without throwing.
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
