/*
 * Holds one string value with its locale and charset name, which default to DEFAULT_LOCALE and the
 * interface's DEFAULT_CHARSET_NAME. DEFAULT_LOCALE is read once, when the class loads, so a later
 * change to the JVM default locale does not affect it.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.io.Serializable;
import java.util.Locale;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.LocalizedString;

/**
 * JAXR implementation of LocalizedString.
 */
public class LocalizedStringImpl implements LocalizedString, Serializable {

	/**
	 * The locale of a string given without one.
	 */
	public static final Locale DEFAULT_LOCALE = Locale.getDefault();

	private Locale locale = DEFAULT_LOCALE;

	private String value;

	private String charsetName = DEFAULT_CHARSET_NAME;

	public LocalizedStringImpl() {
	}

	public LocalizedStringImpl(Locale locale, String value) {
		this(locale, value, DEFAULT_CHARSET_NAME);
	}

	public LocalizedStringImpl(Locale locale, String value, String charsetName) {
		// A null locale keeps DEFAULT_LOCALE, so a string built without a locale lands under the
		// key that InternationalStringImpl uses for its plain value; the charset name is stored as
		// given, even when null.
		if (locale != null) {
			this.locale = locale;
		}
		this.value = value;
		this.charsetName = charsetName;
	}

	public String getCharsetName() throws JAXRException {
		return charsetName;
	}

	public void setCharsetName(String charsetName) throws JAXRException {
		this.charsetName = charsetName;
	}

	public Locale getLocale() throws JAXRException {
		return locale;
	}

	public void setLocale(Locale locale) throws JAXRException {
		this.locale = locale;
	}

	public String getValue() throws JAXRException {
		return value;
	}

	public void setValue(String value) throws JAXRException {
		this.value = value;
	}
}
