/*
 * Stores slots in a table keyed by slot name, so adding a slot whose name is already present
 * replaces the earlier one. Bulk additions first pass through checked, which rejects the whole
 * collection at the first element of the wrong type.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.ExtensibleObject;
import javax.xml.registry.infomodel.Slot;

/**
 * Slots of an ExtensibleObject, kept by name; shared by registry objects and postal addresses.
 */
public class ExtensibleObjectImpl implements ExtensibleObject, Serializable {

	private Hashtable slots = new Hashtable();

	public void addSlot(Slot slot) throws JAXRException {
		// Hashtable rejects null keys and values, so a slot with a null name throws
		// NullPointerException.
		slots.put(slot.getName(), slot);
	}

	public void addSlots(Collection slots) throws JAXRException {
		Iterator iterator = checked(slots, Slot.class).iterator();
		while (iterator.hasNext()) {
			addSlot((Slot) iterator.next());
		}
	}

	public void removeSlot(String slotName) throws JAXRException {
		slots.remove(slotName);
	}

	public void removeSlots(Collection slotNames) throws JAXRException {
		// Names that are not present are skipped without error.
		Iterator iterator = slotNames.iterator();
		while (iterator.hasNext()) {
			slots.remove(iterator.next());
		}
	}

	public Slot getSlot(String slotName) throws JAXRException {
		return (Slot) slots.get(slotName);
	}

	public Collection getSlots() throws JAXRException {
		// Returns a new list on each call; its order follows the table, not the order of
		// insertion.
		return new Vector(slots.values());
	}

	/**
	 * Every element is checked before any is used, so a rejected collection changes nothing.
	 */
	static Collection checked(Collection objects, Class type) throws JAXRException {
		// An empty collection passes and is returned as is.
		Iterator iterator = objects.iterator();
		while (iterator.hasNext()) {
			if (!type.isInstance(iterator.next())) {
				throw new UnexpectedObjectException("Objects in collection must be " + type.getName());
			}
		}
		return objects;
	}
}
