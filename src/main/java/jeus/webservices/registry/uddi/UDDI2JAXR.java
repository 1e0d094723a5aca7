/*
 * Converts UDDI version 2 data-binding objects returned by a registry into JAXR information-model
 * objects: business entities and infos become Organizations, services and service infos become
 * Services, binding templates become ServiceBindings, tModels become Concepts or
 * ClassificationSchemes, and assertions and related-business results become Associations. Each
 * protected plural method loops over a list or container and hands each item to a private
 * single-item mapper, which builds the object through shared helpers for names, descriptions,
 * keyed references, contacts and addresses. Several plural mappers take a type string that decides
 * whether full objects or only their keys are collected. Some paths query the inherited uddiProxy,
 * so mapping can issue further registry lookups. Assertion-status mapping also appends keysOwned
 * keys to two instance Vectors that persist between calls.
 */
package jeus.webservices.registry.uddi;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.DeleteException;
import javax.xml.registry.FindException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryException;
import javax.xml.registry.SaveException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.EmailAddress;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.LocalizedString;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.SpecificationLink;
import javax.xml.registry.infomodel.TelephoneNumber;
import javax.xml.registry.infomodel.User;

import jeus.uddi.xmlbinding.v2.datatype.AccessPointType;
import jeus.uddi.xmlbinding.v2.datatype.AddressLineType;
import jeus.uddi.xmlbinding.v2.datatype.AddressType;
import jeus.uddi.xmlbinding.v2.datatype.AssertionStatusItemType;
import jeus.uddi.xmlbinding.v2.datatype.BindingTemplateType;
import jeus.uddi.xmlbinding.v2.datatype.BindingTemplatesType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessEntityType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessInfoType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessInfosType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessServiceType;
import jeus.uddi.xmlbinding.v2.datatype.BusinessServicesType;
import jeus.uddi.xmlbinding.v2.datatype.CategoryBagType;
import jeus.uddi.xmlbinding.v2.datatype.ContactType;
import jeus.uddi.xmlbinding.v2.datatype.ContactsType;
import jeus.uddi.xmlbinding.v2.datatype.DescriptionType;
import jeus.uddi.xmlbinding.v2.datatype.DiscoveryURLType;
import jeus.uddi.xmlbinding.v2.datatype.DiscoveryURLsType;
import jeus.uddi.xmlbinding.v2.datatype.EmailType;
import jeus.uddi.xmlbinding.v2.datatype.ErrInfoType;
import jeus.uddi.xmlbinding.v2.datatype.HostingRedirectorType;
import jeus.uddi.xmlbinding.v2.datatype.IdentifierBagType;
import jeus.uddi.xmlbinding.v2.datatype.InstanceDetailsType;
import jeus.uddi.xmlbinding.v2.datatype.KeyedReferenceType;
import jeus.uddi.xmlbinding.v2.datatype.KeysOwnedType;
import jeus.uddi.xmlbinding.v2.datatype.NameType;
import jeus.uddi.xmlbinding.v2.datatype.OverviewDocType;
import jeus.uddi.xmlbinding.v2.datatype.PhoneType;
import jeus.uddi.xmlbinding.v2.datatype.PublisherAssertionType;
import jeus.uddi.xmlbinding.v2.datatype.RelatedBusinessInfoType;
import jeus.uddi.xmlbinding.v2.datatype.RelatedBusinessInfosType;
import jeus.uddi.xmlbinding.v2.datatype.ResultType;
import jeus.uddi.xmlbinding.v2.datatype.ServiceInfoType;
import jeus.uddi.xmlbinding.v2.datatype.ServiceInfosType;
import jeus.uddi.xmlbinding.v2.datatype.SharedRelationshipsType;
import jeus.uddi.xmlbinding.v2.datatype.TModelInfoType;
import jeus.uddi.xmlbinding.v2.datatype.TModelInfosType;
import jeus.uddi.xmlbinding.v2.datatype.TModelInstanceDetailsType;
import jeus.uddi.xmlbinding.v2.datatype.TModelInstanceInfoType;
import jeus.uddi.xmlbinding.v2.datatype.TModelType;
import jeus.webservices.registry.BulkResponseImpl;
import jeus.webservices.registry.uddi.infomodel.AssociationImpl;
import jeus.webservices.registry.uddi.infomodel.ClassificationImpl;
import jeus.webservices.registry.uddi.infomodel.ClassificationSchemeImpl;
import jeus.webservices.registry.uddi.infomodel.ConceptImpl;
import jeus.webservices.registry.uddi.infomodel.EmailAddressImpl;
import jeus.webservices.registry.uddi.infomodel.ExternalIdentifierImpl;
import jeus.webservices.registry.uddi.infomodel.ExternalLinkImpl;
import jeus.webservices.registry.uddi.infomodel.InternationalStringImpl;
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
 * Relies on the superclass for uddiProxy and for the postal-scheme helpers getDefaultPostalScheme
 * and getPostalAddressAttributes; both constructors are protected, so only subclasses or code in
 * this package create instances.
 */
public class UDDI2JAXR extends Mapper {

  /**
   * Receives the keysOwned fromKey of every assertion status item mapped; created lazily by
   * mapAssertionStatusItems2Associations and never cleared here, so values keep piling up across
   * calls on the same instance.
   */
  protected Vector keysOwnedFromKeys;
  /**
   * Same as keysOwnedFromKeys but for the keysOwned toKey values.
   */
  protected Vector keysOwnedToKeys;

  
  /**
   * Passes no proxy upward, so any mapping path that reaches uddiProxy (keyName address lines,
   * assertions, related businesses, hosting redirectors, URL types) depends on the superclass
   * supplying one.
   */
  protected UDDI2JAXR() { }

  
  /**
   * The proxy handed to the superclass is the one later used for registry lookups and for the
   * ConceptsManager during mapping.
   */
  protected UDDI2JAXR(UDDIProxy uddiProxy) {
    super(uddiProxy);
  }

  
  /**
   * Returns null when the address or its line list is null. When the tModelKey matches the default
   * postal scheme's key id, it first tries a structured mapping into street, city and similar
   * fields; if that is not possible or yields nothing, every line value goes into one
   * "addressLines" slot. The useType and sortCode are then added on top of whichever result was
   * built.
   */
  private PostalAddress mapAddress2PostalAddress(AddressType address)
    throws JAXRException {
    
    PostalAddressImpl postalAddress = null;

    if (address != null) {
      
      List addressLines = address.getAddressLine();

      if (addressLines != null) {
        
        String tModelKey = address.getTModelKey();

        if (tModelKey != null) {
          
          ClassificationScheme defaultPostalScheme =
            getDefaultPostalScheme();

          if (defaultPostalScheme != null) {
            
            String id = defaultPostalScheme.getKey().getId();

            
            // Case-insensitive, so a tModelKey of "uuid:abc" matches a scheme key id of
            // "UUID:ABC".
            if (id.equalsIgnoreCase(tModelKey)) {
              postalAddress =
                (PostalAddressImpl) 
                   mapAddressLines2PostalAddressEquivalence(
                     defaultPostalScheme, addressLines);
            }
          }
        }

        // Reached when there is no tModelKey, no default scheme, no key match, or when the
        // structured mapping returned null because no line matched.
        if (postalAddress == null) {
          postalAddress = new PostalAddressImpl();

          Vector values = new Vector();

          // Vector preserves insertion order, so the slot values follow the order of the address
          // lines.
          for (int i = 0; i < addressLines.size(); i++) {
            AddressLineType addressLine =
              (AddressLineType) addressLines.get(i);

            values.addElement(addressLine.getValue());
          }

          SlotImpl slot = new SlotImpl();

          slot.setName("addressLines");
          slot.setValues(values);

          postalAddress.addSlot(slot);
        }

        
        // Applied after either branch, so the use type is kept for structured and unstructured
        // addresses alike.
        String useType = address.getUseType();

        if (useType != null) {
          postalAddress.setType(useType);
        }

        
        // Stored as a one-value slot because the PostalAddress interface has no sort-code field.
        String sortCode = address.getSortCode();

        if (sortCode != null) {
          Vector values = new Vector();

          values.addElement(sortCode);

          SlotImpl slot = new SlotImpl();

          slot.setName("sortCode");
          slot.setValues(values);

          postalAddress.addSlot(slot);
        }
      }
    }

    return postalAddress;
  }

  
  /**
   * A null list gives null; an empty list gives an empty Vector; addresses that map to null are
   * dropped rather than stored.
   */
  private Collection mapAddresses2PostalAddresses(List addresses)
    throws JAXRException {

    Vector postalAddresses = null;

    if (addresses != null) {
      postalAddresses = new Vector();

      for (int i = 0; i < addresses.size(); i++) {
        AddressType address = (AddressType) addresses.get(i);
        PostalAddress postalAddress = mapAddress2PostalAddress(address);

        if (postalAddress != null) {
          postalAddresses.addElement(postalAddress);
        }
      }
    }

    return postalAddresses;
  } 

