package de.sollenix.st.rcf.persistence;

import de.sollenix.st.rcf.exceptions.ValueNotSetException;

/**
 * This class represents the binding to an entry in the persistence layer. It
 * wraps some basic operations for the entry.
 * 
 * 
 */
public abstract class AbstractEntryBinding {

	/**
	 * The relation the entry belongs to.
	 */
	protected final AbstractRelationBinding relation;

	/**
	 * The id of the entry.
	 */
	protected final int id;

	/**
	 * Constructs a new entry binding for the given relation and id.
	 * 
	 * @param relation
	 *            The relation the entry belongs to.
	 * @param id
	 *            The id of the entry.
	 */
	protected AbstractEntryBinding(AbstractRelationBinding relation, int id) {
		// The binding is tied to one relation and one id for its whole life. The getters declared
		// below are not pure reads: when an attribute is unset and a default exists, the default
		// is written back into the entry. store() may defer the commit until the rcf binding is
		// saved or closed, so a stored change is not necessarily in the file yet.
		this.relation = relation;
		this.id = id;
	}

	/**
	 * Gets the id of the entry.
	 * 
	 * @return The id of the entry.
	 */
	public abstract int getId();

	/**
	 * Gets an integer value of an attribute. If the attribute is not set, the
	 * method tries to fetch the default value from the persistence layer and
	 * sets it as the value for the attribute. If there is no default value set,
	 * an {@link ValueNotSetException} is thrown. If the attribute is not an
	 * integer attribute, the behavior of this method is undefined.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @return The integer value of the given attribute.
	 * @throws ValueNotSetException
	 *             If the attribute is not set and there is no default value.
	 */
	public abstract int getInt(AbstractAttributeBinding attribute)
			throws ValueNotSetException;

	/**
	 * Sets an integer value to the given attribute. If the attribute is not
	 * defined for this entry type or the type does not match, the behavior of
	 * this method is undefined.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @param value
	 *            The integer value.
	 */
	public abstract void setInt(AbstractAttributeBinding attribute, int value);

	/**
	 * Gets an float value of an attribute. If the attribute is not set, the
	 * method tries to fetch the default value from the persistence layer and
	 * sets it as the value for the attribute. If there is no default value set,
	 * an {@link ValueNotSetException} is thrown. If the attribute is not an
	 * float attribute, the behavior of this method is undefined.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @return The float value of the given attribute.
	 * @throws ValueNotSetException
	 *             If the attribute is not set and there is no default value.
	 */
	public abstract float getFloat(AbstractAttributeBinding attribute)
			throws ValueNotSetException;

	/**
	 * Sets an float value to the given attribute. If the attribute is not
	 * defined for this entry type or the type does not match, the behavior of
	 * this method is undefined.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @param value
	 *            The float value.
	 */
	public abstract void setFloat(AbstractAttributeBinding attribute,
			float value);

	/**
	 * Gets an string value of an attribute. If the attribute is not set, the
	 * method tries to fetch the default value from the persistence layer and
	 * sets it as the value for the attribute. If there is no default value set,
	 * an {@link ValueNotSetException} is thrown. If the attribute is not an
	 * string attribute, the behavior of this method is undefined. If the
	 * attribute is an enumeration attribute and the loaded data does not match
	 * the enumerated value, the enumeration value is chosen nevertheless, this
	 * may cause problematic behavior.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @return The string value of the given attribute.
	 * @throws ValueNotSetException
	 *             If the attribute is not set and there is no default value.
	 */
	public abstract String getString(AbstractAttributeBinding attribute)
			throws ValueNotSetException;

	/**
	 * Sets an string value to the given attribute. If the attribute is not
	 * defined for this entry type or the type does not match, the behavior of
	 * this method is undefined.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @param value
	 *            The string value.
	 */
	public abstract void setString(AbstractAttributeBinding attribute,
			String value);

	/**
	 * Gets an boolean value of an attribute. If the attribute is not set, the
	 * method tries to fetch the default value from the persistence layer and
	 * sets it as the value for the attribute. If there is no default value set,
	 * an {@link ValueNotSetException} is thrown. If the attribute is not an
	 * bool attribute, the behavior of this method is undefined.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @return The bool value of the given attribute.
	 * @throws ValueNotSetException
	 *             If the attribute is not set and there is no default value.
	 */
	public abstract boolean getBool(AbstractAttributeBinding attribute)
			throws ValueNotSetException;

	/**
	 * Sets an boolean value to the given attribute. If the attribute is not
	 * defined for this entry type or the type does not match, the behavior of
	 * this method is undefined.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @param value
	 *            The boolean value. If value is {@code true}, it is saved as
	 *            "true", otherwise it is saved as "false".
	 */
	public abstract void setBool(AbstractAttributeBinding attribute,
			boolean value);

	/**
	 * Gets an list of values for the given attribute. If the attribute is not
	 * set, the method tries to fetch the default value from the persistence
	 * layer and sets it as the value for the attribute. If there is not default
	 * value set, an empty list is returned. If the attribute is not an
	 * list attribute, the behavior of this method is undefined.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @return The list value of the given attribute.
	 */
	public abstract <T> AbstractValueListBinding<T> getList(
			AbstractAttributeBinding attribute);

	/**
	 * Gets an entry value. If the attribute is not set, the method tries to
	 * fetch the default value from the persistence layer and sets it as the
	 * value for the attribute. If there is not default value set, an
	 * {@link ValueNotSetException} is thrown. If the attribute is not an
	 * reference attribute, the behavior of this method is undefined.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @return The entry value of the given attribute.
	 * @throws ValueNotSetException
	 *             If the attribute is not set and there is no default value.
	 */
	public abstract AbstractEntryBinding getEntry(
			AbstractAttributeBinding attribute) throws ValueNotSetException;

	/**
	 * Sets an entry value to the given attribute. If the attribute is not
	 * defined for this entry type or the type does not match, the behavior of
	 * this method is undefined.
	 * 
	 * @param attribute
	 *            The attribute.
	 * @param value
	 *            The entry value.
	 */
	public abstract void setEntry(AbstractAttributeBinding attribute,
			AbstractEntryBinding value);

	/**
	 * Whether an attribute is set with an valid value.
	 * 
	 * @param attribute
	 *            The attribute to check for.
	 * @return {@code true} iff an attribute is set with an valid value (i.e.
	 *         the attribute is defined, no default values are involved, not
	 *         null).
	 */
	public abstract boolean isSet(AbstractAttributeBinding attribute);

	/**
	 * Saves the entry to the persistence layer. Note that if the persistence
	 * layer implements transactional behavior, this method does not necessarily
	 * perform an immediate commit.
	 */
	public abstract void store();
}
