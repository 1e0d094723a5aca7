package jeus.webservices.registry.juddi;

import javax.jws.WebService;

import org.apache.juddi.api.impl.UDDIv2PublishImpl;

/**
 * jUDDI's UDDI v2 publish endpoint.
 */
@WebService(serviceName = "Publish", targetNamespace = "urn:uddi-org:publication_v2",
		endpointInterface = "org.uddi.v2_service.Publish")
public class PublishV2 extends UDDIv2PublishImpl {
}