  /**
   * Handles each line in one of three ways: a line with a keyValue is matched by value against the
   * scheme's child concepts and the attribute map; a line with only a keyName is matched by
   * concept name against the registry's "PostalAddressAttributes" scheme; a line with neither is
   * kept as raw text. Returns null when the attribute map is null or no line produced anything,
   * which tells the caller to fall back to the unstructured form.
   */
  private PostalAddress mapAddressLines2PostalAddressEquivalence(
    ClassificationScheme postalScheme, List addressLines)
    throws JAXRException {

    PostalAddressImpl postalAddress = null;

    if ((postalScheme != null) && (addressLines != null)) {

      // Keys are attribute names read as Strings and values are Concepts, as the casts below
      // require; the keys become the field names passed to
      // mapAddressLine2EquivalentPostalAttribute.
      Hashtable postalAddressAttributes =
        getPostalAddressAttributes(postalScheme);
       
      if (postalAddressAttributes != null) {

        Collection equivalentConcepts =
          postalScheme.getChildrenConcepts();
        // Created only when some line carries neither keyValue nor keyName, so its null state
        // means there are no raw lines.
        Vector values = null;

        for (int i = 0; i < addressLines.size(); i++) {
          AddressLineType addressLine =
            (AddressLineType) addressLines.get(i);
          String keyValue = addressLine.getKeyValue();
          String keyName = addressLine.getKeyName();

          if (keyValue != null) {
            Iterator iterator = equivalentConcepts.iterator();

            // If several child concepts share the keyValue, the inner map walk repeats for each
            // one and assigns the same field again with the same line value.
            while (iterator.hasNext()) {
              Concept equivalentConcept = (Concept) iterator.next();

              if ((equivalentConcept.getValue())
                .equalsIgnoreCase(keyValue) &&
                 postalAddressAttributes.containsValue(
                   equivalentConcept)) {
                // Example: a line with keyValue "X" and value "Springfield", where the map holds
                // "City" mapped to a concept whose value is "X", ends in setCity("Springfield").
                // Any map entry whose concept value equals "X" is applied, so one line can fill
                // more than one field.
                Enumeration keys = postalAddressAttributes.keys();

                while (keys.hasMoreElements()) {
                  String key = (String) keys.nextElement();
                  Concept postalSchemeConcept =
                    (Concept) postalAddressAttributes.get(key);

                  if (postalSchemeConcept.getValue()
                    .equalsIgnoreCase(keyValue)) {
                    // Built lazily so a scheme that matches no line leaves the result null and the
                    // caller falls back.
                    if (postalAddress == null) {
                      postalAddress = new PostalAddressImpl();
                    }

                    postalAddress =
                      (PostalAddressImpl)
                      mapAddressLine2EquivalentPostalAttribute(
                         addressLine, postalAddress, key);
                  }
                }
              }
            }
          } else if (keyName != null) {
            // The scheme is looked up anew for every keyName line, so an address with many such
            // lines issues as many registry queries.
            ClassificationScheme predefinedPostalAddressScheme =
              uddiProxy.findClassificationSchemeByName(
                null, "PostalAddressAttributes");

            if (predefinedPostalAddressScheme != null) {
              Collection concepts =
                predefinedPostalAddressScheme.getChildrenConcepts();
              Iterator iterator = concepts.iterator();

              while (iterator.hasNext()) {
                Concept concept = (Concept) iterator.next();
                String name = concept.getName().getValue();

                // The line's own keyName, not the concept, becomes the attribute key, so it only
                // fills a field when it is one of the six names recognised by
                // mapAddressLine2EquivalentPostalAttribute.
                if (name.equalsIgnoreCase(keyName)) {
                  if (postalAddress == null) {
                    postalAddress = new PostalAddressImpl();
                  }

                  postalAddress =
                    (PostalAddressImpl)
                    mapAddressLine2EquivalentPostalAttribute(
                      addressLine, postalAddress, keyName);
                }
              }
            }
          } else {
            if (values == null) {
              values = new Vector();
            }

            values.addElement(addressLine.getValue());
          }
        }

        // Raw lines are kept next to any structured fields in the same "addressLines" slot shape
        // used by the fallback path.
        if ((values != null) && (!values.isEmpty())) {
          if (postalAddress == null) {
            postalAddress = new PostalAddressImpl();
          }

          SlotImpl addressSlot = new SlotImpl();

          addressSlot.setName("addressLines");
          addressSlot.setValues(values);

          postalAddress.addSlot(addressSlot);
        }
      }
    }

    return postalAddress;
  } 

  
  /**
   * Picks the setter by a case-insensitive key: StreetNumber, Street, City, State (stored as state
   * or province), PostalCode or Country. An unknown key, a null line value or a null address
   * leaves the object untouched. The same instance passed in is returned, so callers can reassign
   * without copying.
   */
  private PostalAddress mapAddressLine2EquivalentPostalAttribute(
    AddressLineType addressLine, PostalAddress postalAddress,
    String key)
    throws JAXRException {

    if (postalAddress != null) {
      String value = addressLine.getValue();

      if (value != null) {
        if (key.equalsIgnoreCase("StreetNumber")) {
          postalAddress.setStreetNumber(value);
        } else if (key.equalsIgnoreCase("Street")) {
          postalAddress.setStreet(value);
        } else if (key.equalsIgnoreCase("City")) {
          postalAddress.setCity(value);
        } else if (key.equalsIgnoreCase("State")) {
          postalAddress.setStateOrProvince(value);
        } else if (key.equalsIgnoreCase("PostalCode")) {
          postalAddress.setPostalCode(value);
        } else if (key.equalsIgnoreCase("Country")) {
          postalAddress.setCountry(value);
        }
      }
    }

    return postalAddress;
  } 

  /**
   * Builds an Association from one assertion status item: confirmation flags from the completion
   * status, extramural when the two business keys differ, association type and a composite key
   * from the keyed reference, and source and target Organizations fetched from the registry. It
   * also records the keysOwned keys in the shared instance Vectors as a side effect.
   */
  private Association mapAssertionStatusItem2Association(
    AssertionStatusItemType assertionStatusItem)
    throws JAXRException {

    AssociationImpl association = null;

    if (assertionStatusItem != null) {
      
      association = new AssociationImpl();

      
      String completionStatus =
        assertionStatusItem.getCompletionStatus();

      // The status is dereferenced directly, so it must be non-null; a status other than the three
      // listed leaves both confirmation flags at whatever AssociationImpl starts with.
      if (completionStatus.equals("status:complete")) {
        association.setIsConfirmedBySourceOwner(true);
        association.setIsConfirmedByTargetOwner(true);
      } else if (completionStatus.equals("status:toKey_incomplete")) {
        association.setIsConfirmedBySourceOwner(true);
        association.setIsConfirmedByTargetOwner(false);
      } else if (completionStatus.equals(
                   "status:fromKey_incomplete")) {
        association.setIsConfirmedBySourceOwner(false);
        association.setIsConfirmedByTargetOwner(true);
      }

      
      String fromKey = assertionStatusItem.getFromKey();
      String toKey = assertionStatusItem.getToKey();

      // Case-insensitive, so keys "a" and "A" count as the same business and the association stays
      // intramural.
      if (!fromKey.equalsIgnoreCase(toKey)) {
        association.setIsExtramural(true);
      }

      
      KeyedReferenceType keyedReference =
        assertionStatusItem.getKeyedReference();

      if (keyedReference != null) {
        Concept associationType =
          mapKeyedReference2AssociationType(keyedReference);

        if (associationType != null) {
          association.setAssociationType(associationType);

          
          String associationTypeValue = associationType.getValue();

          if (associationTypeValue != null) {
            // Example: fromKey "K1", toKey "K2" and type value "HasChild" give the key id
            // "K1:K2:HasChild".
            KeyImpl key = makeAssociationKey(fromKey, toKey,
                                          associationTypeValue);

            if (key != null) {
              association.setKey(key);
            }
          }
        }
      }

      
      // The source is fetched from the registry as an Organization, and the association is also
      // added to it so the relationship is reachable from the source organization.
      if ((fromKey != null) &&
          (association.getSourceObject() == null)) {
        Organization sourceObject =
          (Organization) uddiProxy.getRegistryObject(
                            fromKey, "Organization");

        if (sourceObject != null) {
          association.setSourceObject(sourceObject);

          
          sourceObject.addAssociation(association);
        }
      }

      
      // The target is fetched the same way but, unlike the source, is not given the association.
      if ((toKey != null) &&
          (association.getTargetObject() == null)) {
        Organization targetObject =
          (Organization) uddiProxy.getRegistryObject(
                            toKey, "Organization");

        if (targetObject != null) {
          association.setTargetObject(targetObject);
        }
      }

      
      // The keysOwned element is dereferenced directly, and the two Vectors must already exist;
      // this private method does not create them, so it relies on
      // mapAssertionStatusItems2Associations having run first.
      KeysOwnedType keysOwned =
        assertionStatusItem.getKeysOwned();
      String keysOwnedFromKey = keysOwned.getFromKey();

      if (keysOwnedFromKey != null) {
        keysOwnedFromKeys.addElement(keysOwnedFromKey);
      }

      String keysOwnedToKey = keysOwned.getToKey();

      if (keysOwnedToKey != null) {
        keysOwnedToKeys.addElement(keysOwnedToKey);
      }
    }

    return association;
  } 

  
  /**
   * Returns null for a null list and otherwise one Association per non-null item, while filling
   * keysOwnedFromKeys and keysOwnedToKeys as it goes.
   */
  protected Collection mapAssertionStatusItems2Associations(
    List assertionStatusItems)
    throws JAXRException {

    Vector associations = null;

    if (assertionStatusItems != null) {
      
      associations = new Vector();

      // Must run before the loop, because mapAssertionStatusItem2Association appends to both
      // Vectors without creating them.
      if (keysOwnedFromKeys == null) {
        keysOwnedFromKeys = new Vector();
      }

      if (keysOwnedToKeys == null) {
        keysOwnedToKeys = new Vector();
      }

      for (int i = 0; i < assertionStatusItems.size(); i++) {
        AssertionStatusItemType assertionStatusItem =
          (AssertionStatusItemType) assertionStatusItems.
            get(i);
        Association association =
          mapAssertionStatusItem2Association(
             assertionStatusItem);

        if (association != null) {
          associations.addElement(association);
        }
      }
    }

    return associations;
  } 

  
  /**
   * Same mapping as for assertion status items but without confirmation flags and without touching
   * the keysOwned Vectors, because a publisher assertion carries neither.
   */
  private Association mapPublisherAssertion2Association(
    PublisherAssertionType publisherAssertion)
    throws JAXRException {

    AssociationImpl association = null;

    if (publisherAssertion != null) {
      
      association = new AssociationImpl();

      
      String fromKey = publisherAssertion.getFromKey();
      String toKey = publisherAssertion.getToKey();

      // Both keys are compared before the null checks further down, so a null fromKey fails here.
      if (!fromKey.equalsIgnoreCase(toKey)) {
        association.setIsExtramural(true);
      }

      
      KeyedReferenceType keyedReference =
        publisherAssertion.getKeyedReference();

      if (keyedReference != null) {
        Concept associationType =
          mapKeyedReference2AssociationType(keyedReference);

        if (associationType != null) {
          association.setAssociationType(associationType);

          
          String associationTypeValue = associationType.getValue();

          if (associationTypeValue != null) {
            KeyImpl key = makeAssociationKey(fromKey, toKey,
                                          associationTypeValue);

            if (key != null) {
              association.setKey(key);
            }
          }
        }
      }

      
      if ((fromKey != null) &&
          (association.getSourceObject() == null)) {
        Organization sourceObject =
          (Organization) uddiProxy.getRegistryObject(
                            fromKey, "Organization");

        if (sourceObject != null) {
          association.setSourceObject(sourceObject);

          
          sourceObject.addAssociation(association);
        }
      }

      
      if ((toKey != null) &&
          (association.getTargetObject() == null)) {
        Organization targetObject =
          (Organization) uddiProxy.getRegistryObject(
                            toKey, "Organization");

        if (targetObject != null) {
          association.setTargetObject(targetObject);
        }
      }
    }

    return association;
  } 

  
  /**
   * The convention is inverted compared with the other plural mappers: here "save" (any case)
   * collects only keys and every other value, including null, collects full Associations.
   */
  protected Collection mapPublisherAssertions2Associations(
    List publisherAssertions, String type)
    throws JAXRException {

    Vector associations = null;

    if (publisherAssertions != null) {
      associations = new Vector();

      for (int i = 0; i < publisherAssertions.size(); i++) {
        PublisherAssertionType publisherAssertion =
          (PublisherAssertionType) publisherAssertions.get(i);
        Association association =
          mapPublisherAssertion2Association(publisherAssertion);

        if (association != null) {
          if ("save".equalsIgnoreCase(type)) {
            associations.addElement(association.getKey());
          } else {
            associations.addElement(association);
          }
        }
      }
    }

    return associations;
  } 

