/*
 * Builds JAXR infomodel objects for a UDDI registry and sends save and delete requests for them.
 * Objects come from either a name lookup in a table of implementation classes, filled at
 * construction, or from typed factory methods. Factories for registry-object types attach this
 * manager to what they build; value objects are returned bare. Save and delete go straight through
 * the UDDI proxy on a synchronous connection. On an asynchronous connection they return a
 * placeholder response and hand a request object holding that same response to
 * FuturesRequestManager. Operations beyond capability level 0 throw
 * UnsupportedCapabilityException.
 */
package jeus.webservices.registry.uddi;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Locale;

import javax.activation.DataHandler;
import javax.xml.registry.BulkResponse;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.LifeCycleManager;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.EmailAddress;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.ExtrinsicObject;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.LocalizedString;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PersonName;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.RegistryPackage;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.Slot;
import javax.xml.registry.infomodel.SpecificationLink;
import javax.xml.registry.infomodel.TelephoneNumber;
import javax.xml.registry.infomodel.User;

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
import jeus.webservices.registry.uddi.infomodel.RegistryObjectImpl;
import jeus.webservices.registry.uddi.infomodel.ServiceBindingImpl;
import jeus.webservices.registry.uddi.infomodel.ServiceImpl;
import jeus.webservices.registry.uddi.infomodel.SlotImpl;
import jeus.webservices.registry.uddi.infomodel.SpecificationLinkImpl;
import jeus.webservices.registry.uddi.infomodel.TelephoneNumberImpl;
import jeus.webservices.registry.uddi.infomodel.UserImpl;
import jeus.webservices.registry.uddi.request.DeleteObjects;
import jeus.webservices.registry.uddi.request.FuturesRequestManager;
import jeus.webservices.registry.uddi.request.SaveObjects;

/**
 * This object creates object that will be used in request
 * also creates each requests.
 */  
public class LifeCycleManagerImpl implements LifeCycleManager {
  
  /**
   * Maps simple infomodel interface names, such as "Organization", to the implementation class
   * createObject instantiates. It is filled by init() in both constructors, so each manager holds
   * its own table. Keys are compared exactly, so "organization" is not found.
   */
  private Hashtable instances = new Hashtable();
  
  protected RegistryServiceImpl registryService;
  /**
   * Both fields are taken from the registry service in the one-argument constructor. With the
   * no-argument constructor they stay null, so saveObjects, deleteObjects and getRegistryService
   * need a manager built with a registry service.
   */
  protected UDDIProxy uddiProxy;

  /**
   * Only the table is set up here, so the object factories work but nothing that reaches the
   * registry does.
   */
  public LifeCycleManagerImpl() {
    init();
  }

  public LifeCycleManagerImpl(RegistryServiceImpl registryService) {
    init();
    this.registryService = registryService;
    // The proxy is fetched once here and then reused by the synchronous save and delete paths.
    this.uddiProxy = this.registryService.getUDDIProxy();
  }
  
  public Object createObject(String interfaceName) 
                  throws JAXRException, 
                         InvalidRequestException, 
                         UnsupportedCapabilityException {
    
    // These five names are tested before the table lookup so they raise
    // UnsupportedCapabilityException rather than InvalidRequestException; none of them is in the
    // table. A null interfaceName throws NullPointerException from equals before either check.
    if(interfaceName.equals("AuditableEvent") || interfaceName.equals("ExtrinsicObject") ||
       interfaceName.equals("RegistryEntry") || interfaceName.equals("Versionable") || 
       interfaceName.equals("RegistryPackage")) {
      
      throw new UnsupportedCapabilityException("LifeCycleManager: createObject(): An infomodel interface that is " + 
                                               "not supported by the capability level 0");

    } else {
      // Any name that init() did not put in the table, for example a misspelled or lower-case one,
      // yields null here and is rejected below.
      Class infomodelClass = (Class)instances.get(interfaceName);
      
      // throw exception if the interface name is not valid.
      if(infomodelClass == null) {
        throw new InvalidRequestException("LifeCycleManager: createObject(): The interface is not an " + 
                                          "interface in the javax.xml.registry.infomodel package");
      }
     
      try {
        
        // Reflection needs an accessible no-argument constructor on the mapped class. If it is
        // missing or inaccessible, the reflective exceptions are wrapped in JAXRException below.
        // The instance comes back with no fields set, so the caller fills it through its setters.
        Object object = infomodelClass.newInstance();
        
        // Only registry-object implementations get a back reference to this manager; any other
        // mapped class is returned as built.
        if(object instanceof RegistryObjectImpl) {
          ((RegistryObjectImpl)object).setLifeCycleManager(this);
        }
        
        return object;

      } catch(IllegalAccessException iae) {
        throw new JAXRException("LifeCycleManager: createObject(): ", iae);
      } catch(InstantiationException ie) {
        throw new JAXRException("LifeCycleManager: createObject(): ", ie);
      }
   }
  }
  
