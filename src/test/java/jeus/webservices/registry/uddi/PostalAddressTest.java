/*
 * Checks how a postal address maps onto the registry when the connection names a postal scheme.
 * One setting maps every attribute through a semantic equivalence. Another maps only some, and a
 * third includes an equivalence whose id matches nothing. The test also shows that the default
 * postal scheme resolves on a connection that has sent no request.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.Connection;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.User;

import org.junit.Test;

public class PostalAddressTest extends RegistryTestBase {

	@Test
	public void savesAndReadsAnAddressFieldByField() throws Exception {
		// Each name becomes the id "/PostalAddressAttributes/<name>", and an equivalence is
		// declared for each, so every field goes through the scheme.
		String[] attributes = { "StreetNumber", "Street", "City", "State", "PostalCode", "Country" };
		// The array follows createPostalAddress order: street number, street, city, state,
		// country, postal code, type. "UK" is therefore the country and "YO1 7HH" the postal code.
		PostalAddress address = saveAndRead(attributes, new String[] {
				"7", "Mill Lane", "York", "Yorkshire", "UK", "YO1 7HH", "home" });
		assertEquals("7", address.getStreetNumber());
		assertEquals("Mill Lane", address.getStreet());
		assertEquals("York", address.getCity());
		assertEquals("Yorkshire", address.getStateOrProvince());
		assertEquals("UK", address.getCountry());
		assertEquals("YO1 7HH", address.getPostalCode());
		assertEquals("home", address.getType());

		// Equivalences for only some attributes: the others are sent under their own names.
		address = saveAndRead(new String[] { "City", "Street" }, new String[] {
				"7", "Elm Rd", "Shelbyville", "OR", "USA", "97000", "home" });
		assertEquals("Elm Rd", address.getStreet());
		assertEquals("Shelbyville", address.getCity());

		// An equivalence whose id names no concept is passed over.
		address = saveAndRead(new String[] { "City", "Town" }, new String[] {
				"7", "Elm Rd", "Shelbyville", "OR", "USA", "97000", "home" });
		// The valid City equivalence still applies even though "Town" matches nothing.
		assertEquals("Shelbyville", address.getCity());

		// The scheme is found on a connection that has sent nothing yet.
		Properties properties = properties();
		properties.setProperty("javax.xml.registry.postalAddressScheme", "PostalAddressAttributes");
		// The scheme is resolved by the name given in javax.xml.registry.postalAddressScheme.
		assertEquals("PostalAddressAttributes", connect(properties, null).getRegistryService()
				.getDefaultPostalScheme().getName().getValue());
	}

	/**
	 * Saves an organization whose contact has the given address, with semantic equivalences for
	 * the given attributes, and reads the address back.
	 */
	private static PostalAddress saveAndRead(String[] attributes, String[] fields) throws Exception {
		Properties properties = properties();
		properties.setProperty("javax.xml.registry.postalAddressScheme", "PostalAddressAttributes");
		StringBuffer equivalences = new StringBuffer();
		for (int i = 0; i < attributes.length; i++) {
			String id = "/PostalAddressAttributes/" + attributes[i];
			// Entries are "id,id" pairs joined by "|", each mapping an id to itself. For {"City",
			// "Street"} the value is
			// "/PostalAddressAttributes/City,/PostalAddressAttributes/City|/PostalAddressAttributes/Street,/PostalAddressAttributes/Street".
			equivalences.append(i == 0 ? "" : "|").append(id).append(',').append(id);
		}
		properties.setProperty("javax.xml.registry.semanticEquivalences", equivalences.toString());
		// A new connection on each call keeps each call's equivalences apart from the others.
		Connection connection = connect(properties, "postal");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);

		Organization organization = lifeCycleManager.createOrganization("Post Office");
		User user = lifeCycleManager.createUser();
		user.setPersonName(lifeCycleManager.createPersonName("Pat Post"));
		user.setPostalAddresses(one(lifeCycleManager.createPostalAddress(
				fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6])));
		// The user is added as an ordinary user, not the primary contact, so it is read back
		// through getUsers.
		organization.addUser(user);
		Key key = (Key) ok(lifeCycleManager.saveOrganizations(one(organization))).iterator().next();

		// The read goes by key, not by name. Every call saves another "Post Office" and none is
		// deleted, so a name search would match several.
		Organization read = (Organization) queryManager(connection).getRegistryObject(key.getId(), "Organization");
		User readUser = (User) read.getUsers().iterator().next();
		return (PostalAddress) readUser.getPostalAddresses().iterator().next();
	}
}
