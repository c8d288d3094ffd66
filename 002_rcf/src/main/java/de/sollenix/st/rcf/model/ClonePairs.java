// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

/**
 * A ClonePairs relation contains ClonePair entries and gives access to the
 * attributes of its entries.
 */
public class ClonePairs extends Relation<ClonePair> {

	private final Attribute id;
	private final Attribute clientId;
	private final Attribute type;

	protected ClonePairs(AbstractRelationBinding binding, AbstractRCF rcf) {
		// Each name must match the attribute name in the schema exactly; a lookup that fails stops
		// construction.
		super(binding, rcf, EntryType.toEntryType("ClonePair"), true);
		// Attributes are looked up by name once, at construction.
		this.id = getAttribute("id");
		this.clientId = getAttribute("clientId");
		this.type = getAttribute("type");
	}

	/**
	 * There is no typed getter for id on ClonePair; entries expose their id through Entry.
	 */
	public Attribute getIdAttribute() {
		return this.id;
	}

	public Attribute getClientIdAttribute() {
		return this.clientId;
	}

	public Attribute getTypeAttribute() {
		return this.type;
	}
}
