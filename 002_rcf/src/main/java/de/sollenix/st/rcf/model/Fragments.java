// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

/**
 * A Fragments relation contains Fragment entries and gives access to the
 * attributes of its entries.
 */
public class Fragments extends Relation<Fragment> {

	private final Attribute id;
	private final Attribute clientId;
	private final Attribute start;
	private final Attribute end;
	private final Attribute numTokens;
	private final Attribute predecessors;
	private final Attribute successors;
	private final Attribute cloneClasses;
	private final Attribute clonePairs;

	protected Fragments(AbstractRelationBinding binding, AbstractRCF rcf) {
		// These lookups need the attributes in the binding. AbstractRCF adds the missing core
		// schema ones before any relation is built, so older files pass too.
		super(binding, rcf, EntryType.toEntryType("Fragment"), true);
		// Attributes are looked up by name once, at construction.
		this.id = getAttribute("id");
		this.clientId = getAttribute("clientId");
		this.start = getAttribute("start");
		this.end = getAttribute("end");
		this.numTokens = getAttribute("numTokens");
		this.predecessors = getAttribute("predecessors");
		this.successors = getAttribute("successors");
		this.cloneClasses = getAttribute("cloneClasses");
		this.clonePairs = getAttribute("clonePairs");
	}

	/**
	 * There is no typed getter for id on Fragment; entries expose their id through Entry.
	 */
	public Attribute getIdAttribute() {
		return this.id;
	}

	public Attribute getClientIdAttribute() {
		return this.clientId;
	}

	public Attribute getStartAttribute() {
		return this.start;
	}

	public Attribute getEndAttribute() {
		return this.end;
	}

	public Attribute getNumTokensAttribute() {
		return this.numTokens;
	}

	public Attribute getPredecessorsAttribute() {
		return this.predecessors;
	}

	public Attribute getSuccessorsAttribute() {
		return this.successors;
	}

	public Attribute getCloneClassesAttribute() {
		return this.cloneClasses;
	}

	public Attribute getClonePairsAttribute() {
		return this.clonePairs;
	}
}
