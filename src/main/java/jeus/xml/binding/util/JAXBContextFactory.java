package jeus.xml.binding.util;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Hands out the JAXB context for a package of generated binding classes.
 */
public class JAXBContextFactory {

	private JAXBContextFactory() {
	}

	/**
	 * Each call builds a new context. contextPath lists one or more packages separated by colons,
	 * and the class loader must be able to see them.
	 */
	public static JAXBContext getContext(String contextPath, ClassLoader classLoader) throws JAXBException {
		return JAXBContext.newInstance(contextPath, classLoader);
	}
}