  public Association createAssociation(RegistryObject targetObject, Concept associationType) 
                                       throws JAXRException {
    
    // As in the other registry-object factories below, the manager is attached after construction
    // so the returned object carries a reference back to this instance.
    AssociationImpl association = new AssociationImpl(targetObject, associationType);
    association.setLifeCycleManager(this);
        
    return association;
  }
  
  public Classification createClassification(ClassificationScheme scheme, String name, String value)
                                             throws JAXRException {
    
    ClassificationImpl classification = new ClassificationImpl(scheme, name, value);
    classification.setLifeCycleManager(this);
        
    return classification;
  }
        
  public Classification createClassification(ClassificationScheme scheme, InternationalString name, String value)
                                             throws JAXRException {
    
    ClassificationImpl classification = new ClassificationImpl(scheme, name, value);
    classification.setLifeCycleManager(this);
        
    return classification;
  }
        
  public Classification createClassification(Concept concept)
                                            throws JAXRException, InvalidRequestException {
    
    //The Concept must be under a ClassificationScheme
    if(concept.getClassificationScheme() == null) {
      // This check runs before anything is built, so a Concept whose getClassificationScheme()
      // returns null never becomes a Classification.
      throw new InvalidRequestException("LifeCycleManagerImpl: createClassification(): " +
                                        "The Concept is not under a ClassificationScheme");
    }
    
    ClassificationImpl classification = new ClassificationImpl(concept);
    classification.setLifeCycleManager(this);
        
    return classification;
  }

  public ClassificationScheme createClassificationScheme(String name, String description)
                                                         throws JAXRException, InvalidRequestException {
    
    ClassificationSchemeImpl scheme = new ClassificationSchemeImpl(name, description);
    scheme.setLifeCycleManager(this);
        
    return scheme;
  }
        
  public ClassificationScheme createClassificationScheme(InternationalString name, InternationalString description)
                                                         throws JAXRException, InvalidRequestException {
    
    ClassificationSchemeImpl scheme = new ClassificationSchemeImpl(name, description);
    scheme.setLifeCycleManager(this);
        
    return scheme;
  }

  public ClassificationScheme createClassificationScheme(Concept concept)
                                                         throws JAXRException, InvalidRequestException {
    
    //Only a Concept without a parent Concept can become a ClassificationScheme
    if(concept.getParent() != null) {
      // The test is on getParent() alone: any Concept with a non-null parent is refused, and no
      // scheme object is created.
      throw new InvalidRequestException("LifeCycleManagerImpl: createClassification(): " +
                                        "The Concept has a parent Concept or is under a ClassificationSchemeConcept " +
                                        "is not under a ClassificationScheme");
    }
    
    ClassificationSchemeImpl scheme = new ClassificationSchemeImpl(concept);
    scheme.setLifeCycleManager(this);
        
    return scheme;
  }
     
  public Concept createConcept(RegistryObject parent, String name, String value)
                                       throws JAXRException {
    
    ConceptImpl concept = new ConceptImpl(parent, name, value);
    concept.setLifeCycleManager(this);
        
    return concept;
  }
        
  public Concept createConcept(RegistryObject parent, InternationalString name, String value)
                                       throws JAXRException {
    
    ConceptImpl concept = new ConceptImpl(parent, name, value);
    concept.setLifeCycleManager(this);
        
    return concept;
  }
         
  public EmailAddress createEmailAddress(String address)
                                         throws JAXRException {
    
    // Returned without a manager reference. The same holds for the other value objects made here:
    // international and localized strings, keys, person names, postal addresses, slots and
    // telephone numbers.
    return new EmailAddressImpl(address);
  }
         
  public EmailAddress createEmailAddress(String address, String type)
                                         throws JAXRException {
    
    return new EmailAddressImpl(address, type);
  }

  public ExternalIdentifier createExternalIdentifier (ClassificationScheme identificationScheme, String name, String value)
                                                      throws JAXRException {
    
    ExternalIdentifierImpl identifier = new ExternalIdentifierImpl(identificationScheme, name, value);
    identifier.setLifeCycleManager(this);
    
    return identifier;
  }
  
