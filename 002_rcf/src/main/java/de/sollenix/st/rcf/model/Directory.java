// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;



/**
 * A Directory entry, with typed access to its attribute values.
 */
public final class Directory extends Entry {

	/**
	 * The relation of the entry, typed as a Directories relation.
	 */
	private final Directories concreteRelation;

	/**
	 * Constructs a new Directory entry for the given relation and entry binding.
	 * @param relation The relation to which the entry belongs to.
	 * @param aeb The binding to the persistence layer that this model entry uses to read and write attribute values.
	 */
	protected Directory(Directories relation, AbstractEntryBinding aeb) {
		// The name is upper-cased to DIRECTORY by toEntryType and must match that constant, or the
		// entry gets type ENTRY.
		super(relation, aeb, EntryType.toEntryType("Directory"));
		// Kept typed so the attribute getters need no cast of getRelation.
		this.concreteRelation = relation;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Relation<Directory> getRelation() {
		// The cast holds because the constructor accepts only a Directories relation, which is a
		// Relation<Directory>.
		return (Relation<Directory>) super.getRelation();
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
	 * Gets the path attribute value.
	 *
	 * @return The path attribute value.
	 */
	public String getPath() {
		return getString(concreteRelation.getPathAttribute());
	}

	/**
	 * Gets the path attribute value.
	 *
	 * @param defaultValue If the path attribute is not set, this default value is returned.
	 * @return The path attribute value (if set), else defaultValue.
	 */
	public String getPath(String defaultValue) {
		return getString(concreteRelation.getPathAttribute(), defaultValue);
	}

	public void setPath(String path) {
		setString(concreteRelation.getPathAttribute(), path);
	}

	public boolean isPathSet() {
		return super.isSet(concreteRelation.getPathAttribute());
	}

	/**
	 * Gets the version attribute value.
	 *
	 * @return The version attribute value.
	 */
	public Version getVersion() {
		// The cast relies on the version attribute referencing the Version relation, whose entries
		// are Version objects.
		return (Version) getEntry(concreteRelation.getVersionAttribute());
	}

	/**
	 * Gets the version attribute value.
	 *
	 * @param defaultValue If the version attribute is not set, this default value is returned.
	 * @return The version attribute value (if set), else defaultValue.
	 */
	public Version getVersion(Version defaultValue) {
		// A default passed here is returned as it is when the version is not set.
		return (Version) getEntry(concreteRelation.getVersionAttribute(), defaultValue);
	}

	/**
	 * Setting an entry of a relation other than the referenced one raises
	 * IncompatibleEntryTypesException.
	 */
	public void setVersion(Version entry) {
		setEntry(concreteRelation.getVersionAttribute(), entry);
	}

	public boolean isVersionSet() {
		return super.isSet(concreteRelation.getVersionAttribute());
	}

}
