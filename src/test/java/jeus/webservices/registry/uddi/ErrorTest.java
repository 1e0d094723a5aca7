/*
 * Checks two ways errors reach a caller. A fault the registry reports comes back inside the
 * BulkResponse, typed by the kind of call: SaveException for saves and DeleteException for
 * deletes. A request the client layer cannot translate into a registry message is thrown straight
 * from the call.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.DeleteException;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.SaveException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;

import org.junit.Test;

public class ErrorTest extends RegistryTestBase {

	@Test
	public void reportsRegistryErrorsAsExceptionsOfTheCallsKind() throws Exception {
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connect("errors"));
		Organization unknown = lifeCycleManager.createOrganization("Nobody");
		unknown.setKey(lifeCycleManager.createKey("00000000-0000-0000-0000-000000000000"));
		Service service = lifeCycleManager.createService("Orphan");
		unknown.addService(service);

		// The registry rejects the parent organization's key. The failure is recorded in the
		// response rather than thrown, and it carries the registry's E_invalidKeyPassed code.
		BulkResponse saved = lifeCycleManager.saveServices(one(service));
		assertEquals(BulkResponse.STATUS_FAILURE, saved.getStatus());
		JAXRException saveError = only(saved.getExceptions());
		assertTrue(saveError instanceof SaveException);
		assertTrue(saveError.getMessage(), saveError.getMessage().contains("E_invalidKeyPassed"));

		// Deleting the same key fails as well, and the response carries a single DeleteException.
		Collection deleted = lifeCycleManager.deleteOrganizations(one(unknown.getKey())).getExceptions();
		assertTrue(only(deleted) instanceof DeleteException);
	}

	@Test
	public void refusesRequestsThatCannotBeMapped() throws Exception {
		Connection connection = connect("errors");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);
		BusinessQueryManager queryManager = queryManager(connection);
		try {
			// With no criteria at all, the call throws instead of returning a response. The
			// message must match exactly, trailing space included.
			queryManager.findOrganizations(null, null, null, null, null, null);
			fail();
		} catch (JAXRException expected) {
			assertEquals("UDDIProxy: findOrganizations(): No Criteria ", expected.getMessage());
		}
		try {
			queryManager.findAssociations(null, null, null, null);
			fail();
		} catch (JAXRException expected) {
			assertEquals("UDDIProxy: findAssociations(): No ObjectId: ", expected.getMessage());
		}
		try {
			// saveObjects throws UnexpectedObjectException for a User passed on its own.
			lifeCycleManager.saveObjects(one(lifeCycleManager.createUser()));
			fail();
		} catch (UnexpectedObjectException expected) {
		}
		try {
			// The key "a:b" cannot be mapped to a publisher assertion, so the deletion throws from
			// the mapping step.
			lifeCycleManager.deleteObjects(one(lifeCycleManager.createKey("a:b")), "Association");
			fail();
		} catch (JAXRException expected) {
			assertTrue(expected.getMessage().startsWith("JAXR2UDDI: mapAssociationKey2PublisherAssertion()"));
		}

		// A concept with no parent scheme cannot back a classification. A concept that has a
		// parent scheme cannot be turned into a scheme. Both cases throw InvalidRequestException.
		Concept loose = lifeCycleManager.createConcept(null, "Loose", "loose");
		try {
			lifeCycleManager.createClassification(loose);
			fail();
		} catch (InvalidRequestException expected) {
		}
		ClassificationScheme scheme = lifeCycleManager.createClassificationScheme("Scheme", "");
		Concept child = lifeCycleManager.createConcept(scheme, "Child", "child");
		try {
			lifeCycleManager.createClassificationScheme(child);
			fail();
		} catch (InvalidRequestException expected) {
		}
	}

	/**
	 * Fails the test unless there is exactly one exception, then returns it.
	 */
	private static JAXRException only(Collection exceptions) {
		assertEquals(1, exceptions.size());
		return (JAXRException) exceptions.iterator().next();
	}
}