  /**
   * Returns an empty Vector when the info has no shared relationships, or null when the info is
   * null. The original organization is fetched from the registry using the first key in keys,
   * while the related organization is a new object filled only from the info's key, names and
   * descriptions, not fetched.
   */
  private Collection mapRelatedBusinessInfo2Associations(
    RelatedBusinessInfoType relatedBusinessInfo, Collection keys)
    throws JAXRException {

    Collection associations = null;

    if (relatedBusinessInfo != null) {
      
      associations = new Vector();

      
      OrganizationImpl originalOrganization = null;

      // Only the first element is read and it must be a KeyImpl; further keys are ignored.
      if ((keys != null) && (!keys.isEmpty())) {
        Iterator iterator = keys.iterator();
        KeyImpl key = (KeyImpl) iterator.next();
        String originalOrgKeyId = key.getId();

        if (originalOrgKeyId != null) {
          originalOrganization =
            (OrganizationImpl)
              uddiProxy.getRegistryObject(
                 originalOrgKeyId, "Organization");
        }
      }

      
      OrganizationImpl relatedOrganization =
        new OrganizationImpl();

      
      String businessKey = relatedBusinessInfo.getBusinessKey();

      if (businessKey != null) {
        relatedOrganization.setKey(new KeyImpl(businessKey));
      }

      
      List names = relatedBusinessInfo.getName();

      if ((names != null) && (!names.isEmpty())) {
        InternationalString internationalString =
          mapNames2InternationalString(names);

        if (internationalString != null) {
          relatedOrganization.setName(internationalString);
        }
      }

      
      List descriptions = relatedBusinessInfo.getDescription();

      if ((descriptions != null) && (!descriptions.isEmpty())) {
        InternationalString internationalString =
          mapDescriptions2InternationalString(descriptions);

        if (internationalString != null) {
          relatedOrganization.setDescription(
            internationalString);
        }
      }

      
      List sharedRelationships =
        relatedBusinessInfo.getSharedRelationships();

      if ((sharedRelationships != null) &&
          (!sharedRelationships.isEmpty())) {
        // Replaces the empty Vector created above with the associations built from the shared
        // relationships.
        associations =
          mapSharedRelationships2Associations(
             originalOrganization, relatedOrganization,
             sharedRelationships);
      }
    }

    return associations;
  } 

  
  /**
   * Flattens the associations of every related business into one Vector; the keys collection is
   * passed unchanged to each item so all share the same original organization.
   */
  protected Collection mapRelatedBusinessInfos2Associations(
    RelatedBusinessInfosType relatedBusinessInfosType,
    Collection keys)
    throws JAXRException {

    Vector associations = null;

    if (relatedBusinessInfosType != null) {
      associations = new Vector();

      List relatedBusinessInfos =
        relatedBusinessInfosType.getRelatedBusinessInfo();

      for (int i = 0; i < relatedBusinessInfos.size(); i++) {
        RelatedBusinessInfoType relatedBusinessInfo =
          (RelatedBusinessInfoType) relatedBusinessInfos.get(i);
        Collection relatedAssociations =
          mapRelatedBusinessInfo2Associations(
             relatedBusinessInfo, keys);

        if (relatedAssociations != null) {
          associations.addAll(relatedAssociations);
        }
      }
    }

    return associations;
  } 

  
  /**
   * Returns null for a null bag or an empty keyed-reference list, so callers test for null before
   * setting classifications.
   */
  private Collection mapCategoryBag2Classifications(
    CategoryBagType categoryBag)
    throws JAXRException {

    Collection classifications = null;

    if (categoryBag != null) {
      
      List keyedReferences = categoryBag.getKeyedReference();

      if ((keyedReferences != null) && (!keyedReferences.isEmpty())) {
        classifications = mapKeyedReferences2Classifications(keyedReferences);
      }
    }

    return classifications;
  } 
  
