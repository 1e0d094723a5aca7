/*
 * Serializes a DOM element back to XML text using the default JAXP identity transformer.
 */
package jeus.uddi.util.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class XMLUtils {

	private XMLUtils() {
	}

	/**
	 * The element as XML text without a declaration; null gives null.
	 */
	public static String ElementToString(Element element) {
		if (element == null) {
			return null;
		}
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Without the declaration, the text can be embedded inside another document, such as a
			// SOAP envelope.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(element), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			// Transformer failures become an unchecked exception that keeps the cause, so callers
			// need no checked-exception handling.
			throw new IllegalStateException("XMLUtils: ElementToString(): " + e.getMessage(), e);
		}
	}
}
