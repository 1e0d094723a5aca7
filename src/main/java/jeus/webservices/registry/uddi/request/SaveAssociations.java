/*
 * Wraps a save of a collection of associations, with a replace flag, as a request run on a
 * FuturesRequestManager thread. The result goes into the BulkResponseImpl given at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class SaveAssociations extends JAXRRequest{
    Collection associations;
    /**
     * The flag is forwarded unchanged to saveAssociations; this class gives it no meaning of its
     * own.
     */
    boolean replace;
    public SaveAssociations(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	Collection associations,
    	boolean replace)
    {
        super(registryService, bulkResponse);
        this.associations = associations;
        this.replace = replace;
    }
    protected void execute() throws JAXRException
    {    
      	BulkResponse _bulkResponse = saveAssociations(associations, replace);
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
