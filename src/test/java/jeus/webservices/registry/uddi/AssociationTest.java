/*
 * Walks one association between organizations saved under two publisher connections, alice and
 * bob, through its states. alice asserts an association to bob's organization. The test checks how
 * findCallerAssociations and findAssociations see it from each side before and after bob confirms.
 * It then saves a second association between two of alice's own organizations and deletes it, has
 * bob withdraw his confirmation, and finally deletes the first association. The helper saved
 * stores an organization and writes its key back; only asserts that a collection holds exactly one
 * association and returns it.
 */
package jeus.webservices.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.infomodel.Association;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;

import org.junit.Test;

public class AssociationTest extends RegistryTestBase {

	@Test
	public void assertsConfirmsAndDeletesAnAssociationBetweenTwoPublishers() throws Exception {
		Connection alice = connect("alice");
		Connection bob = connect("bob");
		Organization source = saved(alice, "Alice Mills");
		Organization target = saved(bob, "Bob Bakery");

		BusinessQueryManager queryManager = queryManager(alice);
		// Takes the first child concept of the AssociationType scheme, whose value the test later
		// asserts to be RelatedTo.
		Concept relatedTo = (Concept) queryManager.findClassificationSchemeByName(null, "AssociationType")
				.getChildrenConcepts().iterator().next();
		Association association = lifeCycleManager(alice).createAssociation(target, relatedTo);
		source.addAssociation(association);
		// Replace is off here. The returned key is built from the source key, the target key and
		// the type: source key A and target key B give A:B:RelatedTo.
		Collection keys = ok(lifeCycleManager(alice).saveAssociations(one(association), false));
		String id = source.getKey().getId() + ":" + target.getKey().getId() + ":RelatedTo";
		assertEquals(1, keys.size());
		assertEquals(id, ((Key) keys.iterator().next()).getId());

		// The two Booleans are confirmedByCaller and confirmedByOtherParty: alice has asserted and
		// bob has not, so TRUE, FALSE finds the association and TRUE, TRUE finds nothing.
		Association asserted = only(queryManager.findCallerAssociations(null, Boolean.TRUE, Boolean.FALSE, null).getCollection());
		assertEquals(id, asserted.getKey().getId());
		assertTrue(asserted.isConfirmedBySourceOwner());
		assertTrue(!asserted.isConfirmedByTargetOwner());
		// Extramural, because the two organizations belong to different publishers.
		assertTrue(asserted.isExtramural());
		assertTrue(ok(queryManager.findCallerAssociations(null, Boolean.TRUE, Boolean.TRUE, null)).isEmpty());
		// Nothing is related until both owners have asserted it.
		assertTrue(ok(queryManager.findAssociations(null, source.getKey().getId(), null, null)).isEmpty());

		// Bob owns the target: for him the assertion waits on his own confirmation.
		Association seenByBob = only(ok(queryManager(bob).findCallerAssociations(null, Boolean.FALSE, Boolean.TRUE, null)));
		// The mirror query for bob is empty, which shows that the flags are read from the caller's
		// side.
		assertTrue(ok(queryManager(bob).findCallerAssociations(null, Boolean.TRUE, Boolean.FALSE, null)).isEmpty());
		lifeCycleManager(bob).confirmAssociation(seenByBob);
		// Once bob confirms, alice's TRUE, TRUE query returns the association as complete.
		Association confirmed = only(ok(queryManager.findCallerAssociations(null, Boolean.TRUE, Boolean.TRUE, null)));
		assertTrue(confirmed.isConfirmed());
		Association related = only(ok(queryManager.findAssociations(null, source.getKey().getId(), null, null)));
		assertEquals(target.getKey().getId(), related.getTargetObject().getKey().getId());
		assertEquals("RelatedTo", related.getAssociationType().getValue());
		// bob finds the same association by target id; findAssociations takes the source id first
		// and the target id second.
		related = only(ok(queryManager(bob).findAssociations(null, null, target.getKey().getId(), null)));
		assertEquals(source.getKey().getId(), related.getSourceObject().getKey().getId());
		// The second child of the same scheme serves as a type that does not match, so the type
		// filters below must exclude the association.
		Iterator types = queryManager.findClassificationSchemeByName(null, "AssociationType").getChildrenConcepts().iterator();
		types.next();
		Concept hasChild = (Concept) types.next();
		// Both find methods filter by association type: relatedTo matches exactly one association,
		// hasChild matches none.
		only(ok(queryManager.findAssociations(null, source.getKey().getId(), null, one(relatedTo))));
		assertTrue(ok(queryManager.findAssociations(null, source.getKey().getId(), null, one(hasChild))).isEmpty());
		only(ok(queryManager.findCallerAssociations(null, null, null, one(relatedTo))));
		assertTrue(ok(queryManager.findCallerAssociations(null, null, null, one(hasChild))).isEmpty());

		// Alice owns both ends of this one: it is complete at once, and listed once.
		Organization sibling = saved(alice, "Alice Flour");
		Association own = lifeCycleManager(alice).createAssociation(sibling, relatedTo);
		source.addAssociation(own);
		// With replace on, the list stands for alice's whole set, so the first association is
		// passed again to keep it; both keys come back.
		keys = ok(lifeCycleManager(alice).saveAssociations(Arrays.asList(new Object[] { association, own }), true));
		assertEquals(2, keys.size());
		String ownId = source.getKey().getId() + ":" + sibling.getKey().getId() + ":RelatedTo";
		// The save wrote the key back onto own, and the delete below relies on that key.
		assertEquals(ownId, own.getKey().getId());
		Iterator returned = keys.iterator();
		// The keys are compared as sets, because the test fixes no order for them.
		assertEquals(new HashSet(Arrays.asList(new String[] { id, ownId })), new HashSet(Arrays.asList(
				new String[] { ((Key) returned.next()).getId(), ((Key) returned.next()).getId() })));
		// Both associations now count as confirmed on both sides; the second is confirmed because
		// alice owns both ends.
		assertEquals(2, ok(queryManager.findCallerAssociations(null, Boolean.TRUE, Boolean.TRUE, null)).size());
		ok(lifeCycleManager(alice).deleteAssociations(one(own.getKey())));
		only(ok(queryManager.findCallerAssociations(null, Boolean.TRUE, Boolean.TRUE, null)));

		// Withdrawing bob's confirmation returns the first association to the state where only
		// alice has asserted it.
		lifeCycleManager(bob).unConfirmAssociation(seenByBob);
		only(ok(queryManager.findCallerAssociations(null, Boolean.TRUE, Boolean.FALSE, null)));
		assertTrue(ok(queryManager.findCallerAssociations(null, Boolean.TRUE, Boolean.TRUE, null)).isEmpty());

		ok(lifeCycleManager(alice).deleteAssociations(one(association.getKey())));
		// With every filter null, findCallerAssociations lists everything alice takes part in, and
		// after the delete nothing is left.
		assertTrue(ok(queryManager.findCallerAssociations(null, null, null, null)).isEmpty());
	}

	private static Organization saved(Connection connection, String name) throws Exception {
		BusinessLifeCycleManager lifeCycleManager = lifeCycleManager(connection);
		Organization organization = lifeCycleManager.createOrganization(name);
		// The returned key is set on the organization because the test reads getKey later to build
		// the expected ids.
		organization.setKey((Key) ok(lifeCycleManager.saveOrganizations(one(organization))).iterator().next());
		return organization;
	}

	private static Association only(Collection associations) {
		// The collection's toString is the failure message, so a wrong count shows what was found.
		assertEquals(associations.toString(), 1, associations.size());
		Iterator iterator = associations.iterator();
		return (Association) iterator.next();
	}
}
