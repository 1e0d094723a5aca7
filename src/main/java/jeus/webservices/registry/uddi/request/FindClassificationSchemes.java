/*
 * Holds the qualifiers, name patterns, classifications and external links for a classification
 * scheme search. It runs the inherited findClassificationSchemes on a FuturesRequestManager thread
 * and delivers the bulk response into the BulkResponseImpl given at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class FindClassificationSchemes extends JAXRRequest {
    /**
     * All four query collections are held by reference until execute runs, so caller changes made
     * before then take effect.
     */
    Collection findQualifiers; 
    Collection namePatterns; 
    Collection classifications;
    Collection externalLinks;
    public FindClassificationSchemes(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection findQualifiers,
    	Collection namePatterns,
    	Collection classifications,
    	Collection externalLinks)
    {
        super(registryService, bulkResponse);
        this.findQualifiers = findQualifiers;
        this.namePatterns = namePatterns;
        this.classifications = classifications;
        this.externalLinks = externalLinks;
    }

    protected void execute() throws JAXRException
    {    
       	// The arguments go in the same order the constructor took them.
       	BulkResponse _bulkResponse = findClassificationSchemes(findQualifiers, namePatterns, classifications, externalLinks);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
