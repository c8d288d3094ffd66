package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.exceptions.IncompatibleEntryTypesException;
import de.sollenix.st.rcf.exceptions.InvalidEnumValueException;
import de.sollenix.st.rcf.exceptions.NoSuchAttributeException;
import de.sollenix.st.rcf.exceptions.ValueNotSetException;
import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractValueListBinding;

import java.util.List;

/**
 * Data container and super class of all other data container classes. Each
 * instance of this class represent a entry of a RCF data set.
 * 
 * 'public' or 'public final' methods are the interface for accessing / creating
 * / removing data, whereas the 'protected' ones should assist the programmer by
 * writing a more efficient code.
 */
public class Entry {

	/**
	 * The relation of this entry.
	 */
	protected final Relation<? extends Entry> relation;

	/**
	 * The corresponding binding object of this entry.
	 */
	protected final AbstractEntryBinding binding;

	/**
	 * The {@link EntryType} of this entry.
	 */
	protected final EntryType entryType;

	/**
	 * Creates a Entry instance, which from now represents a entry of a RCF data
	 * set. This constructor should not be called directly, by programmers. A
	 * instance of a entry should be added to any data set with
	 * {@link Relation#append()}.
	 * 
	 * @param relation
	 *            the relation of this entry
	 * @param aeb
	 *            the entry binding representing the binding of this entry
	 * @param entryType
	 *            the entry type of this entry
	 */
	protected Entry(Relation<? extends Entry> relation,
			AbstractEntryBinding aeb, EntryType entryType) {
		// Nothing is checked here. getId, every accessor, getEntryManager and finalize dereference
		// relation and binding, so both must be non-null.
		this.relation = relation;
		this.entryType = entryType;
		this.binding = aeb;
	}

	/**
	 * Returns the relation of this entry.
	 * 
	 * @return the relation of this entry
	 */
	public Relation<? extends Entry> getRelation() {
		return relation;
	}

	/**
	 * Returns the corresponding binding object of this entry. This method is
	 * intended to support efficient programming only.
	 * 
	 * @return the corresponding binding object of this entry
	 */
	protected AbstractEntryBinding getBinding() {
		return binding;
	}

	public EntryType getEntryType() {
		return entryType;
	}

	/**
	 * Returns the internal id of this entry.
	 * 
	 * @return the internal id of this entry
	 */
	public int getId() {
		// The id comes from the binding, so two Entry objects wrapping the same binding report the
		// same id.
		return binding.getId();
	}

	/**
	 * Returns {@code true} if the attribute {@code a} on this entry is set. If
	 * it is not set, {@code false} is returned.
	 * 
	 * @param a
	 *            the attribute to check the value
	 * @return {@code true} if the value of the attribute is set;
	 *         {@code false} if the value of the attribute is not set.
	 */
	public boolean isSet(Attribute a) {
		// This check goes through the attribute's binding. An Attribute must therefore come from a
		// relation whose bindings this entry's binding understands.
		return binding.isSet(a.getBinding());
	}

	/**
	 * The same method as {@link #isSet(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to check the value
	 * @return {@code true} if the value of the attribute is set;
	 *         {@code false} if the value of the attribute is not set.
	 */
	public boolean isSet(String attributeName) {
		// All String overloads resolve the name through the relation on every call. Whatever
		// Relation.getAttribute does for an unknown name happens before any value is read or
		// written.
		return isSet(relation.getAttribute(attributeName));
	}

	/**
	 * Returns the integer value of the attribute {@code a} on this entry. If
	 * there is no such integer value an exception is thrown, instead of
	 * returning an integer value.
	 * 
	 * @param a
	 *            the attribute to obtain the value from
	 * @return the integer value of the attribute
	 */
	public int getInt(Attribute a) {
		return binding.getInt(a.getBinding());
	}