  /**
   * Maps a contact into a User with type, description, person name, phones, emails and postal
   * addresses, each set only when the mapped collection is non-empty.
   */
  private User mapContact2User(ContactType contact) throws JAXRException {
    UserImpl user = null;

    if (contact != null) {
      
      user = new UserImpl();

      
      String useType = contact.getUseType();

      if (useType != null) {
        user.setType(useType);
      }

      
      List descriptions = contact.getDescription();

      if ((descriptions != null) && (!descriptions.isEmpty())) {
        InternationalString internationalString =
          mapDescriptions2InternationalString(descriptions);

        if (internationalString != null) {
          user.setDescription(internationalString);
        }
      }

      
      String personName = contact.getPersonName();

      if (personName != null) {
        user.setPersonName(new PersonNameImpl(personName));
      } else {
        // A contact without a person name still gets a PersonName holding an empty string, so the
        // user never lacks one.
        user.setPersonName(new PersonNameImpl(""));
      }

      
      List phones = contact.getPhone();

      if ((phones != null) && (!phones.isEmpty())) {
        Collection telephoneNumbers = mapPhones2TelephoneNumbers(phones);

        if ((telephoneNumbers != null) && (!telephoneNumbers.isEmpty())) {
          user.setTelephoneNumbers(telephoneNumbers);
        }
      }

      
      List emails = contact.getEmail();

      if ((emails != null) && (!emails.isEmpty())) {
        Collection emailAddresses = mapEmails2EmailAddresses(emails);

        if ((emailAddresses != null) && (!emailAddresses.isEmpty())) {
          user.setEmailAddresses(emailAddresses);
        }
      }

      
      List addresses = contact.getAddress();

      // Only null is tested; an empty list maps to an empty Vector, which the isEmpty check below
      // filters out.
      if (addresses != null) {
        Collection postalAddresses =
          mapAddresses2PostalAddresses(addresses);

        if ((postalAddresses != null) && (!postalAddresses.isEmpty())) {
          user.setPostalAddresses(postalAddresses);
        }
      }
    }

    return user;
  } 

  
  /**
   * Returns null for a null list; contacts mapping to null are skipped, so the result can be
   * shorter than the input.
   */
  private Collection mapContacts2Users(List contacts)
    throws JAXRException {

    Vector users = null;

    if (contacts != null) {
      users = new Vector();

      for (int i = 0; i < contacts.size(); i++) {
        ContactType contact = (ContactType) contacts.get(i);
        User user = mapContact2User(contact);

        if (user != null) {
          users.addElement(user);
        }
      }
    }

    return users;
  } 

  
  /**
   * Builds a ServiceBinding from its key, a stub parent Service holding only the service key,
   * descriptions, either an access URI with a URL-type classification or a target binding from a
   * hosting redirector, and specification links. An access point takes precedence; the redirector
   * is read only when there is no access point.
   */
  private ServiceBinding mapBindingTemplate2ServiceBinding(
    BindingTemplateType bindingTemplate)
    throws JAXRException {

    ServiceBindingImpl serviceBinding = null;

    if (bindingTemplate != null) {
      
      serviceBinding = new ServiceBindingImpl();

      
      
      String bindingKey = bindingTemplate.getBindingKey();

      if (bindingKey != null) {
        serviceBinding.setKey(new KeyImpl(bindingKey));
      }

      
      
      String serviceKey = bindingTemplate.getServiceKey();

      if (serviceKey != null) {
        ServiceImpl service = new ServiceImpl();
        service.setKey(new KeyImpl(serviceKey));
        serviceBinding.setService(service);
      }

      
      List descriptions = bindingTemplate.getDescription();

      if ((descriptions != null) && (!descriptions.isEmpty())) {
        InternationalString internationalString =
          mapDescriptions2InternationalString(descriptions);

        if (internationalString != null) {
          serviceBinding.setDescription(internationalString);
        }
      }

      
      AccessPointType accessPoint =
        bindingTemplate.getAccessPoint();
      HostingRedirectorType hostingRedirector =
        bindingTemplate.getHostingRedirector();

      if (accessPoint != null) {
        
        String accessURI = accessPoint.getValue();

        if (accessURI != null) {
          // URI validation is turned off before the access URI is assigned, so the value from the
          // registry is stored without being checked.
          serviceBinding.setValidateURI(false);
          serviceBinding.setAccessURI(accessURI);
        }

        
        String urlType = accessPoint.getURLType();
        // The URL type is resolved against the "URLType" scheme, and a classification is added
        // with whatever concept comes back.
        Concept concept = mapUrlType2Concept(urlType);
        ClassificationImpl classification =
          new ClassificationImpl(concept);
        serviceBinding.addClassification(classification);
      } else if (hostingRedirector != null) {
        
        // Resolving the redirector fetches the target binding from the registry through uddiProxy.
        ServiceBinding targetBinding =
          mapHostingRedirector2TargetBinding(hostingRedirector);

        if (targetBinding != null) {
          serviceBinding.setTargetBinding(targetBinding);
        }
      }

      
      TModelInstanceDetailsType tModelInstanceDetails =
        bindingTemplate.getTModelInstanceDetails();

      if (tModelInstanceDetails != null) {
        
        List tModelInstanceInfos =
          tModelInstanceDetails.getTModelInstanceInfo();

        if ((tModelInstanceInfos != null) &&
            (!tModelInstanceInfos.isEmpty())) {
          Collection specificationLinks =
            mapTModelInstanceInfos2SpecificationLinks(
               tModelInstanceInfos);

          if ((specificationLinks != null) &&
              (!specificationLinks.isEmpty())) {
            serviceBinding.setSpecificationLinks(specificationLinks);
          }
        }
      }

      
      // Every binding gets an empty-string name, regardless of the template's content.
      serviceBinding.setName(new InternationalStringImpl(""));
    }

    return serviceBinding;
  }

  
  /**
   * A type of "find" (any case) collects full ServiceBindings; any other value, including null,
   * collects only their keys.
   */
  protected Collection mapBindingTemplates2ServiceBindings(
    List bindingTemplates, String type)
    throws JAXRException {

    Vector serviceBindings = null;

    if (bindingTemplates != null) {
      serviceBindings = new Vector();

      for (int i = 0; i < bindingTemplates.size(); i++) {
        BindingTemplateType bindingTemplate =
          (BindingTemplateType) bindingTemplates.get(i);
        ServiceBinding serviceBinding =
          mapBindingTemplate2ServiceBinding(bindingTemplate);

        if (serviceBinding != null) {
          if ("find".equalsIgnoreCase(type)) {
            serviceBindings.addElement(serviceBinding);
          } else {
            serviceBindings.addElement(serviceBinding.getKey());
          }
        }
      }
    }

    return serviceBindings;
  } 

  
  /**
   * Builds a complete Organization from a business entity: key, discovery URLs as external links,
   * names, descriptions, contacts as users, full services, identifiers and classifications, each
   * set only when non-empty.
   */
  private Organization mapBusinessEntity2Organization(
    BusinessEntityType businessEntity)
    throws JAXRException {

    OrganizationImpl organization = null;

    if (businessEntity != null) {
      organization = new OrganizationImpl();

      
      String businessKey = businessEntity.getBusinessKey();

      if (businessKey != null) {
        organization.setKey(new KeyImpl(businessKey));
      }

      
      DiscoveryURLsType discoveryURLs =
        businessEntity.getDiscoveryURLs();

      if (discoveryURLs != null) {
        Collection externalLinks =
          mapDiscoveryURLs2ExternalLinks(discoveryURLs);

        if ((externalLinks != null) && (!externalLinks.isEmpty())) {
          organization.setExternalLinks(externalLinks);
        }
      }

      
      List names = businessEntity.getName();

      if ((names != null) && (!names.isEmpty())) {
        InternationalString internationalString =
          mapNames2InternationalString(names);

        if (internationalString != null) {
          organization.setName(internationalString);
        }
      }

      
      List descriptions = businessEntity.getDescription();

      if ((descriptions != null) && (!descriptions.isEmpty())) {
        InternationalString internationalString =
          mapDescriptions2InternationalString(descriptions);

        if (internationalString != null) {
          organization.setDescription(internationalString);
        }
      }

      
      ContactsType contactsType = businessEntity.getContacts();

      if (contactsType != null) {
        List contacts = contactsType.getContact();

        if (contacts != null) {
          Collection users = mapContacts2Users(contacts);

          if ((users != null) && (!users.isEmpty())) {
            // The array gives index access so that the first contact in document order becomes the
            // primary contact; every user is linked back to the organization as both owner and
            // submitting organization.
            Object[] userArray = users.toArray();

            for (int i = 0 ; i < userArray.length; i++) {
              UserImpl user = (UserImpl) userArray[i];

              user.setOrganization(organization);
              user.setSubmittingOrganization(organization);

              if (i == 0) {
                organization.setPrimaryContact(user);
              }
            }

            organization.setUsers(users);
          }
        }
      }

      
      BusinessServicesType businessServicesType =
        businessEntity.getBusinessServices();

      if (businessServicesType != null) {
        List businessServices =
          businessServicesType.getBusinessService();

        if (businessServices != null) {
          // The "find" type makes the nested mapper return Service objects rather than keys, as
          // setServices expects.
          Collection services =
            mapBusinessServices2Services(businessServices, "find");

          if ((services != null) && (!services.isEmpty())) {
            organization.setServices(services);
          }
        }
      }

      
      IdentifierBagType identifierBag =
        businessEntity.getIdentifierBag();

      if (identifierBag != null) {
        Collection externalIdentifiers =
          mapIdentifierBag2ExternalIdentifiers(identifierBag);

        if ((externalIdentifiers != null) &&
            (!externalIdentifiers.isEmpty())) {
          organization.setExternalIdentifiers(
            externalIdentifiers);
        }
      }

      
      CategoryBagType categoryBag =
        businessEntity.getCategoryBag();

      if (categoryBag != null) {
        Collection classifications =
          mapCategoryBag2Classifications(categoryBag);

        if ((classifications != null) &&
            (!classifications.isEmpty())) {
          organization.setClassifications(classifications);
        }
      }
    }

    return organization;
  }

  
  /**
   * The type is dereferenced, so it must be non-null; "find" (any case) collects Organizations and
   * any other value collects their keys.
   */
  protected Collection mapBusinessEntities2Organizations(
    List businessEntities, String type)
    throws JAXRException {

    Vector organizations = null;

    if (businessEntities != null) {
      organizations = new Vector();

      for (int i = 0; i < businessEntities.size(); i++) {
        BusinessEntityType businessEntity =
          (BusinessEntityType) businessEntities.get(i);
        Organization organization =
          mapBusinessEntity2Organization(businessEntity);

        if (organization != null) {
          if (type.equalsIgnoreCase("find")) {
            organizations.addElement(organization);
          } else {
            organizations.addElement(organization.getKey());
          }
        }
      }
    }

    return organizations;
  } 

  
  /**
   * A business info is a summary, so only key, names, descriptions and summary services are
   * mapped; contacts, identifiers and classifications stay unset.
   */
  private Organization mapBusinessInfo2Organization(
    BusinessInfoType businessInfo)
    throws JAXRException {

    OrganizationImpl organization = null;

    if (businessInfo != null) {
      organization = new OrganizationImpl();

      
      String businessKey = businessInfo.getBusinessKey();

      if (businessKey != null) {
        organization.setKey(new KeyImpl(businessKey));
      }

      
      List names = businessInfo.getName();

      if ((names != null) && (!names.isEmpty())) {
        InternationalString internationalString =
          mapNames2InternationalString(names);

        if (internationalString != null) {
          organization.setName(internationalString);
        }
      }

      
      List descriptions = businessInfo.getDescription();

      if ((descriptions != null) && (!descriptions.isEmpty())) {
        InternationalString internationalString =
          mapDescriptions2InternationalString(descriptions);

        if (internationalString != null) {
          organization.setDescription(internationalString);
        }
      }

      
      ServiceInfosType serviceInfos =
        businessInfo.getServiceInfos();

      if (serviceInfos != null) {
        Collection services = mapServiceInfos2Services(serviceInfos);

        if ((services != null) && (!services.isEmpty())) {
          organization.setServices(services);
        }
      }
    }

    return organization;
  } 

  
  /**
   * The inner businessInfo list is read without a null check; infos mapping to null are skipped.
   */
  protected Collection mapBusinessInfos2Organizations(
    BusinessInfosType businessInfosType)
    throws JAXRException {

    Vector organizations = null;

    if (businessInfosType != null) {
      organizations = new Vector();

      List businessInfos = businessInfosType.getBusinessInfo();

      for (int i = 0; i < businessInfos.size(); i++) {
        BusinessInfoType businessInfo =
          (BusinessInfoType) businessInfos.get(i);
        Organization organization =
          mapBusinessInfo2Organization(businessInfo);

        if (organization != null) {
          organizations.addElement(organization);
        }
      }
    }

    return organizations;
  } 

  
  /**
   * Builds a Service from a business service; the providing organization is a new stub holding
   * only the business key, not a registry lookup, and bindings are mapped as full objects via
   * "find".
   */
  private Service mapBusinessService2Service(
    BusinessServiceType businessService)
    throws JAXRException {

    ServiceImpl service = null;

    if (businessService != null) {
      
      service = new ServiceImpl();

      
      String serviceKey = businessService.getServiceKey();

      if (serviceKey != null) {
        service.setKey(new KeyImpl(serviceKey));
      }

      
      String businessKey = businessService.getBusinessKey();

      if (businessKey != null) {
        OrganizationImpl organization =
          new OrganizationImpl();

        organization.setKey(new KeyImpl(businessKey));

        service.setProvidingOrganization(organization);
      }

      
      List names = businessService.getName();

      if ((names != null) && (!names.isEmpty())) {
        InternationalString internationalString =
          mapNames2InternationalString(names);

        // No null check is needed because a non-empty list always yields a non-null
        // InternationalString.
        service.setName(internationalString);
      }

      
      List descriptions = businessService.getDescription();

      if ((descriptions != null) && (!descriptions.isEmpty())) {
        InternationalString internationalString =
          mapDescriptions2InternationalString(descriptions);

        if (internationalString != null) {
          service.setDescription(internationalString);
        }
      }

      
      BindingTemplatesType bindingTemplatesType =
        businessService.getBindingTemplates();

      if (bindingTemplatesType != null) {
        List bindingTemplates =
          bindingTemplatesType.getBindingTemplate();

        if (bindingTemplates != null) {
          Collection serviceBindings =
            mapBindingTemplates2ServiceBindings(
               bindingTemplates, "find");

          if ((serviceBindings != null) &&
              (!serviceBindings.isEmpty())) {
            service.setServiceBindings(serviceBindings);
          }
        }
      }

      
      CategoryBagType categoryBag =
        businessService.getCategoryBag();

      if (categoryBag != null) {
        Collection classifications =
          mapCategoryBag2Classifications(categoryBag);

        if ((classifications != null) &&
            (!classifications.isEmpty())) {
          service.setClassifications(classifications);
        }
      }
    }

    return service;
  } 

  
  /**
   * The type is dereferenced, so it must be non-null; "find" (any case) collects Services and any
   * other value collects their keys.
   */
  protected Collection mapBusinessServices2Services(
    List businessServices, String type)
    throws JAXRException {

    Vector services = null;

    if (businessServices != null) {
      services = new Vector();

      for (int i = 0; i < businessServices.size(); i++) {
        BusinessServiceType businessService =
          (BusinessServiceType) businessServices.get(i);
        Service service = mapBusinessService2Service(businessService);

        if (service != null) {
          if (type.equalsIgnoreCase("find")) {
            services.addElement(service);
          } else {
            services.addElement(service.getKey());
          }
        }
      }
    }

    return services;
  } 

  
  /**
   * Returns null only for a null or empty list; otherwise the InternationalString is created even
   * if no localized strings could be added.
   */
  private InternationalString mapDescriptions2InternationalString(
    List descriptions)
    throws JAXRException {

    InternationalStringImpl internationalString = null;

    if ((descriptions != null) && !descriptions.isEmpty()) {
      internationalString = new InternationalStringImpl();

      
      Collection localizedStrings =
        mapDescriptions2LocalizedStrings(descriptions);

      if ((localizedStrings != null) && !localizedStrings.isEmpty()) {
        internationalString.addLocalizedStrings(localizedStrings);
      }
    }

    return internationalString;
  }

  
  /**
   * A lang matching the language of LocalizedStringImpl.DEFAULT_LOCALE (case-insensitive) reuses
   * that locale object, keeping any country it has; any other tag, such as "ko", becomes a
   * language-only Locale. Without a lang the locale is left as LocalizedStringImpl sets it.
   */
  private LocalizedString mapDescription2LocalizedString(
    DescriptionType descriptionType)
    throws JAXRException {

    LocalizedStringImpl localizedString = null;

    if (descriptionType != null) {
      localizedString = new LocalizedStringImpl();

      
      String value = descriptionType.getValue();

      if (value != null) {
        localizedString.setValue(value);
      }

      
      String lang = descriptionType.getLang();

      if (lang != null) {
        Locale locale = LocalizedStringImpl.DEFAULT_LOCALE;

        if (lang.equalsIgnoreCase(locale.getLanguage())) {
          localizedString.setLocale(locale);
        } else {
          localizedString.setLocale(new Locale(lang, ""));
        }
      }
    }

    return localizedString;
  }

  
  /**
   * Returns null for a null list and an empty Vector for an empty one; null items are skipped.
   */
  private Collection mapDescriptions2LocalizedStrings(List descriptions)
    throws JAXRException {

    Vector localizedStrings = null;

    if (descriptions != null) {
      localizedStrings = new Vector();

      for (int i = 0; i < descriptions.size(); i++) {
        DescriptionType description =
          (DescriptionType) descriptions.get(i);
        LocalizedString localizedString =
          mapDescription2LocalizedString(description);

        if (localizedString != null) {
          localizedStrings.addElement(localizedString);
        }
      }
    }

    return localizedStrings;
  } 

  
  /**
   * The discovery URL's use type becomes the link name, and a link without one is named
   * "ExternalLink", so every link carries a name; URI validation is turned off before the URI is
   * set.
   */
  private ExternalLink mapDiscoveryURL2ExternalLink(
    DiscoveryURLType discoveryURL)
    throws JAXRException {

    ExternalLinkImpl externalLink = null;

    if (discoveryURL != null) {
      externalLink = new ExternalLinkImpl();

      
      String externalURI = discoveryURL.getValue();

      if (externalURI != null) {
        externalLink.setValidateURI(false);
        externalLink.setExternalURI(externalURI);
      }

      
      String type = discoveryURL.getUseType();

      if (type != null) {
        externalLink.setName(new InternationalStringImpl(type));
      } else {
        externalLink.setName(new InternationalStringImpl(
          "ExternalLink"));
      }
    }

    return externalLink;
  }

  
  /**
   * The inner discovery URL list is read without a null check; null mappings are skipped.
   */
  private Collection mapDiscoveryURLs2ExternalLinks(
    DiscoveryURLsType discoveryURLsType)
    throws JAXRException {

    Vector externalLinks = null;

    if (discoveryURLsType != null) {
      externalLinks = new Vector();

      List discoveryURLs = discoveryURLsType.getDiscoveryURL();

      for (int i = 0; i < discoveryURLs.size(); i++) {
        DiscoveryURLType discoveryURLType =
          (DiscoveryURLType) discoveryURLs.get(i);
        ExternalLink externalLink =
          mapDiscoveryURL2ExternalLink(discoveryURLType);

        if (externalLink != null) {
          externalLinks.addElement(externalLink);
        }
      }
    }

    return externalLinks;
  } 

