/*
 * Holds a service key plus qualifier, classification and specification collections for a service
 * binding search. It runs the inherited findServiceBindings on a FuturesRequestManager thread and
 * passes the bulk response into the BulkResponseImpl supplied at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Key;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class FindServiceBindings extends JAXRRequest{
    /**
     * This is a single Key rather than a collection, and it is forwarded first, ahead of the three
     * collections.
     */
    Key serviceKey;
    Collection findQualifiers;
    Collection classifications;
    Collection specifications;
    public FindServiceBindings(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Key serviceKey, 
    	Collection findQualifiers,
    	Collection classifications,
    	Collection specifications)
    {
        super(registryService, bulkResponse);        
        this.serviceKey = serviceKey;
        this.findQualifiers = findQualifiers;
        this.classifications = classifications;
        this.specifications = specifications;
    }

    protected void execute() throws JAXRException
    {    
     	// The key and the collections are passed as stored, without checks.
     	BulkResponse _bulkResponse = findServiceBindings(serviceKey, findQualifiers, classifications, specifications);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
