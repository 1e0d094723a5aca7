/*
 * Classifies a registry object either by a concept or, with no concept, by a scheme and value
 * stored here. While a concept is set, getClassificationScheme and getValue read through to it and
 * ignore the local fields, and isExternal depends only on whether the concept is null. The
 * constructor chosen decides the kind: the scheme-and-value constructors build an external
 * classification, the concept constructor an internal one.
 */
package jeus.webservices.registry.uddi.infomodel;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.RegistryObject;

/**
 * JAXR implementation of Classification. An internal classification takes its scheme and value
 * from its concept; an external one holds its own.
 */
public class ClassificationImpl extends RegistryObjectImpl implements Classification {

	private Concept concept;

	private ClassificationScheme classificationScheme;

	private String value;

	private RegistryObject classifiedObject;

	public ClassificationImpl() {
	}

	public ClassificationImpl(ClassificationScheme scheme, String name, String value) throws JAXRException {
		this(scheme, new InternationalStringImpl(name), value);
	}

	public ClassificationImpl(ClassificationScheme scheme, InternationalString name, String value) throws JAXRException {
		this.classificationScheme = scheme;
		this.value = value;
		setName(name);
	}

	public ClassificationImpl(Concept concept) {
		this.concept = concept;
	}

	public Concept getConcept() throws JAXRException {
		return concept;
	}

	public void setConcept(Concept concept) throws JAXRException {
		this.concept = concept;
	}

	/**
	 * While a concept is set, setClassificationScheme has no visible effect; the stored scheme
	 * shows only after setConcept(null).
	 */
	public ClassificationScheme getClassificationScheme() throws JAXRException {
		if (concept != null) {
			return concept.getClassificationScheme();
		}
		return classificationScheme;
	}

	public void setClassificationScheme(ClassificationScheme classificationScheme) throws JAXRException {
		this.classificationScheme = classificationScheme;
	}

	/**
	 * Example: a concept with value "x" and a local value "y" gives "x"; setting the concept to
	 * null then gives "y".
	 */
	public String getValue() throws JAXRException {
		if (concept != null) {
			return concept.getValue();
		}
		return value;
	}

	public void setValue(String value) throws JAXRException {
		this.value = value;
	}

	public RegistryObject getClassifiedObject() throws JAXRException {
		return classifiedObject;
	}

	public void setClassifiedObject(RegistryObject classifiedObject) throws JAXRException {
		this.classifiedObject = classifiedObject;
	}

	public boolean isExternal() throws JAXRException {
		return concept == null;
	}
}
