// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

/**
 * A Directories relation contains Directory entries and gives access to the
 * attributes of its entries.
 */
public class Directories extends Relation<Directory> {

	private final Attribute id;
	private final Attribute clientId;
	private final Attribute path;
	private final Attribute version;

	protected Directories(AbstractRelationBinding binding, AbstractRCF rcf) {
		super(binding, rcf, EntryType.toEntryType("Directory"), true);
		// Attributes are looked up by name once, at construction.
		this.id = getAttribute("id");
		this.clientId = getAttribute("clientId");
		this.path = getAttribute("path");
		this.version = getAttribute("version");
	}

	public Attribute getIdAttribute() {
		return this.id;
	}

	public Attribute getClientIdAttribute() {
		return this.clientId;
	}

	public Attribute getPathAttribute() {
		return this.path;
	}

	public Attribute getVersionAttribute() {
		return this.version;
	}

	/**
	 * Returns the directory of the version with the given path, adding it to the version if it
	 * has none.
	 *
	 * @param path The path of the directory, "" for the root directory.
	 * @param version The version the directory belongs to.
	 * @return The directory.
	 */
	public Directory addDirectory(String path, Version version) {
		// The search covers only this version's directories, so the same path in another version
		// gets its own directory. It takes time linear in their number.
		for (Directory dir : version.getDirectories()) {
			// getPath(null) gives null for an unset path, which never equals path; path itself
			// must not be null.
			if (path.equals(dir.getPath(null))) {
				return dir;
			}
		}
		Directory dir = append();
		dir.setPath(path);
		dir.setVersion(version);
		// Both entries are stored: the new directory for its path and version, and the version for
		// its grown directory list.
		dir.store();
		version.getDirectories().add(dir);
		version.store();
		return dir;
	}
}
