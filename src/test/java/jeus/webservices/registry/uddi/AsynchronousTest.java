/*
 * Exercises a connection switched to asynchronous mode. Saves and finds come back at once with a
 * response marked unavailable and a request id. Redeeming that id through the registry service
 * yields the completed response exactly once. A request that fails records its exception in the
 * response it returned.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.Connection;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;

import org.junit.Test;

public class AsynchronousTest extends RegistryTestBase {

	/**
	 * The 30000 ms timeout makes a wait for an asynchronous result that never ends fail this test
	 * instead of stalling the run.
	 */
	@Test(timeout = 30000)
	public void answersAtOnceAndDeliversTheResultOnce() throws Exception {
		Connection connection = connect("asynchronous");
		// From here on, each manager call returns before the registry has answered.
		connection.setSynchronous(false);
		RegistryService registryService = connection.getRegistryService();

		Organization organization = lifeCycleManager(connection).createOrganization("Later Ltd");
		BulkResponse saving = lifeCycleManager(connection).saveOrganizations(one(organization));
		assertEquals(BulkResponse.STATUS_UNAVAILABLE, saving.getStatus());
		assertNotNull(saving.getRequestId());
		// ok throws the first recorded exception, so the key taken here is the one the registry
		// gave the saved organization.
		Key key = (Key) ok(registryService.getBulkResponse(saving.getRequestId())).iterator().next();

		BulkResponse finding = queryManager(connection).findOrganizations(null, one("Later%"), null, null, null, null);
		assertEquals(BulkResponse.STATUS_UNAVAILABLE, finding.getStatus());
		BulkResponse found = registryService.getBulkResponse(finding.getRequestId());
		// The id gives back the very object the find returned, now filled in, not a copy.
		assertSame(finding, found);
		assertEquals(key.getId(), ((Organization) ok(found).iterator().next()).getKey().getId());
		assertEquals(BulkResponse.STATUS_SUCCESS, found.getStatus());
		// A request id can be redeemed only once; a second lookup with the same id throws
		// InvalidRequestException.
		try {
			registryService.getBulkResponse(finding.getRequestId());
			fail();
		} catch (InvalidRequestException expected) {
		}

		// A request that throws fills its response in with the exception.
		BulkResponse failing = queryManager(connection).findOrganizations(null, null, null, null, null, null);
		assertTrue(failing.getExceptions().iterator().next() instanceof JAXRException);
		assertEquals(BulkResponse.STATUS_FAILURE, failing.getStatus());
	}
}
