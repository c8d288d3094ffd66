// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

/**
 * A Metadatas relation contains Metadata entries and gives access to the
 * attributes of its entries.
 */
public class Metadatas extends Relation<Metadata> {

	private final Attribute id;

	protected Metadatas(AbstractRelationBinding binding, AbstractRCF rcf) {
		// The id attribute must exist in the binding, or construction of the relation fails.
		super(binding, rcf, EntryType.toEntryType("Metadata"), true);
		// Attributes are looked up by name once, at construction.
		this.id = getAttribute("id");
	}

	public Attribute getIdAttribute() {
		return this.id;
	}
}
