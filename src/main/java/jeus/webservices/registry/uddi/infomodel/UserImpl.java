/*
 * Holds a registry user's organization, person name, type and three lists of contact details:
 * email addresses, postal addresses and telephone numbers. Each list setter clears its Vector,
 * checks that every element has the expected interface type, and then copies the elements in. Each
 * list getter returns a shallow clone, so a caller can change the returned collection without
 * changing the user, though the elements themselves are shared. Telephone numbers can also be
 * filtered by type, and URL access always throws.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.io.Serializable;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.EmailAddress;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PersonName;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.TelephoneNumber;
import javax.xml.registry.infomodel.User;

/**
 * JAXR implementation of User interface.
 * 
 */
public class UserImpl extends RegistryObjectImpl implements User, Serializable {
	private Organization organization;

	private PersonName personName;

	/**
	 * Only EmailAddress objects reach this Vector because setEmailAddresses rejects anything else.
	 * It is never null: an empty Vector means no addresses.
	 */
	private Vector emailAddresses = new Vector();

	private Vector postalAddresses = new Vector();

	private Vector telephoneNumbers = new Vector();

	private String type = null;

	public Collection getEmailAddresses() throws JAXRException {
		return (Collection) emailAddresses.clone();
	}

	public void setEmailAddresses(Collection emailAddresses) throws JAXRException {
		// The list is cleared before validation, so a null argument empties it, and a rejected
		// collection also leaves it empty rather than unchanged.
		this.emailAddresses.removeAllElements();

		if (emailAddresses != null) {

			Iterator iterator = emailAddresses.iterator();
			while (iterator.hasNext()) {
				if (!(iterator.next() instanceof EmailAddress)) {
					throw new UnexpectedObjectException("Objects in collection must be EmailAddresses");
				}
			}
			// addAll copies the references, so later changes to the caller's collection do not
			// alter this user.
			this.emailAddresses.addAll(emailAddresses);
		}
	}

	public Organization getOrganization() throws JAXRException {
		return organization;
	}

	public void setOrganization(Organization organization) throws JAXRException {
		this.organization = organization;
	}

	public PersonName getPersonName() throws JAXRException {
		return personName;
	}

	public void setPersonName(PersonName personName) throws JAXRException {
		this.personName = personName;
	}

	public Collection getPostalAddresses() throws JAXRException {
		return (Collection) postalAddresses.clone();
	}

	public void setPostalAddresses(Collection addresses) throws JAXRException {
		postalAddresses.removeAllElements();

		if (addresses != null) {
			Iterator iterator = addresses.iterator();
			while (iterator.hasNext()) {
				if (!(iterator.next() instanceof PostalAddress)) {
					throw new UnexpectedObjectException("Objects in collection must be PostalAddresses");
				}
			}
			postalAddresses.addAll(addresses);
		}
	}

	public Collection getTelephoneNumbers(String phoneType) throws JAXRException {
		// a null phoneType returns all telephone numbers

		if (phoneType != null) {
			final Vector phoneNumbers = new Vector();

			try {
				Iterator iterator = telephoneNumbers.iterator();
				while (iterator.hasNext()) {
					TelephoneNumber telephoneNumber = (TelephoneNumber) iterator.next();
					// A number whose type is null never matches a non-null phoneType. For example,
					// with types office, fax and office stored, asking for office returns the
					// first and third numbers in stored order.
					if (phoneType.equals(telephoneNumber.getType())) {
						phoneNumbers.addElement(telephoneNumber);
					}
				}
			} catch (ClassCastException cce) {
				// A stored element that is not a TelephoneNumber surfaces as
				// UnexpectedObjectException, with the cast failure kept as its cause.
				throw new UnexpectedObjectException(
						"User: getTelephoneNumbers(): Objects in collection must be TelephoneNumbers", cce);
			}
			return (Collection) phoneNumbers.clone();
		} else {
			return (Collection) telephoneNumbers.clone();
		}
	}

	public void setTelephoneNumbers(Collection phoneNumbers) throws JAXRException {
		telephoneNumbers.removeAllElements();

		if (phoneNumbers != null) {
			Iterator iterator = phoneNumbers.iterator();
			while (iterator.hasNext()) {
				if (!(iterator.next() instanceof TelephoneNumber)) {
					throw new UnexpectedObjectException("Objects in collection must be TelephoneNumbers");
				}
			}
			telephoneNumbers.addAll(phoneNumbers);
		}
	}

	public String getType() throws JAXRException {
		return type;
	}

	public void setType(String type) throws JAXRException {
		this.type = type;
	}

	// 구현해서는 안된다.
	public URL getUrl() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	/**
	 * Like getUrl, this always throws, so no URL can be stored on a user.
	 */
	public void setUrl(URL url) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}
}
