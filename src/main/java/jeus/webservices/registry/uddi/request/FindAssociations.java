/*
 * Captures the criteria for an association search, a qualifier collection, source and target ids
 * and association types, and runs the inherited findAssociations later on a FuturesRequestManager
 * thread. The resulting bulk response is passed into the BulkResponseImpl supplied at
 * construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class FindAssociations extends JAXRRequest{
    Collection findQualifiers;
    /**
     * The source and target are plain String ids here, not Key objects.
     */
    String sourceObjectId;
    String targetObjectId; 
    Collection associationTypes;
    public FindAssociations(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection findQualifiers,
  		String sourceObjectId,
  		String targetObjectId,
  		Collection associationTypes)
    {       
    	super(registryService, bulkResponse);
        this.findQualifiers = findQualifiers;
        this.sourceObjectId = sourceObjectId;
		this.targetObjectId = targetObjectId;
		this.associationTypes = associationTypes;
    }
    protected void execute() throws JAXRException
    {  
       	// All four criteria are forwarded exactly as stored, including any nulls.
       	BulkResponse _bulkResponse = findAssociations(findQualifiers, sourceObjectId, targetObjectId, associationTypes);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
