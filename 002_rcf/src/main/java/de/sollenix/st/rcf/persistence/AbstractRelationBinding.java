package de.sollenix.st.rcf.persistence;

import de.sollenix.st.rcf.model.AttributeType;

import java.util.List;

/**
 * This class represents the binding to a relation object in the persistence
 * layer. It wraps some basic operations.
 * 
 * 
 * 
 */
public abstract class AbstractRelationBinding {

	/**
	 * The rcf binding.
	 */
	protected final AbstractRCFBinding rcf;

	/**
	 * The name of the relation.
	 */
	protected final String name;

	/**
	 * Constructor of the relation binding.
	 * 
	 * @param rcf
	 *            The rcf binding.
	 * @param name
	 *            The name of the relation.
	 */
	public AbstractRelationBinding(AbstractRCFBinding rcf, String name) {
		// A relation binding belongs to one rcf binding for its whole life, and iterators created
		// from it take their rcf reference from here.
		this.rcf = rcf;
		this.name = name;
	}

	/**
	 * Gets the name of the relation.
	 * 
	 * @return The name of the relation.
	 */
	public String getName() {
		// The name is fixed at construction, so a relation cannot be renamed through its binding.
		return name;
	}

	/**
	 * Gets the entry with an given id from the relation.
	 * 
	 * @param id
	 *            The id of the entry to fetch.
	 * @return The entry with the given id.
	 */
	public abstract AbstractEntryBinding getEntry(int id);

	/**
	 * Creates a new entry binding for this relation. Null is returned, if an
	 * exception occurred.
	 * 
	 * @return A new entry for this relation or {@code null} if an exception
	 *         occurred.
	 */
	public abstract AbstractEntryBinding createEntry();

	/**
	 * Deletes an entry. If the id is not in the relation, the method does
	 * nothing. Note that there is no check for dirty entries or for deleted
	 * entries. Deleting a dirty entry or an already deleted one may cause
	 * undefined behavior.
	 * 
	 * @param id
	 *            The id of the entry to delete.
	 */
	public abstract void deleteEntry(int id);

	/**
	 * Gets an attribute by its name.
	 * 
	 * @param name
	 *            The name of the attribute.
	 * @return The attribute with the given name or {@code null}, if the
	 *         attribute could not be found.
	 */
	public abstract AbstractAttributeBinding getAttribute(String name);

	/**
	 * Lists all attributes of an relation
	 * 
	 * @return A list of all attributes in the relation.
	 */
	public abstract List<AbstractAttributeBinding> getAttributes();

	/**
	 * Whether an attribute is present in the relation.
	 * 
	 * @param name
	 *            The name of the attribute to check existence for.
	 * @return {@code true} iff an attribute with the given name is present in
	 *         the relation.
	 */
	public abstract boolean hasAttribute(String name);

	/**
	 * Adds an attribute to the relation.
	 * 
	 * @param name
	 *            The name of the new attribute.
	 * @param type
	 *            The type of the new attribute.
	 * @param list
	 *            Whether the new attribute shall be stored as a list.
	 * @param enumeration
	 *            Whether the new attribute shall be an enumerated value.
	 * @param referencedRelation
	 *            The relation the attribute references to.
	 * @param enumValues
	 *            The enumerated values, if the attribute is an enumerated value
	 *            attribute.
	 * @return The new attribute.
	 */
	public abstract AbstractAttributeBinding addAttribute(String name,
			AttributeType type, boolean list, boolean enumeration,
			AbstractRelationBinding referencedRelation, String... enumValues);

	/**
	 * Gets the current size of the relation.
	 * 
	 * @return The current size of the relation.
	 */
	public abstract int size();

	/**
	 * Gets the rcf binding of this relation.
	 * 
	 * @return The rcf binding of this relation.
	 */
	public AbstractRCFBinding getRcf() {
		// Iterator bindings read this in their constructor instead of keeping their own lookup.
		return this.rcf;
	}

	/**
	 * Gets an iterator for the relation.
	 * 
	 * @return An iterator for the relation.
	 */
	public abstract AbstractRelationIteratorBinding iterator();
}