  /**
   * Value and use type are copied only when present, leaving the defaults of EmailAddressImpl
   * otherwise.
   */
  private EmailAddress mapEmail2EmailAddress(EmailType email)
    throws JAXRException {

    EmailAddressImpl emailAddress = null;

    if (email != null) {
      emailAddress = new EmailAddressImpl();

      
      String address = email.getValue();

      if (address != null) {
        emailAddress.setAddress(address);
      }

      
      String useType = email.getUseType();

      if (useType != null) {
        emailAddress.setType(useType);
      }
    }

    return emailAddress;
  } 
  
  /**
   * Null or empty input yields null rather than an empty Vector.
   */
  private Collection mapEmails2EmailAddresses(List emails)
    throws JAXRException {

    Vector emailAddresses = null;

    if ((emails != null) && !emails.isEmpty()) {
      emailAddresses = new Vector();

      for (int i = 0; i < emails.size(); i++) {
        EmailType email = (EmailType) emails.get(i);
        EmailAddress emailAddress =
          mapEmail2EmailAddress(email);

        if (emailAddress != null) {
          emailAddresses.addElement(emailAddress);
        }
      }
    }

    return emailAddresses;
  } 

  
  /**
   * Looks up the redirected binding in the registry by its key through a one-key request and
   * returns the first binding found. Any exceptions in the response, or an empty result, leave the
   * result null.
   */
  private ServiceBinding mapHostingRedirector2TargetBinding(
    HostingRedirectorType hostingRedirector)
    throws JAXRException {

    ServiceBinding targetBinding = null;

    if (hostingRedirector != null) {
      String bindingKey = hostingRedirector.getBindingKey();

      if (bindingKey != null) {
        KeyImpl key = new KeyImpl(bindingKey);
        Vector keys = new Vector();

        keys.addElement(key);

        BulkResponse bulkResponse = uddiProxy.getServiceBindings(keys);

        // Success is judged by getExceptions returning null, as mapResults2BulkResponse sets
        // exceptions only when errors were collected.
        if (bulkResponse.getExceptions() == null) {
          Collection bindings = bulkResponse.getCollection();
          Iterator iterator = bindings.iterator();

          if (iterator.hasNext()) {
            targetBinding = (ServiceBinding) iterator.next();
          }
        }
      }
    }

    return targetBinding;
  } 

  
  /**
   * Returns null for a null bag or an empty keyed-reference list.
   */
  private Collection mapIdentifierBag2ExternalIdentifiers(
    IdentifierBagType identifierBag)
    throws JAXRException {

    Collection externalIdentifiers = null;

    if (identifierBag != null) {
      
      List keyedReferences = identifierBag.getKeyedReference();

      if ((keyedReferences != null) && !keyedReferences.isEmpty()) {
        externalIdentifiers = mapKeyedReferences2ExternalIdentifiers(keyedReferences);
      }
    }

    return externalIdentifiers;
  } 

