/*
 * Keeps one shared JAXB context for the UDDI version 2 datatype package, built when the class
 * loads, and uses it to turn binding objects into formatted XML text and DOM nodes back into
 * binding objects.
 */
package jeus.webservices.registry.uddi;

import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import jeus.xml.binding.util.JAXBContextFactory;

import org.w3c.dom.Node;

public class XMLBinder {

	private static XMLBinder xmlBinder = new XMLBinder();
	private JAXBContext jaxbContext;
		
	private XMLBinder() {
		init();
	}
	
	public static XMLBinder getInstance() {
		return xmlBinder;
	}
	
	private void init() {
		try {
			jaxbContext = JAXBContextFactory.getContext("jeus.uddi.xmlbinding.v2.datatype",
					getClass().getClassLoader());
		} catch (JAXBException ex) {
			// If the context cannot be built, the error is only printed and jaxbContext stays
			// null.
			System.err.println("XMLBinder::init ; Cannot initialize JAXBContext.");
			ex.printStackTrace();
		}
	}
	
	protected Writer marshalObject2XML(Object object) throws JAXBException {
		StringWriter writer = new StringWriter();
		Marshaller marshaller = jaxbContext.createMarshaller();
		
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(object, writer);
		
		return writer;
	}
	
	protected Object unmarshalXML2Object(Node node) throws JAXBException {
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		// The root must unmarshal to a JAXBElement, whose getValue gives the bound object of the
		// element's type.
		return ((JAXBElement) unmarshaller.unmarshal(node)).getValue();
	}
}
