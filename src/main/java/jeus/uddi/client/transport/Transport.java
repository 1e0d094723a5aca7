/*
 * Wraps a UDDI request in a SOAP 1.1 envelope, posts it over HTTP, and parses the reply with a
 * namespace-aware DOM parser. It returns the first element inside the reply's Body. send does the
 * whole exchange in one pass, and firstElement skips the whitespace and comment nodes before that
 * element. No state is kept between calls; each call opens its own connection.
 */
package jeus.uddi.client.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sends a UDDI message in a SOAP 1.1 envelope over HTTP POST and returns the first element of the
 * reply's Body: the UDDI reply, or the Fault on an error.
 */
public class Transport {

	/**
	 * The namespace URI serves two uses: it is written into the envelope, and it finds Body in the
	 * reply by namespace rather than prefix, so whatever prefix the server uses is accepted.
	 */
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Element send(String xml, URL url) throws Exception {
		// The marshalled request starts with an XML declaration, which cannot stand inside the
		// envelope.
		String body = xml.trim();
		if (body.startsWith("<?xml")) {
			// Only a leading declaration is cut. For example, "<?xml
			// version="1.0"?><find_business/>" becomes "<find_business/>", since the cut starts
			// two characters past the first "?>".
			body = body.substring(body.indexOf("?>") + 2);
		}
		// The declared UTF-8 matches the bytes written below and the charset sent in Content-Type.
		String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV + "\"><soapenv:Body>"
				+ body + "</soapenv:Body></soapenv:Envelope>";

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// The SOAPAction header is sent with an empty quoted string as its value.
		connection.setRequestProperty("SOAPAction", "\"\"");
		OutputStream out = connection.getOutputStream();
		out.write(envelope.getBytes(StandardCharsets.UTF_8));
		out.close();

		int code = connection.getResponseCode();
		// For status 400 and above, HttpURLConnection's getInputStream throws, so the error stream
		// is read instead; a SOAP fault's body is still parsed that way.
		InputStream in = (code >= 400) ? connection.getErrorStream() : connection.getInputStream();
		// getErrorStream gives null when the error reply has no body, so the status code is all
		// there is to report.
		if (in == null) {
			throw new IOException("Transport: send(): HTTP " + code + " from " + url);
		}
		byte[] reply = in.readAllBytes();
		in.close();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Namespace awareness is what lets getElementsByTagNameNS find Body; without it the lookup
		// below finds nothing.
		Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
		// item(0) is null when there is no Body, and firstElement(null) returns null, so both a
		// missing Body and an empty Body reach the exception.
		Element content = firstElement(root.getElementsByTagNameNS(SOAP_ENV, "Body").item(0));
		if (content == null) {
			throw new IOException("Transport: send(): No SOAP Body in the reply (HTTP " + code + ")");
		}
		return content;
	}

	/**
	 * Returns the first child that is an element, or null for a null parent or one with no element
	 * children.
	 */
	private static Element firstElement(Node parent) {
		if (parent != null) {
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					return (Element) node;
				}
			}
		}
		return null;
	}
}
