/*
 * Tests classification schemes and concepts. The first test saves a scheme and a standalone
 * concept, finds each by name pattern, deletes both and checks that lookups then come back empty
 * or null. The second reads the registry's predefined enumerations without saving anything.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;

import org.junit.Test;

public class TaxonomyTest extends RegistryTestBase {

	@Test
	public void savesFindsAndDeletesSchemesAndConcepts() throws Exception {
		Connection connection = connect("taxonomies");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);
		BusinessQueryManager queryManager = queryManager(connection);

		ClassificationScheme scheme = lifeCycleManager.createClassificationScheme("Glaze Colours", "Colours of glaze");
		Key schemeKey = (Key) ok(lifeCycleManager.saveClassificationSchemes(one(scheme))).iterator().next();
		// A null parent makes this a concept that belongs to no scheme.
		Concept concept = lifeCycleManager.createConcept(null, "Glaze Recipe", "");
		Key conceptKey = (Key) ok(lifeCycleManager.saveConcepts(one(concept))).iterator().next();

		Collection schemes = ok(queryManager.findClassificationSchemes(null, one("Glaze%"), null, null));
		assertEquals(1, schemes.size());
		ClassificationScheme found = (ClassificationScheme) schemes.iterator().next();
		assertEquals(schemeKey.getId(), found.getKey().getId());
		assertEquals("Colours of glaze", found.getDescription().getValue());
		// An exact name lookup must give the same key as the pattern search.
		assertEquals(schemeKey.getId(),
				queryManager.findClassificationSchemeByName(null, "Glaze Colours").getKey().getId());

		Collection concepts = ok(queryManager.findConcepts(null, one("Glaze%"), null, null, null));
		assertEquals(1, concepts.size());
		assertEquals(conceptKey.getId(), ((Concept) concepts.iterator().next()).getKey().getId());

		ok(lifeCycleManager.deleteClassificationSchemes(one(schemeKey)));
		ok(lifeCycleManager.deleteConcepts(one(conceptKey)));
		// Once the scheme is deleted, the by-name lookup returns null rather than throwing.
		assertNull(queryManager.findClassificationSchemeByName(null, "Glaze Colours"));
		assertTrue(ok(queryManager.findConcepts(null, one("Glaze%"), null, null, null)).isEmpty());
	}

	@Test
	public void findsThePredefinedEnumerations() throws Exception {
		BusinessQueryManager queryManager = queryManager(connect(null));
		ClassificationScheme urlType = queryManager.findClassificationSchemeByName(null, "URLType");
		// A predefined scheme's key id is its own name.
		assertEquals("URLType", urlType.getKey().getId());
		assertEquals(6, urlType.getChildConceptCount());
		// A lower-case "association%" still finds "AssociationType", so this lookup matches the
		// name prefix regardless of case.
		ClassificationScheme associationType = queryManager.findClassificationSchemeByName(null, "association%");
		assertEquals("AssociationType", associationType.getName().getValue());
		// Values are joined with a trailing space each, so the expected string also fixes their
		// order: RelatedTo, HasChild, EquivalentTo.
		StringBuffer values = new StringBuffer();
		for (Iterator i = associationType.getChildrenConcepts().iterator(); i.hasNext();) {
			values.append(((Concept) i.next()).getValue()).append(' ');
		}
		assertEquals("RelatedTo HasChild EquivalentTo ", values.toString());

		// Concept paths take the form /SchemeName/Value.
		Concept city = queryManager.findConceptByPath("/PostalAddressAttributes/City");
		assertEquals("City", city.getValue());
		assertEquals("/PostalAddressAttributes/City", city.getPath());
		// assertSame requires the concept's scheme to be the very object the by-name lookup
		// returns.
		assertSame(queryManager.findClassificationSchemeByName(null, "PostalAddressAttributes"),
				city.getClassificationScheme());
		// A value the scheme does not define gives null.
		assertNull(queryManager.findConceptByPath("/PostalAddressAttributes/Planet"));
	}
}
