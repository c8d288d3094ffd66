/*
 * Versions is the relation holding version entries. Its constructor looks up each attribute once
 * by name through the inherited getAttribute and keeps the result in a final field. Version reads
 * its client id, base path and value lists through the getters here, passing the cached attributes
 * to its typed accessors.
 */
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

/**
 * A versions relation contains version entries and gives access to the
 * attributes of its entries.
 * 
 */
public class Versions extends Relation<Version> {

    private final Attribute id;
    private final Attribute clientId;
    private final Attribute basepath;
    private final Attribute clonePairs;
    private final Attribute cloneClasses;
    private final Attribute files;
    private final Attribute directories;

    protected Versions(AbstractRelationBinding binding, AbstractRCF rcf) {
		super(binding, rcf, EntryType.toEntryType("Version"), true);
        // Each lookup runs only here, so every field stays fixed for the life of the relation.
        this.id = getAttribute("id");
        this.clientId = getAttribute("clientId");
        this.basepath = getAttribute("basepath");
        this.clonePairs = getAttribute("clonePairs");
        this.cloneClasses = getAttribute("cloneClasses");
        this.files = getAttribute("files");
        this.directories = getAttribute("directories");
	}

    public Attribute getIdAttribute() {
        return this.id;
    }

    public Attribute getClientIdAttribute() {
        return this.clientId;
    }

    public Attribute getBasepathAttribute() {
        return this.basepath;
    }

    public Attribute getClonePairsAttribute() {
        return this.clonePairs;
    }

    public Attribute getCloneClassesAttribute() {
        return this.cloneClasses;
    }

    public Attribute getFilesAttribute() {
        return this.files;
    }

    public Attribute getDirectoriesAttribute() {
        return this.directories;
    }
}
