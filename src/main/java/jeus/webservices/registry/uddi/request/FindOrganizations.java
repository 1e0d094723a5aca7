/*
 * Holds six query collections for an organization search and runs the inherited findOrganizations
 * on a FuturesRequestManager thread. The bulk response is delivered into the BulkResponseImpl
 * given at construction, and a thrown JAXRException is recorded there by the manager instead.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class FindOrganizations extends JAXRRequest {
    /**
     * All six fields keep the caller's collections by reference, with no copying or validation.
     */
    Collection findQualifiers;
    Collection namePatterns;
    Collection classifications;
    Collection specifications;
    Collection externalIdentifiers;
    Collection externalLinks;

    public FindOrganizations(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection findQualifiers,
    	Collection namePatterns,
    	Collection classifications,
    	Collection specifications,
    	Collection externalIdentifiers,
    	Collection externalLinks)
    {
        super(registryService, bulkResponse);       
        this.findQualifiers = findQualifiers;
        this.namePatterns = namePatterns;
        this.classifications = classifications;
        this.specifications = specifications;
        this.externalIdentifiers = externalIdentifiers;
        this.externalLinks = externalLinks;
    }

    protected void execute() throws JAXRException
    {    
        // The six collections are forwarded in constructor order. Swapping two of them would go
        // unnoticed by the compiler, since all have the same type.
        BulkResponse _bulkResponse = findOrganizations(findQualifiers, namePatterns, classifications, specifications, externalIdentifiers, externalLinks);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    	
    }
}
