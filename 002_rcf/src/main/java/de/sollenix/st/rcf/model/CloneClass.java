// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;

import java.util.List;

/**
 * A CloneClass entry, with typed access to its attribute values.
 */
public final class CloneClass extends Entry {

	/**
	 * The relation of the entry, typed as a CloneClasses relation.
	 */
	private final CloneClasses concreteRelation;

	/**
	 * Constructs a new CloneClass entry for the given relation and entry binding.
	 * @param relation The relation to which the entry belongs to.
	 * @param aeb The binding to the persistence layer that this model entry uses to read and write attribute values.
	 */
	protected CloneClass(CloneClasses relation, AbstractEntryBinding aeb) {
		// The name is upper-cased to CLONECLASS by toEntryType and must match that constant, or
		// the entry gets type ENTRY.
		super(relation, aeb, EntryType.toEntryType("CloneClass"));
		// Kept typed so the attribute getters need no cast of getRelation.
		this.concreteRelation = relation;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Relation<CloneClass> getRelation() {
		// The cast holds because the constructor accepts only a CloneClasses relation, which is a
		// Relation<CloneClass>.
		return (Relation<CloneClass>) super.getRelation();
	}

	/**
	 * Gets the clientId attribute value.
	 *
	 * @return The clientId attribute value.
	 */
	public int getClientId() {
		return getInt(concreteRelation.getClientIdAttribute());
	}

	/**
	 * Gets the clientId attribute value.
	 *
	 * @param defaultValue If the clientId attribute is not set, this default value is returned.
	 * @return The clientId attribute value (if set), else defaultValue.
	 */
	public int getClientId(int defaultValue) {
		return getInt(concreteRelation.getClientIdAttribute(), defaultValue);
	}

	public void setClientId(int clientId) {
		setInt(concreteRelation.getClientIdAttribute(), clientId);
	}

	public boolean isClientIdSet() {
		return super.isSet(concreteRelation.getClientIdAttribute());
	}

	/**
	 * Gets the type attribute value.
	 *
	 * @return The type attribute value.
	 */
	public int getType() {
		return getInt(concreteRelation.getTypeAttribute());
	}

	/**
	 * Gets the type attribute value.
	 *
	 * @param defaultValue If the type attribute is not set, this default value is returned.
	 * @return The type attribute value (if set), else defaultValue.
	 */
	public int getType(int defaultValue) {
		return getInt(concreteRelation.getTypeAttribute(), defaultValue);
	}

	public void setType(int type) {
		setInt(concreteRelation.getTypeAttribute(), type);
	}

	public boolean isTypeSet() {
		return super.isSet(concreteRelation.getTypeAttribute());
	}

	public List<Fragment> getFragments() {
		// fragments is a list attribute, so there is no default-value overload or isSet check as
		// for the scalar attributes.
		return createValueList(concreteRelation.getFragmentsAttribute());
	}

}
