package jeus.webservices.registry;

import java.util.Collection;
import java.util.Vector;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;

/**
 * JAXR implementation of BulkResponse. An asynchronous response goes out with status
 * STATUS_UNAVAILABLE; getCollection, getExceptions and isPartialResponse block until
 * setAsynchronousResponse fills it in.
 */
public class BulkResponseImpl implements BulkResponse {

	/**
	 * Starts empty rather than null, so a response with no results still gives a collection.
	 */
	private Collection collection = new Vector();

	/**
	 * Null when there are none, since callers test for null.
	 */
	private Collection exceptions;

	private boolean partialResponse;

	private String requestId;

	private int status = STATUS_SUCCESS;

	public synchronized Collection getCollection() throws JAXRException {
		waitForResponse();
		return collection;
	}

	public void setCollection(Collection collection) {
		this.collection = collection;
	}

	public synchronized Collection getExceptions() throws JAXRException {
		waitForResponse();
		return exceptions;
	}

	/**
	 * A response that carries exceptions has failed, and the callers waiting for it wake.
	 */
	public synchronized void setExceptions(Collection exceptions) {
		this.exceptions = exceptions;
		// A null or empty collection leaves the status unchanged and wakes no one.
		if (exceptions != null && !exceptions.isEmpty()) {
			status = STATUS_FAILURE;
			notifyAll();
		}
	}

	public synchronized boolean isPartialResponse() throws JAXRException {
		waitForResponse();
		return partialResponse;
	}

	public void setPartialResponse(boolean partialResponse) {
		this.partialResponse = partialResponse;
	}

	public String getRequestId() throws JAXRException {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public synchronized int getStatus() throws JAXRException {
		return status;
	}

	public synchronized void setStatus(int status) {
		this.status = status;
	}

	public synchronized boolean isAvailable() throws JAXRException {
		return status != STATUS_UNAVAILABLE;
	}

	/**
	 * Fills this response in from the finished request and wakes the callers waiting for it.
	 */
	public synchronized void setAsynchronousResponse(BulkResponse bulkResponse) throws JAXRException {
		collection = bulkResponse.getCollection();
		exceptions = bulkResponse.getExceptions();
		partialResponse = bulkResponse.isPartialResponse();
		status = bulkResponse.getStatus();
		// Waiters resume only after this method releases the lock, so they see all four fields
		// set.
		notifyAll();
	}

	/**
	 * The caller must hold this object's lock, as the synchronized getters do, because wait()
	 * requires it.
	 */
	private void waitForResponse() throws JAXRException {
		try {
			// A loop rather than an if, so every wake-up, spurious or not, rechecks the status.
			while (status == STATUS_UNAVAILABLE) {
				wait();
			}
		} catch (InterruptedException ie) {
			throw new JAXRException("BulkResponse: getCollection(): Interrupted while waiting", ie);
		}
	}
}
