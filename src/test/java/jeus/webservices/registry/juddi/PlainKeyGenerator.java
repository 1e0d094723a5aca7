package jeus.webservices.registry.juddi;

import java.util.UUID;

import org.apache.juddi.keygen.KeyGenerator;
import org.apache.juddi.model.UddiEntityPublisher;

/**
 * Makes keys as a UDDI v2 registry does, plain UUIDs without a colon, where jUDDI's default
 * generator makes v3 keys such as uddi:juddi.apache.org:&lt;uuid&gt;.
 */
public class PlainKeyGenerator implements KeyGenerator {

	public String generate(UddiEntityPublisher publisher) {
		// The publisher is ignored. Each call returns a new random UUID in the 8-4-4-4-12
		// hexadecimal form.
		return UUID.randomUUID().toString();
	}
}
