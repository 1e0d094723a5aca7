/*
 * Holds five query collections for a concept search (qualifiers, name patterns, classifications,
 * external identifiers and external links). It runs the inherited findConcepts on a
 * FuturesRequestManager thread and passes the bulk response into the BulkResponseImpl supplied at
 * construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class FindConcepts extends JAXRRequest {
    Collection findQualifiers; 
    Collection namePatterns; 
    Collection classifications;
    /**
     * External identifiers are a criterion here but not in FindClassificationSchemes.
     */
    Collection externalIdentifiers; 
    Collection externalLinks;
    public FindConcepts(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection findQualifiers,
   		Collection namePatterns,
   		Collection classifications,
   		Collection externalIdentifiers,
   		Collection externalLinks)
    {
        super(registryService, bulkResponse);      
        this.findQualifiers = findQualifiers;
        this.namePatterns = namePatterns;
        this.classifications = classifications;
        this.externalIdentifiers = externalIdentifiers;
		this.externalLinks = externalLinks;
    }

    protected void execute() throws JAXRException
    {      
     	// Any of the five collections may be null here, since the constructor accepts them without
     	// checks.
     	BulkResponse _bulkResponse = findConcepts(findQualifiers, namePatterns, classifications, externalIdentifiers, externalLinks);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
