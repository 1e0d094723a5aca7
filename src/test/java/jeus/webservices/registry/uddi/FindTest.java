/*
 * Checks the search criteria and result limits of findOrganizations. It finds organizations by a
 * classification and by an external identifier in a saved scheme. It shows that the connection's
 * maxRows property caps result size. It also shows that a name keeps a value for each locale it
 * was given.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Properties;

import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.ExternalIdentifier;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;

import org.junit.Test;

public class FindTest extends RegistryTestBase {

	@Test
	public void findsOrganizationsByClassificationAndIdentifier() throws Exception {
		Connection connection = connect("finder");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);
		BusinessQueryManager queryManager = queryManager(connection);
		ClassificationScheme crafts = lifeCycleManager.createClassificationScheme("Crafts", "");
		// The scheme is saved first, and its registry key is set back on the local object. The
		// concept, classification and identifiers built from it then refer to the stored key.
		crafts.setKey((Key) ok(lifeCycleManager.saveClassificationSchemes(one(crafts))).iterator().next());
		Concept pottery = lifeCycleManager.createConcept(crafts, "Pottery", "pottery");

		Organization potter = lifeCycleManager.createOrganization("Finder Potter");
		potter.addClassification(lifeCycleManager.createClassification(pottery));
		// Both organizations carry a Guild identifier in the same scheme, with values G-7 and G-8.
		// Finding by identifier must therefore match on the value, not only the scheme.
		potter.addExternalIdentifier(lifeCycleManager.createExternalIdentifier(crafts, "Guild", "G-7"));
		Organization smith = lifeCycleManager.createOrganization("Finder Smith");
		smith.addExternalIdentifier(lifeCycleManager.createExternalIdentifier(crafts, "Guild", "G-8"));
		ok(lifeCycleManager.saveOrganizations(Arrays.asList(new Object[] { potter, smith })));

		// A fresh classification with the same scheme and value serves as the search criterion; it
		// is never saved.
		Classification byConcept = lifeCycleManager.createClassification(pottery);
		Collection found = ok(queryManager.findOrganizations(null, null, one(byConcept), null, null, null));
		assertEquals("Finder Potter", name(found));
		// The classification read back is rebuilt from the stored scheme key and the value
		// "pottery".
		Classification read = (Classification) ((Organization) found.iterator().next()).getClassifications().iterator().next();
		assertEquals(crafts.getKey().getId(), read.getClassificationScheme().getKey().getId());
		assertEquals("pottery", read.getValue());
		ExternalIdentifier guild = lifeCycleManager.createExternalIdentifier(crafts, "Guild", "G-8");
		assertEquals("Finder Smith", name(ok(queryManager.findOrganizations(null, null, null, null, one(guild), null))));
	}

	@Test
	public void returnsNoMoreRowsThanMaxRows() throws Exception {
		Properties properties = properties();
		// maxRows is set to "1" only on this connection's properties.
		properties.setProperty("javax.xml.registry.uddi.maxRows", "1");
		Connection connection = connect(properties, "rows");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);
		ok(lifeCycleManager.saveOrganizations(Arrays.asList(new Object[] {
				lifeCycleManager.createOrganization("Rows One"), lifeCycleManager.createOrganization("Rows Two") })));
		// Both names match "Rows%", yet this connection returns 1. A connection without maxRows
		// returns 2, so the cap comes from the connection, not from the registry.
		assertEquals(1, ok(queryManager(connection).findOrganizations(null, one("Rows%"), null, null, null, null)).size());
		assertEquals(2, ok(queryManager(connect("rows")).findOrganizations(null, one("Rows%"), null, null, null, null)).size());
	}

	@Test
	public void keepsEachLocaleOfAName() throws Exception {
		Connection connection = connect("locales");
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);
		InternationalString name = lifeCycleManager.createInternationalString(Locale.FRENCH, "Moulin Rouge");
		// setValue without a locale adds a second value under the default locale; the French value
		// stays, as the reads below check.
		name.setValue("Red Mill");
		ok(lifeCycleManager.saveOrganizations(one(lifeCycleManager.createOrganization(name))));

		Organization read = (Organization) ok(queryManager(connection).findOrganizations(
				null, one("Red Mill"), null, null, null, null)).iterator().next();
		assertEquals("Red Mill", read.getName().getValue());
		assertEquals("Moulin Rouge", read.getName().getValue(Locale.FRENCH));
	}

	/**
	 * Asserts a single organization and returns its name in the default locale.
	 */
	private static String name(Collection organizations) throws Exception {
		assertEquals(1, organizations.size());
		return ((Organization) organizations.iterator().next()).getName().getValue();
	}
}