  /**
   * Turns a keyed reference into an association-type Concept, translating the UDDI relationship
   * values "peer-peer", "identity" and "parent-child" into "RelatedTo", "EquivalentTo" and
   * "HasChild"; other values pass through unchanged. The key value is dereferenced, so it must be
   * non-null.
   */
  private Concept mapKeyedReference2AssociationType(KeyedReferenceType keyedReference) throws JAXRException {
    ConceptImpl concept = null;
    
    if (keyedReference != null) {
      concept = new ConceptImpl();
      
      String key = keyedReference.getTModelKey();
      if (key != null) {
        concept.setKey(new KeyImpl(key));
      }
      
      String name = keyedReference.getKeyName();
      String value = keyedReference.getKeyValue();
      
      String newName = null;
      String newValue = null;
      
      if (value.equals("peer-peer")) {
        newName = "RelatedTo";
        newValue = "RelatedTo"; 
      } else if (value.equals("identity")) {
        newName = "EquivalentTo";
        newValue = "EquivalentTo";
      } else if (value.equals("parent-child")) {
        newName = "HasChild";
        newValue = "HasChild";
      } else {
        newName = name;
        newValue = value;
      }
      
      // The translated name is stored only when the original keyName exists. Example: keyName
      // "rel" with keyValue "parent-child" gives name "HasChild" and value "HasChild"; with no
      // keyName only the value "HasChild" is set.
      if (name != null) {
        concept.setName(new InternationalStringImpl(newName));
      }
      
      if (value != null) {
        concept.setValue(newValue);
      }
    }
    
    return concept;
  } 

  
  /**
   * Null or empty input yields null; each keyed reference gives one Concept, so a shared
   * relationship with two references produces two association types.
   */
  private Collection mapKeyedReferences2AssociationTypes(List keyedReferences)
    throws JAXRException {

    Vector associationTypes = null;

    if ((keyedReferences != null) && !keyedReferences.isEmpty()) {
      associationTypes = new Vector();

      for (int i = 0; i < keyedReferences.size(); i++) {
        KeyedReferenceType keyedReference =
          (KeyedReferenceType) keyedReferences.get(i);
        Concept concept =
          mapKeyedReference2AssociationType(keyedReference);

        if (concept != null) {
          associationTypes.addElement(concept);
        }
      }
    }

    return associationTypes;
  } 

  
  /**
   * The classification scheme is a stub carrying only the tModel key, not fetched from the
   * registry; the key name becomes the classification name and the key value its value.
   */
  private Classification mapKeyedReference2Classification(
    KeyedReferenceType keyedReference)
    throws JAXRException {

    ClassificationImpl classification = null;

    if (keyedReference != null) {
      classification = new ClassificationImpl();

      
      String tModelKey = keyedReference.getTModelKey();

      if (tModelKey != null) {
        ClassificationScheme classificationScheme =
          new ClassificationSchemeImpl(new KeyImpl(tModelKey));

        classification.setClassificationScheme(classificationScheme);
      }

      
      String keyName = keyedReference.getKeyName();

      if (keyName != null) {
        classification.setName(
          new InternationalStringImpl(keyName));
      }

      
      String keyValue = keyedReference.getKeyValue();

      if (keyValue != null) {
        classification.setValue(keyValue);
      }
    }

    return classification;
  } 

  
  /**
   * Null or empty input yields null; otherwise one Classification per non-null reference, in list
   * order.
   */
  private Collection mapKeyedReferences2Classifications(List keyedReferences)
    throws JAXRException {

    Vector classifications = null;

    if ((keyedReferences != null) && !keyedReferences.isEmpty()) {
      classifications = new Vector();

      for (int i = 0; i < keyedReferences.size(); i++) {
        KeyedReferenceType keyedReference =
          (KeyedReferenceType) keyedReferences.get(i);
        Classification classification =
          mapKeyedReference2Classification(keyedReference);

        if (classification != null) {
          classifications.addElement(classification);
        }
      }
    }

    return classifications;
  } 

  
  /**
   * Same shape as the classification mapping, with the stub scheme serving as the identification
   * scheme.
   */
  private ExternalIdentifier mapKeyedReference2ExternalIdentifier(
    KeyedReferenceType keyedReference)
    throws JAXRException {

    ExternalIdentifierImpl externalIdentifier = null;

    if (keyedReference != null) {
      externalIdentifier = new ExternalIdentifierImpl();

      
      String tModelKey = keyedReference.getTModelKey();

      if (tModelKey != null) {
        ClassificationScheme classificationScheme =
          new ClassificationSchemeImpl(new KeyImpl(tModelKey));

        externalIdentifier.setIdentificationScheme(
          classificationScheme);
      }

      
      String keyName = keyedReference.getKeyName();

      if (keyName != null) {
        externalIdentifier.setName(
          new InternationalStringImpl(keyName));
      }

      
      String keyValue = keyedReference.getKeyValue();

      if (keyValue != null) {
        externalIdentifier.setValue(keyValue);
      }
    }

    return externalIdentifier;
  } 

  
  /**
   * Only null is tested here, so an empty list would give an empty Vector; callers reach it only
   * with non-empty lists.
   */
  private Collection mapKeyedReferences2ExternalIdentifiers(List keyedReferences)
    throws JAXRException {

    Vector externalIdentifiers = null;

    if (keyedReferences != null) {
      externalIdentifiers = new Vector();

      for (int i = 0; i < keyedReferences.size(); i++) {
        KeyedReferenceType keyedReference =
          (KeyedReferenceType) keyedReferences.get(i);
        ExternalIdentifier externalIdentifier =
          mapKeyedReference2ExternalIdentifier(keyedReference);

        if (externalIdentifier != null) {
          externalIdentifiers.
              addElement(externalIdentifier);
        }
      }
    }

    return externalIdentifiers;
  } 

  /**
   * Wraps a single name in an InternationalString; tModels and tModel infos carry one name, unlike
   * businesses and services.
   */
  private InternationalString mapName2InternationalString(
    NameType name)
    throws JAXRException {

    InternationalStringImpl internationalString = null;

    if (name != null) {
      internationalString = new InternationalStringImpl();

      LocalizedString localizedString =
        mapName2LocalizedString(name);

      if (localizedString != null) {
        internationalString.addLocalizedString(localizedString);
      }
    }

    return internationalString;
  }

  
  /**
   * Returns null only for a null or empty list.
   */
  private InternationalString mapNames2InternationalString(
    List names)
    throws JAXRException {

    InternationalStringImpl internationalString = null;

    if ((names != null) && !names.isEmpty()) {
      internationalString = new InternationalStringImpl();

      
      Collection localizedStrings =
        mapNames2LocalizedStrings(names);

      if (localizedStrings != null) {
        internationalString.
          addLocalizedStrings(localizedStrings);
      }
    }

    return internationalString;
  }

  
  /**
   * Applies the same locale rule as the description mapping: a match on the default locale's
   * language reuses it, anything else becomes a language-only Locale.
   */
  private LocalizedString mapName2LocalizedString(
    NameType name)
    throws JAXRException {

    LocalizedStringImpl localizedString = null;

    if (name != null) {
      localizedString = new LocalizedStringImpl();

      
      String value = name.getValue();

      if (value != null) {
        localizedString.setValue(value);
      }

      
      String lang = name.getLang();

      if (lang != null) {
        Locale locale = LocalizedStringImpl.DEFAULT_LOCALE;

        if (lang.equalsIgnoreCase(locale.getLanguage())) {
          localizedString.setLocale(locale);
        } else {
          localizedString.setLocale(new Locale(lang, ""));
        }
      }
    }

    return localizedString;
  }

  
  /**
   * Returns null for a null list and an empty Vector for an empty one; null items are skipped.
   */
  private Collection mapNames2LocalizedStrings(List names)
    throws JAXRException {

    Vector localizedStrings = null;

    if (names != null) {
      localizedStrings = new Vector();

      for (int i = 0; i < names.size(); i++) {
        NameType name = (NameType) names.get(i);
        LocalizedString localizedString =
          mapName2LocalizedString(name);

        if (localizedString != null) {
          localizedStrings.addElement(localizedString);
        }
      }
    }

    return localizedStrings;
  } 

  
  /**
   * Unlike discovery URLs, an overview document link gets no name, only its description and URL,
   * with URI validation turned off before the URL is set.
   */
  private ExternalLink mapOverviewDoc2ExternalLink(
    OverviewDocType overviewDoc)
    throws JAXRException {

    ExternalLinkImpl externalLink = null;

    if (overviewDoc != null) {
      externalLink = new ExternalLinkImpl();

      
      List descriptions = overviewDoc.getDescription();

      if ((descriptions != null) && (!descriptions.isEmpty())) {
        InternationalString internationalString =
          mapDescriptions2InternationalString(descriptions);

        if (internationalString != null) {
          externalLink.setDescription(internationalString);
        }
      }

      
      String overviewURL = overviewDoc.getOverviewURL();

      if (overviewURL != null) {
        externalLink.setValidateURI(false);
        externalLink.setExternalURI(overviewURL);
      }
    }

    return externalLink;
  } 

  
  /**
   * Number and use type are copied only when present.
   */
  private TelephoneNumber mapPhone2TelephoneNumber(PhoneType phone)
    throws JAXRException {

    TelephoneNumberImpl telephoneNumber = null;

    if (phone != null) {
      telephoneNumber = new TelephoneNumberImpl();

      
      String number = phone.getValue();

      if (number != null) {
        telephoneNumber.setNumber(number);
      }

      
      String useType = phone.getUseType();

      if (useType != null) {
        telephoneNumber.setType(useType);
      }
    }

    return telephoneNumber;
  } 

  
  /**
   * Null or empty input yields null rather than an empty Vector.
   */
  private Collection mapPhones2TelephoneNumbers(List phones)
    throws JAXRException {

    Vector telephoneNumbers = null;

    if ((phones != null) && !phones.isEmpty()) {
      telephoneNumbers = new Vector();

      for (int i = 0; i < phones.size(); i++) {
        PhoneType phone = (PhoneType) phones.get(i);
        TelephoneNumber telephoneNumber =
          mapPhone2TelephoneNumber(phone);

        if (telephoneNumber != null) {
          telephoneNumbers.addElement(telephoneNumber);
        }
      }
    }

    return telephoneNumbers;
  } 

