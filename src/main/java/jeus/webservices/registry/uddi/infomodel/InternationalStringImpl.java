/*
 * Every setter funnels into addLocalizedString, which drops the entry for the same locale and
 * appends the new one. Every getter finds its entry through find, a linear scan that matches
 * locales with equals. A lookup by a locale that has no entry returns null rather than falling
 * back to another locale.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.LocalizedString;

/**
 * JAXR implementation of InternationalString: one LocalizedString per locale, in the order they
 * were added. The plain value is the one for LocalizedStringImpl.DEFAULT_LOCALE.
 */
public class InternationalStringImpl implements InternationalString, Serializable {

	private Vector localizedStrings = new Vector();

	public InternationalStringImpl() {
	}

	public InternationalStringImpl(String value) throws JAXRException {
		setValue(value);
	}

	public InternationalStringImpl(Locale locale, String value) throws JAXRException {
		setValue(locale, value);
	}

	public String getValue() throws JAXRException {
		// Returns null when nothing is stored for the default locale, even if other locales have
		// values.
		return getValue(LocalizedStringImpl.DEFAULT_LOCALE);
	}

	public String getValue(Locale locale) throws JAXRException {
		LocalizedString localizedString = find(locale);
		return localizedString == null ? null : localizedString.getValue();
	}

	public void setValue(String value) throws JAXRException {
		setValue(LocalizedStringImpl.DEFAULT_LOCALE, value);
	}

	public void setValue(Locale locale, String value) throws JAXRException {
		addLocalizedString(new LocalizedStringImpl(locale, value));
	}

	/**
	 * Replaces the string held for the same locale.
	 */
	public void addLocalizedString(LocalizedString localizedString) throws JAXRException {
		// A replaced locale moves to the end: with [en, ko], adding a new en string gives [ko,
		// en]. When no entry matches, find returns null and the remove call removes nothing.
		localizedStrings.remove(find(localizedString.getLocale()));
		localizedStrings.addElement(localizedString);
	}

	public void addLocalizedStrings(Collection localizedStrings) throws JAXRException {
		// No type check is made up front; an element that is not a LocalizedString throws
		// ClassCastException after the earlier elements are already added.
		Iterator iterator = localizedStrings.iterator();
		while (iterator.hasNext()) {
			addLocalizedString((LocalizedString) iterator.next());
		}
	}

	public void removeLocalizedString(LocalizedString localizedString) throws JAXRException {
		localizedStrings.remove(localizedString);
	}

	public void removeLocalizedStrings(Collection localizedStrings) throws JAXRException {
		this.localizedStrings.removeAll(localizedStrings);
	}

	public LocalizedString getLocalizedString(Locale locale, String charsetName) throws JAXRException {
		LocalizedString localizedString = find(locale);
		// A null charsetName matches any charset; a stored string with a different charset gives
		// null rather than the stored value.
		if (localizedString != null && charsetName != null && !charsetName.equals(localizedString.getCharsetName())) {
			return null;
		}
		return localizedString;
	}

	public Collection getLocalizedStrings() throws JAXRException {
		return (Collection) localizedStrings.clone();
	}

	private LocalizedString find(Locale locale) throws JAXRException {
		Iterator iterator = localizedStrings.iterator();
		while (iterator.hasNext()) {
			LocalizedString localizedString = (LocalizedString) iterator.next();
			if (localizedString.getLocale().equals(locale)) {
				return localizedString;
			}
		}
		return null;
	}
}
