/*
 * Takes one richly built organization through a full round trip. It is built with a primary
 * contact (phone, email, postal address), a classification, an external identifier, an external
 * link, and a service with a binding and specification link. The test saves it and finds it by
 * name prefix. It checks every part read back, changes the description and saves again, then
 * deletes it and checks it is gone. The supporting scheme is saved first and deleted last.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collection;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.FindException;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.EmailAddress;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.SpecificationLink;
import javax.xml.registry.infomodel.TelephoneNumber;
import javax.xml.registry.infomodel.User;

import org.junit.Test;

public class OrganizationTest extends RegistryTestBase {

	@Test
	public void savesFindsChangesAndDeletesAnOrganization() throws Exception {
		Connection connection = connect("organizations");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);
		BusinessQueryManager queryManager = queryManager(connection);

		ClassificationScheme scheme = lifeCycleManager.createClassificationScheme("Trades", "Kinds of trade");
		// The scheme must be saved and keyed before anything refers to it, because the
		// classification, identifier and specification link all point at it by key.
		scheme.setKey((Key) ok(lifeCycleManager.saveClassificationSchemes(one(scheme))).iterator().next());

		Organization organization = lifeCycleManager.createOrganization("Quill Stationers");
		organization.setDescription(lifeCycleManager.createInternationalString("Pens and paper"));
		User contact = lifeCycleManager.createUser();
		contact.setPersonName(lifeCycleManager.createPersonName("Ada Quill"));
		TelephoneNumber phone = lifeCycleManager.createTelephoneNumber();
		phone.setNumber("555-0100");
		phone.setType("office");
		// Each setter takes a collection, so one wraps the single phone, email or address.
		contact.setTelephoneNumbers(one(phone));
		contact.setEmailAddresses(one(lifeCycleManager.createEmailAddress("ada@quill.example", "work")));
		contact.setPostalAddresses(one(lifeCycleManager.createPostalAddress(
				"12", "High Street", "Leeds", "Yorkshire", "UK", "LS1 1AA", "office")));
		organization.setPrimaryContact(contact);
		organization.addClassification(lifeCycleManager.createClassification(scheme, "Stationery", "stationery"));
		organization.addExternalIdentifier(lifeCycleManager.createExternalIdentifier(scheme, "Register", "QS-42"));
		organization.addExternalLink(lifeCycleManager.createExternalLink(inquiryURL, "Home page"));
		Service service = lifeCycleManager.createService("Quill Orders");
		ServiceBinding binding = lifeCycleManager.createServiceBinding();
		binding.setAccessURI(publishURL);
		SpecificationLink specificationLink = lifeCycleManager.createSpecificationLink();
		// The specification link points at the scheme; on reading it is compared by key only.
		specificationLink.setSpecificationObject(scheme);
		binding.addSpecificationLink(specificationLink);
		service.addServiceBinding(binding);
		organization.addService(service);

		// One organization saved gives one key back, the organization's own.
		Key key = (Key) ok(lifeCycleManager.saveOrganizations(one(organization))).iterator().next();
		Collection found = ok(queryManager.findOrganizations(null, one("Quill%"), null, null, null, null));
		assertEquals(1, found.size());
		Organization read = (Organization) found.iterator().next();
		assertEquals(key.getId(), read.getKey().getId());
		assertEquals("Quill Stationers", read.getName().getValue());
		assertEquals("Pens and paper", read.getDescription().getValue());

		User readContact = read.getPrimaryContact();
		assertEquals("Ada Quill", readContact.getPersonName().getFullName());
		// The contact read back links to the organization read in the same call.
		assertEquals(read, readContact.getOrganization());
		// getTelephoneNumbers("office") returns only the numbers of that type.
		TelephoneNumber readPhone = (TelephoneNumber) readContact.getTelephoneNumbers("office").iterator().next();
		assertEquals("555-0100", readPhone.getNumber());
		EmailAddress readEmail = (EmailAddress) readContact.getEmailAddresses().iterator().next();
		assertEquals("ada@quill.example", readEmail.getAddress());
		assertEquals("work", readEmail.getType());
		// With no postal scheme on the connection an address travels as plain lines.
		PostalAddress readAddress = (PostalAddress) readContact.getPostalAddresses().iterator().next();
		assertEquals("office", readAddress.getType());
		// The lines come out as street number, street, city, state, postal code, country.
		// createPostalAddress took country before postal code, so "UK" and "LS1 1AA" swap places
		// here.
		assertEquals(new Vector(Arrays.asList("12", "High Street", "Leeds", "Yorkshire", "LS1 1AA", "UK")),
				new Vector(readAddress.getSlot("addressLines").getValues()));

		Classification classification = (Classification) read.getClassifications().iterator().next();
		assertEquals(scheme.getKey().getId(), classification.getClassificationScheme().getKey().getId());
		assertEquals("stationery", classification.getValue());
		ExternalIdentifier identifier = (ExternalIdentifier) read.getExternalIdentifiers().iterator().next();
		assertEquals("QS-42", identifier.getValue());
		assertEquals("Register", identifier.getName().getValue());
		ExternalLink link = (ExternalLink) read.getExternalLinks().iterator().next();
		assertEquals(inquiryURL, link.getExternalURI());
		Service readService = (Service) read.getServices().iterator().next();
		assertEquals("Quill Orders", readService.getName().getValue());
		ServiceBinding readBinding = (ServiceBinding) readService.getServiceBindings().iterator().next();
		assertEquals(publishURL, readBinding.getAccessURI());
		SpecificationLink readLink = (SpecificationLink) readBinding.getSpecificationLinks().iterator().next();
		assertEquals(scheme.getKey().getId(), readLink.getSpecificationObject().getKey().getId());

		read.setDescription(lifeCycleManager.createInternationalString("Pens, paper and ink"));
		// The read object still carries its key, so saving it changes the stored organization
		// instead of adding a new one.
		ok(lifeCycleManager.saveOrganizations(one(read)));
		Organization changed = (Organization) queryManager.getRegistryObject(key.getId(), "Organization");
		assertEquals("Pens, paper and ink", changed.getDescription().getValue());
		// After the second save the organization still has one user, so saving again did not
		// duplicate the contact.
		assertEquals(1, changed.getUsers().size());

		ok(lifeCycleManager.deleteOrganizations(one(key)));
		// A name search for a deleted organization gives an empty collection. A lookup by its key
		// throws FindException carrying E_invalidKeyPassed.
		assertTrue(ok(queryManager.findOrganizations(null, one("Quill%"), null, null, null, null)).isEmpty());
		try {
			queryManager.getRegistryObject(key.getId(), "Organization");
			fail();
		} catch (FindException expected) {
			assertTrue(expected.getMessage().contains("E_invalidKeyPassed"));
		}
		// Deletes the scheme saved at the start.
		ok(lifeCycleManager.deleteClassificationSchemes(one(scheme.getKey())));
	}
}
