/*
 * Hands out a new, stateless Transport on every call.
 */
package jeus.uddi.client.transport;

public class TransportFactory {

	private TransportFactory() {
	}

	public static TransportFactory newInstance() {
		return new TransportFactory();
	}

	public Transport getTransport() {
		return new Transport();
	}
}
