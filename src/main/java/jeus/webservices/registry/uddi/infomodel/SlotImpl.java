/*
 * Holds a named, typed attribute whose values sit in a Vector. Values are copied in at
 * construction and in setValues, and getValues hands out a shallow copy, so the stored list
 * changes only through setValues.
 */
package jeus.webservices.registry.uddi.infomodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Slot;

/**
 * JAXR implementation of Slot.
 */
public class SlotImpl implements Slot, Serializable {

	private String name;

	private String slotType;

	private Vector values = new Vector();

	public SlotImpl() {
	}

	public SlotImpl(String name, String value, String slotType) {
		this.name = name;
		this.slotType = slotType;
		// The single value is stored as given, null included, giving a list with one entry.
		values.addElement(value);
	}

	public SlotImpl(String name, Collection values, String slotType) {
		this.name = name;
		this.slotType = slotType;
		// Vector.addAll throws NullPointerException on a null collection, so values must not be
		// null; duplicates are kept.
		this.values.addAll(values);
	}

	public String getName() throws JAXRException {
		return name;
	}

	public void setName(String name) throws JAXRException {
		this.name = name;
	}

	public String getSlotType() throws JAXRException {
		return slotType;
	}

	public void setSlotType(String slotType) throws JAXRException {
		this.slotType = slotType;
	}

	public Collection getValues() throws JAXRException {
		return (Collection) values.clone();
	}

	public void setValues(Collection values) throws JAXRException {
		// Clearing comes first, so a null collection then throws and leaves the slot with no
		// values.
		this.values.removeAllElements();
		this.values.addAll(values);
	}
}
