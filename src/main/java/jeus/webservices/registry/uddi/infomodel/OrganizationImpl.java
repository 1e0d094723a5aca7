/*
 * Holds an organization's contact data and owns its lists of users, telephone numbers and
 * services. The add methods set back-references on the way in: users receive this organization
 * through UserImpl.setOrganization, services through setProvidingOrganization, and the bulk adds
 * run checked over the collection before adding anything. The set methods replace a list
 * wholesale, and the getters return copies, so changing a returned collection does not change the
 * organization. Each child-organization method throws UnsupportedCapabilityException.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.TelephoneNumber;
import javax.xml.registry.infomodel.User;

/**
 * JAXR implementation of Organization. Organization hierarchies belong to capability level 1.
 */
public class OrganizationImpl extends RegistryObjectImpl implements Organization {

	private PostalAddress postalAddress;

	private User primaryContact;

	private Vector users = new Vector();

	private Vector telephoneNumbers = new Vector();

	private Vector services = new Vector();

	public OrganizationImpl() {
	}

	public OrganizationImpl(String name) throws JAXRException {
		this(new InternationalStringImpl(name));
	}

	public OrganizationImpl(InternationalString name) throws JAXRException {
		setName(name);
	}

	public PostalAddress getPostalAddress() throws JAXRException {
		return postalAddress;
	}

	public void setPostalAddress(PostalAddress postalAddress) throws JAXRException {
		this.postalAddress = postalAddress;
	}

	public User getPrimaryContact() throws JAXRException {
		return primaryContact;
	}

	/**
	 * The primary contact is also one of the organization's users.
	 */
	public void setPrimaryContact(User primaryContact) throws JAXRException {
		// The contact is stored before the membership check. contains uses equals, so a user
		// already in the list is not added twice, and a null contact clears the field without
		// touching the users.
		this.primaryContact = primaryContact;
		if (primaryContact != null && !users.contains(primaryContact)) {
			addUser(primaryContact);
		}
	}

	/**
	 * The user must be a UserImpl, or the cast throws ClassCastException before the user is
	 * listed; no duplicate check is made here.
	 */
	public void addUser(User user) throws JAXRException {
		((UserImpl) user).setOrganization(this);
		users.addElement(user);
	}

	public void addUsers(Collection users) throws JAXRException {
		Iterator iterator = checked(users, User.class).iterator();
		while (iterator.hasNext()) {
			addUser((User) iterator.next());
		}
	}

	public void removeUser(User user) throws JAXRException {
		users.remove(user);
	}

	public void removeUsers(Collection users) throws JAXRException {
		this.users.removeAll(users);
	}

	public Collection getUsers() throws JAXRException {
		return (Collection) users.clone();
	}

	public void setUsers(Collection users) throws JAXRException {
		this.users.removeAllElements();
		this.users.addAll(checked(users, User.class));
	}

	/**
	 * A null phoneType returns all numbers.
	 */
	public Collection getTelephoneNumbers(String phoneType) throws JAXRException {
		// Example: numbers typed "fax", "office" and "fax", with phoneType "fax", give the two fax
		// numbers in list order; a number with a null type is returned only for a null phoneType.
		Vector phoneNumbers = new Vector();
		Iterator iterator = telephoneNumbers.iterator();
		while (iterator.hasNext()) {
			TelephoneNumber telephoneNumber = (TelephoneNumber) iterator.next();
			if (phoneType == null || phoneType.equals(telephoneNumber.getType())) {
				phoneNumbers.addElement(telephoneNumber);
			}
		}
		return phoneNumbers;
	}

	public void setTelephoneNumbers(Collection phoneNumbers) throws JAXRException {
		telephoneNumbers.removeAllElements();
		// A null collection leaves the list empty instead of failing.
		if (phoneNumbers != null) {
			telephoneNumbers.addAll(checked(phoneNumbers, TelephoneNumber.class));
		}
	}

	public void addService(Service service) throws JAXRException {
		// The providing organization is set on the service before the service is listed.
		service.setProvidingOrganization(this);
		services.addElement(service);
	}

	public void addServices(Collection services) throws JAXRException {
		Iterator iterator = checked(services, Service.class).iterator();
		while (iterator.hasNext()) {
			addService((Service) iterator.next());
		}
	}

	public void removeService(Service service) throws JAXRException {
		services.remove(service);
	}

	public void removeServices(Collection services) throws JAXRException {
		this.services.removeAll(services);
	}

	/**
	 * A shallow copy taken at call time; services added later do not appear in it.
	 */
	public Collection getServices() throws JAXRException {
		return (Collection) services.clone();
	}

	public void setServices(Collection services) throws JAXRException {
		this.services.removeAllElements();
		this.services.addAll(checked(services, Service.class));
	}

	/**
	 * Each method from here to the end of the class throws UnsupportedCapabilityException without
	 * reading or changing any state.
	 */
	public void addChildOrganization(Organization organization) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void addChildOrganizations(Collection organizations) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void removeChildOrganization(Organization organization) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public void removeChildOrganizations(Collection organizations) throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public int getChildOrganizationCount() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public Collection getChildOrganizations() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public Collection getDescendantOrganizations() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public Organization getParentOrganization() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}

	public Organization getRootOrganization() throws JAXRException {
		throw new UnsupportedCapabilityException();
	}
}
