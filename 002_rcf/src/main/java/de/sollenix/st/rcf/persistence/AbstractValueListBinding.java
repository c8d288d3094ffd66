package de.sollenix.st.rcf.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a binding between the model and the persistence layer
 * for value lists. Different to the common lists there is no default value. A
 * newly created list binding is an empty list.
 * 
 * 
 */
public abstract class AbstractValueListBinding<T> implements List<T> {

	/**
	 * The entry the list belongs to.
	 */
	protected final AbstractEntryBinding entry;

	/**
	 * The attribute the list belongs to.
	 */
	protected final AbstractAttributeBinding attribute;

	/**
	 * Constructs a new list binding.
	 * 
	 * @param attribute
	 *            The attribute the list belongs to.
	 * @param entry
	 *            The entry the list belongs to.
	 */
	protected AbstractValueListBinding(AbstractAttributeBinding attribute,
			AbstractEntryBinding entry) {
		// A list binding belongs to exactly one attribute of one entry. Unlike single values it
		// has no default, and a new list is empty.
		this.entry = entry;
		this.attribute = attribute;
	}

	/**
	 * Gets the entry the list belongs to.
	 * 
	 * @return The entry the list belongs to.
	 */
	protected AbstractEntryBinding getEntry() {
		return this.entry;
	}

	/**
	 * Gets the attribute the list is saved in.
	 * 
	 * @return The attribute the list is saved in.
	 */
	protected AbstractAttributeBinding getAttribute() {
		return this.attribute;
	}

	// Methods for lists of entry references

	public abstract AbstractEntryBinding getReference(int index);

	/**
	 * The *Reference methods mirror the List method of the same name but take and return entry
	 * bindings instead of T. ValueList calls them only for REFERENCE attributes. setReference
	 * returns the binding previously at index.
	 */
	public abstract AbstractEntryBinding setReference(int index,
			AbstractEntryBinding entry);

	public abstract boolean addReference(AbstractEntryBinding entry);

	public abstract void addReference(int index, AbstractEntryBinding entry);

	public abstract boolean addAllReference(List<AbstractEntryBinding> entries);

	public abstract boolean addAllReference(int index,
			List<AbstractEntryBinding> entries);

	public abstract boolean containsReference(AbstractEntryBinding entry);

	public abstract boolean containsAllReference(
			List<AbstractEntryBinding> entries);

	public abstract int indexOfReference(AbstractEntryBinding entry);

	public abstract int lastIndexOfReference(AbstractEntryBinding entry);

	public abstract boolean removeReference(AbstractEntryBinding entry);

	public abstract AbstractEntryBinding removeReferece(int index);

	public abstract boolean removeAllReference(List<AbstractEntryBinding> entries);

	public abstract boolean retainAllReference(List<AbstractEntryBinding> entries);

	/**
	 * The result is a separate ArrayList of bindings, which ValueList converts into entries one by
	 * one.
	 */
	public abstract ArrayList<AbstractEntryBinding> subListReference(
			int fromIndex, int toIndex);
}
