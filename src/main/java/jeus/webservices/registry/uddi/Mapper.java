package jeus.webservices.registry.uddi;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;

/**
 * Base class for mappers
 */
public class Mapper {

  /**
   * Association type and postal attribute names shared by the mapper subclasses.
   */
  protected static final String HAS_CHILD = "HasChild";
  protected static final String RELATED_TO = "RelatedTo";
  protected static final String EQUIVALENT_TO = "EquivalentTo";
  protected static final String PARENT_TO_CHILD = "parent-child";
  protected static final String PEER_TO_PEER = "peer-peer";
  protected static final String IDENTITY = "identity";
  protected static final String STREET_NUMBER = "StreetNumber";
  protected static final String STREET = "Street";
  protected static final String CITY = "City";
  protected static final String STATE = "State";
  protected static final String POSTAL_CODE = "PostalCode";
  protected static final String COUNTRY = "Country";
  protected static final String STATUS_COMPLETE = "status:complete";
  protected static final String STATUS_TO_KEY_INCOMPLETE = "status:toKey_incomplete";
  protected static final String STATUS_FROM_KEY_INCOMPLETE = "status:fromKey_incomplete";
  

  protected UDDIProxy uddiProxy;

  /**
   * Built lazily on the first getEquivalentConcepts call and then cached for the life of this
   * mapper.
   */
  private Hashtable equivalentConcepts;

  // prohibits the creation of this class
  protected Mapper() {} 

  /**
   * Every helper below dereferences uddiProxy, so subclasses must use this constructor.
   */
  protected Mapper(UDDIProxy uddiProxy) {
    this.uddiProxy = uddiProxy;
  }

  /*
   * Gets the default PostalScheme for the registry
   *
   * @return - default PostalScheme
   */
  protected ClassificationScheme getDefaultPostalScheme() throws JAXRException {
    return uddiProxy.getRegistryService().getDefaultPostalScheme();
  }

  /*
   * Gets the equivalent concept for each tModels which represent the attributes of 
   * the PostalScheme Concept
   *
   * @return equivalent concepts
   */
  private Hashtable getEquivalentConcepts() throws JAXRException {
    if(equivalentConcepts != null) {
      return equivalentConcepts;
    }

    Hashtable semanticEquivalences = getSemanticEquivalences();

    if(semanticEquivalences != null && !semanticEquivalences.isEmpty()) {
      String key, value;

      Enumeration keys = semanticEquivalences.keys();

      while(keys.hasMoreElements()) {
        key = (String)keys.nextElement();
        value = (String)semanticEquivalences.get(key);

        if(key != null && value != null) {
          // Ids are trimmed before lookup so surrounding whitespace in configured values does not
          // miss a Concept.
          key = key.trim();
          value = value.trim();

          Concept keyConcept = uddiProxy.getConceptsManager().getConceptById(key);
          Concept valueConcept = uddiProxy.getConceptsManager().getConceptById(value);

          if(equivalentConcepts == null) {
            equivalentConcepts = new Hashtable();
          }
            
          // Either concept is null if its id is unknown; Hashtable rejects null, so such a pair
          // is passed over.
          if(keyConcept != null && valueConcept != null) {
            equivalentConcepts.put(keyConcept, valueConcept);
          }
        }
      }
    }
    
    return equivalentConcepts;
  }

  /*
   * Gets the predefined PostalAddress Concept
   *
   * @return predefined PostalScheme
   */
  private ClassificationScheme getPredefinedPostalAddressScheme() throws JAXRException {
    // Fixed id of the built-in PostalAddressAttributes scheme whose child concepts name the
    // standard postal fields.
    return uddiProxy.getConceptsManager().getClassificationSchemeById("PostalAddressAttributes");
  }
  
  /*
   * Gets the attributes of Default PostalScheme
   *
   * @return attributes of PosttalAddress 
   */
  protected Hashtable getPostalAddressAttributes(ClassificationScheme postalScheme) throws JAXRException {

    Hashtable postalAddressAttributes = null;

    if(postalScheme != null) {
        
      // Gets the equivalent Concept for each tModel-->Concept whose children represent the
      // Attributes of PostalScheme

      Hashtable equivalentConcepts = getEquivalentConcepts();

      if(equivalentConcepts != null) {

        postalAddressAttributes = new Hashtable();

        // Gets the Attributes of PostalScheme which is determined by JEUS
        Collection defaultChildrenConcepts = postalScheme.getChildrenConcepts();
          
        Collection predefinedChildrenConcepts = null;

        // Gets the attributes represented as Concepts of predefined PostalAddressScheme
        ClassificationScheme predefinedPostalAddressScheme = getPredefinedPostalAddressScheme();
          
        if(predefinedPostalAddressScheme != null) {
          // Gets children-concepts of PostalAddressScheme
          predefinedChildrenConcepts = predefinedPostalAddressScheme.getChildrenConcepts();  
        }

        // Without the predefined scheme the result is an empty table, not null.
        if(predefinedChildrenConcepts == null) {
          return postalAddressAttributes;
        }
        
        Concept predefinedPostalConcept;
        Concept equivalentConcept;

        for(Iterator iterator = predefinedChildrenConcepts.iterator(); iterator.hasNext(); ) {    
          predefinedPostalConcept = (Concept)iterator.next();

          // get equivalent value for the concept
          equivalentConcept = (Concept)equivalentConcepts.get(predefinedPostalConcept);

          // Without an equivalent Concept the attribute is left out of the table
          if(equivalentConcept != null && defaultChildrenConcepts != null) {
             
            // get id of the equivalent concept
            String equivalentConceptId = equivalentConcept.getKey().getId();
              
            Concept defaultPostalConcept = null;

            // Ids are compared ignoring case; every match overwrites the same key, so the last
            // matching child wins.
            for(Iterator iterator2 = defaultChildrenConcepts.iterator(); iterator2.hasNext(); ) {
              defaultPostalConcept = (Concept)iterator2.next();
              String defaultPostalConceptId = defaultPostalConcept.getKey().getId();
              if(defaultPostalConceptId.equalsIgnoreCase(equivalentConceptId)) {
                postalAddressAttributes.put(predefinedPostalConcept.getValue(), defaultPostalConcept);
              }
            }
          }
        }      
      }
    }
    return postalAddressAttributes;
  }

  /*
   * Returns the SemanticEquivalences from connection
   *
   * @return - Hashtable
   */
  private Hashtable getSemanticEquivalences() throws JAXRException {
    // Assumes the proxy's registry service is a RegistryServiceImpl; any other type fails with
    // ClassCastException.
    RegistryServiceImpl registryService = (RegistryServiceImpl)uddiProxy.getRegistryService();
    return registryService.getConnection().getSemanticEquivalences();
  }
}
