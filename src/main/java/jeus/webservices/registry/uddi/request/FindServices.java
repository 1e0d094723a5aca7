/*
 * Holds an organization key plus four query collections for a service search. It runs the
 * inherited findServices on a FuturesRequestManager thread and delivers the bulk response into the
 * BulkResponseImpl given at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Key;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class FindServices extends JAXRRequest{
    /**
     * This single Key is stored as given and forwarded first to findServices; the constructor does
     * not reject null.
     */
    Key orgKey; 
    Collection findQualifiers; 
    Collection namePatterns; 
    Collection classifications;
    Collection specifications;
    public FindServices(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Key orgKey,
    	Collection findQualifiers,
    	Collection namePatterns,
    	Collection classifications,
    	Collection specifications)
    {
     	super(registryService, bulkResponse);       
        this.orgKey = orgKey;
        this.findQualifiers = findQualifiers;
        this.namePatterns = namePatterns;
        this.classifications = classifications;
		this.specifications = specifications;
    }

    protected void execute() throws JAXRException
    {      
     	// Argument order here must match the inherited findServices signature, since the
     	// collections share one type.
     	BulkResponse _bulkResponse = findServices(orgKey, findQualifiers, namePatterns, classifications, specifications);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
