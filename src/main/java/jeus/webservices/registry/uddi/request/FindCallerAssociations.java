/*
 * Captures the criteria for finding the caller's associations, namely qualifiers, two confirmation
 * flags and association types, and runs the inherited findCallerAssociations on a
 * FuturesRequestManager thread. The bulk response it returns goes into the BulkResponseImpl given
 * at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class FindCallerAssociations extends JAXRRequest{
    Collection findQualifiers;
    /**
     * The two flags are boxed Booleans, so null can be passed through besides true and false; this
     * class does not interpret them.
     */
    Boolean confirmedByCaller;
    Boolean confirmedByOtherParty;
    Collection associationTypes;
    public FindCallerAssociations(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection findQualifiers,
		Boolean confirmedByCaller,
		Boolean confirmedByOtherParty,
		Collection associationTypes)
    {
        super(registryService, bulkResponse);
        this.findQualifiers = findQualifiers;
        this.confirmedByCaller = confirmedByCaller;
		this.confirmedByOtherParty = confirmedByOtherParty;
		this.associationTypes = associationTypes;
    }

    protected void execute() throws JAXRException
    {    
       	// The flags and collections are passed in constructor order, untouched, to the inherited
       	// call.
       	BulkResponse _bulkResponse = findCallerAssociations(findQualifiers, confirmedByCaller, confirmedByOtherParty, associationTypes);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
