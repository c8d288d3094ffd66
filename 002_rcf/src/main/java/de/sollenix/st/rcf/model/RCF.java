// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRCFBinding;

/**
 * An rcf with typed access to the relations of its schema.
 */
public class RCF extends AbstractRCF {

	/**
	 * Each field holds the one relation object AbstractRCF keeps for its name, so it is the same
	 * object that getRelation returns for that name later.
	 */
	private final ClonePairs clonePairs;
	private final Files files;
	private final CloneClasses cloneClasses;
	private final SourcePositions sourcePositions;
	private final Metadatas metadatas;
	private final Versions versions;
	private final Directories directories;
	private final Fragments fragments;
	private final ProcessDatas processDatas;

	public RCF(AbstractRCFBinding binding) {
		// super runs first so that core-schema relations and attributes the binding lacks are
		// added before the lookups below; a name the binding still lacks makes getRelation throw
		// NoSuchRelationException.
		super(binding);
		// Each cast relies on the relation created for that name being the matching subclass; any
		// other class throws ClassCastException here.
		this.clonePairs = (ClonePairs) this.<ClonePair>getRelation("ClonePair");
		// File here is the model's entry type in this package, not java.io.File, which is not
		// imported.
		this.files = (Files) this.<File>getRelation("File");
		this.cloneClasses = (CloneClasses) this.<CloneClass>getRelation("CloneClass");
		this.sourcePositions = (SourcePositions) this.<SourcePosition>getRelation("SourcePosition");
		this.metadatas = (Metadatas) this.<Metadata>getRelation("Metadata");
		this.versions = (Versions) this.<Version>getRelation("Version");
		this.directories = (Directories) this.<Directory>getRelation("Directory");
		this.fragments = (Fragments) this.<Fragment>getRelation("Fragment");
		this.processDatas = (ProcessDatas) this.<ProcessData>getRelation("ProcessData");
	}

	/**
	 * These getters only return the objects cached at construction and never look a relation up
	 * again.
	 */
	public ClonePairs getClonePairs() {
		return this.clonePairs;
	}

	public Files getFiles() {
		return this.files;
	}

	public CloneClasses getCloneClasses() {
		return this.cloneClasses;
	}

	public SourcePositions getSourcePositions() {
		return this.sourcePositions;
	}

	public Metadatas getMetadatas() {
		return this.metadatas;
	}

	public Versions getVersions() {
		return this.versions;
	}

	public Directories getDirectories() {
		return this.directories;
	}

	public Fragments getFragments() {
		return this.fragments;
	}

	public ProcessDatas getProcessDatas() {
		return this.processDatas;
	}
}
