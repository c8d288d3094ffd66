/*
 * Typed view of one file entry. The attribute accessors pass the matching Attribute from the Files
 * relation to the generic Entry accessors, and the path methods join the referenced directory, the
 * name and a version's base path.
 */
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;

public final class File extends Entry {

	/**
	 * Kept with its concrete type so the accessors reach the attribute getters without casting the
	 * inherited relation field.
	 */
	private final Files concreteRelation;

	protected File(Files relation, AbstractEntryBinding aeb) {
		super(relation, aeb, EntryType.toEntryType("File"));
		this.concreteRelation = relation;
	}

	@Override
	public Relation<File> getRelation() {
		return (Relation<File>) super.getRelation();
	}

	public int getClientId() {
		return getInt(concreteRelation.getClientIdAttribute());
	}

	public int getClientId(int defaultValue) {
		return getInt(concreteRelation.getClientIdAttribute(), defaultValue);
	}

	public void setClientId(int clientId) {
		// When the attribute is an enum, setInt first checks the value against the attribute's
		// enum values, so an unlisted value is rejected before anything is written.
		setInt(concreteRelation.getClientIdAttribute(), clientId);
	}

	public boolean isClientIdSet() {
		return super.isSet(concreteRelation.getClientIdAttribute());
	}

	public String getName() {
		return getString(concreteRelation.getNameAttribute());
	}

	public String getName(String defaultValue) {
		return getString(concreteRelation.getNameAttribute(), defaultValue);
	}

	public void setName(String name) {
		setString(concreteRelation.getNameAttribute(), name);
	}

	public boolean isNameSet() {
		return super.isSet(concreteRelation.getNameAttribute());
	}

	public int getLoc() {
		return getInt(concreteRelation.getLocAttribute());
	}

	public int getLoc(int defaultValue) {
		return getInt(concreteRelation.getLocAttribute(), defaultValue);
	}

	public void setLoc(int loc) {
		setInt(concreteRelation.getLocAttribute(), loc);
	}

	public boolean isLocSet() {
		return super.isSet(concreteRelation.getLocAttribute());
	}

	public int getNumTokens() {
		return getInt(concreteRelation.getNumTokensAttribute());
	}

	public int getNumTokens(int defaultValue) {
		return getInt(concreteRelation.getNumTokensAttribute(), defaultValue);
	}

	public void setNumTokens(int numTokens) {
		setInt(concreteRelation.getNumTokensAttribute(), numTokens);
	}

	public boolean isNumTokensSet() {
		return super.isSet(concreteRelation.getNumTokensAttribute());
	}

	public Directory getDirectory() {
		// The cast holds when the referenced entry was built for the Directories relation.
		// setDirectory only accepts entries whose relation equals the attribute's referenced
		// relation.
		return (Directory) getEntry(concreteRelation.getDirectoryAttribute());
	}

	public Directory getDirectory(Directory defaultValue) {
		return (Directory) getEntry(concreteRelation.getDirectoryAttribute(),
				defaultValue);
	}

	public void setDirectory(Directory entry) {
		setEntry(concreteRelation.getDirectoryAttribute(), entry);
	}

	public boolean isDirectorySet() {
		return super.isSet(concreteRelation.getDirectoryAttribute());
	}

	public Version getVersion() {
		return (Version) getEntry(concreteRelation.getVersionAttribute());
	}

	public Version getVersion(Version defaultValue) {
		return (Version) getEntry(concreteRelation.getVersionAttribute(),
				defaultValue);
	}

	public void setVersion(Version entry) {
		setEntry(concreteRelation.getVersionAttribute(), entry);
	}

	public boolean isVersionSet() {
		return super.isSet(concreteRelation.getVersionAttribute());
	}

	/**
	 * Inserts a '/' only when the directory path is non-empty and lacks one. Directory "src/main"
	 * and name "A.java" give "src/main/A.java"; an empty directory path gives "A.java". The
	 * directory must be set.
	 */
	public String getRelativePath() {
		String dirPath = getDirectory().getPath();
		if (dirPath.length() == 0)
			return getName();
		if (dirPath.endsWith("/"))
			return dirPath + getName();
		return dirPath + "/" + getName();
	}

	/**
	 * Uses the given version's base path, not the file's own version attribute. Base "/repo" with
	 * "src/A.java" gives "/repo/src/A.java".
	 */
	public String getAbsolutePath(Version v) {
		String cbp = v.getCanonicalBasepath();
		if (cbp.endsWith("/"))
			return cbp + getRelativePath();
		return cbp + "/" + getRelativePath();
	}
}
