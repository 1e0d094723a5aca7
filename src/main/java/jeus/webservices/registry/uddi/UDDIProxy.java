/*
 * Translates JAXR registry operations into UDDI version 2 request messages and turns the
 * registry's XML replies back into JAXR BulkResponse objects. Each operation builds a request from
 * the ObjectFactory and fills it with keys, criteria and auth info mapped through jaxr2uddi. It
 * then hands the request to processRequest, which marshals it, sends it through the
 * RegistryServiceImpl, and passes the reply to a ResponseProcessor built on uddi2jaxr according to
 * the reply's JAXB type. Lookups go over the plain connection, while publishing and
 * caller-specific calls use the secure one and need the auth token held by the connection. When
 * one JAXR call needs several UDDI requests, recomposeResponses merges the replies and local
 * filters then narrow them. The owned-key collections on uddi2jaxr are shared state:
 * findCallerAssociations resets them and its filters read them.
 */
package jeus.webservices.registry.uddi;

import java.io.StringWriter;
import java.net.PasswordAuthentication;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.registry.BulkResponse;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

import jeus.uddi.util.xml.XMLUtils;
import jeus.uddi.xmlbinding.v2.datatype.AddPublisherAssertionsType;
import jeus.uddi.xmlbinding.v2.datatype.AssertionStatusReportType;
import jeus.uddi.xmlbinding.v2.datatype.AuthTokenType;
import jeus.uddi.xmlbinding.v2.datatype.BindingDetailType;
import jeus.uddi.xmlbinding.v2.datatype.BindingTemplatesType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessDetailType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessListType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessServicesType;
import jeus.uddi.xmlbinding.v2.datatype.CategoryBagType;
import jeus.uddi.xmlbinding.v2.datatype.DeleteBindingType;
import jeus.uddi.xmlbinding.v2.datatype.DeleteBusinessType;
import jeus.uddi.xmlbinding.v2.datatype.DeletePublisherAssertionsType;
import jeus.uddi.xmlbinding.v2.datatype.DeleteServiceType;
import jeus.uddi.xmlbinding.v2.datatype.DeleteTModelType;
import jeus.uddi.xmlbinding.v2.datatype.DiscoveryURLsType;
import jeus.uddi.xmlbinding.v2.datatype.DispositionReportType;
import jeus.uddi.xmlbinding.v2.datatype.FindBindingType;
import jeus.uddi.xmlbinding.v2.datatype.FindBusinessType;
import jeus.uddi.xmlbinding.v2.datatype.FindQualifiersType;
import jeus.uddi.xmlbinding.v2.datatype.FindRelatedBusinessesType;
import jeus.uddi.xmlbinding.v2.datatype.FindServiceType;
import jeus.uddi.xmlbinding.v2.datatype.FindTModelType;
import jeus.uddi.xmlbinding.v2.datatype.GetAssertionStatusReportType;
import jeus.uddi.xmlbinding.v2.datatype.GetAuthTokenType;
import jeus.uddi.xmlbinding.v2.datatype.GetBindingDetailType;
import jeus.uddi.xmlbinding.v2.datatype.GetBusinessDetailType;
import jeus.uddi.xmlbinding.v2.datatype.GetRegisteredInfoType;
import jeus.uddi.xmlbinding.v2.datatype.GetServiceDetailType;
import jeus.uddi.xmlbinding.v2.datatype.GetTModelDetailType;
import jeus.uddi.xmlbinding.v2.datatype.IdentifierBagType;
import jeus.uddi.xmlbinding.v2.datatype.KeyedReferenceType;
import jeus.uddi.xmlbinding.v2.datatype.NameType;
import jeus.uddi.xmlbinding.v2.datatype.ObjectFactory;
import jeus.uddi.xmlbinding.v2.datatype.PublisherAssertionsType;
import jeus.uddi.xmlbinding.v2.datatype.RegisteredInfoType;
import jeus.uddi.xmlbinding.v2.datatype.RelatedBusinessesListType;
import jeus.uddi.xmlbinding.v2.datatype.SaveBindingType;
import jeus.uddi.xmlbinding.v2.datatype.SaveBusinessType;
import jeus.uddi.xmlbinding.v2.datatype.SaveServiceType;
import jeus.uddi.xmlbinding.v2.datatype.SaveTModelType;
import jeus.uddi.xmlbinding.v2.datatype.ServiceDetailType;
import jeus.uddi.xmlbinding.v2.datatype.ServiceListType;
import jeus.uddi.xmlbinding.v2.datatype.SetPublisherAssertionsType;
import jeus.uddi.xmlbinding.v2.datatype.TModelBagType;
import jeus.uddi.xmlbinding.v2.datatype.TModelDetailType;
import jeus.uddi.xmlbinding.v2.datatype.TModelListType;
import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.taxonomy.ConceptsManager;
import jeus.webservices.registry.uddi.infomodel.AssociationImpl;
import jeus.webservices.registry.uddi.infomodel.KeyImpl;
import jeus.webservices.registry.uddi.infomodel.OrganizationImpl;
import jeus.webservices.registry.uddi.infomodel.ServiceBindingImpl;
import jeus.webservices.registry.uddi.infomodel.ServiceImpl;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UDDIProxy {

    /**
     * Value sent as the generic attribute of every request built here, which marks each message as
     * UDDI version 2.
     */
    private static final String GENERIC = "2.0";
    /**
     * Row limit used by every find request when the connection reports no maxRows setting. A
     * non-null setting is parsed with Integer.parseInt on each call, so a non-numeric value throws
     * NumberFormatException and does not fall back to this value.
     */
    private static final int MAXROWS = 100;

    /**
     * Request-kind tags passed through processRequest to the ResponseProcessor transforms, so a
     * detail, assertion or disposition reply is read together with the kind of request that
     * produced it. getAuthenticationToken passes null instead.
     */
    protected static final String SAVE = "save";
    protected static final String FIND = "find";
    protected static final String DELETE = "delete";

    /**
     * Supplies the connection settings (maxRows and the auth token) and the transport used by
     * processRequest and makeRegistrySpecificRequest.
     */
    private RegistryServiceImpl registryService;
    private ObjectFactory objectFactory;
    /**
     * Both mapping helpers are built with a back-reference to this proxy. uddi2jaxr is also handed
     * to each ResponseProcessor, and it holds the owned-key collections that the
     * caller-association filters read.
     */
    private JAXR2UDDI jaxr2uddi;
    private UDDI2JAXR uddi2jaxr;
    /**
     * Filled lazily by getConceptsManager. Use that method rather than this field, because the
     * field stays null until the first call.
     */
    private ConceptsManager conceptsManager;

    /**
     * A zero-length array given to Collection.toArray only to fix the runtime array type as
     * NameType[]. Because it is empty, one shared instance is enough.
     */
    private static final NameType[] NULL_NAME_TYPE = new NameType[0];

    /**
     * Leaves registryService null. Every method that sends a request or reads maxRows dereferences
     * registryService, so an instance built this way can only use the local ConceptsManager
     * lookups.
     */
    protected UDDIProxy() {
        init();
    }

    public UDDIProxy(RegistryServiceImpl registryService) {
        this.registryService = registryService;
        init();
    }

    /**
     * Runs after registryService is assigned in the public constructor. Both helpers receive this
     * proxy, so they are created per proxy and never shared between proxies.
     */
    private void init() {
        objectFactory = new ObjectFactory();
        jaxr2uddi = new JAXR2UDDI(this);
        uddi2jaxr = new UDDI2JAXR(this);
    }

    /**
     * Confirms an association by adding it as a publisher assertion. Because replace is false, the
     * caller's other assertions are kept. If the reply carries exceptions, the first one is
     * rethrown. A null association does nothing.
     */
    protected void confirmAssociation(Association association) throws JAXRException {
        if (association != null) {
            Vector associations = new Vector();
            associations.addElement(association);
            BulkResponse bulkResponse = saveAssociations(associations, false);
            if (bulkResponse.getExceptions() != null) {
                throwJAXRException(bulkResponse.getExceptions());
            }
        }
    }

    /**
     * Withdraws the caller's side of an association by deleting the matching publisher assertion.
     * Nothing is sent when the association's key id is null. A reply with exceptions has its first
     * one rethrown.
     */
    protected void unConfirmAssociation(Association association) throws JAXRException {
        if (association != null) {
            Vector associationKeys = new Vector();
            String id = association.getKey().getId();
            if (id != null) {
                associationKeys.addElement(association.getKey());
                BulkResponse bulkResponse = deleteAssociations(associationKeys);
                if (bulkResponse.getExceptions() != null) {
                    throwJAXRException(bulkResponse.getExceptions());
                }
            }
        }
    }

    /**
     * Narrows a related-businesses result to associations whose ends match the requested ids. A
     * missing source or target object, or one without a key, counts as the empty string, so it
     * never equals a null requested id. Example: sourceObjectId A in mode source, over
     * associations A->B and C->A, keeps only A->B. A null or empty input yields an empty
     * BulkResponseImpl whose status and partial flag are never copied.
     */
    private BulkResponse filterAssociations(BulkResponse bulkResponse, String filteringMode,
                                            String sourceObjectId, String targetObjectId) throws JAXRException {
        BulkResponseImpl filteredBulkResponse = new BulkResponseImpl();
        if (bulkResponse != null) {
            Collection associations = bulkResponse.getCollection();
            if (associations != null && !associations.isEmpty()) {
                Vector filteredAssociations = new Vector();
                Iterator iterator = associations.iterator();
                while (iterator.hasNext()) {
                    Association association = (Association) iterator.next();
                    RegistryObject sourceObject = association.getSourceObject();
                    String sourceId = "";
                    if (sourceObject != null && sourceObject.getKey() != null) {
                        sourceId = sourceObject.getKey().getId();
                    }
                    RegistryObject targetObject = association.getTargetObject();
                    String targetId = "";
                    if (targetObject != null && targetObject.getKey() != null) {
                        targetId = targetObject.getKey().getId();
                    }

                    // Ids are compared case-sensitively here, while the caller-association filters
                    // compare ids ignoring case. Any mode other than source, target or both keeps
                    // nothing.
                    if (filteringMode.equalsIgnoreCase("source")) {
                        if (sourceId.equals(sourceObjectId)) {
                            filteredAssociations.addElement(association);
                        }
                    } else if (filteringMode.equalsIgnoreCase("target")) {
                        if (targetId.equals(targetObjectId)) {
                            filteredAssociations.addElement(association);
                        }
                    } else if (filteringMode.equalsIgnoreCase("both")) {
                        // In mode both, both ends must match. Example: source A with target B
                        // keeps A->B and drops A->C.
                        if (sourceId.equals(sourceObjectId) && targetId.equals(targetObjectId)) {
                            filteredAssociations.addElement(association);
                        }
                    }
                }
                // Status and partial flag are copied only when there was something to filter, so
                // they carry over from the registry reply unchanged.
                filteredBulkResponse.setCollection(filteredAssociations);
                filteredBulkResponse.setStatus(bulkResponse.getStatus());
                filteredBulkResponse.setPartialResponse(bulkResponse.isPartialResponse());
            }
        }
        return filteredBulkResponse;
    }

    /**
     * Keeps associations whose association type value equals, ignoring case, the value of any
     * requested Concept. The outer loop runs over the requested types, so results are grouped by
     * type. An association matching two requested types with equal values is added twice. Example:
     * types {X, Y} over associations a(Y) and b(X) give [b, a]. A null type collection returns
     * null rather than the input, and a null response also returns null.
     */
    private BulkResponse filterAssociationsByAssociationTypes(BulkResponse bulkResponse,
                                                              Collection associationTypes) throws JAXRException {
        if (associationTypes == null) {
            return null;
        }
        BulkResponseImpl filteredBulkResponse = null;
        if (bulkResponse != null) {
            filteredBulkResponse = new BulkResponseImpl();
            Collection associations = bulkResponse.getCollection();
            Vector filteredAssociations = new Vector();
            Iterator typeIterator = associationTypes.iterator();
            while (typeIterator.hasNext()) {
                Concept type = (Concept) typeIterator.next();
                Iterator iterator = associations.iterator();
                while (iterator.hasNext()) {
                    Association association = (Association) iterator.next();
                    Concept associationType = association.getAssociationType();
                    // Associations that have no type never match any requested type.
                    if (associationType != null &&
                            associationType.getValue().equalsIgnoreCase(type.getValue())) {
                        filteredAssociations.addElement(association);
                    }
                }
            }
            filteredBulkResponse.setPartialResponse(bulkResponse.isPartialResponse());
            filteredBulkResponse.setStatus(bulkResponse.getStatus());
            filteredBulkResponse.setCollection(filteredAssociations);
        }
        return filteredBulkResponse;
    }

    /**
     * Keeps only associations in which the caller owns one end, then applies the confirmation
     * flags from that end's point of view. The owned-key collections are read from uddi2jaxr.
     * findCallerAssociations clears them before sending its status-report requests. An
     * association the caller owns at both ends is listed once.
     */
    private BulkResponse filterAssociationsByConfirmationState(BulkResponse bulkResponse,
                                                               Boolean confirmedByCaller,
                                                               Boolean confirmedByOtherParty) throws JAXRException {
        BulkResponseImpl filteredBulkResponse = null;
        if (bulkResponse != null) {
            filteredBulkResponse = new BulkResponseImpl();
            Collection associations = bulkResponse.getCollection();
            Collection callerSourceAssociations =
                    getCallerSourceAssociations(associations, uddi2jaxr.keysOwnedFromKeys);
            Collection callerTargetAssociations =
                    getCallerTargetAssociations(associations, uddi2jaxr.keysOwnedToKeys);
            Collection filteredSourceAssociations =
                    filterSourceAssociationsByConfirmationState(callerSourceAssociations,
                            confirmedByCaller, confirmedByOtherParty);
            Collection filteredTargetAssociations =
                    filterTargetAssociationsByConfirmationState(callerTargetAssociations,
                            confirmedByCaller, confirmedByOtherParty);
            Vector filteredAssociations = new Vector();
            if (filteredSourceAssociations != null && filteredSourceAssociations.size() != 0) {
                filteredAssociations.addAll(filteredSourceAssociations);
            }
            if (filteredTargetAssociations != null && filteredTargetAssociations.size() != 0) {
                // removeAll uses equals, so an association the caller owns at both ends stays in
                // its source-side position and its target-side copy is dropped.
                filteredTargetAssociations.removeAll(filteredAssociations);
                filteredAssociations.addAll(filteredTargetAssociations);
            }
            filteredBulkResponse.setPartialResponse(bulkResponse.isPartialResponse());
            filteredBulkResponse.setStatus(bulkResponse.getStatus());
            filteredBulkResponse.setCollection(filteredAssociations);
        }
        return filteredBulkResponse;
    }

    /**
     * Applies the confirmation flags for associations whose source the caller owns.
     * confirmedByCaller is checked against the source owner's flag and confirmedByOtherParty
     * against the target owner's flag. A null flag leaves that side unchecked, and both null keeps
     * everything. Example: caller true and other false keeps associations that the source owner
     * confirmed and the target owner has not. Null or empty input returns null, which
     * filterAssociationsByConfirmationState treats as nothing to add.
     */
    private Collection filterSourceAssociationsByConfirmationState(Collection associations,
                                                                   Boolean confirmedByCaller, Boolean confirmedByOtherParty) throws JAXRException {
        Vector filteredSourceAssociations = null;
        if (associations != null && !associations.isEmpty()) {
            filteredSourceAssociations = new Vector();
            if (confirmedByCaller != null && confirmedByOtherParty != null) {
                Iterator iterator = associations.iterator();
                while (iterator.hasNext()) {
                    Association association = (Association) iterator.next();
                    if (association.isConfirmedBySourceOwner() == confirmedByCaller.booleanValue() &&
                            association.isConfirmedByTargetOwner() == confirmedByOtherParty.booleanValue()) {
                        filteredSourceAssociations.add(association);
                    }
                }
            } else if (confirmedByCaller != null && confirmedByOtherParty == null) {
                Iterator iterator = associations.iterator();
                while (iterator.hasNext()) {
                    Association association = (Association) iterator.next();
                    if (association.isConfirmedBySourceOwner() == confirmedByCaller.booleanValue()) {
                        filteredSourceAssociations.add(association);
                    }
                }
            } else if (confirmedByCaller == null && confirmedByOtherParty != null) {
                Iterator iterator = associations.iterator();
                while (iterator.hasNext()) {
                    Association association = (Association) iterator.next();
                    if (association.isConfirmedByTargetOwner() == confirmedByOtherParty.booleanValue()) {
                        filteredSourceAssociations.add(association);
                    }
                }
            } else {
                filteredSourceAssociations.addAll(associations);
            }
        }
        return filteredSourceAssociations;
    }

    /**
     * Mirror of the source-side filter for associations whose target the caller owns.
     * confirmedByCaller is matched against isConfirmedByTargetOwner and confirmedByOtherParty
     * against isConfirmedBySourceOwner. Example: caller true and other false keeps associations
     * confirmed by the target owner but not yet by the source owner. Null or empty input returns
     * null.
     */
    private Collection filterTargetAssociationsByConfirmationState(Collection associations,
                                                                   Boolean confirmedByCaller, Boolean confirmedByOtherParty) throws JAXRException {
        Vector filteredTargetAssociations = null;
        if (associations != null && !associations.isEmpty()) {
            filteredTargetAssociations = new Vector();
            if (confirmedByCaller != null && confirmedByOtherParty != null) {
                Iterator iterator = associations.iterator();
                while (iterator.hasNext()) {
                    Association association = (Association) iterator.next();
                    if (association.isConfirmedByTargetOwner() == confirmedByCaller.booleanValue() &&
                            association.isConfirmedBySourceOwner() == confirmedByOtherParty.booleanValue()) {
                        filteredTargetAssociations.add(association);
                    }
                }
            } else if (confirmedByCaller != null && confirmedByOtherParty == null) {
                Iterator iterator = associations.iterator();
                while (iterator.hasNext()) {
                    Association association = (Association) iterator.next();
                    if (association.isConfirmedByTargetOwner() == confirmedByCaller.booleanValue()) {
                        filteredTargetAssociations.add(association);
                    }
                }
            } else if (confirmedByCaller == null && confirmedByOtherParty != null) {
                Iterator iterator = associations.iterator();
                while (iterator.hasNext()) {
                    Association association = (Association) iterator.next();
                    if (association.isConfirmedBySourceOwner() == confirmedByOtherParty.booleanValue()) {
                        filteredTargetAssociations.add(association);
                    }
                }
            } else {
                filteredTargetAssociations.addAll(associations);
            }
        }
        return filteredTargetAssociations;
    }

    /**
     * Finds associations touching one business with find_relatedBusinesses, using the source id
     * when given and otherwise the target id. The result is then filtered locally by which end
     * must match. At least one id is required. With association types, one request is sent per
     * mapped keyed reference and the replies are merged. A reply carrying exceptions is returned
     * unfiltered, so its exceptions reach the caller.
     */
    protected BulkResponse findAssociations(Collection findQualifiers, String sourceObjectId,
                                            String targetObjectId, Collection associationTypes) throws JAXRException {
        FindRelatedBusinessesType findRelatedBusinesses = objectFactory.createFindRelatedBusinessesType();
        findRelatedBusinesses.setGeneric(GENERIC);
        String maxrows = registryService.getConnection().getMaxRows();
        if (maxrows != null) {
            findRelatedBusinesses.setMaxRows(Integer.parseInt(maxrows));
        } else {
            findRelatedBusinesses.setMaxRows(MAXROWS);
        }
        // The queried business key travels to processRequest, which passes it to
        // transformRelatedBusinessesList alongside the reply.
        Vector keys = new Vector();
        String filteringMode;
        // Example: source A with target B sends A and filters in mode both. Target B alone sends B
        // and filters in mode target. Neither id throws JAXRException.
        if (sourceObjectId != null) {
            findRelatedBusinesses.setBusinessKey(sourceObjectId);
            keys.addElement(new KeyImpl(sourceObjectId));
            if (targetObjectId == null) {
                filteringMode = "source";
            } else {
                filteringMode = "both";
            }
        } else {
            if (targetObjectId == null) {
                throw new JAXRException("UDDIProxy: findAssociations(): No ObjectId: ");
            }
            findRelatedBusinesses.setBusinessKey(targetObjectId);
            keys.addElement(new KeyImpl(targetObjectId));
            filteringMode = "target";
        }
        // Qualifier strings are mapped once and reused by every request sent below.
        FindQualifiersType _findQualifiers = jaxr2uddi.mapStrings2FindQualifiers(findQualifiers);
        if (_findQualifiers != null) {
            findRelatedBusinesses.setFindQualifiers(_findQualifiers);
        }
        // Each association-type Concept becomes a keyedReference, the element
        // find_relatedBusinesses uses to narrow results by relationship type.
        KeyedReferenceType[] keyedReferences =
                jaxr2uddi.mapAssociationTypes2KeyedReferences(associationTypes);
        BulkResponse bulkResponse = null;
        if (keyedReferences != null && keyedReferences.length > 0) {
            Vector responses = new Vector();
            for (int i = 0; i < keyedReferences.length; i++) {
                KeyedReferenceType keyedReference = keyedReferences[i];
                // The same request object is reused for every send. A null entry leaves the
                // previous reference in place, so that request repeats the earlier type, or
                // carries none when the entry is the first.
                if (keyedReference != null) {
                    findRelatedBusinesses.setKeyedReference(keyedReference);
                }
                responses.add(processRequest(objectFactory.
                        createFindRelatedBusinesses(findRelatedBusinesses), false, keys, FIND));
            }
            // Merged reply: if any per-type request failed, the merge carries the exceptions and
            // the check below returns it without filtering.
            bulkResponse = recomposeResponses(responses);
        } else {
            bulkResponse = processRequest(objectFactory.
                    createFindRelatedBusinesses(findRelatedBusinesses), false, keys, FIND);
        }
        if (bulkResponse.getExceptions() != null) {
            return bulkResponse;
        }

        return filterAssociations(bulkResponse, filteringMode, sourceObjectId, targetObjectId);
    }

    /**
     * Lists the caller's own associations with get_assertionStatusReport, which needs the
     * connection's auth token. One report is requested per completion status derived from the
     * confirmation flags. The merged result is then narrowed to the exact flag combination and,
     * when types are given, to those association types.
     */
    protected BulkResponse findCallerAssociations(Collection findQualifiers,
                                                  Boolean confirmedByCaller, Boolean confirmedByOtherParty, Collection associationTypes) throws JAXRException {
        uddi2jaxr.keysOwnedFromKeys = null;
        uddi2jaxr.keysOwnedToKeys = null;
        GetAssertionStatusReportType getAssertionStatusReport =
                objectFactory.createGetAssertionStatusReportType();
        String authInfo = getAuthInfo();
        if (authInfo == null) {
            throw new JAXRException("UDDIProxy: findCallerAssociations(): No Authenticaton");
        }
        getAssertionStatusReport.setGeneric(GENERIC);
        getAssertionStatusReport.setAuthInfo(authInfo);
        // Example: caller true and other party false yields two statuses, so two reports are
        // requested. Both false yields none, and recomposeResponses then returns an empty
        // successful response, which the filters pass through as empty.
        Collection completionStatuses = transferConfirmationStates2CompletionStatuses(confirmedByCaller,
                confirmedByOtherParty);
        Vector bulkResponses = new Vector();
        Iterator iterator = completionStatuses.iterator();
        while (iterator.hasNext()) {
            String completionStatus = (String) iterator.next();
            // The request object is reused, and only its completion status changes between sends.
            getAssertionStatusReport.setCompletionStatus(completionStatus);
            bulkResponses.addElement(processRequest(objectFactory.
                            createGetAssertionStatusReport(getAssertionStatusReport), true, null, FIND));
        }
        BulkResponse recomposedBulkResponse = recomposeResponses(bulkResponses);
        // On failure, the merged reply with its exceptions is returned without filtering.
        if (recomposedBulkResponse.getExceptions() == null) {
            BulkResponse bulkResponse = filterAssociationsByConfirmationState(recomposedBulkResponse,
                    confirmedByCaller, confirmedByOtherParty);
            if (associationTypes != null) {
                return filterAssociationsByAssociationTypes(bulkResponse, associationTypes);
            }
            return bulkResponse;
        }
        return recomposedBulkResponse;
    }

    /**
     * Runs find_business with every supplied criterion combined in one request, then fetches each
     * hit again with get_businessDetail, so the returned organizations come from the detail reply
     * rather than the list reply. At least one of names, classifications, specifications, external
     * identifiers or external links must map to something, otherwise JAXRException is thrown. Find
     * qualifiers alone do not count as a criterion.
     */
    protected BulkResponse findOrganizations(Collection findQualifiers, Collection namePatterns,
                                             Collection classifications, Collection specifications, Collection externalIdentifiers,
                                             Collection externalLinks) throws JAXRException {
        FindBusinessType findBusiness = objectFactory.createFindBusinessType();
        findBusiness.setGeneric(GENERIC);
        String maxrows = registryService.getConnection().getMaxRows();
        if (maxrows != null) {
            findBusiness.setMaxRows(Integer.parseInt(maxrows));
        } else {
            findBusiness.setMaxRows(MAXROWS);
        }
        FindQualifiersType _findQualifiers = jaxr2uddi.mapStrings2FindQualifiers(findQualifiers);
        if (_findQualifiers != null) {
            findBusiness.setFindQualifiers(_findQualifiers);
        }
        boolean hasParameters = false;
        Collection names = jaxr2uddi.mapNamePatterns2Names(namePatterns);
        if (names != null && !names.isEmpty()) {
            findBusiness.getName().addAll(names);
            hasParameters = true;
        }
        CategoryBagType categoryBag = jaxr2uddi.mapClassifications2CategoryBag(classifications);
        if (categoryBag != null) {
            findBusiness.setCategoryBag(categoryBag);
            hasParameters = true;
        }
        TModelBagType tModelBag = jaxr2uddi.mapConcepts2TModelBag(specifications);
        if (tModelBag != null) {
            findBusiness.setTModelBag(tModelBag);
            hasParameters = true;
        }
        IdentifierBagType identifierBag =
                jaxr2uddi.mapExternalIdentifiers2IdentifierBag(externalIdentifiers);
        if (identifierBag != null) {
            findBusiness.setIdentifierBag(identifierBag);
            hasParameters = true;
        }
        DiscoveryURLsType discoveryURLs = jaxr2uddi.mapExternalLinks2DiscoveryURLs(externalLinks);
        if (discoveryURLs != null) {
            findBusiness.setDiscoveryURLs(discoveryURLs);
            hasParameters = true;
        }
        if (!hasParameters) {
            throw new JAXRException("UDDIProxy: findOrganizations(): No Criteria ");
        }
        BulkResponse bulkResponse =
                processRequest(objectFactory.createFindBusiness(findBusiness), false, null, FIND);
        // An empty hit list returns the find reply as is, because getOrganizations returns null
        // when it has no keys.
        Collection organizations = bulkResponse.getCollection();
        if (organizations.isEmpty()) {
            return bulkResponse;
        }
        Vector keys = new Vector();
        Iterator iterator = organizations.iterator();
        while (iterator.hasNext()) {
            Organization organization = (Organization) iterator.next();
            keys.addElement(organization.getKey());
        }
        // The detail reply replaces the find reply entirely, so the status and partial flag come
        // from the second request.
        return getOrganizations(keys);
    }

    /**
     * Runs one find_service request. The organization key is optional; it narrows the search to
     * that business but does not count as a criterion, so names, classifications or specifications
     * must supply at least one. Results come straight from the service list reply, without a
     * follow-up detail request.
     */
    protected BulkResponse findServices(Key orgKey, Collection findQualifiers,
                                        Collection namePatterns, Collection classifications, Collection specifications)
            throws JAXRException {
        FindServiceType findService = objectFactory.createFindServiceType();
        findService.setGeneric(GENERIC);
        String maxrows = registryService.getConnection().getMaxRows();
        if (maxrows != null) {
            findService.setMaxRows(Integer.parseInt(maxrows));
        } else {
            findService.setMaxRows(MAXROWS);
        }
        // A null orgKey, or a key with a null id, leaves the business key unset, so the search
        // spans all businesses.
        String key = transformKey2Key(orgKey);
        if (key != null) {
            findService.setBusinessKey(key);
        }
        FindQualifiersType _findQualifiers = jaxr2uddi.mapStrings2FindQualifiers(findQualifiers);
        if (_findQualifiers != null) {
            findService.setFindQualifiers(_findQualifiers);
        }
        boolean hasParameters = false;
        Collection names = jaxr2uddi.mapNamePatterns2Names(namePatterns);
        if (names != null && !names.isEmpty()) {
            findService.getName().addAll(names);
            hasParameters = true;
        }
        CategoryBagType categoryBag = jaxr2uddi.mapClassifications2CategoryBag(classifications);
        if (categoryBag != null) {
            findService.setCategoryBag(categoryBag);
            hasParameters = true;
        }
        TModelBagType tModelBag = jaxr2uddi.mapConcepts2TModelBag(specifications);
        if (tModelBag != null) {
            findService.setTModelBag(tModelBag);
            hasParameters = true;
        }
        if (!hasParameters) {
            throw new JAXRException("UDDIProxy: findServices(): No Criteria ");
        }
        return processRequest(objectFactory.createFindService(findService), false, null, FIND);
    }

    /**
     * Runs find_binding, where only specifications count as a criterion. When bindings are found,
     * it loads the service named by serviceKey and then that service's providing organization, and
     * points each returned binding at that service. The response returned is still the
     * find_binding reply, with its bindings updated in place.
     */
    protected BulkResponse findServiceBindings(Key serviceKey, Collection findQualifiers,
                                               Collection classifications, Collection specifications) throws JAXRException {
        FindBindingType findBinding = objectFactory.createFindBindingType();
        findBinding.setGeneric(GENERIC);
        String maxrows = registryService.getConnection().getMaxRows();
        if (maxrows != null) {
            findBinding.setMaxRows(Integer.parseInt(maxrows));
        } else {
            findBinding.setMaxRows(MAXROWS);
        }
        String key = transformKey2Key(serviceKey);
        if (key != null) {
            findBinding.setServiceKey(key);
        }
        FindQualifiersType _findQualifiers = jaxr2uddi.mapStrings2FindQualifiers(findQualifiers);
        if (_findQualifiers != null) {
            findBinding.setFindQualifiers(_findQualifiers);
        }
        boolean hasParameters = false;
        TModelBagType tModelBag = jaxr2uddi.mapConcepts2TModelBag(specifications);
        if (tModelBag != null) {
            findBinding.setTModelBag(tModelBag);
            hasParameters = true;
        }
        if (!hasParameters) {
            throw new JAXRException("UDDIProxy: findBindings(): No Criteria ");
        }
        BulkResponse bulkResponse =
                processRequest(objectFactory.createFindBinding(findBinding), false, null, FIND);
        Collection serviceBindings = bulkResponse.getCollection();
        if (!serviceBindings.isEmpty()) {
            Vector keys = new Vector();
            // serviceKey doubles as the lookup key. A null serviceKey is dropped by
            // transformKeys2Keys, leaving no ids, so getServices throws JAXRException once
            // bindings were found.
            keys.addElement(serviceKey);
            BulkResponse servBulkResponse = getServices(keys);
            Collection services = servBulkResponse.getCollection();
            Iterator servIterator = services.iterator();
            if (servIterator.hasNext()) {
                ServiceImpl _service = (ServiceImpl) servIterator.next();
                Vector orgKeys = new Vector();
                orgKeys.addElement(_service.getProvidingOrganization().getKey());
                BulkResponse orgBulkResponse = getOrganizations(orgKeys);
                Collection organizations = orgBulkResponse.getCollection();
                Iterator orgIterator = organizations.iterator();
                if (orgIterator.hasNext()) {
                    // Swaps the service's organization for the one built from the
                    // get_businessDetail reply. If that reply is empty, the original reference
                    // stays.
                    _service.setProvidingOrganization((OrganizationImpl) orgIterator.next());
                }
                Iterator iterator = serviceBindings.iterator();
                while (iterator.hasNext()) {
                    ServiceBindingImpl serviceBinding = (ServiceBindingImpl) iterator.next();
                    serviceBinding.setService(_service);
                }
            }
        }
        return bulkResponse;
    }

    /**
     * Looks for classification schemes in the local ConceptsManager taxonomy and in the registry
     * through find_tModel. With name patterns, one find_tModel is sent per mapped name, because
     * the request holds a single name at a time. Without names, classifications must be present,
     * or JAXRException is thrown. Local and remote hits are merged, then reduced to
     * ClassificationScheme instances.
     */
    protected BulkResponse findClassificationSchemes(Collection findQualifiers,
                                                     Collection namePatterns, Collection classifications, Collection externalLinks)
            throws JAXRException {
        Vector responses = null;
        // The local lookup runs only when neither classifications nor external links are given.
        // Its hits come first in the merged order.
        if (classifications == null && externalLinks == null && namePatterns != null) {
            Collection classificationSchemes = getConceptsManager().findClassificationSchemes(
                    findQualifiers, namePatterns, classifications, externalLinks);
            if (classificationSchemes != null && !classificationSchemes.isEmpty()) {
                BulkResponseImpl bulkResponse = new BulkResponseImpl();
                bulkResponse.setCollection(classificationSchemes);
                responses = new Vector();
                responses.addElement(bulkResponse);
            }
        }
        FindTModelType findTModel = objectFactory.createFindTModelType();
        findTModel.setGeneric(GENERIC);
        String maxrows = registryService.getConnection().getMaxRows();
        if (maxrows != null) {
            findTModel.setMaxRows(Integer.parseInt(maxrows));
        } else {
            findTModel.setMaxRows(MAXROWS);
        }
        FindQualifiersType _findQualifiers = jaxr2uddi.mapStrings2FindQualifiers(findQualifiers);
        if (_findQualifiers != null) {
            findTModel.setFindQualifiers(_findQualifiers);
        }
        boolean hasParameters = false;
        CategoryBagType categoryBag = jaxr2uddi.mapClassifications2CategoryBag(classifications);
        if (categoryBag != null) {
            findTModel.setCategoryBag(categoryBag);
            hasParameters = true;
        }
        Collection names = jaxr2uddi.mapNamePatterns2Names(namePatterns);
        if (names != null && !names.isEmpty()) {
            if (responses == null) {
                responses = new Vector();
            }
            NameType[] nameTypes = (NameType[]) names.toArray(NULL_NAME_TYPE);
            for (int i = 0; i < nameTypes.length; i++) {
                // The other criteria stay set on the reused request, so every per-name request
                // carries the same category bag and qualifiers.
                findTModel.setName(nameTypes[i]);
                responses.addElement(
                        processRequest(objectFactory.createFindTModel(findTModel), false, null, FIND));
            }
        } else if (hasParameters) {
            if (responses == null) {
                responses = new Vector();
            }
            responses.addElement(
                    processRequest(objectFactory.createFindTModel(findTModel), false, null, FIND));
        } else {
            throw new JAXRException("UDDIProxy: findClassificationSchemes(): No Criteria ");
        }
        BulkResponse bulkResponse = recomposeResponses(responses);
        return recomposeResponsesByClassificationScheme(bulkResponse);
    }

    /**
     * Resolved only through the local ConceptsManager, without a registry request. A null id
     * returns null.
     */
    protected ClassificationScheme findClassificationSchemeById(String id) throws JAXRException {
        if (id != null) {
            return getConceptsManager().findClassificationSchemeById(id);
        }
        return null;
    }

    /**
     * Tries the local taxonomy first and falls back to the combined local and registry search with
     * this single pattern. More than one match raises InvalidRequestException. No match, or a
     * reply with exceptions, yields null.
     */
    protected ClassificationScheme findClassificationSchemeByName(Collection findQualifiers,
                                                                  String namePattern) throws JAXRException {
        ClassificationScheme classificationScheme =
                getConceptsManager().findClassificationSchemeByName(findQualifiers, namePattern);
        if (classificationScheme == null) {
            Vector namePatterns = new Vector();
            namePatterns.addElement(namePattern);
            BulkResponse bulkResponse =
                    findClassificationSchemes(findQualifiers, namePatterns, null, null);
            if (bulkResponse != null && bulkResponse.getExceptions() == null) {
                Collection schemes = bulkResponse.getCollection();
                // Example: a pattern that misses the single-scheme local lookup but matches two
                // schemes in the search raises an exception rather than picking one.
                if (schemes.size() > 1) {
                    throw new InvalidRequestException("UDDIProxy: findClassificationSchemeByName(): Multiple Schemes matching name pattern");
                }
                Iterator iterator = schemes.iterator();
                if (iterator.hasNext()) {
                    try {
                        // recomposeResponsesByClassificationScheme already kept only
                        // ClassificationScheme instances before this cast.
                        classificationScheme = (ClassificationScheme) iterator.next();
                    } catch (ClassCastException cce) {
                        throw new UnexpectedObjectException("UDDIProxy: findClassificationSchemeByName(): ", cce);
                    }
                }
            }
        }
        return classificationScheme;
    }

    /**
     * Builds find_tModel requests the same way as findClassificationSchemes, but identifier bags
     * also count as criteria, there is no local taxonomy lookup, and the result is reduced to
     * Concept instances. Without names, classifications or identifiers, JAXRException is thrown.
     */
    protected BulkResponse findConcepts(Collection findQualifiers, Collection namePatterns,
                                        Collection classifications, Collection externalIdentifiers, Collection externalLinks)
            throws JAXRException {
        FindTModelType findTModel = objectFactory.createFindTModelType();
        findTModel.setGeneric(GENERIC);
        String maxrows = registryService.getConnection().getMaxRows();
        if (maxrows != null) {
            findTModel.setMaxRows(Integer.parseInt(maxrows));
        } else {
            findTModel.setMaxRows(MAXROWS);
        }
        FindQualifiersType _findQualifiers = jaxr2uddi.mapStrings2FindQualifiers(findQualifiers);
        if (_findQualifiers != null) {
            findTModel.setFindQualifiers(_findQualifiers);
        }
        boolean hasParameters = false;
        CategoryBagType categoryBag = jaxr2uddi.mapClassifications2CategoryBag(classifications);
        if (categoryBag != null) {
            findTModel.setCategoryBag(categoryBag);
            hasParameters = true;
        }
        IdentifierBagType identifierBag =
                jaxr2uddi.mapExternalIdentifiers2IdentifierBag(externalIdentifiers);
        if (identifierBag != null) {
            findTModel.setIdentifierBag(identifierBag);
            hasParameters = true;
        }
        Collection names = jaxr2uddi.mapNamePatterns2Names(namePatterns);
        BulkResponse bulkResponse = null;
        if (names != null && !names.isEmpty()) {
            Vector responses = new Vector();
            NameType[] nameTypes = (NameType[]) names.toArray(NULL_NAME_TYPE);
            for (int i = 0; i < nameTypes.length; i++) {
                findTModel.setName(nameTypes[i]);
                bulkResponse = processRequest(objectFactory.createFindTModel(findTModel),
                        false, null, FIND);
                responses.addElement(bulkResponse);
            }
            // Example: two name patterns send two find_tModel requests, and their concepts are
            // merged in pattern order. The per-name response assigned inside the loop is replaced
            // by this merge.
            bulkResponse = recomposeResponses(responses);
        } else if (hasParameters) {
            bulkResponse = processRequest(objectFactory.createFindTModel(findTModel),
                    false, null, FIND);
        } else {
            throw new JAXRException("UDDIProxy: findConcepts(): No Criteria ");
        }
        return recomposeResponsesByConcept(bulkResponse);
    }

    /**
     * Resolved locally through ConceptsManager. A null path returns null.
     */
    protected Concept findConceptByPath(String path) throws JAXRException {
        if (path != null) {
            return getConceptsManager().findConceptByPath(path);
        }
        return null;
    }

    /**
     * Obtained once through ConceptsManager.getInstance and then reused for the life of this
     * proxy.
     */
    protected ConceptsManager getConceptsManager() throws JAXRException {
        if (conceptsManager == null) {
            conceptsManager = ConceptsManager.getInstance();
        }
        return conceptsManager;
    }

    /**
     * Sends get_registeredInfo over the secure connection with the current auth token, returning
     * what the registry reports as registered by the authenticated publisher.
     */
    protected BulkResponse getRegistryObjects() throws JAXRException {
        GetRegisteredInfoType getRegisteredInfo = objectFactory.createGetRegisteredInfoType();
        getRegisteredInfo.setGeneric(GENERIC);
        getRegisteredInfo.setAuthInfo(getAuthInfo());
        return processRequest(
                objectFactory.createGetRegisteredInfo(getRegisteredInfo), true, null, FIND);
    }

    /**
     * Selects the caller's registered objects by JAXR type name. Services and bindings are not
     * requested separately; they are gathered from the organizations in the reply. An unknown type
     * name, or an object of another class in the reply, raises UnexpectedObjectException. A reply
     * with exceptions rethrows its first exception. A null type returns null.
     */
    protected BulkResponse getRegistryObjects(String objectType) throws JAXRException {
        BulkResponseImpl bulkResponse = null;
        if (objectType != null) {
            BulkResponse _bulkResponse = getRegistryObjects();
            if (_bulkResponse != null) {
                bulkResponse = new BulkResponseImpl();
                if (_bulkResponse.getExceptions() == null) {
                    Collection objects = _bulkResponse.getCollection();
                    Vector organizations = new Vector();
                    Vector services = new Vector();
                    Vector serviceBindings = new Vector();
                    Vector concepts = new Vector();
                    Vector classificationSchemes = new Vector();
                    Iterator iterator = objects.iterator();
                    while (iterator.hasNext()) {
                        Object object = iterator.next();
                        if (object instanceof Organization) {
                            organizations.addElement(object);
                        } else if (object instanceof Service) {
                            services.addElement(object);
                        } else if (object instanceof ServiceBinding) {
                            serviceBindings.addElement(object);
                        } else if (object instanceof Concept) {
                            concepts.addElement(object);
                        } else if (object instanceof ClassificationScheme) {
                            classificationSchemes.addElement(object);
                        } else {
                            throw new UnexpectedObjectException("UDDIProxy: getRegistryObjects(): ");
                        }
                    }
                    if (objectType.equals("Organization")) {
                        bulkResponse.setCollection(organizations);
                    } else if (objectType.equals("Service")) {
                        // Example: two organizations with two and three services give a collection
                        // of five services, in organization order.
                        bulkResponse.setCollection(getServicesFromOrganizations(organizations));
                    } else if (objectType.equals("ServiceBinding")) {
                        bulkResponse.setCollection(getServiceBindingsFromOrganizations(organizations));
                    } else if (objectType.equals("Concept")) {
                        bulkResponse.setCollection(concepts);
                    } else if (objectType.equals("ClassificationScheme")) {
                        bulkResponse.setCollection(classificationSchemes);
                    } else {
                        throw new UnexpectedObjectException("UDDIProxy: getRegistryObjects(): ");
                    }
                } else {
                    throwJAXRException(_bulkResponse.getExceptions());
                }
            }
        }
        return bulkResponse;
    }

    /**
     * Fetches one object by id and type. It is returned only when exactly one comes back; zero or
     * several results give null. The result collection is read as a Vector by index, and a reply
     * with exceptions rethrows its first one.
     */
    protected RegistryObject getRegistryObject(String id, String objectType) throws JAXRException {
        RegistryObject registryObject = null;
        if (id != null) {
            KeyImpl key = new KeyImpl(id);
            Vector keys = new Vector();
            keys.addElement(key);
            BulkResponse bulkResponse = getRegistryObjects(keys, objectType);
            if (bulkResponse.getExceptions() == null) {
                Collection registryObjects = bulkResponse.getCollection();
                if (registryObjects != null && registryObjects.size() == 1) {
                    registryObject = (RegistryObject) ((Vector) registryObjects).elementAt(0);
                }
            } else {
                throwJAXRException(bulkResponse.getExceptions());
            }
        }
        return registryObject;
    }

    /**
     * Dispatches to the matching get_*Detail call. Type names are compared exactly, and
     * Association is not accepted here, unlike in deleteObjects. Null keys return null without
     * checking the type.
     */
    protected BulkResponse getRegistryObjects(Collection objectKeys, String objectType)
            throws JAXRException {
        BulkResponse bulkResponse = null;
        if (objectKeys != null) {
            if (objectType.equals("Organization")) {
                bulkResponse = getOrganizations(objectKeys);
            } else if (objectType.equals("Service")) {
                bulkResponse = getServices(objectKeys);
            } else if (objectType.equals("ServiceBinding")) {
                bulkResponse = getServiceBindings(objectKeys);
            } else if (objectType.equals("Concept")) {
                bulkResponse = getConcepts(objectKeys);
            } else if (objectType.equals("ClassificationScheme")) {
                bulkResponse = getClassificationSchemes(objectKeys);
            } else {
                throw new UnexpectedObjectException("UDDIProxy: getRegistryObjects(): ");
            }
        }
        return bulkResponse;
    }

    /**
     * Classification schemes and concepts are both stored as tModels, so both are fetched with
     * get_tModelDetail.
     */
    protected BulkResponse getClassificationSchemes(Collection classificationSchemeKeys)
            throws JAXRException {
        return getConcepts(classificationSchemeKeys);
    }

    /**
     * Sends get_tModelDetail for the given Key objects. Keys with a null id are dropped, and if
     * none remain JAXRException is thrown. Null or empty input returns null without a request.
     */
    private BulkResponse getConcepts(Collection conceptKeys) throws JAXRException {
        if (conceptKeys != null && !conceptKeys.isEmpty()) {
            GetTModelDetailType getTModelDetail = objectFactory.createGetTModelDetailType();
            getTModelDetail.setGeneric(GENERIC);
            Collection keys = transformKeys2Keys(conceptKeys);
            if (keys != null && !keys.isEmpty()) {
                getTModelDetail.getTModelKey().addAll(keys);
            } else {
                throw new JAXRException("UDDIProxy: getConcepts(): ");
            }
            // The caller's Key objects, not the id strings, go to processRequest for the response
            // transform.
            return processRequest(objectFactory.createGetTModelDetail(getTModelDetail),
                    false, conceptKeys, FIND);
        }
        return null;
    }

    /**
     * Same pattern as getConcepts, using get_businessDetail for organization keys.
     */
    private BulkResponse getOrganizations(Collection organizationKeys) throws JAXRException {
        if (organizationKeys != null && !organizationKeys.isEmpty()) {
            GetBusinessDetailType getBusinessDetail = objectFactory.createGetBusinessDetailType();
            getBusinessDetail.setGeneric(GENERIC);
            Collection keys = transformKeys2Keys(organizationKeys);
            if (keys != null && !keys.isEmpty()) {
                getBusinessDetail.getBusinessKey().addAll(keys);
            } else {
                throw new JAXRException("UDDIProxy: getOrganizations(): ");
            }
            return processRequest(objectFactory.createGetBusinessDetail(getBusinessDetail),
                    false, organizationKeys, FIND);
        }
        return null;
    }

    /**
     * Same pattern as getConcepts, using get_serviceDetail for service keys.
     */
    private BulkResponse getServices(Collection serviceKeys) throws JAXRException {
        if (serviceKeys != null && !serviceKeys.isEmpty()) {
            GetServiceDetailType getServiceDetail = objectFactory.createGetServiceDetailType();
            getServiceDetail.setGeneric(GENERIC);
            Collection keys = transformKeys2Keys(serviceKeys);
            if (keys != null && !keys.isEmpty()) {
                getServiceDetail.getServiceKey().addAll(keys);
            } else {
                throw new JAXRException("UDDIProxy: getServices(): ");
            }
            return processRequest(objectFactory.createGetServiceDetail(getServiceDetail),
                    false, serviceKeys, FIND);
        }
        return null;
    }

    /**
     * Concatenates each organization's services in iteration order. Every element must be an
     * OrganizationImpl. A null input returns null, and an empty input returns an empty Vector.
     */
    private Collection getServicesFromOrganizations(Collection organizations)
            throws JAXRException {
        Vector services = null;
        if (organizations != null) {
            services = new Vector();
            Iterator iterator = organizations.iterator();
            while (iterator.hasNext()) {
                OrganizationImpl organization = (OrganizationImpl) iterator.next();
                Collection organizationServices = organization.getServices();
                services.addAll(organizationServices);
            }
        }
        return services;
    }

    /**
     * Same pattern as getConcepts, using get_bindingDetail for binding keys.
     */
    protected BulkResponse getServiceBindings(Collection serviceBindingKeys)
            throws JAXRException {
        if (serviceBindingKeys != null && !serviceBindingKeys.isEmpty()) {
            GetBindingDetailType getBindingDetail = objectFactory.createGetBindingDetailType();
            getBindingDetail.setGeneric(GENERIC);
            Collection keys = transformKeys2Keys(serviceBindingKeys);
            if (keys != null && !keys.isEmpty()) {
                getBindingDetail.getBindingKey().addAll(keys);
            } else {
                throw new JAXRException("UDDIProxy: getServiceBindings(): ");
            }
            return processRequest(objectFactory.createGetBindingDetail(getBindingDetail),
                    false, serviceBindingKeys, FIND);
        }
        return null;
    }

    /**
     * Flattens organizations to their services and then to those services' bindings, keeping
     * order. Every service must be a ServiceImpl.
     */
    private Collection getServiceBindingsFromOrganizations(Collection organizations)
            throws JAXRException {
        Vector serviceBindings = null;
        if (organizations != null) {
            serviceBindings = new Vector();
            Collection services = getServicesFromOrganizations(organizations);
            if (services != null) {
                Iterator iterator = services.iterator();
                while (iterator.hasNext()) {
                    ServiceImpl service = (ServiceImpl) iterator.next();
                    Collection _serviceBindings = service.getServiceBindings();
                    serviceBindings.addAll(_serviceBindings);
                }
            }
        }
        return serviceBindings;
    }


    /**
     * Sends a caller-supplied XML request string unchanged and returns the reply element as a
     * string, without interpreting it. The first attempt uses the plain connection, and an
     * exception from the second attempt propagates to the caller. A null request returns null.
     */
    protected String makeRegistrySpecificRequest(String request) throws JAXRException {
        String response = null;
        if (request != null) {
            Element responseElement = null;
            try {
                responseElement = registryService.send(request, false);
            } catch (JAXRException je) {
                // retry over the secure (publishing) connection
                responseElement = registryService.send(request, true);
            }
            response = XMLUtils.ElementToString(responseElement);
        }
        return response;
    }

    /**
     * Obtains an authToken with get_authToken over the secure connection. The first
     * PasswordAuthentication in the set supplies user name and password, and other credential
     * types are skipped. A non-empty set without one raises JAXRException, while a null or empty
     * set sends null user and password. The token is the first element of the reply collection,
     * and a failed reply rethrows its first exception.
     */
    protected String getAuthenticationToken(Set credentials) throws JAXRException {
        String authenticationToken = null;
        String userName = null;
        String password = null;

        if (credentials != null && !credentials.isEmpty()) {
            Iterator iterator = credentials.iterator();
            while (iterator.hasNext()) {
                Object credential = iterator.next();
                if (credential instanceof PasswordAuthentication) {
                    PasswordAuthentication pa = (PasswordAuthentication) credential;
                    userName = pa.getUserName();
                    // getPassword returns a char array, while the request's cred field takes a
                    // String.
                    password = new String(pa.getPassword());
                }
                // Both values are assigned together, so the loop stops at the first
                // PasswordAuthentication.
                if (userName != null && password != null) {
                    break;
                }
            }
            if (userName == null || password == null) {
                throw new JAXRException("UDDIProxy: getAuthenticationToken(): UserName and/or Password does not set.");
            }
        }
        GetAuthTokenType getAuthToken = objectFactory.createGetAuthTokenType();
        getAuthToken.setGeneric(GENERIC);
        getAuthToken.setUserID(userName);
        getAuthToken.setCred(password);
        BulkResponse bulkResponse =
                processRequest(objectFactory.createGetAuthToken(getAuthToken), true, null, null);
        if (bulkResponse.getExceptions() == null) {
            Collection authTokens = bulkResponse.getCollection();
            if (authTokens != null && !authTokens.isEmpty()) {
                // The reply collection is read as a Vector, and its first element is the token
                // string.
                authenticationToken = (String) ((Vector) authTokens).elementAt(0);
            }
        } else {
            throwJAXRException(bulkResponse.getExceptions());
        }
        return authenticationToken;
    }

    /**
     * Splits a mixed collection by JAXR type and sends one save request per non-empty group,
     * always in the order organizations, services, bindings, concepts, schemes, then merges the
     * replies. Any other type, including Association, raises UnexpectedObjectException before
     * anything is sent. Example: two organizations and one concept send save_business with both
     * organizations plus one save_tModel. A null collection returns null, and an empty one returns
     * an empty successful response.
     */
    protected BulkResponse saveObjects(Collection objects) throws JAXRException {
        if (objects != null) {
            Vector responses = new Vector();
            Vector organizations = new Vector();
            Vector services = new Vector();
            Vector serviceBindings = new Vector();
            Vector concepts = new Vector();
            Vector classificationSchemes = new Vector();
            Iterator iterator = objects.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof Organization) {
                    organizations.addElement(object);
                } else if (object instanceof Service) {
                    services.addElement(object);
                } else if (object instanceof ServiceBinding) {
                    serviceBindings.addElement(object);
                } else if (object instanceof Concept) {
                    concepts.addElement(object);
                } else if (object instanceof ClassificationScheme) {
                    classificationSchemes.addElement(object);
                } else {
                    throw new UnexpectedObjectException("UDDIProxy: saveObjects(): ");
                }
            }
            if (!organizations.isEmpty()) {
                responses.addElement(saveOrganizations(organizations));
            }
            if (!services.isEmpty()) {
                responses.addElement(saveServices(services));
            }
            if (!serviceBindings.isEmpty()) {
                responses.addElement(saveServiceBindings(serviceBindings));
            }
            if (!concepts.isEmpty()) {
                responses.addElement(saveConcepts(concepts));
            }
            if (!classificationSchemes.isEmpty()) {
                responses.addElement(saveClassificationSchemes(classificationSchemes));
            }
            // Groups are sent one after another and nothing is undone, so a failed later group
            // leaves earlier groups saved while the merge reports STATUS_FAILURE.
            return recomposeResponses(responses);
        }
        return null;
    }

    /**
     * Routes keys to the delete call for the named type. Association maps to
     * delete_publisherAssertions. Unknown type names raise UnexpectedObjectException, and null
     * keys return null.
     */
    protected BulkResponse deleteObjects(Collection keys, String objectType) throws JAXRException {
        BulkResponse bulkResponse = null;
        if (keys != null) {
            if (objectType.equals("Organization")) {
                bulkResponse = deleteOrganizations(keys);
            } else if (objectType.equals("Service")) {
                bulkResponse = deleteServices(keys);
            } else if (objectType.equals("ServiceBinding")) {
                bulkResponse = deleteServiceBindings(keys);
            } else if (objectType.equals("Concept")) {
                bulkResponse = deleteConcepts(keys);
            } else if (objectType.equals("ClassificationScheme")) {
                bulkResponse = deleteClassificationSchemes(keys);
            } else if (objectType.equals("Association")) {
                bulkResponse = deleteAssociations(keys);
            } else {
                throw new UnexpectedObjectException("UDDIProxy: deleteObjects(): ");
            }
        }
        return bulkResponse;
    }

    /**
     * With replace true, the caller's whole assertion set is replaced through
     * set_publisherAssertions. With replace false, the assertions are added with
     * add_publisherAssertions. Every element must be an AssociationImpl whose key, when present,
     * is a KeyImpl; otherwise UnexpectedObjectException is raised. Null or empty input returns
     * null when replace is false.
     */
    protected BulkResponse saveAssociations(Collection associations, boolean replace)
            throws JAXRException {
        if (replace) {
            return replaceAssociations(associations);
        }
        if (associations != null && !associations.isEmpty()) {
            AddPublisherAssertionsType addPublisherAssertions =
                    objectFactory.createAddPublisherAssertionsType();
            addPublisherAssertions.setGeneric(GENERIC);
            // getAuthInfo throws before any mapping when the connection holds no token. Every
            // publishing method below follows the same order.
            addPublisherAssertions.setAuthInfo(getAuthInfo());
            Collection publisherAssertions =
                    jaxr2uddi.mapAssociations2PublisherAssertions(associations);
            if (publisherAssertions != null && !publisherAssertions.isEmpty()) {
                addPublisherAssertions.getPublisherAssertion().addAll(publisherAssertions);
            } else {
                throw new JAXRException("UDDIProxy: saveAssociations(): ");
            }
            // Associations without a key are left out of this key list but remain in the request
            // itself.
            Vector associationKeys = new Vector();
            try {
                Iterator iterator = associations.iterator();
                while (iterator.hasNext()) {
                    AssociationImpl association = (AssociationImpl) iterator.next();
                    KeyImpl key = (KeyImpl) association.getKey();
                    if (key != null) {
                        associationKeys.addElement(key);
                    }
                }
            } catch (ClassCastException cce) {
                throw new UnexpectedObjectException("UDDIProxy: saveAssociations(): ", cce);
            }
            return processRequest(
                    objectFactory.createAddPublisherAssertions(addPublisherAssertions),
                    true, associationKeys, SAVE);
        }
        return null;
    }

    /**
     * Maps keys back to publisher assertions through jaxr2uddi and sends
     * delete_publisherAssertions over the secure connection with auth info. An empty mapping
     * raises JAXRException.
     */
    protected BulkResponse deleteAssociations(Collection associationKeys) throws JAXRException {
        if (associationKeys != null && !associationKeys.isEmpty()) {
            DeletePublisherAssertionsType deletePublisherAssertions =
                    objectFactory.createDeletePublisherAssertionsType();
            deletePublisherAssertions.setGeneric(GENERIC);
            deletePublisherAssertions.setAuthInfo(getAuthInfo());
            Collection publisherAssertions =
                    jaxr2uddi.mapAssociationKeys2PublisherAssertions(associationKeys);
            if (publisherAssertions != null && !publisherAssertions.isEmpty()) {
                deletePublisherAssertions.getPublisherAssertion().addAll(publisherAssertions);
            } else {
                throw new JAXRException("UDDIProxy: deleteAssociations(): ");
            }
            return processRequest(objectFactory.
                    createDeletePublisherAssertions(deletePublisherAssertions),
                    true, associationKeys, DELETE);
        }
        return null;
    }

    /**
     * Saves classification schemes as tModels with save_tModel. Unlike the delete calls, no key
     * collection is passed to processRequest.
     */
    protected BulkResponse saveClassificationSchemes(Collection classificationSchemes)
            throws JAXRException {
        if (classificationSchemes != null && !classificationSchemes.isEmpty()) {
            SaveTModelType saveTModel = objectFactory.createSaveTModelType();
            saveTModel.setGeneric(GENERIC);
            saveTModel.setAuthInfo(getAuthInfo());
            Collection tModels = jaxr2uddi.mapClassificationSchemes2TModels(classificationSchemes);
            if (tModels != null && !tModels.isEmpty()) {
                saveTModel.getTModel().addAll(tModels);
            } else {
                throw new JAXRException("UDDIProxy: saveClassificationSchemes(): ");
            }
            return processRequest(objectFactory.createSaveTModel(saveTModel), true, null, SAVE);
        }
        return null;
    }

    /**
     * Deletes tModels by key with delete_tModel. Keys follow the same rules as getConcepts: null
     * ids are dropped, and no remaining id raises JAXRException.
     */
    protected BulkResponse deleteClassificationSchemes(Collection classificationSchemeKeys)
            throws JAXRException {
        if (classificationSchemeKeys != null && !classificationSchemeKeys.isEmpty()) {
            DeleteTModelType deleteTModel = objectFactory.createDeleteTModelType();
            deleteTModel.setGeneric(GENERIC);
            deleteTModel.setAuthInfo(getAuthInfo());
            Collection keys = transformKeys2Keys(classificationSchemeKeys);
            if (keys != null && !keys.isEmpty()) {
                deleteTModel.getTModelKey().addAll(keys);
            } else {
                throw new JAXRException("UDDIProxy: deleteClassificationSchemes(): ");
            }
            return processRequest(objectFactory.createDeleteTModel(deleteTModel),
                    true, classificationSchemeKeys, DELETE);
        }
        return null;
    }

    /**
     * Same as saveClassificationSchemes, but mapped through mapConcepts2TModels.
     */
    protected BulkResponse saveConcepts(Collection concepts) throws JAXRException {
        if (concepts != null && !concepts.isEmpty()) {
            SaveTModelType saveTModel = objectFactory.createSaveTModelType();
            saveTModel.setGeneric(GENERIC);
            saveTModel.setAuthInfo(getAuthInfo());
            Collection tModels = jaxr2uddi.mapConcepts2TModels(concepts);
            if (tModels != null && !tModels.isEmpty()) {
                saveTModel.getTModel().addAll(tModels);
            } else {
                throw new JAXRException("UDDIProxy: saveConcepts(): ");
            }
            return processRequest(objectFactory.createSaveTModel(saveTModel), true, null, SAVE);
        }
        return null;
    }

    /**
     * Sends the same delete_tModel request as deleteClassificationSchemes, with the concept keys
     * passed to processRequest.
     */
    protected BulkResponse deleteConcepts(Collection conceptKeys) throws JAXRException {
        if (conceptKeys != null && !conceptKeys.isEmpty()) {
            DeleteTModelType deleteTModel = objectFactory.createDeleteTModelType();
            deleteTModel.setGeneric(GENERIC);
            deleteTModel.setAuthInfo(getAuthInfo());
            Collection keys = transformKeys2Keys(conceptKeys);
            if (keys != null && !keys.isEmpty()) {
                deleteTModel.getTModelKey().addAll(keys);
            } else {
                throw new JAXRException("UDDIProxy: deleteConcepts(): ");
            }
            return processRequest(objectFactory.createDeleteTModel(deleteTModel),
                    true, conceptKeys, DELETE);
        }
        return null;
    }

    /**
     * Sends save_business with the mapped business entities. An empty mapping raises
     * JAXRException.
     */
    protected BulkResponse saveOrganizations(Collection organizations) throws JAXRException {
        if (organizations != null && !organizations.isEmpty()) {
            SaveBusinessType saveBusiness = objectFactory.createSaveBusinessType();
            saveBusiness.setGeneric(GENERIC);
            saveBusiness.setAuthInfo(getAuthInfo());
            Collection businessEntities = jaxr2uddi.mapOrganizations2BusinessEntities(organizations);
            if (businessEntities != null && !businessEntities.isEmpty()) {
                saveBusiness.getBusinessEntity().addAll(businessEntities);
            }else {
                throw new JAXRException("UDDIProxy: saveOragnizations(): ");
            }
            return processRequest(objectFactory.createSaveBusiness(saveBusiness), true, null, SAVE);
        }
        return null;
    }

    /**
     * Sends delete_business for the organizations' key ids.
     */
    protected BulkResponse deleteOrganizations(Collection organizationKeys) throws JAXRException {
        if (organizationKeys != null && !organizationKeys.isEmpty()) {
            DeleteBusinessType deleteBusiness = objectFactory.createDeleteBusinessType();
            deleteBusiness.setGeneric(GENERIC);
            deleteBusiness.setAuthInfo(getAuthInfo());
            Collection keys = transformKeys2Keys(organizationKeys);
            if (keys != null && !keys.isEmpty()) {
                deleteBusiness.getBusinessKey().addAll(keys);
            } else {
                throw new JAXRException("UDDIProxy: deleteOrganizations(): ");
            }
            return processRequest(objectFactory.createDeleteBusiness(deleteBusiness),
                    true, organizationKeys, DELETE);
        }
        return null;
    }

    /**
     * The mapper returns a BusinessServicesType wrapper, and its inner list goes into
     * save_service. A null wrapper and an empty list both raise JAXRException.
     */
    protected BulkResponse saveServices(Collection services) throws JAXRException {
        if (services != null && !services.isEmpty()) {
            SaveServiceType saveService = objectFactory.createSaveServiceType();
            saveService.setGeneric(GENERIC);
            saveService.setAuthInfo(getAuthInfo());
            BusinessServicesType businessServices = jaxr2uddi.mapServices2BusinessServices(services);
            if (businessServices != null) {
                List _businessServices = businessServices.getBusinessService();
                if (_businessServices != null && !_businessServices.isEmpty()) {
                    saveService.getBusinessService().addAll(_businessServices);
                } else {
                    throw new JAXRException("UDDIProxy: saveServices(): ");
                }
            } else {
                throw new JAXRException("UDDIProxy: saveServices(): ");
            }
            return processRequest(objectFactory.createSaveService(saveService), true, null, SAVE);
        }
        return null;
    }

    /**
     * Sends delete_service for the services' key ids.
     */
    protected BulkResponse deleteServices(Collection serviceKeys) throws JAXRException {
        if (serviceKeys != null && !serviceKeys.isEmpty()) {
            DeleteServiceType deleteService = objectFactory.createDeleteServiceType();
            deleteService.setGeneric(GENERIC);
            deleteService.setAuthInfo(getAuthInfo());
            Collection keys = transformKeys2Keys(serviceKeys);
            if (keys != null && !keys.isEmpty()) {
                deleteService.getServiceKey().addAll(keys);
            } else {
                throw new JAXRException("UDDIProxy: deleteServices(): ");
            }
            return processRequest(objectFactory.createDeleteService(deleteService),
                    true, serviceKeys, DELETE);
        }
        return null;
    }

    /**
     * Same pattern as saveServices: the BindingTemplatesType wrapper's inner list goes into
     * save_binding, and a null wrapper or empty list raises JAXRException.
     */
    protected BulkResponse saveServiceBindings(Collection serviceBindings) throws JAXRException {
        if (serviceBindings != null && !serviceBindings.isEmpty()) {
            SaveBindingType saveBinding = objectFactory.createSaveBindingType();
            saveBinding.setGeneric(GENERIC);
            saveBinding.setAuthInfo(getAuthInfo());
            BindingTemplatesType bindingTemplates = jaxr2uddi.mapServiceBindings2BindingTemplates(serviceBindings);
            if (bindingTemplates != null) {
                List _bindingTemplates = bindingTemplates.getBindingTemplate();
                if (_bindingTemplates != null && !_bindingTemplates.isEmpty()) {
                    saveBinding.getBindingTemplate().addAll(_bindingTemplates);
                } else {
                    throw new JAXRException("UDDIProxy: saveServiceBindings(): ");
                }
            } else {
                throw new JAXRException("UDDIProxy: saveServiceBindings(): ");
            }
            return processRequest(objectFactory.createSaveBinding(saveBinding), true, null, SAVE);
        }
        return null;
    }

    /**
     * Sends delete_binding for the bindings' key ids.
     */
    protected BulkResponse deleteServiceBindings(Collection serviceBindingKeys)
            throws JAXRException {
        if (serviceBindingKeys != null && !serviceBindingKeys.isEmpty()) {
            DeleteBindingType deleteBinding = objectFactory.createDeleteBindingType();
            deleteBinding.setGeneric(GENERIC);
            deleteBinding.setAuthInfo(getAuthInfo());
            Collection keys = transformKeys2Keys(serviceBindingKeys);
            if (keys != null && !keys.isEmpty()) {
                deleteBinding.getBindingKey().addAll(keys);
            } else {
                throw new JAXRException("UDDIProxy: deleteServiceBindings(): ");
            }
            return processRequest(objectFactory.createDeleteBinding(deleteBinding),
                    true, serviceBindingKeys, DELETE);
        }
        return null;
    }

    /**
     * Builds the request the same way as the add branch of saveAssociations, but sends
     * set_publisherAssertions. The registry then replaces the publisher's full assertion set, so
     * any assertion not in this collection is dropped.
     */
    private BulkResponse replaceAssociations(Collection associations) throws JAXRException {
        if (associations != null && !associations.isEmpty()) {
            SetPublisherAssertionsType setPublisherAssertions =
                    objectFactory.createSetPublisherAssertionsType();
            setPublisherAssertions.setGeneric(GENERIC);
            setPublisherAssertions.setAuthInfo(getAuthInfo());
            Collection _publisherAssertions = jaxr2uddi.mapAssociations2PublisherAssertions(associations);
            if (_publisherAssertions != null && !_publisherAssertions.isEmpty()) {
                setPublisherAssertions.getPublisherAssertion().addAll(_publisherAssertions);
            } else {
                throw new JAXRException("UDDIProxy: replaceAssociations(): ");
            }
            Vector associationKeys = new Vector();
            try {
                Iterator iterator = associations.iterator();
                while (iterator.hasNext()) {
                    AssociationImpl association = (AssociationImpl) iterator.next();
                    KeyImpl key = (KeyImpl) association.getKey();
                    if (key != null) {
                        associationKeys.addElement(key);
                    }
                }
            } catch (ClassCastException cce) {
                throw new UnexpectedObjectException("UDDIProxy: replaceAssociations(): ", cce);
            }
            return processRequest(
                    objectFactory.createSetPublisherAssertions(setPublisherAssertions),
                    true, associationKeys, SAVE);
        }
        return null;
    }

    /**
     * Common send path: marshal, send over the chosen connection, convert the reply. keys and type
     * play no part in sending; they only reach the response transforms.
     */
    private BulkResponse processRequest(JAXBElement object, boolean secure,
                                        Collection keys, String type)
            throws JAXRException {
        if (object == null) {
            throw new JAXRException("UDDIProxy: processRequest(): A object is null");
        }
        // A marshalling error surfaces as JAXRException before anything is sent.
        String stringXML = marshalObject2XML(object);
        return processResponse(registryService.send(stringXML, secure), keys, type);
    }

    /**
     * Converts a reply element into a BulkResponse by unmarshalling it and dispatching on its JAXB
     * type. For a fault reply, the nested dispositionReport is unmarshalled instead, so errors
     * arrive through transformDispositionReport. A new ResponseProcessor is made per reply, all
     * sharing uddi2jaxr. A null element returns null.
     */
    private BulkResponse processResponse(Element element, Collection keys, String type)
            throws JAXRException {
        BulkResponse bulkResponse = null;
        if (element != null) {
            String responseTagName = getClassName(element);
            if (responseTagName.endsWith("Fault")) {
                element = getDispositionReport(element);
            }
            Object object = unmarshalXML2Object(element);
            ResponseProcessor responseProcessor = new ResponseProcessor(uddi2jaxr);
            //AuthToken
            if (object instanceof AuthTokenType) {
                // Reply to getAuthenticationToken, which passes null keys and type.
                bulkResponse = responseProcessor.transformAuthToken((AuthTokenType) object);
            }
            //AssertionStatusReport
            else if (object instanceof AssertionStatusReportType) {
                bulkResponse = responseProcessor.transformAssertionStatusReport(
                        (AssertionStatusReportType) object);
            }
            //PublisherAssertions
            else if (object instanceof PublisherAssertionsType) {
                // set_publisherAssertions replies with the resulting assertion set, read here
                // together with the request type.
                bulkResponse = responseProcessor.transformPublisherAssertions(
                        (PublisherAssertionsType) object, type);
            }
            //BusinessList
            else if (object instanceof BusinessListType) {
                bulkResponse = responseProcessor.transformBusinessList((BusinessListType) object);
            }
            //RelatedBusinessesList
            else if (object instanceof RelatedBusinessesListType) {
                // Only this branch and the disposition branch receive the keys passed to
                // processRequest.
                bulkResponse = responseProcessor.transformRelatedBusinessesList(
                        (RelatedBusinessesListType) object, keys);
            }
            //ServiceList
            else if (object instanceof ServiceListType) {
                bulkResponse = responseProcessor.transformServiceList((ServiceListType) object);
            }
            //TModelList
            else if (object instanceof TModelListType) {
                bulkResponse = responseProcessor.transformTModelList((TModelListType) object);
            }
            //BusinessDetail
            else if (object instanceof BusinessDetailType) {
                bulkResponse = responseProcessor.transformBusinessDetail(
                        (BusinessDetailType) object, type);
            }
            //ServiceDetail
            else if (object instanceof ServiceDetailType) {
                bulkResponse = responseProcessor.transformServiceDetail(
                        (ServiceDetailType) object, type);
            }
            //BindingDetail
            else if (object instanceof BindingDetailType) {
                bulkResponse = responseProcessor.transformBindingDetail(
                        (BindingDetailType) object, type);
            }
            //TModelDetail
            else if (object instanceof TModelDetailType) {
                bulkResponse = responseProcessor.transformTModelDetail(
                        (TModelDetailType) object, type);
            }
            //RegisteredInfo
            else if (object instanceof RegisteredInfoType) {
                bulkResponse = responseProcessor.transformRegisteredInfo(
                        (RegisteredInfoType) object);
            }
            //DispositionReport
            else if (object instanceof DispositionReportType) {
                // Delete calls and add_publisherAssertions answer with a dispositionReport on
                // success, and a fault body is unwrapped to one above, so this branch covers both
                // outcomes.
                bulkResponse = responseProcessor.transformDispositionReport(
                        (DispositionReportType) object, keys, type);
            } else {
                // Any other reply type is reported with its tag name.
                throw new JAXRException ("UDDIProxy: processResponse(): Cannot process '" +
                        object  + "' : <"+ element.getTagName() +">");
            }
        }
        return bulkResponse;
    }

    /**
     * Merges several BulkResponses into one. Collections and exceptions are concatenated in input
     * order. Any partial input makes the result partial with STATUS_WARNING. Any exception sets
     * STATUS_FAILURE, and this wins over the warning because it is applied after the loop.
     * Example: inputs {ok}, {partial}, {one exception} give partial=true and STATUS_FAILURE. An
     * empty input collection gives an empty, successful, non-partial result. Every element must be
     * a BulkResponseImpl or the cast fails.
     */
    private BulkResponse recomposeResponses(Collection responses) throws JAXRException {
        BulkResponseImpl recomposedResponse = new BulkResponseImpl();
        // A null input returns a fresh BulkResponseImpl with no status or partial flag set here.
        if (responses != null) {
            recomposedResponse.setStatus(BulkResponse.STATUS_SUCCESS);
            recomposedResponse.setPartialResponse(false);
            Vector bResponses = new Vector();
            Vector exceptions = new Vector();
            Iterator iterator = responses.iterator();
            while (iterator.hasNext()) {
                BulkResponseImpl bulkResponse = (BulkResponseImpl) iterator.next();
                // Each input's collection must be non-null. Objects and exceptions are gathered
                // into separate lists.
                bResponses.addAll(bulkResponse.getCollection());
                if (bulkResponse.getExceptions() != null) {
                    exceptions.addAll(bulkResponse.getExceptions());
                }
                if (bulkResponse.isPartialResponse()) {
                    recomposedResponse.setStatus(BulkResponse.STATUS_WARNING);
                    recomposedResponse.setPartialResponse(true);
                }
            }
            recomposedResponse.setCollection(bResponses);
            if (!exceptions.isEmpty()) {
                recomposedResponse.setExceptions(exceptions);
                recomposedResponse.setStatus(BulkResponse.STATUS_FAILURE);
            }
        }
        return recomposedResponse;
    }

    /**
     * Keeps only ClassificationScheme entries, changing the given response in place, which must be
     * a BulkResponseImpl. A response with exceptions is returned untouched.
     */
    private BulkResponse recomposeResponsesByClassificationScheme(BulkResponse bulkResponse)
            throws JAXRException {
        Vector recomposeResponses = new Vector();
        if (bulkResponse.getExceptions() == null) {
            Collection registryObjects = bulkResponse.getCollection();
            Iterator iterator = registryObjects.iterator();
            while (iterator.hasNext()) {
                RegistryObject registryObject = (RegistryObject) iterator.next();
                if (registryObject instanceof ClassificationScheme) {
                    recomposeResponses.addElement(registryObject);
                }
            }
            ((BulkResponseImpl) bulkResponse).setCollection(recomposeResponses);
        }
        return bulkResponse;
    }

    /**
     * Keeps only Concept entries, changing the given response in place. A response with exceptions
     * is returned untouched.
     */
    private BulkResponse recomposeResponsesByConcept(BulkResponse bulkResponse)
            throws JAXRException {
        Vector recomposeResponses = new Vector();
        if (bulkResponse.getExceptions() == null) {
            Collection registryObjects = bulkResponse.getCollection();
            Iterator iterator = registryObjects.iterator();
            while (iterator.hasNext()) {
                RegistryObject registryObject = (RegistryObject) iterator.next();
                if (registryObject instanceof Concept) {
                    recomposeResponses.addElement(registryObject);
                }
            }
            ((BulkResponseImpl) bulkResponse).setCollection(recomposeResponses);
        }
        return bulkResponse;
    }

    /**
     * Maps the two JAXR confirmation flags to UDDI v2 completionStatus values. Caller true and
     * other party true gives status:complete. When only one side has confirmed, which end is
     * incomplete depends on whether the caller owns the source or the target, so both
     * status:toKey_incomplete and status:fromKey_incomplete are requested. If both are false,
     * nothing matches, the collection is empty and findCallerAssociations sends no request at all.
     * If either flag is null, all three statuses are requested. The narrowing is done afterwards
     * by filterAssociationsByConfirmationState.
     */
    private Collection transferConfirmationStates2CompletionStatuses(
            Boolean confirmedByCaller, Boolean confirmedByOtherParty) {
        Vector completionStatuses = new Vector();
        if (confirmedByCaller != null && confirmedByOtherParty != null) {
            if (confirmedByCaller.booleanValue() && confirmedByOtherParty.booleanValue()) {
                completionStatuses.addElement("status:complete");
            } else if (confirmedByCaller.booleanValue() != confirmedByOtherParty.booleanValue()) {
                completionStatuses.addElement("status:toKey_incomplete");
                completionStatuses.addElement("status:fromKey_incomplete");
            }
        } else {
            completionStatuses.addElement("status:complete");
            completionStatuses.addElement("status:toKey_incomplete");
            completionStatuses.addElement("status:fromKey_incomplete");
        }
        return completionStatuses;
    }

    /**
     * Returns the key's id string, or null for a null key. A key whose id is null also gives null.
     */
    private String transformKey2Key(Key key) throws JAXRException {
        String keyString = null;
        if (key != null) {
            keyString = key.getId();
        }
        return keyString;
    }

    /**
     * Turns Key objects into id strings, dropping null keys and null ids. Elements must be
     * KeyImpl, or UnexpectedObjectException is raised. Example: [KeyImpl(A), null, KeyImpl(B)]
     * gives [A, B]. Null or empty input gives null, and every caller throws JAXRException when the
     * result is null or empty.
     */
    private Collection transformKeys2Keys(Collection objectKeys) throws JAXRException {
        Vector keys = null;
        if (objectKeys != null && !objectKeys.isEmpty()) {
            keys = new Vector();
            try {
                Iterator iterator = objectKeys.iterator();
                while (iterator.hasNext()) {
                    KeyImpl key = (KeyImpl) iterator.next();
                    String keyString = transformKey2Key(key);
                    if (keyString != null) {
                        keys.addElement(keyString);
                    }
                }
            } catch (ClassCastException cce) {
                throw new UnexpectedObjectException("UDDIProxy: transformKeys2Keys(): Objects in collection must be Keys", cce);
            }
        }
        return keys;
    }

    /**
     * The cast requires the binder to return a StringWriter. JAXBException becomes JAXRException,
     * keeping the cause.
     */
    private String marshalObject2XML(JAXBElement object) throws JAXRException {
        try {
            XMLBinder xmlBinder = XMLBinder.getInstance();
            StringWriter stringWriter = (StringWriter) xmlBinder.marshalObject2XML(object);
            return stringWriter.toString();
        } catch (JAXBException ex) {
            throw new JAXRException ("UDDIProxy: marshalObject2XML(): " + ex.getMessage() + ": ", ex);
        }
    }

    /**
     * Unmarshals a DOM element through XMLBinder.getInstance. JAXBException becomes JAXRException,
     * keeping the cause.
     */
    private Object unmarshalXML2Object(Element xmlElement) throws JAXRException {
        try {
            XMLBinder xmlBinder = XMLBinder.getInstance();
            return xmlBinder.unmarshalXML2Object(xmlElement);
        } catch (JAXBException ex) {
            throw new JAXRException ("UDDIProxy: unmarshalXML2Object(): " + ex.getMessage() + ": ", ex);
        }
    }

    /**
     * Turns a tag into a class-like name by stripping the namespace prefix when the element has
     * one and upper-casing the first letter. Example: soap:Fault gives Fault, and businessDetail
     * gives BusinessDetail. processResponse uses it only for the Fault suffix test.
     */
    private String getClassName(Element xmlElement) {
        StringBuffer sb = new StringBuffer(xmlElement.getTagName());
        if (xmlElement.getPrefix() != null) {
            sb.delete(0, sb.indexOf(":") + 1);
        }
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    /**
     * Reads the token stored on the connection. Publishing and caller-specific calls invoke this
     * before building their payload, so they fail early when no token is held.
     */
    private String getAuthInfo() throws JAXRException {
        String authInfo = registryService.getConnection().getAuthToken();
        if (authInfo == null) {
            throw new JAXRException("UDDIProxy: getAuthInfo(): No Authenticaton");
        }
        return authInfo;
    }

    /**
     * Keys are compared without regard to case. An association is added once, however many owned
     * keys match it.
     */
    private Collection getCallerSourceAssociations(Collection associations, Collection keys)
            throws JAXRException {
        Vector callerSourceAssociations = new Vector();
        Iterator iterator = associations.iterator();
        while (iterator.hasNext()) {
            Association association = (Association) iterator.next();
            RegistryObject sourceObject = association.getSourceObject();
            if (sourceObject != null) {
                String id = sourceObject.getKey().getId();
                Iterator keysIterator = keys.iterator();
                while (keysIterator.hasNext()) {
                    String key = (String) keysIterator.next();
                    if (key.equalsIgnoreCase(id)) {
                        callerSourceAssociations.add(association);
                        break;
                    }
                }
            }
        }
        return callerSourceAssociations;
    }

    /**
     * Target-side counterpart of getCallerSourceAssociations, matching each target object's key id
     * against the owned to-keys, ignoring case. Associations with a null target object are
     * skipped.
     */
    private Collection getCallerTargetAssociations(Collection associations, Collection keys)
            throws JAXRException {
        Vector callerTargetAssociations = new Vector();
        Iterator iterator = associations.iterator();
        while (iterator.hasNext()) {
            Association association = (Association) iterator.next();
            RegistryObject targetObject = association.getTargetObject();
            if (targetObject != null) {
                String id = targetObject.getKey().getId();
                Iterator keysIterator = keys.iterator();
                while (keysIterator.hasNext()) {
                    String key = (String) keysIterator.next();
                    if (key.equalsIgnoreCase(id)) {
                        callerTargetAssociations.add(association);
                        break;
                    }
                }
            }
        }
        return callerTargetAssociations;
    }

    /**
     * Returns the first descendant whose tag name is dispositionReport. A fault without one is
     * raised as JAXRException carrying the whole fault XML.
     */
    private Element getDispositionReport(Element element) throws JAXRException {
        NodeList nodeList = element.getElementsByTagName("dispositionReport");
        if (nodeList != null && nodeList.getLength() != 0) {
            return (Element) nodeList.item(0);
        } else {
            throw new JAXRException("UDDIProxy: processResponse(): \n"  +
                    XMLUtils.ElementToString(element));
        }
    }

    protected RegistryService getRegistryService() {
        return registryService;
    }

    protected ObjectFactory getObjectFactory() {
        return objectFactory;
    }

    /**
     * Rethrows only the first exception, and the rest are not reported. Every element must be a
     * JAXRException. It returns normally on null or empty input, so each caller continues past it
     * in that case.
     */
    private void throwJAXRException(Collection exceptions) throws JAXRException {
        if (exceptions != null) {
            Iterator iterator = exceptions.iterator();
            if (iterator.hasNext()) {
                throw (JAXRException) iterator.next();
            }
        }
    }
}