	/**
	 * Returns the integer value of the attribute {@code a} on this entry. If
	 * the attribute is not set on this entry {@code defaultValue} is returned.
	 * 
	 * @param a
	 *            the attribute to obtain the value from
	 * @param defaultValue
	 *            the value to return, if the attribute {@code a} currently has
	 *            no integer value
	 * @return the integer value of the attribute or {@code defaultValue}
	 */
	public int getInt(Attribute a, int defaultValue) {
		// Only ValueNotSetException becomes the default. Any other exception from the binding
		// still reaches the caller.
		try {
			return getInt(a);
		} catch (ValueNotSetException vnse) {
			return defaultValue;
		}
	}

	/**
	 * The same method as {@link #getInt(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the value from
	 * @return the integer value of the attribute
	 */
	public int getInt(String attributeName) {
		return getInt(relation.getAttribute(attributeName));
	}

	/**
	 * The same method as {@link #getInt(Attribute, int)}, but instead of the
	 *       {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the value from
	 * @param defaultValue
	 *            the value to return, if the attribute {@code a} currently has
	 *            no integer value
	 * @return the integer value of the attribute or {@code defaultValue}
	 */
	public int getInt(String attributeName, int defaultValue) {
		return getInt(relation.getAttribute(attributeName), defaultValue);
	}

	/**
	 * Sets the integer value of the attribute {@code a} on this entry to 
	 * {@code value}. The value of the old attribute of this entry is 
	 * overwritten.
	 * 
	 * @param a
	 *            the attribute to set the value on
	 * @param value
	 *            the value to set on the attribute
	 */
	public void setInt(Attribute a, int value) {
		// The enum check runs before the write, so a rejected value leaves the stored value
		// untouched.
		isValidEnumValue(value, a);
		binding.setInt(a.getBinding(), value);
	}

	/**
	 * The same method as {@link #setInt(Attribute, int)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to set the value on
	 * @param value
	 *            the value to set on the attribute
	 */
	public void setInt(String attributeName, int value) {
		setInt(relation.getAttribute(attributeName), value);
	}

	/**
	 * Returns the float value of the attribute {@code a} on this entry. If
	 * there is no such float value an exception is thrown, instead of
	 * returning an float value.
	 * 
	 * @param a
	 *            the attribute to obtain the value from
	 * @return the float value of the attribute
	 */
	public float getFloat(Attribute a) {
		return binding.getFloat(a.getBinding());
	}

	/**
	 * Returns the float value of the attribute {@code a} on this entry. If
	 * the attribute is not set on this entry {@code defaultValue} is returned.
	 * 
	 * @param a
	 *            the attribute to obtain the value from
	 * @param defaultValue
	 *            the value to return, if the attribute {@code a} currently has
	 *            no float value
	 * @return the float value of the attribute or {@code defaultValue}
	 */
	public float getFloat(Attribute a, float defaultValue) {
		try {
			return getFloat(a);
		} catch (ValueNotSetException vnse) {
			return defaultValue;
		}
	}

	/**
	 * The same method as {@link #getFloat(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the value from
	 * @return the float value of the attribute
	 */
	public float getFloat(String attributeName) {
		return getFloat(relation.getAttribute(attributeName));
	}

	/**
	 * The same method as {@link #getFloat(Attribute, float)}, but instead of
	 * the {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the value from
	 * @param defaultValue
	 *            the value to return, if the attribute {@code a} currently has
	 *            no float value
	 * @return the float value of the attribute or {@code defaultValue}
	 */
	public float getFloat(String attributeName, float defaultValue) {
		return getFloat(relation.getAttribute(attributeName), defaultValue);
	}

	/**
	 * Sets the float value of the attribute {@code a} on this entry to 
	 * {@code value}. The value of the old attribute of this entry is 
	 * overwritten.
	 * 
	 * @param a
	 *            the attribute to set the value on
	 * @param value
	 *            the value to set on the attribute
	 */
	public void setFloat(Attribute a, float value) {
		// The enum check compares Float.toString output. For example, 1.0f is checked as "1.0", so
		// an enum list holding "1" rejects it.
		isValidEnumValue(value, a);
		binding.setFloat(a.getBinding(), value);
	}

	/**
	 * The same method as {@link #setFloat(Attribute, float)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to set the value on
	 * @param value
	 *            the value to set on the attribute
	 */
	public void setFloat(String attributeName, float value) {
		setFloat(relation.getAttribute(attributeName), value);
	}

