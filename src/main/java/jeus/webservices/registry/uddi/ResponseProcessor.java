/*
 * Turns UDDI version 2 reply objects into JAXR BulkResponses and hands the mapping of each reply
 * part to the UDDI2JAXR instance given at construction. Most transforms follow one pattern: a null
 * reply gives null, a present reply gives a new BulkResponseImpl, and a collection is set only
 * when the mapper returns a non-empty result. Registered-info and tModel-list replies hold only
 * summaries, so those transforms take keys from them and ask the proxy reachable through the
 * mapper for the full objects. Disposition reports are passed to the mapper, which builds the
 * response itself.
 */
package jeus.webservices.registry.uddi;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.RegistryObject;

import jeus.uddi.xmlbinding.v2.datatype.AssertionStatusReportType;
import jeus.uddi.xmlbinding.v2.datatype.AuthTokenType;
import jeus.uddi.xmlbinding.v2.datatype.BindingDetailType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessDetailType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessInfosType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessListType;
import jeus.uddi.xmlbinding.v2.datatype.DispositionReportType;
import jeus.uddi.xmlbinding.v2.datatype.PublisherAssertionsType;
import jeus.uddi.xmlbinding.v2.datatype.RegisteredInfoType;
import jeus.uddi.xmlbinding.v2.datatype.RelatedBusinessInfosType;
import jeus.uddi.xmlbinding.v2.datatype.RelatedBusinessesListType;
import jeus.uddi.xmlbinding.v2.datatype.ServiceDetailType;
import jeus.uddi.xmlbinding.v2.datatype.ServiceInfosType;
import jeus.uddi.xmlbinding.v2.datatype.ServiceListType;
import jeus.uddi.xmlbinding.v2.datatype.TModelDetailType;
import jeus.uddi.xmlbinding.v2.datatype.TModelInfoType;
import jeus.uddi.xmlbinding.v2.datatype.TModelInfosType;
import jeus.uddi.xmlbinding.v2.datatype.TModelListType;
import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.infomodel.KeyImpl;

public class ResponseProcessor extends UDDIProxy {
	
	/**
	 * Supplies the mapping methods and, through its uddiProxy field, the lookups used to expand
	 * summaries.
	 */
	private UDDI2JAXR uddi2jaxr;
	
	protected ResponseProcessor(UDDI2JAXR uddi2jaxr) {
		this.uddi2jaxr = uddi2jaxr;
	}
	
