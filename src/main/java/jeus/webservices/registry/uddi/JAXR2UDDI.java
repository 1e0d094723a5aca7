/*
 * Converts JAXR information-model objects into UDDI version 2 binding objects, and every binding
 * object is created through the shared objectFactory. The protected collection methods cast each
 * element to its implementation type and pass it to a private per-object mapper. They drop null
 * results and turn a ClassCastException into an UnexpectedObjectException. The per-object mappers
 * call one another down the object tree: an Organization becomes a business entity holding its
 * contacts, services, binding templates and tModel instance infos, and a User becomes a contact
 * with phones, emails and addresses. Concepts and ClassificationSchemes become tModels or keyed
 * references, and Associations or their keys become publisher assertions. Most methods only read
 * their input, but mapAssociation2PublisherAssertion gives a keyless association a key derived
 * from its ends.
 */
package jeus.webservices.registry.uddi;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.Slot;
import javax.xml.registry.infomodel.SpecificationLink;

import jeus.uddi.xmlbinding.v2.datatype.AccessPointType;
import jeus.uddi.xmlbinding.v2.datatype.AddressLineType;
import jeus.uddi.xmlbinding.v2.datatype.AddressType;
import jeus.uddi.xmlbinding.v2.datatype.BindingTemplateType;
import jeus.uddi.xmlbinding.v2.datatype.BindingTemplatesType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessEntityType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessServiceType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessServicesType;
import jeus.uddi.xmlbinding.v2.datatype.CategoryBagType;
import jeus.uddi.xmlbinding.v2.datatype.ContactType;
import jeus.uddi.xmlbinding.v2.datatype.ContactsType;
import jeus.uddi.xmlbinding.v2.datatype.DescriptionType;
import jeus.uddi.xmlbinding.v2.datatype.DiscoveryURLType;
import jeus.uddi.xmlbinding.v2.datatype.DiscoveryURLsType;
import jeus.uddi.xmlbinding.v2.datatype.EmailType;
import jeus.uddi.xmlbinding.v2.datatype.FindQualifiersType;
import jeus.uddi.xmlbinding.v2.datatype.HostingRedirectorType;
import jeus.uddi.xmlbinding.v2.datatype.IdentifierBagType;
import jeus.uddi.xmlbinding.v2.datatype.InstanceDetailsType;
import jeus.uddi.xmlbinding.v2.datatype.KeyedReferenceType;
import jeus.uddi.xmlbinding.v2.datatype.NameType;
import jeus.uddi.xmlbinding.v2.datatype.ObjectFactory;
import jeus.uddi.xmlbinding.v2.datatype.OverviewDocType;
import jeus.uddi.xmlbinding.v2.datatype.PhoneType;
import jeus.uddi.xmlbinding.v2.datatype.PublisherAssertionType;
import jeus.uddi.xmlbinding.v2.datatype.TModelBagType;
import jeus.uddi.xmlbinding.v2.datatype.TModelInstanceDetailsType;
import jeus.uddi.xmlbinding.v2.datatype.TModelInstanceInfoType;
import jeus.uddi.xmlbinding.v2.datatype.TModelType;
import jeus.webservices.registry.uddi.infomodel.AssociationImpl;
import jeus.webservices.registry.uddi.infomodel.ClassificationImpl;
import jeus.webservices.registry.uddi.infomodel.ClassificationSchemeImpl;
import jeus.webservices.registry.uddi.infomodel.ConceptImpl;
import jeus.webservices.registry.uddi.infomodel.EmailAddressImpl;
import jeus.webservices.registry.uddi.infomodel.ExternalIdentifierImpl;
import jeus.webservices.registry.uddi.infomodel.ExternalLinkImpl;
import jeus.webservices.registry.uddi.infomodel.KeyImpl;
import jeus.webservices.registry.uddi.infomodel.LocalizedStringImpl;
import jeus.webservices.registry.uddi.infomodel.OrganizationImpl;
import jeus.webservices.registry.uddi.infomodel.PersonNameImpl;
import jeus.webservices.registry.uddi.infomodel.PostalAddressImpl;
import jeus.webservices.registry.uddi.infomodel.ServiceBindingImpl;
import jeus.webservices.registry.uddi.infomodel.ServiceImpl;
import jeus.webservices.registry.uddi.infomodel.SlotImpl;
import jeus.webservices.registry.uddi.infomodel.SpecificationLinkImpl;
import jeus.webservices.registry.uddi.infomodel.TelephoneNumberImpl;
import jeus.webservices.registry.uddi.infomodel.UserImpl;

/**
 * Maps JAXR information model objects such as Organization, Service,
 * and so on to UDDI data structures.
 */
public class JAXR2UDDI extends Mapper {
    /**
     * Every create call in this class goes through this factory, and only the UDDIProxy
     * constructor assigns it, so an instance that maps objects must be built with a proxy.
     */
    private ObjectFactory objectFactory;

    /**
     * Runs only Mapper's no-argument setup and leaves objectFactory unassigned.
     */
    protected JAXR2UDDI() {
        super();
    }

    /**
     * Hands the proxy to Mapper first, then keeps the proxy's ObjectFactory so the created binding
     * objects come from the same factory the proxy uses.
     */
    protected JAXR2UDDI(UDDIProxy uddiProxy) {
        super(uddiProxy);
        this.objectFactory = uddiProxy.getObjectFactory();
    }

    /**
     * Rebuilds an assertion from a key id laid out as source:target:type, for example
     * "a:b:RelatedTo" gives fromKey "a", toKey "b" and a peer-peer keyed reference. A null key or
     * null id yields null. StringTokenizer skips empty tokens and splits on every colon, so "a::b"
     * counts two tokens, and any part that itself contains a colon pushes the count above three;
     * both cases throw.
     */
    private PublisherAssertionType mapAssociationKey2PublisherAssertion (KeyImpl associationKey) throws JAXRException {
        PublisherAssertionType publisherAssertion = null;
        if (associationKey != null) {
            String id = associationKey.getId();
            if (id != null) {
                StringTokenizer tokens = new StringTokenizer(id, ":");
                // Only exactly three tokens are accepted, and the check runs before the factory
                // creates anything, so a rejected id leaves no partial assertion behind.
                if (tokens.countTokens() != 3) {
                    throw new JAXRException("JAXR2UDDI: mapAssociationKey2PublisherAssertion(): " +
                        "Incorrect Format: <sourceObjectId>:<targetObjectId>:<associationType>");
                }

                publisherAssertion = objectFactory.createPublisherAssertionType();
                String sourceObjectId = tokens.nextToken();
                String targetObjectId = tokens.nextToken();
                String associationType = tokens.nextToken();
                publisherAssertion.setFromKey(sourceObjectId);
                publisherAssertion.setToKey(targetObjectId);

                // The type token goes in as a plain String, so its keyName and keyValue are both
                // the token, translated for the three standard type names and copied as-is
                // otherwise.
                KeyedReferenceType keyedReference = mapAssociationType2KeyedReference(associationType);
                if (keyedReference != null) {
                    publisherAssertion.setKeyedReference(keyedReference);
                }
            }
        }
        return publisherAssertion;
    }

