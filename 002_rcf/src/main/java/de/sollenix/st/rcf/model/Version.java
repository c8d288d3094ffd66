package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;

import java.util.List;

/**
 * A version entry, holding a client id, a base path and the clone pairs,
 * clone classes, files and directories belonging to it.
 */
public final class Version extends Entry {

	/**
	 * The relation of the entry, typed as a versions relation.
	 */
    private final Versions concreteRelation;

	/**
	 * Constructs a new version entry for the given relation and entry binding.
	 * @param relation The relation to which the entry belongs to. This should be a versions relation.
	 * @param aeb The binding to the persistence layer that this model entry uses to read and write attribute values.
	 */
	protected Version(Versions relation, AbstractEntryBinding aeb) {
		// The entry type is looked up by the same name, "Version", that Versions passes for its
		// entries.
		super(relation, aeb, EntryType.toEntryType("Version"));
		// The relation is kept with its concrete type so the attribute getters need no cast.
		this.concreteRelation = relation;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Relation<Version> getRelation() {
		// The unchecked cast holds because the constructor only accepts Versions, which is a
		// Relation<Version>.
		return (Relation<Version>) super.getRelation();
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
     * Gets the basepath attribute value.
     *
     * @return The basepath attribute value.
     */
    public String getBasepath() {
        return getString(concreteRelation.getBasepathAttribute());
    }

    /**
     * Gets the basepath attribute value.
     *
     * @param defaultValue If the basepath attribute is not set, this default value is returned.
     * @return The basepath attribute value (if set), else defaultValue.
     */
    public String getBasepath(String defaultValue) {
        return getString(concreteRelation.getBasepathAttribute(), defaultValue);
    }

    public void setBasepath(String basepath) {
        setString(concreteRelation.getBasepathAttribute(), basepath);
    }

    public boolean isBasepathSet() {
        return super.isSet(concreteRelation.getBasepathAttribute());
    }

    public List<ClonePair> getClonePairs() {
        return createValueList(concreteRelation.getClonePairsAttribute());
    }

    public List<CloneClass> getCloneClasses() {
        return createValueList(concreteRelation.getCloneClassesAttribute());
    }

    public List<File> getFiles() {
        return createValueList(concreteRelation.getFilesAttribute());
    }
    
    public List<Directory> getDirectories() {
        return createValueList(concreteRelation.getDirectoriesAttribute());
    }

    /**
     * Gets the base path; an absolute base path is returned unchanged, a
     * relative one is resolved against the directory of the rcf file.
     *
     * @return The base path as absolute path.
     */
    public String getCanonicalBasepath() {
        final String bp = getBasepath();
        // A path counts as absolute if it starts with "/" or with an uppercase drive letter
        // followed by ":/" or ":\". matches() tests the whole string, hence the trailing ".*". For
        // example, "C:\src" and "/home/x" are kept, while "src" and "c:/src" are resolved.
        final String regex = "(^(/|[A-Z]:/|[A-Z]:\\\\)).*";
        if (bp.matches(regex)) {
        	return bp;
        }
        // A relative base path is joined to the directory of the rcf file. With the file at
        // /data/a.rcf and base path "src" this gives "/data/src". The result is not normalised, so
        // "../src" becomes "/data/../src".
        final java.io.File f = this.relation.getRCF().getFile();
        return f.getParentFile().getAbsolutePath() + "/" + getBasepath();
    }
}