	/**
	 * The auth info string becomes the only element of the collection; a token with no auth info
	 * yields a response with no collection set.
	 */
	protected BulkResponse transformAuthToken(AuthTokenType authToken) throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (authToken != null) {
			bulkResponse = new BulkResponseImpl();
			String authInfo = authToken.getAuthInfo();
			if (authInfo != null) {
				Vector authTokens = new Vector();
				authTokens.addElement(authInfo);
				bulkResponse.setCollection(authTokens);
			}
		}
		return bulkResponse;
	}
	
	/**
	 * Status items map to Associations; a null or empty item list leaves the collection unset
	 * rather than setting an empty one.
	 */
	protected BulkResponse transformAssertionStatusReport(AssertionStatusReportType
			assertionStatusReport)
			throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (assertionStatusReport != null) {
			bulkResponse = new BulkResponseImpl();
			List assertionStatusItems = assertionStatusReport.getAssertionStatusItem();
			if (assertionStatusItems != null && !assertionStatusItems.isEmpty()) {
				Collection associations = 
					uddi2jaxr.mapAssertionStatusItems2Associations(assertionStatusItems);
				if (associations != null && !associations.isEmpty())
					bulkResponse.setCollection(associations);
			}
		}
		return bulkResponse;
	}
	
	/**
	 * Works like transformAssertionStatusReport, except that accessURI goes to the mapper together
	 * with the assertion list.
	 */
	protected BulkResponse transformPublisherAssertions(PublisherAssertionsType publisherAssertions,
			String accessURI) throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (publisherAssertions != null) {
			bulkResponse = new BulkResponseImpl();
			List publisherAssertionList = publisherAssertions.getPublisherAssertion();
			if (publisherAssertionList != null && !publisherAssertionList.isEmpty()) {
				Collection associations = 
					uddi2jaxr.mapPublisherAssertions2Associations(publisherAssertionList, 
							accessURI);
				if (associations != null && !associations.isEmpty())
					bulkResponse.setCollection(associations);
			}
		}
		return bulkResponse;
	}

	/**
	 * Business infos are summaries, but here they are mapped to Organizations directly, without
	 * the extra lookup that transformRegisteredInfo makes.
	 */
	protected BulkResponse transformBusinessList(BusinessListType businessList) throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (businessList != null) {
			bulkResponse = new BulkResponseImpl();
			BusinessInfosType businessInfos = businessList.getBusinessInfos();
			if (businessInfos != null) {
				Collection organizations = 
					uddi2jaxr.mapBusinessInfos2Organizations(businessInfos);
				if (organizations != null && !organizations.isEmpty())
					bulkResponse.setCollection(organizations);
			}
		}
		return bulkResponse;
	}
	
	protected BulkResponse transformBusinessDetail(BusinessDetailType businessDetail,
			String accessURI) throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (businessDetail != null) {
			bulkResponse = new BulkResponseImpl();
			// Full business entities map straight to Organizations with accessURI passed on; an
			// empty entity list leaves the collection unset.
			List businessEntities = businessDetail.getBusinessEntity();
			if (businessEntities != null && !businessEntities.isEmpty()) {
				Collection organizations = 
					uddi2jaxr.mapBusinessEntities2Organizations(businessEntities, 
							accessURI);
				if (organizations != null && !organizations.isEmpty())
					bulkResponse.setCollection(organizations);
			}
		}
		return bulkResponse;
	}
	
	/**
	 * Organizations are added before concepts, so callers see all business entries first; unlike
	 * the other transforms, the collection is always set, even when empty. The reply holds only
	 * summaries, so the full objects are fetched again by key.
	 */
	protected BulkResponse transformRegisteredInfo(RegisteredInfoType registeredInfo) throws
	JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (registeredInfo != null) {
			bulkResponse = new BulkResponseImpl();
			// Gathers both kinds into one Vector; for example two businesses and one tModel give
			// three objects, provided neither lookup reports exceptions.
			Vector registryObjects = new Vector();
			BusinessInfosType businessInfos = registeredInfo.getBusinessInfos();
			if (businessInfos != null) {
				Collection organizations =
					uddi2jaxr.mapBusinessInfos2Organizations(businessInfos);
				if (organizations != null && !organizations.isEmpty())
					registryObjects.addAll(getDetails(organizations, "Organization"));
			}
			TModelInfosType tModelInfos = registeredInfo.getTModelInfos();
			if (tModelInfos != null) {
				Collection concepts = 
					uddi2jaxr.mapTModelInfos2Concepts(tModelInfos);
				if (concepts != null && !concepts.isEmpty())
					registryObjects.addAll(getDetails(concepts, "Concept"));
			}
			bulkResponse.setCollection(registryObjects);
		}
		return bulkResponse;
	}
	
	/**
	 * As in transformTModelList, a lookup that reported any exception gives an empty collection.
	 */
	private Collection getDetails(Collection summaries, String objectType) throws JAXRException {
		Vector keys = new Vector();
		// Only the keys are sent on, so any other fields of the summary objects are dropped; each
		// element must be a RegistryObject or the cast fails.
		for (Iterator iterator = summaries.iterator(); iterator.hasNext(); ) {
			keys.addElement(((RegistryObject) iterator.next()).getKey());
		}
		BulkResponse response = uddi2jaxr.uddiProxy.getRegistryObjects(keys, objectType);
		return response.getExceptions() == null ? response.getCollection() : new Vector();
	}

	/**
	 * The keys go to the mapper together with the related-business infos, and the collection is
	 * set only if at least one Association results.
	 */
	protected BulkResponse transformRelatedBusinessesList(RelatedBusinessesListType relatedBusinessesList, 
			Collection keys) throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (relatedBusinessesList != null) {
			bulkResponse = new BulkResponseImpl();
			RelatedBusinessInfosType relatedBusinessInfos = relatedBusinessesList.getRelatedBusinessInfos();
			if (relatedBusinessInfos != null) {
				Collection associations =
					uddi2jaxr.mapRelatedBusinessInfos2Associations(relatedBusinessInfos, keys);
				if (associations != null && !associations.isEmpty())
					bulkResponse.setCollection(associations);
			}
		}
		return bulkResponse;
	}
	
	protected BulkResponse transformServiceList(ServiceListType serviceList) throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (serviceList != null) {
			bulkResponse = new BulkResponseImpl();
			ServiceInfosType serviceInfosType = serviceList.getServiceInfos();
			if (serviceInfosType != null) {
				Collection services =
					uddi2jaxr.mapServiceInfos2Services(serviceInfosType);
				if (services != null && !services.isEmpty())
					bulkResponse.setCollection(services);
			}
		}
		return bulkResponse;
	}
	
	protected BulkResponse transformServiceDetail(ServiceDetailType serviceDetail,
			String accessURI) throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (serviceDetail != null) {
			bulkResponse = new BulkResponseImpl();
			// Business services in the detail reply map to Services with accessURI; as in the
			// other transforms, an empty result leaves the collection unset.
			List businessServices = serviceDetail.getBusinessService();
			if (businessServices != null && !businessServices.isEmpty()) {
				Collection services =
					uddi2jaxr.mapBusinessServices2Services(businessServices, accessURI);
				if (services != null && !services.isEmpty())
					bulkResponse.setCollection(services);
			}
		}
		return bulkResponse;
	}
	
	protected BulkResponse transformBindingDetail(BindingDetailType bindingDetail,
			String accessURI) throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (bindingDetail != null) {
			bulkResponse = new BulkResponseImpl();
			// Binding templates map to ServiceBindings, and accessURI is passed on unchanged.
			List bindingTemplates = bindingDetail.getBindingTemplate();
			if (bindingTemplates != null && !bindingTemplates.isEmpty()) {
				Collection serviceBindings = 
					uddi2jaxr.mapBindingTemplates2ServiceBindings(bindingTemplates, 
							accessURI);
				if (serviceBindings != null && !serviceBindings.isEmpty())
					bulkResponse.setCollection(serviceBindings);
			}
		}
		return bulkResponse;
	}

	protected BulkResponse transformTModelList(TModelListType tModelList) throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (tModelList != null) {
			bulkResponse = new BulkResponseImpl();
			TModelInfosType tModelInfosType = tModelList.getTModelInfos();
			List tModelInfos = tModelInfosType.getTModelInfo();
			if (tModelInfos != null && !tModelInfos.isEmpty()) {
				Vector tModelKeys  = new Vector();
				// Each tModel key is wrapped in a KeyImpl for the lookup; three infos give three
				// keys in list order.
				for (int i=0; i<tModelInfos.size(); i++) {
					TModelInfoType tModelInfo = (TModelInfoType) tModelInfos.get(i);
					String tModelKey = tModelInfo.getTModelKey();
					KeyImpl key = new KeyImpl(tModelKey);
					tModelKeys.addElement(key);
				}
				if (!tModelKeys.isEmpty()) {
					// Created before the lookup, so the failure case below still has a collection
					// to set.
					Vector classificationSchemes = new Vector();
					BulkResponse response = uddi2jaxr.uddiProxy.
						getClassificationSchemes(tModelKeys);
					// When the lookup reports any exception the Vector stays empty but is still
					// set, so callers get an empty collection rather than none.
					if (response.getExceptions() == null) {
						Collection registryObjects = response.getCollection();
						Iterator iterator = registryObjects.iterator();
						// Copies every returned object into the Vector; the cast only checks that
						// each one is a RegistryObject.
						while (iterator.hasNext()) {
							RegistryObject registryObject = 
								(RegistryObject) iterator.next();
							classificationSchemes.add(registryObject);
						}
					}
					bulkResponse.setCollection(classificationSchemes);
				}		
			}
		}
		return bulkResponse;		
	}
	
	protected BulkResponse transformTModelDetail(TModelDetailType tModelDetail,
			String accessURI) throws JAXRException {
		BulkResponseImpl bulkResponse = null;
		
		if (tModelDetail != null) {
			bulkResponse = new BulkResponseImpl();
			List tModels = tModelDetail.getTModel();
			if (tModels != null && !tModels.isEmpty()) {
				// Full tModels are mapped directly with accessURI, so no second lookup is needed
				// here.
				Collection overloadedConcepts =
					uddi2jaxr.mapTModels2OverloadedConcepts(tModels, accessURI);
				if (overloadedConcepts != null && !overloadedConcepts.isEmpty())
					bulkResponse.setCollection(overloadedConcepts);
			}
		}
		return bulkResponse;
	}
	
	/**
	 * Unlike the other transforms, this one builds no response itself. With no results it returns
	 * null; otherwise the mapper builds the response from the results, the keys of the request and
	 * the requestId.
	 */
	protected BulkResponse transformDispositionReport(DispositionReportType dispositionReport,
			Collection keys, String requestId) throws JAXRException {
		BulkResponse bulkResponse = null;
		
		if (dispositionReport != null) {
			List results = dispositionReport.getResult();
			if (results != null && !results.isEmpty())
				bulkResponse = uddi2jaxr. 
					mapResults2BulkResponse(results, keys, requestId);	
		}
		return bulkResponse;
	}
}
