package jeus.webservices.registry.juddi;

import javax.xml.ws.Endpoint;

import org.apache.juddi.api.impl.UDDIv2InquiryImpl;
import org.apache.juddi.config.AppConfig;

/**
 * Starts Apache jUDDI on localhost with its UDDI v2 inquiry and publish endpoints, on an
 * in-memory database. Run as a program it takes the port (default 8880) and keeps running.
 */
public class EmbeddedRegistry {

	/**
	 * Read and written only inside the synchronized start method.
	 */
	private static String baseURL;

	/**
	 * Starts the registry once per JVM and returns its base URL; later calls return the same.
	 */
	public static synchronized String start(int port) throws Exception {
		if (baseURL == null) {
			// Loads jUDDI's configuration before the endpoint implementations are created.
			AppConfig.getInstance();
			String url = "http://localhost:" + port + "/juddiv3/services";
			Endpoint.publish(url + "/inquiryv2", new UDDIv2InquiryImpl());
			Endpoint.publish(url + "/publishv2", new PublishV2());
			// Set only after both endpoints are published, so a start that throws leaves it null.
			baseURL = url;
		}
		return baseURL;
	}

	public static void main(String[] args) throws Exception {
		// With no argument the port is 8880. A non-numeric argument throws NumberFormatException.
		String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8880);
		System.out.println("Inquiry URL: " + url + "/inquiryv2");
		System.out.println("Publish URL: " + url + "/publishv2");
		System.out.println("The registry runs until this process is stopped.");
	}
}