	/**
	 * Returns the string value of the attribute {@code a} on this entry. If
	 * there is no such string value an exception is thrown, instead of
	 * returning an string value.
	 * 
	 * @param a
	 *            the attribute to obtain the value from
	 * @return the string value of the attribute
	 */
	public String getString(Attribute a) {
		return binding.getString(a.getBinding());
	}

	/**
	 * Returns the string value of the attribute {@code a} on this entry. If
	 * the attribute is not set on this entry {@code defaultValue} is returned.
	 * 
	 * @param a
	 *            the attribute to obtain the value from
	 * @param defaultValue
	 *            the value to return, if the attribute {@code a} currently has
	 *            no string value
	 * @return the string value of the attribute or {@code defaultValue}
	 */
	public String getString(Attribute a, String defaultValue) {
		try {
			return getString(a);
		} catch (ValueNotSetException vnse) {
			return defaultValue;
		}
	}

	/**
	 * The same method as {@link #getString(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the value from
	 * @return the string value of the attribute
	 */
	public String getString(String attributeName) {
		return getString(relation.getAttribute(attributeName));
	}

	/**
	 * The same method as {@link #getString(Attribute, String)}, but instead of
	 * the {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the value from
	 * @param defaultValue
	 *            the value to return, if the attribute {@code a} currently has
	 *            no string value
	 * @return the string value of the attribute or {@code defaultValue}
	 */
	public String getString(String attributeName, String defaultValue) {
		return getString(relation.getAttribute(attributeName), defaultValue);
	}

	/**
	 * Sets the string value of the attribute {@code a} on this entry to 
	 * {@code value}. The value of the old attribute of this entry is 
	 * overwritten.
	 * 
	 * @param a
	 *            the attribute to set the value on
	 * @param value
	 *            the value to set on the attribute
	 */
	public void setString(Attribute a, String value) {
		// On an enum attribute a null value fails at value.toString() before anything is written.
		// On other attributes null goes straight to the binding.
		isValidEnumValue(value, a);
		binding.setString(a.getBinding(), value);
	}

	/**
	 * The same method as {@link #setString(Attribute, String)}, but instead of
	 * the {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to set the value on
	 * @param value
	 *            the value to set on the attribute
	 */
	public void setString(String attributeName, String value) {
		setString(relation.getAttribute(attributeName), value);
	}
	
	/**
	 * Returns the boolean value of the attribute {@code a} on this entry. If
	 * there is no such boolean value an exception is thrown, instead of
	 * returning an boolean value.
	 * 
	 * @param a
	 *            the attribute to obtain the value from
	 * @return the boolean value of the attribute
	 */
	public boolean getBool(Attribute a) {
		return binding.getBool(a.getBinding());
	}

	/**
	 * Returns the boolean value of the attribute {@code a} on this entry. If
	 * the attribute is not set on this entry {@code defaultValue} is returned.
	 * 
	 * @param a
	 *            the attribute to obtain the value from
	 * @param defaultValue
	 *            the value to return, if the attribute {@code a} currently has
	 *            no boolean value
	 * @return the boolean value of the attribute or {@code defaultValue}
	 */
	public boolean getBool(Attribute a, boolean defaultValue) {
		try {
			return getBool(a);
		} catch (ValueNotSetException vnse) {
			return defaultValue;
		}
	}

	/**
	 * The same method as {@link #getBool(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the value from
	 * @return the boolean value of the attribute
	 */
	public boolean getBool(String attributeName) {
		return getBool(relation.getAttribute(attributeName));
	}

	/**
	 * The same method as {@link #getBool(Attribute, boolean)}, but instead of
	 * the {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the value from
	 * @param defaultValue
	 *            the value to return, if the attribute {@code a} currently has
	 *            no boolean value
	 * @return the boolean value of the attribute or {@code defaultValue}
	 */
	public boolean getBool(String attributeName, boolean defaultValue) {
		return getBool(relation.getAttribute(attributeName), defaultValue);
	}