  /**
   * Builds the BulkResponse for an operation: the keys become its collection, and each UDDI result
   * is turned into a JAXR exception whose class follows the operation type. A success result
   * returns at once, dropping exceptions gathered from earlier results and skipping later ones.
   */
  protected BulkResponse mapResults2BulkResponse(List results, Collection keys, String type) throws JAXRException {
    BulkResponseImpl bulkResponse = new BulkResponseImpl();

    if (keys != null) {
      bulkResponse.setCollection(keys);
    }

    if (results != null) {
      Vector jaxrExceptions = new Vector();
      
      for (int i = 0; i < results.size(); i++) {
        ResultType result = (ResultType) results.get(i);
        
        int errNo = result.getErrno();
        ErrInfoType errInfo = result.getErrInfo();
        String errCode = null;
        String errMessage = null;
        
        if (errInfo != null) {
          errCode = errInfo.getErrCode();
          
          // When error info is present, only its code decides success, so an errno of 0 with a
          // non-success code still counts as an error; the code must be non-null.
          if (errCode.equalsIgnoreCase("E_success")) {
            return bulkResponse;
          }
          errMessage = errInfo.getValue();
        } else if (errNo == 0) {
          // Without error info, an errno of zero is taken as success.
          return bulkResponse;
        }
        
        String keyType = result.getKeyType();
        // Example: errno 10500, errCode "E_fatalError", message "x" and no key type give
        // UDDI_DispositionReport: errno="10500", errCode="E_fatalError", errMessage="x",
        // keyType="null", since StringBuilder appends null as "null".
        String errorMessage = new StringBuilder().append("UDDI_DispositionReport: errno=\"").append(errNo).append("\", ").append("errCode=\"").append(errCode).append("\", ").append("errMessage=\"").append(errMessage).append("\", ").append("keyType=\"").append(keyType)
          .append("\"").toString();

        JAXRException jaxrException = null;
        
        // Compared case-sensitively, unlike most type checks in this class, so "Save" falls
        // through to RegistryException.
        if ("save".equals(type)) {
          jaxrException = new SaveException(errorMessage);
        } else if ("find".equals(type)) {
          jaxrException = new FindException(errorMessage);
        } else if ("delete".equals(type)) {
          jaxrException = new DeleteException(errorMessage);
        } else {
          jaxrException = new RegistryException(errorMessage);
        }
        
        jaxrExceptions.addElement(jaxrException);
      }
      
      // Exceptions are set only when some result was an error, so callers can test getExceptions
      // for null to detect success.
      if (!jaxrExceptions.isEmpty()) {
        bulkResponse.setExceptions(jaxrExceptions);
      }
    }
    
    return bulkResponse;
  }

  
  /**
   * Only key, stub providing organization and names are mapped, because a service info is a
   * summary without bindings or descriptions.
   */
  private Service mapServiceInfo2Service(
    ServiceInfoType serviceInfo)
    throws JAXRException {

    ServiceImpl service = null;

    if (serviceInfo != null) {
      service = new ServiceImpl();

      
      String serviceKey = serviceInfo.getServiceKey();

      if (serviceKey != null) {
        service.setKey(new KeyImpl(serviceKey));
      }

      
      String businessKey = serviceInfo.getBusinessKey();

      if (businessKey != null) {
        OrganizationImpl organization =
          new OrganizationImpl();

        organization.setKey(new KeyImpl(businessKey));

        service.setProvidingOrganization(organization);
      }

      
      List names = serviceInfo.getName();

      if ((names != null) && (!names.isEmpty())) {
        InternationalString internationalString =
          mapNames2InternationalString(names);

        service.setName(internationalString);
      }
    }

    return service;
  } 

  
  /**
   * The inner serviceInfo list is read without a null check; null mappings are skipped.
   */
  protected Collection mapServiceInfos2Services(
    ServiceInfosType serviceInfosType)
    throws JAXRException {

    Vector services = null;

    if (serviceInfosType != null) {
      services = new Vector();

      List serviceInfos = serviceInfosType.getServiceInfo();

      for (int i = 0; i < serviceInfos.size(); i++) {
        ServiceInfoType serviceInfoType =
          (ServiceInfoType) serviceInfos.get(i);
        Service service =
          mapServiceInfo2Service(serviceInfoType);

        if (service != null) {
          services.addElement(service);
        }
      }
    }

    return services;
  } 

