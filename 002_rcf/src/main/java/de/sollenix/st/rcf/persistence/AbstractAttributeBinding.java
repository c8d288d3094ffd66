package de.sollenix.st.rcf.persistence;

import de.sollenix.st.rcf.model.AttributeType;

import java.util.List;

/**
 * An abstraction of an attribute binding. An attribute binding resides in the
 * persistence layer and represents an attribute. Note that there is no public
 * constructor. So an attribute binding can only be created by using the entry
 * binding or the relation binding it belongs to.
 * 
 * 
 */
public abstract class AbstractAttributeBinding {

	/**
	 * The relation the attribute belongs to.
	 */
	protected final AbstractRelationBinding relation;

	/**
	 * Constructor of the attribute binding.
	 * 
	 * @param name
	 *            The name of the attribute.
	 * @param relation
	 *            The relation binding this attribute belongs to.
	 */
	protected AbstractAttributeBinding(String name,
			AbstractRelationBinding relation) {
		// getName() is left to subclasses, and this base class keeps only the owning relation
		// binding.
		this.relation = relation;
	}

	/**
	 * Gets the name of the attribute.
	 * 
	 * @return The name of the attribute.
	 */
	public abstract String getName();

	/**
	 * Gets the type of the attribute.
	 * 
	 * @return The type of the attribute.
	 */
	public abstract AttributeType getType();

	/**
	 * Whether the attribute stores a list.
	 * 
	 * @return {@code true} iff the attribute stores a list.
	 */
	public abstract boolean isList();

	/**
	 * Whether the attribute stores an enumerated type.
	 * 
	 * @return {@code true} iff the attribute stores an enumerated type.
	 */
	public abstract boolean isEnum();

	/**
	 * Gets the enumerated values.
	 * 
	 * @return The enumerated values.
	 */
	public abstract List<String> getEnumValues();

	/**
	 * Gets the referenced relation. For non-referencial attributes this method
	 * returns {@code null}.
	 * 
	 * @return The referenced relation (may be null).
	 */
	public abstract AbstractRelationBinding getReferencedRelation();

	/**
	 * Gets the relation the attribute belongs to.
	 * 
	 * @return The relation the attribute belongs to.
	 */
	public AbstractRelationBinding getRelation() {
		// This is the relation that holds the attribute. For reference attributes, the relation
		// the values point into comes from getReferencedRelation() instead.
		return this.relation;
	}
}