	/**
	 * Sets the boolean value of the attribute {@code a} on this entry to 
	 * {@code value}. The value of the old attribute of this entry is 
	 * overwritten.
	 * 
	 * @param a
	 *            the attribute to set the value on
	 * @param value
	 *            the value to set on the attribute   
	 */
	public void setBool(Attribute a, boolean value) {
		// Unlike the other setters, no enum check is made here.
		binding.setBool(a.getBinding(), value);
	}

	/**
	 * The same method as {@link #setBool(Attribute, boolean)}, but instead of
	 * the {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to set the value on
	 * @param value
	 *            the value to set on the attribute   
	 */
	public void setBool(String attributeName, boolean value) {
		setBool(relation.getAttribute(attributeName), value);
	}

	/**
	 * Returns the referenced entry of the attribute {@code a} on this entry. If
	 * there is no such referenced entry an exception is thrown, instead of
	 * returning a referenced entry value.
	 * 
	 * @param a
	 *            the attribute to obtain the value from
	 * @return the referenced entry of the attribute
	 */
	public Entry getEntry(Attribute a) {
		// The binding only yields the referenced binding. The EntryManager maps it back to the
		// Entry object of the referenced relation.
		return getEntryManager().getEntry(a.getReferencedRelation(),
				binding.getEntry(a.getBinding()));
	}

	/**
	 * Returns the referenced entry of the attribute {@code a} on this entry. If
	 * the attribute is not set on this entry {@code defaultValue} is returned.
	 * 
	 * @param a
	 *            the attribute to obtain the value from
	 * @param defaultValue
	 *            the value to return, if the attribute {@code a} currently has
	 *            no referenced entry
	 * @return the referenced entry of the attribute or {@code defaultValue}
	 */
	public Entry getEntry(Attribute a, Entry defaultValue) {
		try {
			return getEntry(a);
		} catch (ValueNotSetException vnse) {
			return defaultValue;
		}
	}

	/**
	 * The same method as {@link #getEntry(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the value from
	 * @return the referenced entry of the attribute
	 */
	public Entry getEntry(String attributeName) {
		return getEntry(relation.getAttribute(attributeName));
	}

	/**
	 * The same method as {@link #getEntry(Attribute, Entry)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the value from
	 * @param defaultValue
	 *            the value to return, if the attribute {@code a} currently has
	 *            no referenced entry
	 * @return the referenced entry of the attribute or {@code defaultValue}
	 */
	public Entry getEntry(String attributeName, Entry defaultValue) {
		return getEntry(relation.getAttribute(attributeName), defaultValue);
	}

	/**
	 * Set the referenced entry of the attribute {@code a} on this entry 
	 * to {@code value}. The value of the old attribute of this entry is 
	 * overwritten.
	 * 
	 * @param a
	 *            the attribute to set the value on
	 * @param value
	 *            the value to set on the attribute
	 */
	public void setEntry(Attribute a, Entry value) {
		// The value must belong to exactly the referenced relation, by equals. A null value fails
		// at value.getRelation(). On a mismatch nothing is written.
		if (a.getReferencedRelation().equals(value.getRelation())) {
			binding.setEntry(a.getBinding(), value.getBinding());
		} else {
			throw new IncompatibleEntryTypesException();
		}
	}

	/**
	 * The same method as {@link #setEntry(Attribute, Entry)}, but instead of
	 * the {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to set the value on
	 * @param value
	 *            the value to set on the attribute
	 */
	public void setEntry(String attributeName, Entry value) {
		setEntry(relation.getAttribute(attributeName), value);
	}

	/**
	 * Returns the list of integer values of the attribute {@code a} on this entry.
	 * 
	 * @param a
	 *            the attribute to obtain the list from
	 * @return the list of integer values of the attribute
	 */
	public List<Integer> getIntList(Attribute a) {
		// T is inferred from the declared return type. Nothing here checks that the attribute is a
		// list of that element type.
		return createValueList(a);
	}

	/**
	 * The same method as {@link #getIntList(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the list from
	 * @return the list of integer values of the attribute
	 * @throws NoSuchAttributeException if there exists no such attribute on this entry
	 */
	public List<Integer> getIntList(String attributeName)
			throws NoSuchAttributeException {
		return getIntList(relation.getAttribute(attributeName));
	}

