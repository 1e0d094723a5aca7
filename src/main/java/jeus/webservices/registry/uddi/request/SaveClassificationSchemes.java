/*
 * Wraps a save of classification schemes as an asynchronous request whose bulk response is
 * delivered into the BulkResponseImpl supplied at construction, or replaced by an exception if the
 * save throws.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class SaveClassificationSchemes extends JAXRRequest{
    Collection classificationSchemes;
    public SaveClassificationSchemes(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection classificationSchemes)
    {
        super(registryService, bulkResponse);
        // The collection is kept by reference, so later caller changes before execute runs reach
        // the save.
        this.classificationSchemes = classificationSchemes;
    }

    protected void execute() throws JAXRException
    {    
       	BulkResponse _bulkResponse = saveClassificationSchemes(classificationSchemes);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
