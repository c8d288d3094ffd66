// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

/**
 * A CloneClasses relation contains CloneClass entries and gives access to the
 * attributes of its entries.
 */
public class CloneClasses extends Relation<CloneClass> {

	private final Attribute id;
	private final Attribute clientId;
	private final Attribute type;
	private final Attribute fragments;

	protected CloneClasses(AbstractRelationBinding binding, AbstractRCF rcf) {
		// Each name must match the attribute name in the schema exactly; a lookup that fails stops
		// construction of the relation.
		super(binding, rcf, EntryType.toEntryType("CloneClass"), true);
		// Attributes are looked up by name once, at construction.
		this.id = getAttribute("id");
		this.clientId = getAttribute("clientId");
		this.type = getAttribute("type");
		this.fragments = getAttribute("fragments");
	}

	/**
	 * There is no typed getter for id on CloneClass; entries expose their id through Entry
	 * instead.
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

	public Attribute getFragmentsAttribute() {
		return this.fragments;
	}
}