  public ExternalIdentifier createExternalIdentifier (ClassificationScheme identificationScheme, InternationalString name, String value)
                                                      throws JAXRException {
    
    ExternalIdentifierImpl identifier = new ExternalIdentifierImpl(identificationScheme, name, value);    
    identifier.setLifeCycleManager(this);
    
    return identifier;    
  }
    
  public ExternalLink createExternalLink(String externalURI, String description)
                                         throws JAXRException {
    
    ExternalLinkImpl link = new ExternalLinkImpl(externalURI, description);
    link.setLifeCycleManager(this);
        
    return link;
  }
        
  public ExternalLink createExternalLink(String externalURI, InternationalString description)
                                         throws JAXRException {
    
    ExternalLinkImpl link = new ExternalLinkImpl(externalURI, description);
    link.setLifeCycleManager(this);
        
    return link;
  }

  public InternationalString createInternationalString()
                                        throws JAXRException {
    
    // An empty international string; values for each locale are added later through the returned
    // object.
    return new InternationalStringImpl();    
  }
                                                
  public InternationalString createInternationalString(String s)
                                        throws JAXRException {
    
    return new InternationalStringImpl(s);    
  }
  
  public InternationalString createInternationalString(Locale l, String s)
                                        throws JAXRException {
    
    return new InternationalStringImpl(l, s);    
  }
                                                
  public Key createKey(String id)
                       throws JAXRException {
    
    return new KeyImpl(id);
  }
                        
  public LocalizedString createLocalizedString(Locale l, String s)
                                               throws JAXRException {
    
    return new LocalizedStringImpl(l, s);
  }
                                                        
  public LocalizedString createLocalizedString(Locale l, String s, String charSetName)
                                               throws JAXRException {
    
    return new LocalizedStringImpl(l, s, charSetName);
  }
                
  public Organization createOrganization (String name)
                                          throws JAXRException {
    
    OrganizationImpl organization = new OrganizationImpl(name);
    organization.setLifeCycleManager(this);
    
    return organization;
  }                                                                                                
                                                
  public Organization createOrganization (InternationalString name)
                                          throws JAXRException {
    
    OrganizationImpl organization = new OrganizationImpl(name);
    organization.setLifeCycleManager(this);
    
    return organization;
  }                                                             
  
  public PersonName createPersonName(String fullName)
                                     throws JAXRException {
    
    return new PersonNameImpl(fullName);
  }
  
  public PostalAddress createPostalAddress (String streetNumber, String street, String city, String stateOrProvince,
                                            String country, String postalCode, String type)
                                            throws JAXRException {
    
    // The seven strings are passed to the constructor in the same order, so swapping city and
    // street here would swap them in the stored address.
    return new PostalAddressImpl(streetNumber, street, city, stateOrProvince, country, postalCode, type);
  }
  
  public Service createService (String name)
                                throws JAXRException {
    
    ServiceImpl service = new ServiceImpl(name);
    service.setLifeCycleManager(this);
    
    return service;
  }                                                             
  
  public Service createService (InternationalString name)
                                throws JAXRException {
    
    ServiceImpl service = new ServiceImpl(name);
    service.setLifeCycleManager(this);
    
    return service;
  }
  
  public ServiceBinding createServiceBinding()
                                             throws JAXRException {
    
    // The binding starts empty and is filled by the caller; only the manager reference is set
    // here.
    ServiceBindingImpl binding =  new ServiceBindingImpl();
    binding.setLifeCycleManager(this);
    
    return binding;
  }
  
  public Slot createSlot(String name, String value, String slotType)
                         throws JAXRException {
    
    return new SlotImpl(name, value, slotType);
  }
  
  public Slot createSlot(String name, Collection values, String slotType)
                         throws JAXRException {
    
    // This overload takes a whole collection of values for one slot name, while the one above
    // takes a single value string.
    return new SlotImpl(name, values, slotType);
  }
  
  public SpecificationLink createSpecificationLink()
                                                throws JAXRException {
    
    SpecificationLinkImpl specificationLink = new SpecificationLinkImpl();
    specificationLink.setLifeCycleManager(this);
    
    return specificationLink;
  }
  
  public TelephoneNumber createTelephoneNumber()
                                               throws JAXRException {
    
    // Unlike ServiceBinding and SpecificationLink, the telephone number gets no manager reference.
    return new TelephoneNumberImpl();
  }
  
  public User createUser()
                         throws JAXRException {
    
    UserImpl user = new UserImpl();
    user.setLifeCycleManager(this);
    
    return user;
  }
  