	/**
	 * Returns the list of float values of the attribute {@code a} on this entry.
	 * 
	 * @param a
	 *            the attribute to obtain the list from
	 * @return the list of float values of the attribute
	 */
	public List<Float> getFloatList(Attribute a) {
		return createValueList(a);
	}

	/**
	 * The same method as {@link #getFloatList(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the list from
	 * @return the list of float values of the attribute
	 * @throws NoSuchAttributeException if there exists no such attribute on this entry
	 */
	public List<Float> getFloatList(String attributeName)
			throws NoSuchAttributeException {
		return getFloatList(relation.getAttribute(attributeName));
	}

	/**
	 * Returns the list of boolean values of the attribute {@code a} on this entry.
	 * 
	 * @param a
	 *            the attribute to obtain the list from
	 * @return the list of boolean values of the attribute
	 */
	public List<Boolean> getBoolList(Attribute a) {
		return createValueList(a);
	}

	/**
	 * The same method as {@link #getBoolList(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the list from
	 * @return the list of boolean values of the attribute
	 * @throws NoSuchAttributeException if there exists no such attribute on this entry
	 */
	public List<Boolean> getBoolList(String attributeName)
			throws NoSuchAttributeException {
		return getBoolList(relation.getAttribute(attributeName));
	}

	/**
	 * Returns the list of string values of the attribute {@code a} on this entry.
	 * 
	 * @param a
	 *            the attribute to obtain the list from
	 * @return the list of string values of the attribute
	 */
	public List<String> getStringList(Attribute a) {
		return createValueList(a);
	}

	/**
	 * The same method as {@link #getStringList(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the list from
	 * @return the list of string values of the attribute
	 * @throws NoSuchAttributeException if there exists no such attribute on this entry
	 */
	public List<String> getStringList(String attributeName)
			throws NoSuchAttributeException {
		return getStringList(relation.getAttribute(attributeName));
	}

	/**
	 * Returns the list of entry values of the attribute {@code a} on this entry.
	 * 
	 * @param a
	 *            the attribute to obtain the list from
	 * @return the list of entry values of the attribute
	 */
	public List<Entry> getEntryList(Attribute a) {
		return createValueList(a);
	}

	/**
	 * The same method as {@link #getEntryList(Attribute)}, but instead of the
	 * {@link Attribute} a string is used.
	 * 
	 * @param attributeName
	 *            the name of the attribute to obtain the list from
	 * @return the list of entry values of the attribute
	 * @throws NoSuchAttributeException if there exists no such attribute on this entry
	 */
	public List<Entry> getEntryList(String attributeName)
			throws NoSuchAttributeException {
		return getEntryList(relation.getAttribute(attributeName));
	}

	/**
	 * Unregisters this entry from the entry manager of its RCF before
	 * destruction.
	 */
	@Override
	protected void finalize() throws Throwable {
		// In this class an entry is removed from the EntryManager only here. That removal
		// therefore happens whenever the garbage collector finalizes the object, and on its
		// thread.
		relation.getRCF().getEntryManager().unregister(this);
		super.finalize();
	}

	/**
	 * Returns the registered {@linkplain EntryManager} instance of this
	 * entry.
	 * 
	 * @return the registered entry manager
	 */
	protected EntryManager getEntryManager() {
		return relation.getRCF().getEntryManager();
	}

	/**
	 * Creates a new {@linkplain ValueList} object with the given parameters
	 * representing this entry.
	 */
	protected <T> ValueList<T> createValueList(Attribute a) {
		// A new ValueList wrapper is built on every call.
		AbstractValueListBinding<T> vl = binding
				.getList(a.getBinding());
		return new ValueList<T>(relation, a, this, vl);
	}

	/**
	 * This returns nothing. It throws InvalidEnumValueException when the textual form of the value
	 * is missing from the enum values, and does nothing for non-enum attributes.
	 */
	private void isValidEnumValue(Object value, Attribute a) {
		if (a.isEnum()) {
			String valueString = value.toString();
			List<String> validValues = a.getEnumValues();
			if (!validValues.contains(valueString))
				throw new InvalidEnumValueException();
		}
	}

