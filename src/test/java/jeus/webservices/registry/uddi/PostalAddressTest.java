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
		Properties properties = properties();
		properties.setProperty("javax.xml.registry.postalAddressScheme", "PostalAddressAttributes");
		StringBuffer equivalences = new StringBuffer();
		String[] attributes = { "StreetNumber", "Street", "City", "State", "PostalCode", "Country" };
		for (int i = 0; i < attributes.length; i++) {
			String id = "/PostalAddressAttributes/" + attributes[i];
			equivalences.append(i == 0 ? "" : "|").append(id).append(',').append(id);
		}
		properties.setProperty("javax.xml.registry.semanticEquivalences", equivalences.toString());
		Connection connection = connect(properties, "postal");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);

		Organization organization = lifeCycleManager.createOrganization("Post Office");
		User user = lifeCycleManager.createUser();
		user.setPersonName(lifeCycleManager.createPersonName("Pat Post"));
		user.setPostalAddresses(one(lifeCycleManager.createPostalAddress(
				"7", "Mill Lane", "York", "Yorkshire", "UK", "YO1 7HH", "home")));
		organization.addUser(user);
		Key key = (Key) ok(lifeCycleManager.saveOrganizations(one(organization))).iterator().next();

		Organization read = (Organization) queryManager(connection).getRegistryObject(key.getId(), "Organization");
		User readUser = (User) read.getUsers().iterator().next();
		PostalAddress address = (PostalAddress) readUser.getPostalAddresses().iterator().next();
		assertEquals("7", address.getStreetNumber());
		assertEquals("Mill Lane", address.getStreet());
		assertEquals("York", address.getCity());
		assertEquals("Yorkshire", address.getStateOrProvince());
		assertEquals("UK", address.getCountry());
		assertEquals("YO1 7HH", address.getPostalCode());
		assertEquals("home", address.getType());
	}
}