  /**
   * Asynchronous connections get an immediate placeholder response with a new request id and
   * STATUS_UNAVAILABLE, which is registered before the work is queued so the result can be looked
   * up by that id.
   */
  public BulkResponse saveObjects(Collection objects)
                                  throws JAXRException {
    
    // The connection's synchronous flag is read on every call, so the path is chosen per request,
    // not fixed when the manager is created.
    if(!registryService.getConnection().isSynchronous()) {
      BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();


      // The same bulkResponse instance given to SaveObjects is the one returned below; that shared
      // object is what links the queued work to the caller's placeholder.
      FuturesRequestManager.execute(new SaveObjects(registryService, bulkResponse, objects));

      return bulkResponse;

    }
        
    // Synchronous path: the caller waits for the proxy's own BulkResponse, and any JAXRException
    // from the proxy propagates unchanged.
    return uddiProxy.saveObjects(objects);
  }
  
  public BulkResponse deleteObjects(Collection keys, String objectType)
                                    throws JAXRException {

    // Same two-way split as saveObjects. The keys and objectType are passed along unchanged, to
    // the DeleteObjects request or to the proxy.
    if(!registryService.getConnection().isSynchronous()) {
      BulkResponseImpl bulkResponse = registryService.createAsynchronousResponse();


      FuturesRequestManager.execute(new DeleteObjects(registryService, bulkResponse, keys, objectType));

      return bulkResponse;
    }

    // The object type travels with the keys here; the one-argument deleteObjects further down
    // throws instead.
    return uddiProxy.deleteObjects(keys, objectType);
  }
  
  public RegistryService getRegistryService() throws JAXRException {
    return registryService;
  }
  
  // If Capability Profile is level 1 then these methods must be implemented
  public ExtrinsicObject createExtrinsicObject(DataHandler repositoryItem) 
                                               throws JAXRException {
    
    throw new UnsupportedCapabilityException();
  }
  
  /**
   * The three-part name overload throws, while createPersonName(String fullName) above builds the
   * object normally.
   */
  public PersonName createPersonName(String firstName, String middleName, String lastName) 
                                     throws JAXRException {
    
    throw new UnsupportedCapabilityException();
  }
  
  public RegistryPackage createRegistryPackage(String name) 
                                               throws JAXRException {
    
    throw new UnsupportedCapabilityException();
  }
  
  public RegistryPackage createRegistryPackage(InternationalString name) 
                                               throws JAXRException {
    
    throw new UnsupportedCapabilityException();
  }
  
  public BulkResponse deprecateObjects(Collection keys) 
                                       throws JAXRException {
    
    throw new UnsupportedCapabilityException();
  }
    
  public BulkResponse unDeprecateObjects(Collection keys)
                                         throws JAXRException {
    
    throw new UnsupportedCapabilityException();
  }  
    
  /**
   * Deleting by keys alone is refused at this level; callers must use deleteObjects(keys,
   * objectType).
   */
  public BulkResponse deleteObjects(Collection keys)
                                    throws JAXRException {
  
    throw new UnsupportedCapabilityException();
  }
  
  /**
   * The keys here are exactly the names createObject accepts. An implementation class reaches
   * createObject only if it is put in this table, and a repeated key would silently replace the
   * earlier class.
   */
  private void init() {
    instances.put("Association", AssociationImpl.class);
    instances.put("Classification", ClassificationImpl.class);
    instances.put("ClassificationScheme", ClassificationSchemeImpl.class);
    instances.put("Concept", ConceptImpl.class);
    instances.put("EmailAddress", EmailAddressImpl.class);
    instances.put("ExternalIdentifier", ExternalIdentifierImpl.class);
    instances.put("ExternalLink", ExternalLinkImpl.class);
    instances.put("InternationalString", InternationalStringImpl.class);
    instances.put("Key", KeyImpl.class);
    instances.put("LocalizedString", LocalizedStringImpl.class);
    instances.put("Organization", OrganizationImpl.class);
    instances.put("PersonName", PersonNameImpl.class);
    instances.put("PostalAddress", PostalAddressImpl.class);
    instances.put("Service", ServiceImpl.class);
    instances.put("ServiceBinding", ServiceBindingImpl.class);
    instances.put("Slot", SlotImpl.class);
    instances.put("SpecificationLink", SpecificationLinkImpl.class);
    instances.put("TelephoneNumber", TelephoneNumberImpl.class);
    instances.put("User", UserImpl.class);
  }
}
