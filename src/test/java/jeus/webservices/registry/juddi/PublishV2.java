/*
 * Serves the UDDI v2 publish API by extending jUDDI's v2 publish implementation and overriding two
 * calls. Each override converts the v2 request to v3 where needed and asks a UDDIPublicationImpl
 * for the v3 answer. It maps that answer back with jUDDI's mappers and then patches the parts of
 * the v2 reply named in the class comment. v3 fault messages become v2 DispositionReport faults,
 * with the node id from jUDDI's configuration as the operator.
 */
package jeus.webservices.registry.juddi;

import java.util.List;

import javax.jws.WebService;

import org.apache.juddi.api.impl.UDDIPublicationImpl;
import org.apache.juddi.api.impl.UDDIv2PublishImpl;
import org.apache.juddi.config.AppConfig;
import org.apache.juddi.v3.client.mapping.MapUDDIv2Tov3;
import org.apache.juddi.v3.client.mapping.MapUDDIv3Tov2;
import org.uddi.api_v2.AssertionStatusItem;
import org.uddi.api_v2.AssertionStatusReport;
import org.uddi.api_v2.GetAssertionStatusReport;
import org.uddi.api_v2.GetRegisteredInfo;
import org.uddi.api_v2.KeysOwned;
import org.uddi.api_v2.RegisteredInfo;
import org.uddi.api_v3.BusinessList;
import org.uddi.v2_service.DispositionReport;
import org.uddi.v3_service.DispositionReportFaultMessage;

/**
 * jUDDI 3.3.10's UDDI v2 publish endpoint, with two of its replies mended: get_registeredInfo
 * lost the caller's businesses, and get_assertionStatusReport left keysOwned empty and the
 * operator unset. Both are answered here through jUDDI's own publication service and mappers.
 */
@WebService(serviceName = "Publish", targetNamespace = "urn:uddi-org:publication_v2",
		endpointInterface = "org.uddi.v2_service.Publish")
public class PublishV2 extends UDDIv2PublishImpl {

	/**
	 * A separate v3 publication service; both overrides send their work here instead of to the
	 * inherited v2 logic.
	 */
	private final UDDIPublicationImpl publication = new UDDIPublicationImpl();

	public RegisteredInfo getRegisteredInfo(GetRegisteredInfo body) throws DispositionReport {
		try {
			org.uddi.api_v3.RegisteredInfo registeredInfo =
					publication.getRegisteredInfo(MapUDDIv2Tov3.MapGetRegisteredInfo(body));
			// The mapped reply is kept, but its business infos are replaced below.
			RegisteredInfo reply = MapUDDIv3Tov2.MapRegisteredInfo(registeredInfo, operator());
			// The v3 business infos are wrapped in a BusinessList only so that
			// MapBusinessListEntity can convert them; the converted infos then replace those on
			// the reply.
			BusinessList businessList = new BusinessList();
			businessList.setBusinessInfos(registeredInfo.getBusinessInfos());
			reply.setBusinessInfos(MapUDDIv3Tov2.MapBusinessListEntity(businessList, operator()).getBusinessInfos());
			return reply;
		} catch (DispositionReportFaultMessage e) {
			throw MapUDDIv3Tov2.MapException(e, operator());
		}
	}

	public AssertionStatusReport getAssertionStatusReport(GetAssertionStatusReport body) throws DispositionReport {
		try {
			List items = publication.getAssertionStatusReport(body.getAuthInfo(),
					MapUDDIv2Tov3.MapCompletionStatus(body.getCompletionStatus()));
			// The mapper builds the v2 report; the operator and keysOwned are added afterwards.
			AssertionStatusReport reply = MapUDDIv3Tov2.MapAssertionStatusReport(items);
			reply.setOperator(operator());
			// Pairs the v3 item at index i with the v2 item at the same index, so this relies on
			// the mapper keeping the items' count and order.
			for (int i = 0; i < items.size(); i++) {
				org.uddi.api_v3.KeysOwned owned = ((org.uddi.api_v3.AssertionStatusItem) items.get(i)).getKeysOwned();
				KeysOwned keysOwned = new KeysOwned();
				keysOwned.setFromKey(owned.getFromKey());
				keysOwned.setToKey(owned.getToKey());
				((AssertionStatusItem) reply.getAssertionStatusItem().get(i)).setKeysOwned(keysOwned);
			}
			return reply;
		} catch (DispositionReportFaultMessage e) {
			throw MapUDDIv3Tov2.MapException(e, operator());
		}
	}

	/**
	 * Read on every call, not cached; a configuration failure is rethrown unchecked because the
	 * callers declare only DispositionReport.
	 */
	private static String operator() {
		try {
			return AppConfig.getConfiguration().getString("juddi.nodeId");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