  /**
   * Builds one confirmed Association per association type in each shared relationship. A direction
   * of "fromKey" makes the original organization the source and the related one the target;
   * "toKey" reverses them. For those two directions both organizations must be non-null and hold
   * keys, since their key ids are read directly.
   */
  protected Collection mapSharedRelationships2Associations(Organization originalOrganization,
                                                                Organization relatedOrganization,
                                                                List sharedRelationshipsList)
    throws JAXRException {
    
    Vector associations = null;
    
    if (sharedRelationshipsList != null) {
      
      associations = new Vector();
      
      for (int i = 0; i < sharedRelationshipsList.size(); i++) {
        SharedRelationshipsType sharedRelationships =
          (SharedRelationshipsType) sharedRelationshipsList.get(i);
        String direction = sharedRelationships.getDirection();
        
        Organization sourceObject = null;
        Organization targetObject = null;
        String sourceObjectId = null;
        String targetObjectId = null;
        
        if (direction.equalsIgnoreCase("fromKey")) {
          sourceObject = originalOrganization;
          sourceObjectId = originalOrganization.getKey().getId();
          
          targetObject = relatedOrganization;
          targetObjectId = relatedOrganization.getKey().getId();
        } else if (direction.equalsIgnoreCase("toKey")) {
          sourceObject = relatedOrganization;
          sourceObjectId = relatedOrganization.getKey().getId();
          
          targetObject = originalOrganization;
          targetObjectId = originalOrganization.getKey().getId();
        }
        
        // Each keyed reference becomes its own association type, so one relationship element can
        // yield several associations between the same pair.
        List keyedReferences = 
          sharedRelationships.getKeyedReference();
        Collection associationTypes =
          mapKeyedReferences2AssociationTypes(keyedReferences);
        
        if (associationTypes != null) {
          Iterator iterator = associationTypes.iterator();
          
          while (iterator.hasNext()) {
            Concept type = (Concept) iterator.next();
            
            AssociationImpl association = new AssociationImpl();
            
            association.setAssociationType(type);
            
            association.setSourceObject(sourceObject);
            association.setTargetObject(targetObject);
            
            // Example: source id "K1" and target id "K2" differ, so the association is extramural;
            // equal ids leave it intramural.
            if (!sourceObjectId.equals(targetObjectId)) {
              association.setIsExtramural(true);
            }
            
            // Example: source "K1", target "K2" and type "RelatedTo" give the key id
            // "K1:K2:RelatedTo", the same form used for assertion-based associations, so both
            // paths produce matching keys for the same relationship.
            KeyImpl associationKey = 
              makeAssociationKey(sourceObjectId,
                              targetObjectId,
                              type.getValue());
            association.setKey(associationKey);
            
            // Shared relationships reported by the registry are marked as confirmed by both
            // owners, whereas assertion status items derive the flags from their completion
            // status.
            association.setIsConfirmedBySourceOwner(true);
            association.setIsConfirmedByTargetOwner(true);
            
            
            associations.add(association);
          }
        }
      }
    }
    
    return associations;
    
  }

  
  /**
   * A tModel info is a summary, so only the key and the single name are mapped and the result is
   * always a plain Concept, never a ClassificationScheme.
   */
  private Concept mapTModelInfo2Concept(
    TModelInfoType tModelInfo)
    throws JAXRException {

    ConceptImpl concept = null;

    if (tModelInfo != null) {
      concept = new ConceptImpl();

      
      String tModelKey = tModelInfo.getTModelKey();

      if (tModelKey != null) {
        concept.setKey(new KeyImpl(tModelKey));
      }

      
      NameType name = tModelInfo.getName();

      if (name != null) {
        InternationalString internationalString =
          mapName2InternationalString(name);

        if (internationalString != null) {
          concept.setName(internationalString);
        }
      }
    }

    return concept;
  } 

  
  /**
   * The inner tModelInfo list is read without a null check; null mappings are skipped.
   */
  protected Collection mapTModelInfos2Concepts(
    TModelInfosType tModelInfosType)
    throws JAXRException {

    Vector concepts = null;

    if (tModelInfosType != null) {
      concepts = new Vector();

      List tModelInfos = tModelInfosType.getTModelInfo();

      for (int i = 0; i < tModelInfos.size(); i++) {
        TModelInfoType tModelInfo =
          (TModelInfoType) tModelInfos.get(i);
        Concept concept = mapTModelInfo2Concept(tModelInfo);

        if (concept != null) {
          concepts.addElement(concept);
        }
      }
    }

    return concepts;
  } 

  
  /**
   * The specification object is a stub Concept holding only the tModel key; instance details
   * supply the usage description, the instance parameters as a one-element usage-parameter list,
   * and an overview document as an external link.
   */
  private SpecificationLink mapTModelInstanceInfo2SpecificationLink(
    TModelInstanceInfoType tModelInstanceInfo)
    throws JAXRException {

    SpecificationLinkImpl specificationLink = null;

    if (tModelInstanceInfo != null) {
      specificationLink = new SpecificationLinkImpl();

      
      String tModelKey = tModelInstanceInfo.getTModelKey();

      if (tModelKey != null) {
        ConceptImpl concept = new ConceptImpl(new KeyImpl(tModelKey));

        specificationLink.setSpecificationObject(concept);
      }

      
      InstanceDetailsType instanceDetails =
        tModelInstanceInfo.getInstanceDetails();

      if (instanceDetails != null) {
        
        List descriptions = instanceDetails.getDescription();

        if ((descriptions != null) && !descriptions.isEmpty()) {
          InternationalString internationalString =
            mapDescriptions2InternationalString(descriptions);

          if (internationalString != null) {
            specificationLink.setUsageDescription(internationalString);
          }
        }

        
        String parms = instanceDetails.getInstanceParms();

        if (parms != null) {
          Vector usageParameters = new Vector();

          usageParameters.addElement(parms);
          specificationLink.setUsageParameters(usageParameters);
        }

        
        OverviewDocType overviewDoc =
          instanceDetails.getOverviewDoc();

        if (overviewDoc != null) {
          ExternalLink externalLink =
            mapOverviewDoc2ExternalLink(overviewDoc);

          if (externalLink != null) {
            specificationLink.addExternalLink(externalLink);
          }
        }
      }
    }

    return specificationLink;
  } 

  
  /**
   * Returns null for a null list; each non-null info yields one SpecificationLink in list order.
   */
  private Collection mapTModelInstanceInfos2SpecificationLinks(
    List tModelInstanceInfos)
    throws JAXRException {

    Vector specificationLinks = null;

    if (tModelInstanceInfos != null) {
      specificationLinks = new Vector();

      for (int i = 0; i < tModelInstanceInfos.size(); i++) {
        TModelInstanceInfoType tModelInstanceInfo =
          (TModelInstanceInfoType) tModelInstanceInfos.get(i);
        SpecificationLink specificationLink =
          mapTModelInstanceInfo2SpecificationLink(
            tModelInstanceInfo);

        if (specificationLink != null) {
          specificationLinks.addElement(specificationLink);
        }
      }
    }

    return specificationLinks;
  }

  
  /**
   * Decides from the tModel's first classification whether to build a ClassificationScheme or a
   * plain Concept, then copies classifications, authorizedName and operator as slots, name,
   * descriptions, overview document and identifiers onto it.
   */
  private RegistryObject mapTModel2OverloadedConcept(
    TModelType tModel)
    throws JAXRException {

    RegistryObject overloadedConcept = null;

    if (tModel != null) {
      String tModelKey = tModel.getTModelKey();
      boolean isClassificationScheme = false;
      CategoryBagType categoryBag = tModel.getCategoryBag();
      Collection classifications = null;

      if (categoryBag != null) {
        classifications =
          mapCategoryBag2Classifications(categoryBag);

        if ((classifications != null) &&
            !classifications.isEmpty()) {
          // Wraps a ClassCastException from the cast in a JAXR UnexpectedObjectException so
          // callers only need to handle JAXR exception types.
          try {
            Iterator iterator = classifications.iterator();

            if (iterator.hasNext()) {
              Classification classification = (Classification) iterator.next();
              // Only the first classification is inspected. Example: a category bag whose first
              // keyed reference has keyValue "categorization" makes the tModel a
              // ClassificationScheme; if that value appears only in a later reference, it stays a
              // Concept.
              isClassificationScheme = isClassificationScheme(classification);
            }
          } catch (ClassCastException cce) {
            throw new UnexpectedObjectException("UDDI2JAXR: mapTModel2OverloadedConcept(): "
                                                + "Objects in collection must be Classifications",
                                                cce);
          }
        }
      }

      
      if (isClassificationScheme) {
        overloadedConcept = new ClassificationSchemeImpl(new KeyImpl(tModelKey));
      } else {
        overloadedConcept = new ConceptImpl(new KeyImpl(tModelKey));
      }

      // Set whenever a category bag exists, so a bag with no keyed references passes null to
      // setClassifications.
      if (categoryBag != null) {
        overloadedConcept.setClassifications(classifications);
      }

      
      String authorizedName = tModel.getAuthorizedName();

      if (authorizedName != null) {
        // authorizedName and operator have no JAXR field, so each is kept as a slot named after
        // the tModel attribute.
        overloadedConcept.addSlot(new SlotImpl("authorizedName", authorizedName,
                                               "authorizedName"));
      }

      
      String operator = tModel.getOperator();

      if (operator != null) {
        overloadedConcept.addSlot(new SlotImpl("operator", operator, "operator"));
      }

      
      NameType name = tModel.getName();

      if (name != null) {
        InternationalString internationalString =
          mapName2InternationalString(name);

        if (internationalString != null) {
          overloadedConcept.setName(internationalString);
        }
      }

      
      List descriptions = tModel.getDescription();

      if ((descriptions != null) && !descriptions.isEmpty()) {
        InternationalString internationalString =
          mapDescriptions2InternationalString(descriptions);

        if (internationalString != null) {
          overloadedConcept.setDescription(internationalString);
        }
      }

      
      OverviewDocType overviewDoc = tModel.getOverviewDoc();

      if (overviewDoc != null) {
        ExternalLink externalLink =
          mapOverviewDoc2ExternalLink(overviewDoc);

        if (externalLink != null) {
          overloadedConcept.addExternalLink(externalLink);
        }
      }

      
      IdentifierBagType identifierBag =
        tModel.getIdentifierBag();

      if (identifierBag != null) {
        Collection externalIdentifiers =
          mapIdentifierBag2ExternalIdentifiers(identifierBag);

        if ((externalIdentifiers != null) &&
            !externalIdentifiers.isEmpty()) {
          overloadedConcept.setExternalIdentifiers(
            externalIdentifiers);
        }
      }
    }

    return overloadedConcept;
  } 

  
  /**
   * The type is dereferenced, so it must be non-null; "find" (any case) collects the Concepts or
   * schemes and any other value collects their keys.
   */
  protected Collection mapTModels2OverloadedConcepts(
    List tModels, String type)
    throws JAXRException {

    Vector overloadedConcepts = null;

    if (tModels != null) {
      overloadedConcepts = new Vector();

      for (int i = 0; i < tModels.size(); i++) {
        TModelType tModel = (TModelType) tModels.get(i);
        RegistryObject overloadedConcept =
          mapTModel2OverloadedConcept(tModel);

        if (overloadedConcept != null) {
          if (type.equalsIgnoreCase("find")) {
            overloadedConcepts.addElement(overloadedConcept);
          } else {
            overloadedConcepts.addElement(overloadedConcept.getKey());
          }
        }
      }
    }

    return overloadedConcepts;
  } 

  /**
   * Asks the ConceptsManager for the "URLType" scheme on every call and returns the first child
   * concept whose name or value occurs anywhere inside urlType. Matching is by substring, so a
   * child named "http" met first would also match "https".
   */
  private Concept mapUrlType2Concept(String urlType) throws JAXRException {
    Concept concept = null;

    if (urlType != null) {
      ClassificationScheme classificationScheme =
        uddiProxy.getConceptsManager().findClassificationSchemeByName(null, "URLType");

      if (classificationScheme != null) {
        Collection concepts = classificationScheme.getChildrenConcepts();

        if ((concepts != null) && !concepts.isEmpty()) {
          Iterator iterator = concepts.iterator();

          while (iterator.hasNext()) {
            concept = (Concept) iterator.next();

            InternationalString name = concept.getName();

            if (name != null) {
              String nameValue = name.getValue();
              String conceptValue = concept.getValue();

              if ((nameValue != null) && (conceptValue != null) &&
                  ((urlType.indexOf(nameValue) != -1) ||
                      (urlType.indexOf(conceptValue) != -1))) {
                // Returns at the first match, so the order of getChildrenConcepts decides between
                // several candidates.
                return concept;
              }
            }
          }
        }
      }
    }

    // When no child matches, concept still holds the last child visited, so that child is
    // returned; the result is null only when urlType, the scheme or its children are absent.
    return concept;
  }

  /**
   * True only for the values Identifier, Namespace, Categorization and PostalAddress, compared
   * case-insensitively; a null classification or value gives false.
   */
  boolean isClassificationScheme(Classification classification) throws JAXRException {
    boolean isClassificationScheme = false;

    if (classification != null) {
      String value = classification.getValue();

      if ((value != null) && (value.equalsIgnoreCase(
        "Identifier") ||
          value.equalsIgnoreCase("Namespace") ||
          value.equalsIgnoreCase("Categorization") ||
          value.equalsIgnoreCase("PostalAddress") )) {
        isClassificationScheme = true;
      }
    }

    return isClassificationScheme;
  }

  /**
   * Joins the three parts with colons, so fromKey "A", toKey "B" and type "HasChild" give
   * "A:B:HasChild"; a null part appears as "null" through string concatenation.
   */
  KeyImpl makeAssociationKey(String fromKey, String toKey, String type) {
    return new KeyImpl(fromKey + ":" + toKey + ":" + type);
  }
}
