package jeus.webservices.registry.uddi.request;

import javax.xml.registry.JAXRException;

import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.RegistryServiceImpl;
import jeus.webservices.registry.uddi.UDDIProxy;

/*
 * Base of the requests run asynchronously by FuturesRequestManager;
 * each request stores its result in the given BulkResponseImpl.
 */
public abstract class JAXRRequest extends UDDIProxy{
    private RegistryServiceImpl registryService;
    protected BulkResponseImpl bulkResponse;
    protected JAXRRequest(
    	RegistryServiceImpl registryService, 
    	BulkResponseImpl bulkResponse)
    {
    	// The UDDIProxy base receives the registry service. Subclasses call its inherited methods
    	// and store their results in bulkResponse.
    	super(registryService);
        this.bulkResponse = bulkResponse;
    }
    /**
     * Called by FuturesRequestManager on its own thread. If it throws JAXRException,
     * FuturesRequestManager fills bulkResponse in with that exception.
     */
    protected abstract void execute() throws JAXRException;
}