	/**
	 * Returns {@code true} if the given object is a {@code Entry} object and
	 * their binding is equal.
	 * 
	 * @return {@code true} if the given object is a {@code Entry} object and
	 *         their binding is equal; {@code false} otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality rests only on the binding. A subclass instance and a plain Entry over equal
		// bindings compare equal. hashCode must stay consistent with this.
		if (!(obj instanceof Entry))
			return false;
		AbstractEntryBinding other = ((Entry) obj).getBinding();
		return binding.equals(other);
	}

	/**
	 * Returns the hashcode generated by the {@linkplain EntryManager}.
	 * 
	 * @return the hashcode
	 */
	@Override
	public int hashCode() {
		return EntryManager.generateEntryHashCode(this);
	}

	/**
	 * Stores this entry and each modification made to the backend storage.
	 */
	public void store() {
		binding.store();
	}
	
	/**
	 * Copies this entry and adds it to the given rcf. To add the corresponding
	 * entry the rcf has to have an suiting relation. Missing attributes are
	 * added to it; reference attributes are not copied.
	 * 
	 * @param toRCF where the cloned entry should be added
	 * @return the clone
	 */
	public Entry copy(RCF toRCF) {
		// The target RCF needs a relation with the same name. The new entry is appended first, so
		// an exception in any later step leaves a partly filled entry in toRCF.
		Relation<Entry> toRel = toRCF.getRelation(relation.getName());
		Entry to = toRel.append();
		for (Attribute fromAtt : relation.getAttributes()) {
			if (fromAtt.getName().equals("id")) {
				continue; // the new entry keeps the id its relation gave it
			}
			Attribute toAtt = null;
			// A missing attribute is created with the source's type, referenced relation, list
			// flag and enum values.
			if (toRel.hasAttribute(fromAtt.getName())) {
				toAtt = toRel.getAttribute(fromAtt.getName());
			} else {
				toAtt = toRel.addAttribute(fromAtt.getName(), fromAtt.getType(),
						fromAtt.getReferencedRelation(), fromAtt.isList(), fromAtt.isEnum(),
						fromAtt.getEnumValues().toArray(new String[0]));
			}
			
			// List elements are appended one by one to whatever the new entry's list already
			// holds. Reference lists are skipped, and any other type throws.
			if (fromAtt.isList()) {
				switch (fromAtt.getType()) {
				case INTEGER:
					List<Integer> toIntList = to.getIntList(toAtt);
					for (int i : getIntList(fromAtt)) {
						toIntList.add(i);
					}
					break;
				case FLOAT:
					List<Float> toFloatList = to.getFloatList(toAtt);
					for (float f : getFloatList(fromAtt)) {
						toFloatList.add(f);
					}
					break;
				case STRING:
					List<String> toStringList = to.getStringList(toAtt);
					for (String s : getStringList(fromAtt)) {
						toStringList.add(s);
					}
					break;
				case BOOLEAN:
					List<Boolean> toBoolList = to.getBoolList(toAtt);
					for (boolean b : getBoolList(fromAtt)) {
						toBoolList.add(b);
					}
					break;
				case REFERENCE:
					break;
				default:
					throw new RuntimeException();
				}				
			} else if (isSet(fromAtt)) {
				switch (fromAtt.getType()) {
				case INTEGER:
					// Each setter re-runs the enum check, this time against the target attribute's
					// enum values.
					to.setInt(toAtt, getInt(fromAtt));
					break;
				case FLOAT:
					to.setFloat(toAtt, getFloat(fromAtt));
					break;
				case STRING:
					to.setString(toAtt, getString(fromAtt));
					break;
				case BOOLEAN:
					to.setBool(toAtt, getBool(fromAtt));
					break;
				case REFERENCE:
					break;
				default:
					throw new RuntimeException();
				}
			}
		}
		// The copy is not stored here; call store() on it to persist it.
		return to;
	}
}
