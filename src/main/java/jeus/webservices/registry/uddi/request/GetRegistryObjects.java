/*
 * Fetches registry objects asynchronously through one of three inherited getRegistryObjects
 * overloads. The constructor used sets a mode: no arguments, an object type only, or keys plus a
 * type. execute switches on that mode on a FuturesRequestManager thread and passes the resulting
 * bulk response into the BulkResponseImpl supplied at construction.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;

public class GetRegistryObjects extends JAXRRequest{
    /**
     * These are the mode codes set by the three constructors and read only by execute.
     */
    private final int EMPTY = 0;
    private final int STRING = 1;
    private final int COLLECTION_STRING = 2;
    private int mode; // indicates input parameter 
    private String objectType;
    private Collection objectKeys;

    
    public GetRegistryObjects(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse)
    {
        super(registryService, bulkResponse);
        // No type or keys are given here, so objectType and objectKeys stay null.
        mode = EMPTY;
    }

    public GetRegistryObjects(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse, 
    	String objectType)
    {
        super(registryService, bulkResponse);
    	mode = STRING;
        this.objectType = objectType;
    }

    public GetRegistryObjects(
    	RegistryServiceImpl registryService,
    	BulkResponseImpl bulkResponse,
     	Collection objectKeys,
    	String objectType)
    {
        super(registryService, bulkResponse);
    	mode = COLLECTION_STRING;
        this.objectKeys = objectKeys;
        this.objectType = objectType;
    }

    protected void execute() throws JAXRException
    {    
        BulkResponse _bulkResponse = null;
        
        switch(mode) {
        	case STRING:
    			_bulkResponse = getRegistryObjects(objectType);
    			break;
        	case COLLECTION_STRING:
        		_bulkResponse = getRegistryObjects(objectKeys, objectType);
        		break;
        	// EMPTY has no case of its own and lands here. For example, the two-argument
        	// constructor sets mode 0, which reaches this default and calls the no-argument
        	// overload.
        	default:
        		_bulkResponse = getRegistryObjects();
        		break;
        }
		bulkResponse.setAsynchronousResponse(_bulkResponse);
    }
}
