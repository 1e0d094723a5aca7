/*
 * Runs each JAXRRequest on a thread of its own, so the caller returns at once and learns the
 * outcome through the request's bulkResponse.
 */
package jeus.webservices.registry.uddi.request;

import java.util.Vector;

import javax.xml.registry.JAXRException;

public class FuturesRequestManager implements Runnable {
	private JAXRRequest jaxrRequest;
	private FuturesRequestManager(JAXRRequest jaxrRequest) {
		this.jaxrRequest = jaxrRequest;
	}
	
	/**
	 * Each call creates and starts a new Thread; nothing limits or reuses threads.
	 */
	public static void execute(JAXRRequest jaxrRequest) {
		FuturesRequestManager requestManager = new FuturesRequestManager(jaxrRequest);
		Thread thread = new Thread(requestManager);		
		thread.start();
	}
	
	public void run() {
		try {
			jaxrRequest.execute();
		} catch(JAXRException e) {
			// A failing request fills its response in with the exception.
			Vector exceptions = new Vector();
			exceptions.addElement(e);
			jaxrRequest.bulkResponse.setExceptions(exceptions);
		} catch(Exception e) {
			// Any other exception is only printed, and nothing is recorded in bulkResponse for it.
			e.printStackTrace();
		}
	}
}
