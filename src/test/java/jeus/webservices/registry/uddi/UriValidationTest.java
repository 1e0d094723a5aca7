/*
 * Checks that ExternalLink and ServiceBinding refuse a URI that does not answer while validation
 * is on, keep their earlier URI after the refusal, and accept the same URI once
 * setValidateURI(false) is called.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.ServiceBinding;

import org.junit.Test;

public class UriValidationTest extends RegistryTestBase {

	@Test
	public void acceptsOnlyURIsThatAnswerWhileValidating() throws Exception {
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connect(null));
		// Swapping the path segment gives an address on the same server that is expected not to
		// answer.
		String missing = inquiryURL.replace("/inquiryv2", "/missing");

		ExternalLink link = lifeCycleManager.createExternalLink(inquiryURL, "registry");
		assertEquals(inquiryURL, link.getExternalURI());
		try {
			link.setExternalURI(missing);
			fail();
		} catch (InvalidRequestException expected) {
		}
		link.setValidateURI(false);
		link.setExternalURI(missing);
		assertEquals(missing, link.getExternalURI());

		ServiceBinding binding = lifeCycleManager.createServiceBinding();
		binding.setAccessURI(inquiryURL);
		try {
			// Port 1 on localhost is expected to have nothing listening, so validation must fail.
			binding.setAccessURI("http://localhost:1/nothing");
			fail();
		} catch (InvalidRequestException expected) {
		}
		// The failed set leaves the earlier access URI in place.
		assertEquals(inquiryURL, binding.getAccessURI());
		binding.setValidateURI(false);
		binding.setAccessURI("http://localhost:1/nothing");
		assertEquals("http://localhost:1/nothing", binding.getAccessURI());
	}
}
