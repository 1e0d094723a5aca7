package jeus.webservices.registry.uddi.request;

public class FuturesRequestManager implements Runnable {
	private JAXRRequest jaxrRequest;
	private FuturesRequestManager(JAXRRequest jaxrRequest) {
		this.jaxrRequest = jaxrRequest;
	}
	
	/**
	 * Starts one new thread per request and returns at once. The result arrives only through the
	 * request's BulkResponseImpl.
	 */
	public static void execute(JAXRRequest jarxRequest) {
		FuturesRequestManager requestManager = new FuturesRequestManager(jarxRequest);
		Thread thread = new Thread(requestManager);		
		thread.start();
	}
	
	public void run() {
		try {
			jaxrRequest.execute();
		} catch(Exception e) {
			// A failing request is only printed.
			e.printStackTrace();
		}
	}
}
