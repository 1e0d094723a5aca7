/*
 * Loads the predefined JAXR enumerations from a text resource into a lazily created singleton and
 * answers lookups against them without asking a registry. A bracketed line opens a scheme, and
 * each later line is split at its first '=' into a concept of that scheme. Schemes are kept in
 * file order for name searches and also in two hashtables, keyed by scheme name and by concept
 * path, for id lookups. Name searches turn JAXR wildcard patterns into regular expressions.
 */
package jeus.webservices.registry.taxonomy;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.xml.registry.FindQualifier;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.InternationalString;

import jeus.webservices.registry.uddi.infomodel.ClassificationSchemeImpl;
import jeus.webservices.registry.uddi.infomodel.ConceptImpl;
import jeus.webservices.registry.uddi.infomodel.InternationalStringImpl;
import jeus.webservices.registry.uddi.infomodel.KeyImpl;

/**
 * Holds the JAXR predefined enumerations, read once from concepts.txt beside this class. A
 * scheme's id is its name; a concept's id is its path, such as /PostalAddressAttributes/City.
 */
public class ConceptsManager {

	/**
	 * Assigned only inside the synchronized getInstance, so the file is read at most once per
	 * successful load.
	 */
	private static ConceptsManager conceptsManager;

	/**
	 * File order is kept, so findClassificationSchemes returns schemes in that order and
	 * findClassificationSchemeByName returns the earliest match.
	 */
	private Vector classificationSchemes = new Vector();

	/**
	 * Keyed by the scheme name taken from its bracketed header.
	 */
	private Hashtable schemesById = new Hashtable();

	/**
	 * Keyed by each concept's path, which is also its key.
	 */
	private Hashtable conceptsById = new Hashtable();

	private ConceptsManager() throws JAXRException {
		// Any failure, such as a missing resource or a malformed line, ends up as the
		// JAXRException below.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getClass().getResourceAsStream("concepts.txt"), StandardCharsets.UTF_8));
			ClassificationSchemeImpl scheme = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Lines are trimmed first, so indented comments and blank lines are skipped too.
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[")) {
					// Drops the first and last characters, so "[Foo]" gives "Foo".
					String name = line.substring(1, line.length() - 1);
					scheme = new ClassificationSchemeImpl(new InternationalStringImpl(name), null);
					// The name is both the display name and the key, so
					// getClassificationSchemeById("Foo") finds this scheme.
					scheme.setKey(new KeyImpl(name));
					classificationSchemes.addElement(scheme);
					schemesById.put(name, scheme);
				} else {
					// The split is at the first '=', so "a=b=c" gives "a" and "b=c". A line with
					// no '=' makes substring fail, and a concept line before any header has no
					// scheme; either case fails the whole load.
					int equals = line.indexOf('=');
					ConceptImpl concept = new ConceptImpl(scheme, line.substring(0, equals),
							line.substring(equals + 1));
					scheme.addChildConcept(concept);
					concept.setKey(new KeyImpl(concept.getPath()));
					// If two lines give the same path, the later concept replaces the earlier one
					// in this map, though both stay children of their scheme.
					conceptsById.put(concept.getPath(), concept);
				}
			}
			reader.close();
		} catch (Exception e) {
			throw new JAXRException("ConceptsManager: ConceptsManager(): Cannot read concepts.txt", e);
		}
	}

	/**
	 * Synchronized, so two threads cannot both read the file. If the constructor throws, the field
	 * stays null and the next call tries again.
	 */
	public static synchronized ConceptsManager getInstance() throws JAXRException {
		if (conceptsManager == null) {
			conceptsManager = new ConceptsManager();
		}
		return conceptsManager;
	}

	/**
	 * The schemes whose name matches one of the patterns. Only names are matched here; a
	 * classification or external link matches no predefined scheme.
	 */
	public Collection findClassificationSchemes(Collection findQualifiers, Collection namePatterns,
			Collection classifications, Collection externalLinks) throws JAXRException {
		Vector schemes = new Vector();
		// Any non-null classifications or externalLinks, even an empty collection, gives an empty
		// result, as does a null namePatterns.
		if (namePatterns == null || classifications != null || externalLinks != null) {
			return schemes;
		}
		Iterator iterator = classificationSchemes.iterator();
		while (iterator.hasNext()) {
			ClassificationScheme scheme = (ClassificationScheme) iterator.next();
			Iterator patterns = namePatterns.iterator();
			while (patterns.hasNext()) {
				Object pattern = patterns.next();
				// Patterns may be plain Strings or InternationalStrings; only the value of the
				// latter is matched.
				if (pattern instanceof InternationalString) {
					pattern = ((InternationalString) pattern).getValue();
				}
				if (matches(findQualifiers, (String) pattern, scheme.getName().getValue())) {
					schemes.addElement(scheme);
					// Stops at the first matching pattern, so a scheme is added once even when
					// several patterns match it.
					break;
				}
			}
		}
		return schemes;
	}

	/**
	 * The first scheme whose name matches, or null.
	 */
	public ClassificationScheme findClassificationSchemeByName(Collection findQualifiers,
			String namePattern) throws JAXRException {
		Vector namePatterns = new Vector();
		namePatterns.addElement(namePattern);
		Collection schemes = findClassificationSchemes(findQualifiers, namePatterns, null, null);
		// The earliest scheme in file order wins when several match.
		return schemes.isEmpty() ? null : (ClassificationScheme) schemes.iterator().next();
	}

	public ClassificationScheme findClassificationSchemeById(String id) throws JAXRException {
		// Ids are scheme names, so this is a direct table lookup.
		return getClassificationSchemeById(id);
	}

	public ClassificationScheme getClassificationSchemeById(String id) throws JAXRException {
		return (ClassificationScheme) schemesById.get(id);
	}

	public Concept findConceptByPath(String path) throws JAXRException {
		return getConceptById(path);
	}

	public Concept getConceptById(String id) throws JAXRException {
		return (Concept) conceptsById.get(id);
	}

	/**
	 * A JAXR name pattern: "%" stands for any run of characters and "_" for one, and the whole
	 * name must match; case is ignored unless caseSensitiveMatch is asked for.
	 */
	private boolean matches(Collection findQualifiers, String pattern, String name) {
		if (pattern == null || name == null) {
			return false;
		}
		// Every other character is quoted, so regex metacharacters such as '.' match only
		// themselves. For example, "Postal%" becomes the quoted letters followed by ".*".
		StringBuffer regex = new StringBuffer();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '%') {
				regex.append(".*");
			} else if (c == '_') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		// Case-sensitive only when the qualifiers are non-null and contain CASE_SENSITIVE_MATCH.
		boolean caseSensitive = findQualifiers != null
				&& findQualifiers.contains(FindQualifier.CASE_SENSITIVE_MATCH);
		// matches() needs the whole name to fit the pattern. For example, "Postal" does not match
		// "PostalAddressAttributes", but "Postal%" does.
		return Pattern.compile(regex.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE)
				.matcher(name).matches();
	}
}