    /**
     * Returns null for a null or empty collection, or otherwise a Vector of assertions in
     * iteration order. Elements that are not KeyImpl raise UnexpectedObjectException with the cast
     * failure as its cause, and null keys add nothing.
     */
    protected Collection mapAssociationKeys2PublisherAssertions(Collection associationKeys)
        throws JAXRException {
        Vector publisherAssertions = null;

        if (associationKeys != null && !associationKeys.isEmpty()) {
            publisherAssertions = new Vector();
            try {
                for (Iterator iterator = associationKeys.iterator(); iterator.hasNext();) {
                    KeyImpl associationKey = (KeyImpl) iterator.next();
                    PublisherAssertionType publisherAssertion =
                        mapAssociationKey2PublisherAssertion(associationKey);
                    if (publisherAssertion != null) {
                        publisherAssertions.addElement(publisherAssertion);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapAssociationKeys2PublisherAssertions(): Objects in collection must be Keys", cce);
            }
        }
        return publisherAssertions;
    }

    /**
     * Turns an association type into a keyed reference under one fixed tModel key. A Concept
     * supplies its name's value as typeName and its own value as typeValue, and a String supplies
     * both. The choice is made on typeValue, ignoring case. Example: a Concept named "Related"
     * with value "relatedto" gives keyName and keyValue both "peer-peer", and a String "Employs"
     * is sent as name and value "Employs". A null argument returns null.
     */
    private KeyedReferenceType mapAssociationType2KeyedReference(Object associationType)
        throws JAXRException {
        KeyedReferenceType keyedReference = null;

        if (associationType != null) {
            String typeName = null;
            String typeValue = null;
            if (associationType instanceof Concept) {
                typeName = ((Concept) associationType).getName().getValue();
                typeValue = ((Concept) associationType).getValue();
            }
            else if (associationType instanceof String) {
                typeName = (String) associationType;
                typeValue = (String) associationType;
            }
            String keyName = null;
            String keyValue = null;
            // HasChild, RelatedTo and EquivalentTo become parent-child, peer-peer and identity,
            // and each translated form is used as both the key name and the key value.
            if (typeValue.equalsIgnoreCase("HasChild")) {
                keyName = "parent-child";
                keyValue = "parent-child";
            }
            else if (typeValue.equalsIgnoreCase("RelatedTo")) {
                keyName = "peer-peer";
                keyValue = "peer-peer";
            }
            else if (typeValue.equalsIgnoreCase("EquivalentTo")) {
                keyName = "identity";
                keyValue = "identity";
            }
            else {
                keyName = typeName;
                keyValue = typeValue;
            }

            // keyName or keyValue is left unset when it is null, but the fixed tModel key below is
            // set in every branch.
            keyedReference = objectFactory.createKeyedReferenceType();
            keyedReference.setTModelKey("uuid:807A2C6A-EE22-470D-ADC7-E0424A337C03");
            if (keyName != null) {
                keyedReference.setKeyName(keyName);
            }
            if (keyValue != null) {
                keyedReference.setKeyValue(keyValue);
            }
        }
        return keyedReference;
    }

    /**
     * Works like the other collection mappers but returns an array. It returns null when the input
     * is null or empty, or when no element produced a reference. Elements must be ConceptImpl, not
     * just any Concept.
     */
    protected KeyedReferenceType[] mapAssociationTypes2KeyedReferences(Collection associationTypes)
        throws JAXRException {
        KeyedReferenceType[] keyedReferenceArray = null;

        if (associationTypes != null && !associationTypes.isEmpty()) {
            Vector keyedReferences = new Vector();

            try {
                for (Iterator iterator = associationTypes.iterator(); iterator.hasNext();) {
                    ConceptImpl associationType = (ConceptImpl) iterator.next();
                    KeyedReferenceType keyedReference =
                        mapAssociationType2KeyedReference(associationType);
                    if (keyedReference != null) {
                        keyedReferences.addElement(keyedReference);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapAssociationTypes2KeyedReferences(): Objects in collection must be Concepts", cce);
            }
            // Converting only a non-empty Vector means callers see null, never a zero-length
            // array.
            if (!keyedReferences.isEmpty()) {
                keyedReferenceArray = (KeyedReferenceType []) keyedReferences.toArray(
                    new KeyedReferenceType[keyedReferences.size()]);
            }
        }
        return keyedReferenceArray;
    }

    /**
     * Builds an assertion from an association whose source and target must both be Organizations
     * with key ids. Another object type at either end raises UnexpectedObjectException, and a
     * missing key, key id or association type raises JAXRException. The checks run in this order:
     * source key, target key, then type. A null association returns null.
     */
    private PublisherAssertionType mapAssociation2PublisherAssertion(AssociationImpl association)
        throws JAXRException {
        PublisherAssertionType publisherAssertion = null;

        if (association != null) {
            Concept associationType = association.getAssociationType();
            Organization sourceObject = null;
            Organization targetObject = null;
            // Both casts run before the factory call, so an association joining anything but
            // Organizations fails before an assertion object is created.
            try {
                sourceObject = (Organization) association.getSourceObject();
                targetObject = (Organization) association.getTargetObject();
            }
            catch (ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapAssociation2PublisherAssertion() ", cce);
            }

            publisherAssertion = objectFactory.createPublisherAssertionType();

            // The source key id becomes fromKey. Without it the assertion cannot name its source,
            // so the method stops with an exception.
            KeyImpl fromKey = (KeyImpl) sourceObject.getKey();
            if (fromKey != null && fromKey.getId() != null) {
                publisherAssertion.setFromKey(fromKey.getId());
            }
            else {
                throw new JAXRException("JAXR2UDDI: " +
                    "mapAssociation2PublisherAssertion(): No ObjectKey ");
            }

            // The target key id becomes toKey, with the same rule as the source.
            KeyImpl toKey = (KeyImpl) targetObject.getKey();
            if (toKey != null && toKey.getId() != null) {
                publisherAssertion.setToKey(toKey.getId());
            }
            else {
                throw new JAXRException("JAXR2UDDI: " +
                    "mapAssociation2PublisherAssertion(): No ObjectKey ");
            }

            // Only a Concept reaches the type mapper here, so its name and value feed the keyed
            // reference, translated for HasChild, RelatedTo and EquivalentTo.
            if (associationType != null) {
                KeyedReferenceType keyedReference =
                    mapAssociationType2KeyedReference(associationType);
                if (keyedReference != null) {
                    publisherAssertion.setKeyedReference(keyedReference);
                }
            }
            else {
                throw new JAXRException("JAXR2UDDI: " +
                    "mapAssociation2PublisherAssertion(): No associationType");
            }

            // A new association gets the key that reading its assertion back gives it.
            if (association.getKey() == null) {
                // Example: source "k1", target "k2" and a type concept with value "RelatedTo" give
                // the key "k1:k2:RelatedTo". This is the raw concept value, not the translated
                // "peer-peer", and it is the layout mapAssociationKey2PublisherAssertion splits.
                association.setKey(new KeyImpl(fromKey.getId() + ":" + toKey.getId() + ":" +
                    associationType.getValue()));
            }
        }
        return publisherAssertion;
    }

    /**
     * Returns null for null or empty input, otherwise a Vector of assertions. Elements must be
     * AssociationImpl, and any JAXRException from one association aborts the whole batch.
     */
    protected Collection mapAssociations2PublisherAssertions(Collection associations)
        throws JAXRException {
        Vector publisherAssertions = null;

        if (associations != null && !associations.isEmpty()) {
            publisherAssertions = new Vector();
            try {
                for (Iterator iterator = associations.iterator(); iterator.hasNext();) {
                    AssociationImpl association = (AssociationImpl) iterator.next();
                    PublisherAssertionType publisherAssertion =
                        mapAssociation2PublisherAssertion(association);
                    if (publisherAssertion != null) {
                        publisherAssertions.addElement(publisherAssertion);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapAssociations2PublisherAssertions(): Objects in collection must be Associations", cce);
            }
        }
        return publisherAssertions;
    }

    /**
     * Collects one keyed reference per classification into a new category bag. A classification
     * with a concept is mapped from that concept, taking its scheme's key, its name and its value.
     * One without a concept is mapped from its own scheme, name and value. Null or empty input
     * returns null. A classification that is not a ClassificationImpl, or whose concept is not a
     * ConceptImpl, raises UnexpectedObjectException.
     */
    protected CategoryBagType mapClassifications2CategoryBag(Collection classifications)
        throws JAXRException {
        CategoryBagType categoryBag = null;

        if (classifications != null && !classifications.isEmpty()) {
            categoryBag = objectFactory.createCategoryBagType();
            try {
               	for (Iterator iterator = classifications.iterator(); iterator.hasNext();) {
                    ClassificationImpl classification = (ClassificationImpl) iterator.next();
                    ConceptImpl concept = (ConceptImpl) classification.getConcept();
                    KeyedReferenceType keyedReference = null;

                    // A concept present means the reference is described by the concept, and the
                    // classification's own name and value are not read.
                    if (concept != null) {
                        keyedReference = mapConcept2KeyedReference(concept);
                    }
                    else {
                        // With no concept, the classification must carry its own scheme and value,
                        // or the mapper throws.
                        keyedReference = mapClassification2KeyedReference(classification);
                    }
                    if (keyedReference != null) {
                        categoryBag.getKeyedReference().add(keyedReference);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapClassifications2CategoryBag(): Objects in collection must be Classifications", cce);
            }
        }
        return categoryBag;
    }

    /**
     * Maps a classification without a concept. The tModelKey comes from the classification's
     * scheme and the key name from its name. The key value comes from its value. A missing scheme
     * throws JAXRException, and a null name or value leaves that field unset.
     */
    private KeyedReferenceType mapClassification2KeyedReference(ClassificationImpl classification)
        throws JAXRException {
        KeyedReferenceType keyedReference = null;

        if (classification != null) {
            keyedReference = objectFactory.createKeyedReferenceType();
            ClassificationSchemeImpl classificationScheme =
                (ClassificationSchemeImpl) classification.getClassificationScheme();
            if (classificationScheme == null) {
                throw new JAXRException("JAXR2UDDI: mapClassification2KeyedReference(): " +
                    "No ClassificationScheme for this Classification.");
            }

            // Only a non-null id is copied, so a scheme whose key has no id yields a reference
            // with no tModelKey.
            KeyImpl key = (KeyImpl) classificationScheme.getKey();
            String id = key.getId();
            if (id != null) {
                keyedReference.setTModelKey(id);
            }

            // getName collapses the name to a single string, and a name with a null value becomes
            // "" here, not unset.
            NameType name = getName(classification);
            if (name != null) {
                String keyName = name.getValue();
                keyedReference.setKeyName(keyName);
            }

            String value = classification.getValue();
            if (value != null) {
                keyedReference.setKeyValue(value);
            }
        }
        return keyedReference;
    }

    /**
     * Maps a ClassificationScheme to a tModel, copying its key, authorizedName and operator slots,
     * name, descriptions and first external link. It also copies its identifiers and
     * classifications. The category bag then gets a uddi-org:types categorization reference
     * through categorizeTModel. A null scheme returns null.
     */
    private TModelType mapClassificationScheme2TModel(ClassificationSchemeImpl classificationScheme)
        throws JAXRException {
        TModelType tModel = null;

        if (classificationScheme != null) {
            tModel = objectFactory.createTModelType();
            KeyImpl key = (KeyImpl) classificationScheme.getKey();
            // A scheme with no key or no id gets "" as its tModelKey, so the attribute is present
            // even before a key is assigned.
            if (key != null && key.getId() != null) {
                tModel.setTModelKey(key.getId());
            }
            else
                tModel.setTModelKey("");

            // Only the first value of the slot is used, in the order toArray returns it, and a
            // non-String value raises ClassCastException here without wrapping.
            SlotImpl authorizedName = (SlotImpl) classificationScheme.getSlot("authorizedName");
            if (authorizedName != null) {
                Collection values = authorizedName.getValues();
                if (values != null && !values.isEmpty()) {
                    String authorizedNameString = (String) values.toArray()[0];
                    if (authorizedNameString != null) {
                        tModel.setAuthorizedName(authorizedNameString);
                    }
                }
            }

            SlotImpl operator = (SlotImpl) classificationScheme.getSlot("operator");
            if (operator != null) {
                Collection values = operator.getValues();
                if (values != null && !values.isEmpty()) {
                    String operatorString = (String) values.toArray()[0];
                    if (operatorString != null) {
                        tModel.setOperator(operatorString);
                    }
                }
            }

            // A tModel has one name, so only the collapsed value of the scheme's name is sent,
            // with no language.
            NameType name = getName(classificationScheme);
            if (name != null) {
                tModel.setName(name);
            }

            Collection descriptions = getDescriptions(classificationScheme);
            if (descriptions != null && !descriptions.isEmpty()) {
                tModel.getDescription().addAll(descriptions);
            }

            // Only the first external link is mapped, as the tModel overviewDoc, and any further
            // links are not sent.
            Collection externalLinks = classificationScheme.getExternalLinks();
            if (externalLinks != null && !externalLinks.isEmpty()) {
                Iterator iterator = externalLinks.iterator();
                if (iterator.hasNext()) {
                    ExternalLinkImpl externalLink = (ExternalLinkImpl) iterator.next();
                    OverviewDocType overviewDoc = mapExternalLink2OverviewDoc(externalLink);
                    if (overviewDoc != null) {
                        tModel.setOverviewDoc(overviewDoc);
                    }
                }
            }

            Collection externalIdentifiers = classificationScheme.getExternalIdentifiers();
            if (externalIdentifiers != null && !externalIdentifiers.isEmpty()) {
                IdentifierBagType identifierBag =
                    mapExternalIdentifiers2IdentifierBag(externalIdentifiers);
                if (identifierBag != null) {
                    tModel.setIdentifierBag(identifierBag);
                }
            }

            // categoryBag may still be null here. categorizeTModel then creates one, so every
            // mapped scheme carries a bag. Example: a scheme with no classifications gets a bag
            // holding one reference named "uddi-org:types" with value "categorization".
            Collection classifications = classificationScheme.getClassifications();
            CategoryBagType categoryBag = null;
            if (classifications != null && !classifications.isEmpty()) {
                categoryBag = mapClassifications2CategoryBag(classifications);
            }
            categoryBag = categorizeTModel(categoryBag, "ClassificationScheme");
            if (categoryBag != null) {
                tModel.setCategoryBag(categoryBag);
            }
        }
        return tModel;
    }

    /**
     * Returns null for null or empty input, otherwise a Vector of tModels in iteration order.
     * Elements must be ClassificationSchemeImpl.
     */
    protected Collection mapClassificationSchemes2TModels(Collection classificationSchemes)
        throws JAXRException {
        Vector tModels = null;

        if (classificationSchemes != null && !classificationSchemes.isEmpty()) {
            tModels = new Vector();
            try {
                for (Iterator iterator = classificationSchemes.iterator(); iterator.hasNext();) {
                    ClassificationSchemeImpl classificationScheme =
                        (ClassificationSchemeImpl) iterator.next();
                    TModelType tModel = mapClassificationScheme2TModel(classificationScheme);
                    if (tModel != null) {
                        tModels.addElement(tModel);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapClassificationSchemes2TModels(): Objects in collection must be ClassificationSchemes", cce);
            }
        }
        return tModels;
    }

    /**
     * Maps a concept used in a classification. The tModelKey is its scheme's key id, the key name
     * is its collapsed name and the key value is its value. A concept without a scheme throws
     * JAXRException, and a null id, name or value leaves that field unset.
     */
    private KeyedReferenceType mapConcept2KeyedReference(ConceptImpl concept) throws JAXRException {
        KeyedReferenceType keyedReference = null;

        if (concept != null) {
            keyedReference = objectFactory.createKeyedReferenceType();
            ClassificationSchemeImpl classificationScheme =
                (ClassificationSchemeImpl) concept.getClassificationScheme();
            if (classificationScheme == null) {
                throw new JAXRException("JAXR2UDDI: mapConcept2KeyedReference(): " +
                    "No ClassificationScheme for this concept.");
            }

            // A scheme key with a null id results in no tModelKey on the reference.
            KeyImpl key = (KeyImpl) classificationScheme.getKey();
            String id = key.getId();
            if (id != null) {
                keyedReference.setTModelKey(id);
            }

            NameType name = getName(concept);
            if (name != null) {
                String keyName = name.getValue();
                keyedReference.setKeyName(keyName);
            }

            String value = concept.getValue();
            if (value != null) {
                keyedReference.setKeyValue(value);
            }
        }
        return keyedReference;
    }

    /**
     * Builds a tModel from a concept with the same steps as the scheme mapping. The difference is
     * in categorization: a concept gets a category bag only when it has classifications, and that
     * bag is marked "specification", not "categorization".
     */
    private TModelType mapConcept2TModel(ConceptImpl concept) throws JAXRException {
        TModelType tModel = null;

        if (concept != null) {
            tModel = objectFactory.createTModelType();
            // A concept without a key or id gets "" as its tModelKey.
            KeyImpl key = (KeyImpl) concept.getKey();
            if (key != null && key.getId() != null) {
                tModel.setTModelKey(key.getId());
            }
            else
                tModel.setTModelKey("");

            // As with schemes, only the first authorizedName and operator slot values are read,
            // and they must be Strings.
            SlotImpl authorizedName = (SlotImpl) concept.getSlot("authorizedName");
            if (authorizedName != null) {
                Collection values = authorizedName.getValues();
                if (values != null && !values.isEmpty()) {
                    String authorizedNameString = (String) values.toArray()[0];
                    if (authorizedNameString != null) {
                        tModel.setAuthorizedName(authorizedNameString);
                    }
                }
            }

            SlotImpl operator = (SlotImpl) concept.getSlot("operator");
            if (operator != null) {
                Collection values = operator.getValues();
                if (values != null && !values.isEmpty()) {
                    String operatorString = (String) values.toArray()[0];
                    if (operatorString != null) {
                        tModel.setOperator(operatorString);
                    }
                }
            }

            NameType name = getName(concept);
            if (name != null) {
                tModel.setName(name);
            }

            Collection descriptions = getDescriptions(concept);
            if (descriptions != null && !descriptions.isEmpty()) {
                tModel.getDescription().addAll(descriptions);
            }

            // Only the first external link becomes the overviewDoc.
            Collection externalLinks = concept.getExternalLinks();
            if (externalLinks != null && !externalLinks.isEmpty()) {
                Iterator iterator = externalLinks.iterator();
                if (iterator.hasNext()) {
                    ExternalLinkImpl externalLink = (ExternalLinkImpl) iterator.next();
                    OverviewDocType overviewDoc = mapExternalLink2OverviewDoc(externalLink);
                    if (overviewDoc != null) {
                        tModel.setOverviewDoc(overviewDoc);
                    }
                }
            }

            Collection externalIdentifiers = concept.getExternalIdentifiers();
            if (externalIdentifiers != null && !externalIdentifiers.isEmpty()) {
                IdentifierBagType identifierBag =
                    mapExternalIdentifiers2IdentifierBag(externalIdentifiers);
                if (identifierBag != null) {
                    tModel.setIdentifierBag(identifierBag);
                }
            }

            // Example: a concept with one classification gets a bag with that reference plus a
            // uddi-org:types reference valued "specification". A concept without classifications
            // gets no bag at all.
            Collection classifications = concept.getClassifications();
            if (classifications != null && !classifications.isEmpty()) {
                CategoryBagType categoryBag = mapClassifications2CategoryBag(classifications);
                if (categoryBag != null) {
                    categoryBag = categorizeTModel(categoryBag, "Concept");
                }
                if (categoryBag != null) {
                    tModel.setCategoryBag(categoryBag);
                }
            }
        }
        return tModel;
    }

    /**
     * Returns null for null or empty input, otherwise a Vector of tModels. Elements must be
     * ConceptImpl, and a JAXRException from any concept aborts the batch.
     */
    protected Collection mapConcepts2TModels(Collection concepts) throws JAXRException {
        Vector tModels = null;

        if (concepts != null && !concepts.isEmpty()) {
            tModels = new Vector();
            try {
                for (Iterator iterator = concepts.iterator(); iterator.hasNext();) {
                    ConceptImpl concept = (ConceptImpl) iterator.next();
                    TModelType tModel = mapConcept2TModel(concept);
                    if (tModel != null) {
                        tModels.addElement(tModel);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapConcepts2TModels(): Objects in collection must be Concepts", cce);
            }
        }
        return tModels;
    }

    /**
     * Lists tModel keys for a find request. Only concepts with neither a classification scheme nor
     * a parent contribute their key id, and the others are skipped silently. Example: of one
     * free-standing concept and one concept inside a scheme, only the first key is added. For
     * non-empty input a bag is returned even if no key qualified.
     */
    protected TModelBagType mapConcepts2TModelBag(Collection concepts) throws JAXRException {
        TModelBagType tModelBag = null;

        if (concepts != null && !concepts.isEmpty()) {
            tModelBag = objectFactory.createTModelBagType();
            try {
                for (Iterator iterator = concepts.iterator(); iterator.hasNext();) {
                    ConceptImpl concept = (ConceptImpl) iterator.next();
                    if (concept.getClassificationScheme() == null &&
                        concept.getParent() == null) {
                        KeyImpl key = (KeyImpl) concept.getKey();
                        tModelBag.getTModelKey().add(key.getId());
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapConcepts2TModelBag(): Objects in collection must be Concepts", cce);
            }
        }
        return tModelBag;
    }

    /**
     * Copies the email address's type as useType and its address as the value, each only when
     * non-null. A null input returns null.
     */
    private EmailType mapEmailAddress2Email(EmailAddressImpl emailAddress) throws JAXRException {
        EmailType email = null;

        if (emailAddress != null) {
            email = objectFactory.createEmailType();
            String type = emailAddress.getType();
            if (type != null) {
                email.setUseType(type);
            }

            String address = emailAddress.getAddress();
            if (address != null) {
                email.setValue(address);
            }
        }
        return email;
    }

    /**
     * Returns null for null or empty input, otherwise a Vector of emails. Elements must be
     * EmailAddressImpl.
     */
    private Collection mapEmailAddresses2Emails(Collection emailAddresses) throws JAXRException {
        Vector emails = null;
        if (emailAddresses != null && !emailAddresses.isEmpty()) {
            emails = new Vector();

            try {
                for (Iterator iterator = emailAddresses.iterator(); iterator.hasNext();) {
                    EmailAddressImpl emailAddress = (EmailAddressImpl) iterator.next();
                    EmailType email = mapEmailAddress2Email(emailAddress);
                    if (email != null) {
                        emails.addElement(email);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapEmailAddresses2Emails(): Objects in collection must be EmailAddresses", cce);
            }
        }
        return emails;
    }

    /**
     * Builds an identifier bag with one keyed reference per external identifier, in iteration
     * order. Null or empty input returns null, and non-ExternalIdentifierImpl elements raise
     * UnexpectedObjectException.
     */
    protected IdentifierBagType mapExternalIdentifiers2IdentifierBag(Collection externalIdentifiers)
        throws JAXRException {
        IdentifierBagType identifierBag = null;

        if (externalIdentifiers != null && !externalIdentifiers.isEmpty()) {
            identifierBag = objectFactory.createIdentifierBagType();

            try {
                for (Iterator iterator = externalIdentifiers.iterator(); iterator.hasNext();) {
                    ExternalIdentifierImpl externalIdentifier = (ExternalIdentifierImpl)
                        iterator.next();
                    KeyedReferenceType keyedReference =
                        mapExternalIdentifier2KeyedReference(externalIdentifier);
                    if (keyedReference != null) {
                        identifierBag.getKeyedReference().add(keyedReference);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapExternalIdentifiers2IdentifierBag(): Objects in collection must be ExternalIdentifiers", cce);
            }
        }
        return identifierBag;
    }

    /**
     * Maps an external identifier to a keyed reference. The identification scheme is optional
     * here, unlike classifications. Without one the reference has no tModelKey, but the name and
     * value are still copied.
     */
    private KeyedReferenceType mapExternalIdentifier2KeyedReference(ExternalIdentifier externalIdentifier)
        throws JAXRException {
        KeyedReferenceType keyedReference = null;

        if (externalIdentifier != null) {
            keyedReference = objectFactory.createKeyedReferenceType();
            ClassificationScheme identificationScheme = externalIdentifier.getIdentificationScheme();
            if (identificationScheme != null) {
                KeyImpl key = (KeyImpl) identificationScheme.getKey();
                String id = key.getId();
                if (id != null) {
                    keyedReference.setTModelKey(id);
                }
            }

            NameType name = getName(externalIdentifier);
            if (name != null) {
                String keyName = name.getValue();
                keyedReference.setKeyName(keyName);
            }

            String value = externalIdentifier.getValue();
            if (value != null) {
                keyedReference.setKeyValue(value);
            }
        }
        return keyedReference;
    }

    /**
     * Turns an external link into an overviewDoc holding its descriptions and its URI as
     * overviewURL. The URI is copied as given, with no parsing here. A link with no URI still
     * yields an overviewDoc carrying only the descriptions.
     */
    private OverviewDocType mapExternalLink2OverviewDoc(ExternalLinkImpl externalLink)
        throws JAXRException {
        OverviewDocType overviewDoc = null;

        if (externalLink != null) {
            overviewDoc = objectFactory.createOverviewDocType();
            Collection descriptions = getDescriptions(externalLink);
            if (descriptions != null && !descriptions.isEmpty()) {
                overviewDoc.getDescription().addAll(descriptions);
            }

            String externalURIstr = externalLink.getExternalURI();
            if (externalURIstr != null) {
                if (externalLink.getValidateURI()) {
                    externalLink.setValidateURI(true);
                }

                overviewDoc.setOverviewURL(externalURIstr);
            }
        }
        return overviewDoc;
    }

    /**
     * Turns an external link into a discovery URL. The link's name, if not blank, becomes the
     * useType, and otherwise "businessEntity" is used. Example: a name of "  " trims to length
     * zero, so useType is "businessEntity". A link without a URI returns null, and the caller
     * drops it.
     */
    private DiscoveryURLType mapExternalLink2DiscoveryURL(ExternalLinkImpl externalLink)
        throws JAXRException {
        DiscoveryURLType discoveryURL = null;
        if (externalLink != null) {
            discoveryURL = objectFactory.createDiscoveryURLType();

            NameType name = getName(externalLink);
            if (name != null && name.getValue().trim().length() > 0) {
                discoveryURL.setUseType(name.getValue());
            }
            else {
                discoveryURL.setUseType("businessEntity");
            }

            String uri = externalLink.getExternalURI();
            if (uri == null) {
                return null;
            }
            if (externalLink.getValidateURI()) {
                externalLink.setValidateURI(true);
            }
            discoveryURL.setValue(uri);
        }
        return discoveryURL;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns a container, which stays empty
     * when every link lacks a URI, so the organization mapper still sets it. Elements must be
     * ExternalLinkImpl.
     */
    protected DiscoveryURLsType mapExternalLinks2DiscoveryURLs(Collection externalLinks)
        throws JAXRException {
        DiscoveryURLsType discoveryURLs = null;

        if (externalLinks != null && !externalLinks.isEmpty()) {
            discoveryURLs = objectFactory.createDiscoveryURLsType();

            try {
                for (Iterator iterator = externalLinks.iterator(); iterator.hasNext();) {
                    ExternalLinkImpl externalLink = (ExternalLinkImpl) iterator.next();
                    DiscoveryURLType discoveryURL = mapExternalLink2DiscoveryURL(externalLink);
                    if (discoveryURL != null) {
                        discoveryURLs.getDiscoveryURL().add(discoveryURL);
                    }
                }
            }
            catch (ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapExternalLinks2DiscoveryURLs(): Objects in collection must be ExternalLinks", cce);
            }
        }
        return discoveryURLs;
    }

    /**
     * Returns one description per localized string, each carrying its locale language. It returns
     * null when the string is null or has no localized strings.
     */
    @SuppressWarnings("unchecked")
    private Collection mapInternationalString2Descriptions(
        InternationalString internationalString)
        throws JAXRException {
        Collection descriptions = null;

        if (internationalString != null) {
            Collection localizedStrings = internationalString.getLocalizedStrings();
            if (localizedStrings != null && !localizedStrings.isEmpty()) {
                descriptions = mapLocalizedStrings2Descriptions(localizedStrings);
            }
        }
        return descriptions;
    }

    /**
     * Collapses an InternationalString into one NameType with no language, taking getValue() and
     * using "" when that is null. This single-name form feeds keyName fields and tModel names,
     * where one name is expected.
     */
    private NameType mapInternationalString2Name(InternationalString internationalString)
        throws JAXRException {
        NameType name = null;

        if (internationalString != null) {
            name = objectFactory.createNameType();
            String value = internationalString.getValue();
            if (value == null) {
                value = "";
            }
            name.setValue(value);
        }
        return name;
    }

    /**
     * Unlike mapInternationalString2Name, keeps every localized variant as its own name with a
     * language. Null input or no localized strings gives null.
     */
    @SuppressWarnings("unchecked")
    private Collection mapInternationalString2Names(InternationalString internationalString)
        throws JAXRException {
        Collection names = null;

        if (internationalString != null) {
            Collection localizedStrings = internationalString.getLocalizedStrings();

            if (localizedStrings != null && !localizedStrings.isEmpty()) {
                names = mapLocalizedStrings2Names(localizedStrings);
            }
        }
        return names;
    }

    /**
     * Copies the value and, when a locale is set, only its language code. Example: Locale.US gives
     * lang "en", and the country part is dropped. A null locale leaves lang unset, and the value
     * is set even if null.
     */
    private DescriptionType mapLocalizedString2Description(LocalizedStringImpl localizedString)
        throws JAXRException {
        DescriptionType description = null;

        if (localizedString != null) {
            description = objectFactory.createDescriptionType();
            Locale locale = localizedString.getLocale();
            String value = localizedString.getValue();
            description.setValue(value);
            
            if (locale != null) {
                String lang = locale.getLanguage();
                description.setLang(lang);
            }
        }
        return description;
    }

    /**
     * Returns null for null or empty input, otherwise a Vector of descriptions. Elements must be
     * LocalizedStringImpl.
     */
    private Collection mapLocalizedStrings2Descriptions(Collection localizedStrings)
        throws JAXRException {
        Vector descriptions = null;
        if (localizedStrings != null && !localizedStrings.isEmpty()) {
            descriptions = new Vector();
            try {
                for (Iterator iterator = localizedStrings.iterator(); iterator.hasNext();) {
                    LocalizedStringImpl localizedString = (LocalizedStringImpl) iterator.next();
                    DescriptionType description = mapLocalizedString2Description(localizedString);
                    if (description != null) {
                        descriptions.addElement(description);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapLocalizedStrings2Descriptions(): Objects in collection must be LocalizedStrings", cce);
            }
        }
        return descriptions;
    }

    /**
     * Same as the description mapping but produces a NameType: the value plus the locale's
     * language code when a locale is present.
     */
    private NameType mapLocalizedString2Name(LocalizedStringImpl localizedString)
        throws JAXRException {
        NameType name = null;

        if (localizedString != null) {
            name = objectFactory.createNameType();
            Locale locale = localizedString.getLocale();
            String value = localizedString.getValue();
            name.setValue(value);
            if (locale != null) {
                String lang = locale.getLanguage();
                name.setLang(lang);
            }
        }
        return name;
    }

    /**
     * Returns null for null or empty input, otherwise a Vector of names in iteration order.
     * Elements must be LocalizedStringImpl.
     */
    private Collection mapLocalizedStrings2Names(Collection localizedStrings)
        throws JAXRException {
        Vector names = null;
        if (localizedStrings != null && !localizedStrings.isEmpty()) {
            names = new Vector();
            try {
                for (Iterator iterator = localizedStrings.iterator(); iterator.hasNext();) {
                    LocalizedStringImpl localizedString = (LocalizedStringImpl) iterator.next();
                    NameType name = mapLocalizedString2Name(localizedString);
                    if (name != null) {
                        names.addElement(name);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapLocalizedStrings2Names(): Objects in collection must be LocalizedStrings", cce);
            }
        }
        return names;
    }

    /**
     * Turns find-by-name patterns into names. A String becomes one name without language. An
     * InternationalString expands to one name per localized string. Anything else, including a
     * null element, raises UnexpectedObjectException, since null fails both instanceof tests.
     * Example: ["Acme%", an InternationalString with en and ko strings] gives three names.
     */
    @SuppressWarnings("unchecked")
    protected Collection mapNamePatterns2Names(Collection namePatterns) throws JAXRException {
        Vector names = null;

        if (namePatterns != null && !namePatterns.isEmpty()) {
            names = new Vector();

            for (Iterator iterator = namePatterns.iterator(); iterator.hasNext();) {
                Object namePattern = iterator.next();
                if (namePattern instanceof String) {
                    NameType name = objectFactory.createNameType();
                    name.setValue((String) namePattern);
                    names.addElement(name);
                }
                else if (namePattern instanceof InternationalString) {
                    Collection _names = mapInternationalString2Names((InternationalString) namePattern);
                    if (_names != null && !_names.isEmpty()) {
                        names.addAll(_names);
                    }
                }
                else {
                    throw new UnexpectedObjectException("JAXR2UDDI: " +
                        "mapNamePatterns2Names(): Objects in collection must be " +
                        "Strings or InternationalStrings(LocalizedStrings)");
                }
            }
        }
        return names;
    }

    /**
     * Maps an Organization to a business entity. It copies the key, authorizedName and operator
     * slots, all external links as discovery URLs, every localized name, descriptions, users as
     * contacts, services with their bindings, identifiers and classifications. Empty or missing
     * parts are left out. A null organization returns null.
     */
    private BusinessEntityType mapOrganization2BusinessEntity(OrganizationImpl organization)
        throws JAXRException {
        BusinessEntityType businessEntity = null;
        if (organization != null) {
            businessEntity = objectFactory.createBusinessEntityType();

            KeyImpl key = (KeyImpl) organization.getKey();
            // An organization without a key or id gets "" as its businessKey.
            if (key != null && key.getId() != null) {
                businessEntity.setBusinessKey(key.getId());
            }
            else
                businessEntity.setBusinessKey("");

            SlotImpl authorizedName = (SlotImpl) organization.getSlot("authorizedName");
            if (authorizedName != null) {
                Collection values = authorizedName.getValues();
                if (values != null && !values.isEmpty()) {
                    String authorizedNameStr = (String) values.toArray()[0];
                    if (authorizedNameStr != null) {
                        businessEntity.setAuthorizedName(authorizedNameStr);
                    }
                }
            }

            SlotImpl operator = (SlotImpl) organization.getSlot("operator");
            if (operator != null) {
                Collection values = operator.getValues();
                if (values != null && !values.isEmpty()) {
                    String operatorString = (String) values.toArray()[0];
                    if (operatorString != null) {
                        businessEntity.setOperator(operatorString);
                    }
                }
            }

            // Every external link is tried as a discovery URL here, unlike tModels, which take
            // only the first link.
            Collection externalLinks = organization.getExternalLinks();
            if (externalLinks != null && !externalLinks.isEmpty()) {
                DiscoveryURLsType discoveryURLs = mapExternalLinks2DiscoveryURLs(externalLinks);
                if (discoveryURLs != null) {
                   	businessEntity.setDiscoveryURLs(discoveryURLs);
                }
            }

            // getNames keeps all localized names, because a business entity can carry several
            // names, unlike a tModel.
            Collection names = getNames(organization);
            if (names != null && !names.isEmpty()) {
                businessEntity.getName().addAll(names);
            }

            Collection descriptions = getDescriptions(organization);
            if (descriptions != null && !descriptions.isEmpty()) {
                businessEntity.getDescription().addAll(descriptions);
            }

            Collection users = organization.getUsers();
            if (users != null && !users.isEmpty()) {
                ContactsType contacts = mapUsers2Contacts(users);
                if (contacts != null) {
                    businessEntity.setContacts(contacts);
                }
            }

            // Each nested service takes its businessKey from its own providing organization, not
            // from the organization being mapped.
            Collection services = organization.getServices();
            if (services != null && !services.isEmpty()) {
                BusinessServicesType businessServices = mapServices2BusinessServices(services);
                if (businessServices != null) {
                    businessEntity.setBusinessServices(businessServices);
                }
            }

            Collection externalIdentifiers = organization.getExternalIdentifiers();
            if (externalIdentifiers != null && !externalIdentifiers.isEmpty()) {
                IdentifierBagType identifierBag =
                    mapExternalIdentifiers2IdentifierBag(externalIdentifiers);
                if (identifierBag != null) {
                    businessEntity.setIdentifierBag(identifierBag);
                }
            }

            Collection classifications = organization.getClassifications();
            if (classifications != null && !classifications.isEmpty()) {
                CategoryBagType categoryBag = mapClassifications2CategoryBag(classifications);
                if (categoryBag != null) {
                    businessEntity.setCategoryBag(categoryBag);
                }
            }
        }
        return businessEntity;
    }

    /**
     * Returns null for null or empty input, otherwise a Vector of business entities. Elements must
     * be OrganizationImpl, and a JAXRException from any organization aborts the batch.
     */
    protected Collection mapOrganizations2BusinessEntities(Collection organizations)
        throws JAXRException {
        Vector businessEntities = null;

        if (organizations != null && !organizations.isEmpty()) {
            businessEntities = new Vector();
            try {
                for (Iterator iterator = organizations.iterator(); iterator.hasNext();) {
                    OrganizationImpl organization = (OrganizationImpl) iterator.next();
                    BusinessEntityType businessEntity = mapOrganization2BusinessEntity(organization);
                    if (businessEntity != null) {
                        businessEntities.addElement(businessEntity);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapOrganization2BusinessEntity(): Objects in collection must be Organizations", cce);
            }
        }
        return businessEntities;
    }

    /**
     * Maps a postal address, trying the structured fields first. Only if they yield no line does
     * it fall back to the default postal scheme's key and the unqualified lines in the
     * "addressLines" slot. The useType and first sortCode slot value are then applied to whichever
     * address was built. Example: city "Seoul" alone gives one structured line, and the slot is
     * not read.
     */
    private AddressType mapPostalAddress2Address(PostalAddressImpl postalAddress)
        throws JAXRException {
        AddressType address = null;

        if (postalAddress != null) {
            // A null result here means no structured field produced a line, which is the signal to
            // use the fallback.
            address = mapPostalAddressEquivalence2Address(postalAddress);
            if (address == null) {
                address = objectFactory.createAddressType();

                ClassificationScheme defaultPostalScheme = getDefaultPostalScheme();
                if (defaultPostalScheme != null) {
                    // The default scheme's key id becomes the tModelKey when present.
                    String postalSchemeId = defaultPostalScheme.getKey().getId();
                    if (postalSchemeId != null) {
                        address.setTModelKey(postalSchemeId);
                    }
                }

                // Each slot value becomes an address line with no key name or value.
                SlotImpl addressLines = (SlotImpl) postalAddress.getSlot("addressLines");
                if (addressLines != null) {
                    Collection _addressLines = mapPostalAddressLines2AddressLines(addressLines);
                    if (_addressLines != null && !_addressLines.isEmpty()) {
                        address.getAddressLine().addAll(_addressLines);
                    }
                }
            }

            String type = postalAddress.getType();
            if (type != null) {
                address.setUseType(type);
            }

            // Only the first sortCode value is used, and it must be a String.
            SlotImpl sortCode = (SlotImpl) postalAddress.getSlot("sortCode");
            if (sortCode != null) {
                Collection values = sortCode.getValues();
                if (values != null && !values.isEmpty()) {
                    String value = (String) values.toArray()[0];
                    if (value != null) {
                        address.setSortCode(value);
                    }
                }
            }
        }
        return address;
    }

    /**
     * Returns null for null or empty input, otherwise a Vector of addresses. Elements must be
     * PostalAddressImpl.
     */
    private Collection mapPostalAddresses2Addresses(Collection postalAddresses) throws JAXRException {
        Vector addresses = null;
        if (postalAddresses != null && !postalAddresses.isEmpty()) {
            addresses = new Vector();

            try {
                for (Iterator iterator = postalAddresses.iterator(); iterator.hasNext();) {
                    PostalAddressImpl postalAddress = (PostalAddressImpl) iterator.next();
                    AddressType address = mapPostalAddress2Address(postalAddress);
                    if (address != null) {
                        addresses.addElement(address);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapPostalAddresses2Addresses(): Objects in collection must be PostalAddresses", cce);
            }
        }
        return addresses;
    }

    /**
     * Makes one address line for a structured field. A null or blank value returns null, so the
     * field is skipped. With an attribute table, a mapped Concept supplies keyName from its name
     * and keyValue from its value, and an unmapped field uses attributeName for both. Example:
     * "Seoul" under "City" with no mapping gives keyName and keyValue "City". A null table gives a
     * line with only the value.
     */
    private AddressLineType mapPostalAddressAttribute2AddressLine(
        Hashtable postalAddressAttributes,
        String attribute,
        String attributeName)
        throws JAXRException {
        AddressLineType addressLine = null;
        if (attribute != null && attribute.trim().length() > 0) {
            addressLine = objectFactory.createAddressLineType();
            addressLine.setValue(attribute);
            if (postalAddressAttributes != null) {
                String keyName = null;
                String keyValue = null;
                // Entries in the attribute table must be Concepts, or the cast fails here.
                Concept equivalentConcept = (Concept) postalAddressAttributes.get(attributeName);
                if (equivalentConcept != null) {
                    keyName = equivalentConcept.getName().getValue();
                    keyValue = equivalentConcept.getValue();
                }
                else {
                    keyName = attributeName;
                    keyValue = attributeName;
                }

                if (keyName != null) {
                    addressLine.setKeyName(keyName);
                }
                if (keyValue != null) {
                    addressLine.setKeyValue(keyValue);
                }
            }
        }
        return addressLine;
    }

    /**
     * Builds an address from six structured fields in a fixed order: StreetNumber, Street, City,
     * State, PostalCode, Country. It uses the address's own postal scheme, or the default when
     * that is absent. It returns null when no field gives a non-blank line, so the caller falls
     * back to slot lines.
     */
    private AddressType mapPostalAddressEquivalence2Address(PostalAddress postalAddress)
        throws JAXRException {
        AddressType address = null;
        if (postalAddress != null) {
            ClassificationScheme postalScheme = postalAddress.getPostalScheme();
            if (postalScheme == null) {
                postalScheme = getDefaultPostalScheme();
            }
            // The table maps each attribute name to a Concept in the chosen scheme and decides the
            // keyName and keyValue of each line.
            Hashtable postalAddressAttributes = getPostalAddressAttributes(postalScheme);

            Vector addressLines = new Vector();
            String streetNumber = postalAddress.getStreetNumber();
            if (streetNumber != null) {
                AddressLineType line = mapPostalAddressAttribute2AddressLine(postalAddressAttributes,
                    streetNumber,
                    "StreetNumber");
                if (line != null) {
                    addressLines.addElement(line);
                }
            }

            String street = postalAddress.getStreet();
            if (street != null) {
                AddressLineType line = mapPostalAddressAttribute2AddressLine(postalAddressAttributes,
                    street,
                    "Street");
                if (line != null) {
                    addressLines.addElement(line);
                }
            }

            String city = postalAddress.getCity();
            if (city != null) {
                AddressLineType line = mapPostalAddressAttribute2AddressLine(postalAddressAttributes,
                    city,
                    "City");
                if (line != null) {
                    addressLines.addElement(line);
                }
            }

            String state = postalAddress.getStateOrProvince();
            if (state != null) {
                AddressLineType line = mapPostalAddressAttribute2AddressLine(postalAddressAttributes,
                    state,
                    "State");
                if (line != null) {
                    addressLines.addElement(line);
                }
            }

            String postalCode = postalAddress.getPostalCode();
            if (postalCode != null) {
                AddressLineType line = mapPostalAddressAttribute2AddressLine(postalAddressAttributes,
                    postalCode,
                    "PostalCode");
                if (line != null) {
                    addressLines.addElement(line);
                }
            }

            String country = postalAddress.getCountry();
            if (country != null) {
                AddressLineType line = mapPostalAddressAttribute2AddressLine(postalAddressAttributes,
                    country,
                    "Country");
                if (line != null) {
                    addressLines.addElement(line);
                }
            }

            // An address is created only when at least one line exists, and its tModelKey names
            // the same scheme used to label the lines.
            if (addressLines != null && !addressLines.isEmpty()) {
                address = objectFactory.createAddressType();
                if (postalScheme != null) {
                    String postalSchemeId = postalScheme.getKey().getId();
                    if (postalSchemeId != null) {
                        address.setTModelKey(postalSchemeId);
                    }
                }
                address.getAddressLine().addAll(addressLines);
            }
        }
        return address;
    }

    /**
     * A null line returns null, and the caller then skips it; otherwise the line carries only its
     * text.
     */
    private AddressLineType mapPostalAddressLine2AddressLine(String postalAddressLine)
        throws JAXRException {
        AddressLineType addressLine = null;

        if (postalAddressLine != null) {
            addressLine = objectFactory.createAddressLineType();
            addressLine.setValue(postalAddressLine);
        }
        return addressLine;
    }

    /**
     * Reads the slot's values as address line strings. A slot whose value collection is null
     * returns null, and an empty one returns an empty Vector. Null entries are skipped, and a
     * non-String entry raises UnexpectedObjectException.
     */
    @SuppressWarnings("unchecked")
    private Collection mapPostalAddressLines2AddressLines(Slot postalAddressLines)
        throws JAXRException {
        Vector addressLines = null;

        if (postalAddressLines != null) {
            Collection values = postalAddressLines.getValues();
            if (values != null) {
                addressLines = new Vector();

                try {
                    for (Iterator iterator = values.iterator(); iterator.hasNext();) {
                        String postalAddressLine = (String) iterator.next();
                        AddressLineType addressLine = mapPostalAddressLine2AddressLine(postalAddressLine);
                        if (addressLine != null) {
                            addressLines.addElement(addressLine);
                        }
                    }
                } catch(ClassCastException cce) {
                    throw new UnexpectedObjectException("JAXR2UDDI: " +
                        "mapSlotAddressLines2AddressLines(): Objects in collection must be AddressLine Strings", cce);
                }
            }
        }
        return addressLines;
    }

    /**
     * Maps a Service to a business service. The businessKey comes from the providing organization
     * when keyed, and the serviceKey is its own key id or "". Every localized name, descriptions,
     * bindings and classifications are copied. A null service returns null.
     */
    private BusinessServiceType mapService2BusinessService(ServiceImpl service)
        throws JAXRException {
        BusinessServiceType businessService = null;
        if (service != null) {
            businessService = objectFactory.createBusinessServiceType();
            Organization organization = service.getProvidingOrganization();

            // No providing organization, or one without a key id, leaves businessKey unset.
            if (organization != null) {
                KeyImpl businessKey = (KeyImpl) organization.getKey();
                if (businessKey != null) {
                    String id = businessKey.getId();
                    if (id != null) {
                        businessService.setBusinessKey(id);
                    }
                }
            }

            KeyImpl serviceKey = (KeyImpl) service.getKey();
            if (serviceKey != null) {
                String id = serviceKey.getId();
                if (id != null) {
                    businessService.setServiceKey(id);
                }
                else
                    businessService.setServiceKey("");
            }
            else
                businessService.setServiceKey("");

            Collection names = getNames(service);
            if (names != null && !names.isEmpty()) {
                businessService.getName().addAll(names);
            }

            Collection descriptions = getDescriptions(service);
            if (descriptions != null && !descriptions.isEmpty()) {
                businessService.getDescription().addAll(descriptions);
            }

            Collection serviceBindings = service.getServiceBindings();
            if (serviceBindings != null && !serviceBindings.isEmpty()) {
                BindingTemplatesType bindingTemplates =
                    mapServiceBindings2BindingTemplates(serviceBindings);
                if (bindingTemplates != null) {
                    businessService.setBindingTemplates(bindingTemplates);
                }
            }

            Collection classifications = service.getClassifications();
            if (classifications != null && !classifications.isEmpty()) {
                CategoryBagType categoryBag = mapClassifications2CategoryBag(classifications);
                if (categoryBag != null) {
                    businessService.setCategoryBag(categoryBag);
                }
            }
        }
        return businessService;
    }

    /**
     * Returns null for null or empty input, otherwise a container of business services. Elements
     * must be ServiceImpl.
     */
    protected BusinessServicesType mapServices2BusinessServices(Collection services)
        throws JAXRException {
        BusinessServicesType businessServices = null;

        if (services != null && !services.isEmpty()) {
            businessServices = objectFactory.createBusinessServicesType();

            try {
                for (Iterator iterator = services.iterator(); iterator.hasNext();) {
                    ServiceImpl service = (ServiceImpl) iterator.next();
                    BusinessServiceType businessService = mapService2BusinessService(service);
                    if (businessService != null) {
                        businessServices.getBusinessService().add(businessService);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapServices2BusinessServices(): Objects in collection must be Services", cce);
            }
        }
        return businessServices;
    }

    /**
     * Maps a ServiceBinding to a binding template. It copies the key or "", the parent service's
     * key and the descriptions. It then adds either an access point or a hosting redirector, and
     * always adds tModelInstanceDetails built from the specification links.
     */
    private BindingTemplateType mapServiceBinding2BindingTemplate(ServiceBindingImpl serviceBinding)
        throws JAXRException {
        BindingTemplateType bindingTemplate = null;

        if (serviceBinding != null) {
            bindingTemplate = objectFactory.createBindingTemplateType();

            KeyImpl bindingKey = (KeyImpl) serviceBinding.getKey();
            if (bindingKey != null) {
                String id = bindingKey.getId();
                if (id != null) {
                    bindingTemplate.setBindingKey(id);
                }
                else
                    bindingTemplate.setBindingKey("");
            }
            else
                bindingTemplate.setBindingKey("");

            Service service = serviceBinding.getService();
            if (service != null) {
                KeyImpl serviceKey = (KeyImpl) service.getKey();
                if (serviceKey != null) {
                    String id = serviceKey.getId();
                    if (id != null) {
                        bindingTemplate.setServiceKey(id);
                    }
                }
            }

            Collection descriptions = getDescriptions(serviceBinding);
            if (descriptions != null && !descriptions.isEmpty()) {
                bindingTemplate.getDescription().addAll(descriptions);
            }

            String accessURI = serviceBinding.getAccessURI();
            ServiceBindingImpl targetBinding = (ServiceBindingImpl)
                serviceBinding.getTargetBinding();
            // Exactly one endpoint kind is sent. An access URI with no target binding gives an
            // accessPoint, and no access URI with a target gives a hostingRedirector. When both or
            // neither are set, the template gets neither element.
            if (accessURI != null && targetBinding == null) {
                AccessPointType accessPoint = getAccessPoint(serviceBinding);
                if (accessPoint != null) {
                    bindingTemplate.setAccessPoint(accessPoint);
                }
            }
            else if (accessURI == null && targetBinding != null) {
                HostingRedirectorType hostingRedirector =
                    mapTargetBinding2HostingRedirector(targetBinding);
                if (hostingRedirector != null) {
                    bindingTemplate.setHostingRedirector(hostingRedirector);
                }
            }

            // The details object is created unconditionally, so a binding with no specification
            // links still carries an empty tModelInstanceDetails.
            TModelInstanceDetailsType tModelInstanceDetails =
                objectFactory.createTModelInstanceDetailsType();
            Collection specificationLinks = serviceBinding.getSpecificationLinks();
            if (specificationLinks != null) {
                Collection tInstanceInfos = mapSpecificationLinks2TModelInstanceInfos(specificationLinks);
                if (tInstanceInfos != null && !tInstanceInfos.isEmpty()) {
                    tModelInstanceDetails.getTModelInstanceInfo().addAll(tInstanceInfos);
                }
            }
            bindingTemplate.setTModelInstanceDetails(tModelInstanceDetails);
        }
        return bindingTemplate;
    }

    /**
     * Returns null for null or empty input, otherwise a container of binding templates. Elements
     * must be ServiceBindingImpl.
     */
    protected BindingTemplatesType mapServiceBindings2BindingTemplates(Collection serviceBindings)
        throws JAXRException {
        BindingTemplatesType bindingTemplates = null;

        if (serviceBindings != null && !serviceBindings.isEmpty()) {
            bindingTemplates = objectFactory.createBindingTemplatesType();

            try {
                for (Iterator iterator = serviceBindings.iterator(); iterator.hasNext();) {
                    ServiceBindingImpl serviceBinding = (ServiceBindingImpl) iterator.next();
                    BindingTemplateType bindingTemplate =
                        mapServiceBinding2BindingTemplate(serviceBinding);
                    if (bindingTemplate != null) {
                        bindingTemplates.getBindingTemplate().add(bindingTemplate);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapServiceBindings2BindingTemplates(): Objects in collection must be ServiceBindings", cce);
            }
        }
        return bindingTemplates;
    }

    /**
     * Builds instance details lazily: the object is created only when the usage description, a
     * usage parameter or an overviewDoc supplies content. It returns null when none of them does,
     * so the caller omits the element.
     */
    private InstanceDetailsType mapSpecificationLink2InstanceDetails(
        SpecificationLink specificationLink)
        throws JAXRException {
        InstanceDetailsType instanceDetails = null;

        if (specificationLink != null) {
            InternationalString usageDescription = specificationLink.getUsageDescription();
            if (usageDescription != null) {
                Collection descriptions = mapInternationalString2Descriptions(usageDescription);
                if (descriptions != null && !descriptions.isEmpty()) {
                    if (instanceDetails == null) {
                        instanceDetails = objectFactory.createInstanceDetailsType();
                    }

                    instanceDetails.getDescription().addAll(descriptions);
                }
            }

            Collection usageParameters = specificationLink.getUsageParameters();
            if (usageParameters != null && !usageParameters.isEmpty()) {
                // Example: two usage parameters throw InvalidRequestException, and one becomes
                // instanceParms. The parameter must be a String, or the cast fails unwrapped.
                if (usageParameters.size() > 1) {
                    throw new InvalidRequestException("SpecificationLink: setUsageParameters(): " +
                        "UDDI allows a single instanceParms(usageParameter).");
                }

                Iterator iterator = usageParameters.iterator();
                if (iterator.hasNext()) {
                    if (instanceDetails == null) {
                        instanceDetails = objectFactory.createInstanceDetailsType();
                    }

                    String instanceParms = (String) iterator.next();
                    instanceDetails.setInstanceParms(instanceParms);
                }
            }

            // Only the first external link becomes the overviewDoc.
            Collection externalLinks = specificationLink.getExternalLinks();
            if (externalLinks != null && !externalLinks.isEmpty()) {
                Iterator iterator = externalLinks.iterator();
                if (iterator.hasNext()) {
                    ExternalLinkImpl externalLink = (ExternalLinkImpl) iterator.next();
                    OverviewDocType overviewDoc = mapExternalLink2OverviewDoc(externalLink);
                    if (overviewDoc != null) {
                        if (instanceDetails == null) {
                            instanceDetails = objectFactory.createInstanceDetailsType();
                        }
                        instanceDetails.setOverviewDoc(overviewDoc);
                    }
                }
            }
        }

        return instanceDetails;
    }

    /**
     * Maps a specification link to a tModel instance info. The tModelKey is the specification
     * object's key id. Instance details are added only when a specification object exists, so a
     * link without one yields an info with neither key nor details.
     */
    private TModelInstanceInfoType mapSpecificationLink2TModelInstanceInfo(
        SpecificationLink specificationLink)
        throws JAXRException {
        TModelInstanceInfoType tModelInstanceInfo = null;

        if (specificationLink != null) {
            tModelInstanceInfo = objectFactory.createTModelInstanceInfoType();

            RegistryObject registryObject = specificationLink.getSpecificationObject();
            if (registryObject != null) {
                Key key = registryObject.getKey();
                if (key != null) {
                    String id = key.getId();
                    if (id != null) {
                        tModelInstanceInfo.setTModelKey(id);
                    }
                }

                InstanceDetailsType instanceDetails = mapSpecificationLink2InstanceDetails(specificationLink);
                if (instanceDetails != null) {
                    tModelInstanceInfo.setInstanceDetails(instanceDetails);
                }
            }
        }
        return tModelInstanceInfo;
    }

    /**
     * Returns null for null or empty input, otherwise a Vector of instance infos. Elements must be
     * SpecificationLinkImpl.
     */
    private Collection mapSpecificationLinks2TModelInstanceInfos(Collection specificationLinks)
        throws JAXRException {
        Vector tModelInstanceInfos = null;
        if (specificationLinks != null && !specificationLinks.isEmpty()) {
            tModelInstanceInfos = new Vector();
            try {
                for (Iterator iterator = specificationLinks.iterator(); iterator.hasNext();) {
                    SpecificationLinkImpl specificationLink = (SpecificationLinkImpl) iterator.next();
                    TModelInstanceInfoType tModelInstanceInfo =
                        mapSpecificationLink2TModelInstanceInfo(specificationLink);
                    if (tModelInstanceInfo != null) {
                        tModelInstanceInfos.addElement(tModelInstanceInfo);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapSpecificationLinks2Phones(): Objects in collection must be SpecificationLinks", cce);
            }
        }
        return tModelInstanceInfos;
    }

    /**
     * Copies find qualifier strings in order and skips nulls. A non-String element raises
     * UnexpectedObjectException. Null or empty input returns null.
     */
    @SuppressWarnings("unchecked")
    protected FindQualifiersType mapStrings2FindQualifiers(Collection findQualifierStrings)
        throws JAXRException {
        FindQualifiersType findQualifiers = null;

        if (findQualifierStrings != null && !findQualifierStrings.isEmpty()) {
            try {
                findQualifiers = objectFactory.createFindQualifiersType();

                for (Iterator iterator = findQualifierStrings.iterator(); iterator.hasNext();) {
                    String findQualifierString = (String) iterator.next();
                    if (findQualifierString != null) {
                        findQualifiers.getFindQualifier().add(findQualifierString);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapStrings2FindQualifiers(): Objects in collection must be Strings", cce);
            }
        }
        return findQualifiers;
    }

    /**
     * Sends only the target binding's key id, which may be null, as the redirector's bindingKey. A
     * target without a key gives a redirector with no bindingKey.
     */
    private HostingRedirectorType mapTargetBinding2HostingRedirector(
            ServiceBindingImpl targetBinding)
        throws JAXRException {
        HostingRedirectorType hostingRedirector = null;

        if (targetBinding != null) {
            hostingRedirector = objectFactory.createHostingRedirectorType();
            KeyImpl key = (KeyImpl) targetBinding.getKey();
            if (key != null) {
                String id = key.getId();
                hostingRedirector.setBindingKey(id);
            }
        }
        return hostingRedirector;
    }

    /**
     * Copies the number's type as useType and its number as the value, each only when non-null.
     */
    private PhoneType mapTelephoneNumber2Phone(TelephoneNumberImpl telephoneNumber)
        throws JAXRException {
        PhoneType phone = null;

        if (telephoneNumber != null) {
            phone = objectFactory.createPhoneType();
            String type = telephoneNumber.getType();
            if (type != null) {
               	phone.setUseType(type);
            }

            String number = telephoneNumber.getNumber();
            if (number != null) {
                phone.setValue(number);
            }
        }
        return phone;
    }

    /**
     * Returns null for null or empty input, otherwise a Vector of phones. Elements must be
     * TelephoneNumberImpl.
     */
    private Collection mapTelephoneNumbers2Phones(Collection telephoneNumbers)
        throws JAXRException {
        Vector phones = null;
        if
        (telephoneNumbers != null && !telephoneNumbers.isEmpty()) {
            phones = new Vector();
            try {
                for (Iterator iterator = telephoneNumbers.iterator(); iterator.hasNext();) {
                    TelephoneNumberImpl telephoneNumber = (TelephoneNumberImpl) iterator.next();
                    PhoneType phone = mapTelephoneNumber2Phone(telephoneNumber);
                    if (phone != null) {
                        phones.addElement(phone);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapTelephoneNumbers2Phones(): Objects in collection must be TelephoneNumbers", cce);
            }
        }
        return phones;
    }

    /**
     * Maps a User to a contact with its type, descriptions, person name, phones, emails and postal
     * addresses. A user with a PersonName whose full name is null yields null, and
     * mapUsers2Contacts then drops that user entirely. A user with no PersonName at all still
     * becomes a contact without personName.
     */
    private ContactType mapUser2Contact(UserImpl user) throws JAXRException {
        ContactType contact = null;

        if (user != null) {
            contact = objectFactory.createContactType();
            String useType = user.getType();
            if (useType != null) {
                contact.setUseType(useType);
            }

            Collection descriptions = getDescriptions(user);
            if (descriptions != null && !descriptions.isEmpty()) {
                contact.getDescription().addAll(descriptions);
            }

            PersonNameImpl personName = (PersonNameImpl) user.getPersonName();
            if (personName != null) {
                String personNameStr = personName.getFullName();
                if (personNameStr == null) {
                    return null;
                }
                contact.setPersonName(personNameStr);
            }

            // The null type is passed so that numbers of every type are returned, as the JAXR User
            // API defines for a null type.
            Collection telephoneNumbers = user.getTelephoneNumbers(null);
            if (telephoneNumbers != null && !telephoneNumbers.isEmpty()) {
                Collection phones = mapTelephoneNumbers2Phones(telephoneNumbers);
                if (phones != null && !phones.isEmpty()) {
                    contact.getPhone().addAll(phones);
                }
            }

            Collection emailAddresses = user.getEmailAddresses();
            if (emailAddresses != null && !emailAddresses.isEmpty()) {
                Collection emails = mapEmailAddresses2Emails(emailAddresses);
                if (emails != null && !emails.isEmpty()) {
                    contact.getEmail().addAll(emails);
                }
            }

            Collection postalAddresses = user.getPostalAddresses();
            if (postalAddresses != null && !postalAddresses.isEmpty()) {
                Collection addresses = mapPostalAddresses2Addresses(postalAddresses);
                if (addresses != null && !addresses.isEmpty()) {
                    contact.getAddress().addAll(addresses);
                }
            }
        }
        return contact;
    }

    /**
     * Returns null for null or empty input, otherwise a contacts container. Elements must be
     * UserImpl.
     */
    private ContactsType mapUsers2Contacts(Collection users) throws JAXRException {
        ContactsType contacts = null;

        if (users != null && !users.isEmpty()) {
            contacts = objectFactory.createContactsType();

            try {
                for (Iterator iterator = users.iterator(); iterator.hasNext();) {
                    UserImpl user = (UserImpl) iterator.next();
                    ContactType contact = mapUser2Contact(user);
                    if (contact != null) {
                        contacts.getContact().add(contact);
                    }
                }
            }
            catch(ClassCastException cce) {
                throw new UnexpectedObjectException("JAXR2UDDI: " +
                    "mapUsers2Contacts(): Objects in collection must be Users", cce);
            }
        }
        return contacts;
    }

    // Adds a uddi-org:types keyed reference unless the bag already has one
    private CategoryBagType categorizeTModel(CategoryBagType categoryBag, String objectType)
        throws JAXRException {
        // A missing bag is created here, so the method returns a non-null bag even when called
        // with null.
        if (categoryBag == null) {
            categoryBag = objectFactory.createCategoryBagType();
        }

        if (categoryBag != null) {
            String UDDI_ORG_TYPES_KEY = "uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4";
            String UDDI_ORG_TYPES_NAME = "uddi-org:types";
            List keyedReferences = categoryBag.getKeyedReference();
            // The scan compares tModel keys ignoring case, so an existing types reference in
            // another letter case also counts. The bag then comes back unchanged.
            if (keyedReferences != null && !keyedReferences.isEmpty()) {
                for (int i=0; i<keyedReferences.size(); i++) {
                    KeyedReferenceType keyedReference = (KeyedReferenceType) keyedReferences.get(i);
                    String tModelKey = keyedReference.getTModelKey();
                    if (tModelKey.equalsIgnoreCase(UDDI_ORG_TYPES_KEY)) {
                        return categoryBag;
                    }
                }
            }

            KeyedReferenceType keyedReference = null;
            // The object type picks the key value: "ClassificationScheme" gives "categorization"
            // and "Concept" gives "specification". Any other type adds nothing.
            if (objectType.equalsIgnoreCase("ClassificationScheme")) {
                keyedReference = objectFactory.createKeyedReferenceType();
                keyedReference.setTModelKey(UDDI_ORG_TYPES_KEY);
                keyedReference.setKeyName(UDDI_ORG_TYPES_NAME);
                keyedReference.setKeyValue("categorization");
            }
            else if (objectType.equalsIgnoreCase("Concept")) {
                keyedReference = objectFactory.createKeyedReferenceType();
                keyedReference.setTModelKey(UDDI_ORG_TYPES_KEY);
                keyedReference.setKeyName(UDDI_ORG_TYPES_NAME);
                keyedReference.setKeyValue("specification");
            }

            if (keyedReference != null) {
                categoryBag.getKeyedReference().add(keyedReference);
            }
        }
        return categoryBag;
    }

    /**
     * Returns null when the object or its description is null. Otherwise it returns the localized
     * descriptions, which are null when the description has no localized strings.
     */
    private Collection getDescriptions(RegistryObject registryObject) throws JAXRException {
        Collection descriptions = null;
        if (registryObject != null && registryObject.getDescription() != null) {
            InternationalString internationalString = registryObject.getDescription();
            descriptions = mapInternationalString2Descriptions(internationalString);
        }
        return descriptions;
    }

    /**
     * Single-name form: the name's value collapsed to one NameType without language.
     */
    private NameType getName(RegistryObject registryObject) throws JAXRException {
        NameType name = null;

        if (registryObject != null && registryObject.getName() != null) {
            InternationalString internationalString = registryObject.getName();
            name = mapInternationalString2Name(internationalString);
        }
        return name;
    }

    /**
     * Multi-name form: one NameType per localized string in the object's name.
     */
    private Collection getNames(RegistryObject registryObject) throws JAXRException {
        Collection names = null;

        if (registryObject != null && registryObject.getName() != null) {
            InternationalString internationalString = registryObject.getName();
            names = mapInternationalString2Names(internationalString);
        }
        return names;
    }

    private AccessPointType getAccessPoint(ServiceBindingImpl serviceBinding) throws JAXRException {
        AccessPointType accessPoint = null;
        if (serviceBinding != null && serviceBinding.getAccessURI() != null) {
            if (serviceBinding.getValidateURI()) {
                serviceBinding.setValidateURI(true);
            }

            accessPoint = objectFactory.createAccessPointType();
            String accessURI = serviceBinding.getAccessURI();
            accessPoint.setValue(accessURI);
            String urlType = null;
            // Classifications are cast to the JAXR Classification interface here, not to
            // ClassificationImpl as elsewhere.
            Collection classifications = serviceBinding.getClassifications();

            if (classifications != null && !classifications.isEmpty()) {
                for (Iterator iterator = classifications.iterator(); iterator.hasNext();) {
                    Classification classification = (Classification) iterator.next();
                    Concept concept = classification.getConcept();
                    if (concept != null) {
                        ClassificationScheme classificationScheme =
                            concept.getClassificationScheme();
                        if (classificationScheme != null) {
                            InternationalString name = classificationScheme.getName();
                            if (name != null) {
                                String nameValue = name.getValue();
                                // The concept's value, such as "https", is the URL type sent. A
                                // scheme name with a null value throws NullPointerException here.
                                if (nameValue.equalsIgnoreCase("URLType")) {
                                    String conceptValue = concept.getValue();
                                    urlType = conceptValue;
                                    accessPoint.setURLType(urlType);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            
            // Only when no URLType classification was found is the URI parsed, so a malformed URI
            // fails only on this path.
            if (urlType == null) {
                urlType = getURLType(accessURI);
            }
            accessPoint.setURLType(urlType);
        }
        return accessPoint;
    }

    private String getURLType(String uriStr) throws JAXRException {
        URI uri = null;
        try {
            uri = new URI(uriStr);
        } catch (URISyntaxException use) {
            throw new InvalidRequestException("JAXR2UDDI: URI=" + uriStr, use);
        }
        String scheme = uri.getScheme();

        if (scheme != null) {
            if (scheme.equalsIgnoreCase("http")) {
                return "http";
            }
            else if (scheme.equalsIgnoreCase("https")) {
                return "https";
            }
            else if (scheme.equalsIgnoreCase("ftp")) {
                return "ftp";
            }
            else if (scheme.equalsIgnoreCase("phone")) {
                return "phone";
            }
            else if (scheme.equalsIgnoreCase("mailto")) {
                return "mailto";
            }

        }
        return "other";
    }
}
