// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;



/**
 * A Metadata entry, with typed access to its attribute values.
 */
public final class Metadata extends Entry {

	/**
	 * The relation of the entry, typed as a Metadatas relation.
	 */
	private final Metadatas concreteRelation;

	/**
	 * Constructs a new Metadata entry for the given relation and entry binding.
	 * @param relation The relation to which the entry belongs to.
	 * @param aeb The binding to the persistence layer that this model entry uses to read and write attribute values.
	 */
	protected Metadata(Metadatas relation, AbstractEntryBinding aeb) {
		// The name is upper-cased to METADATA by toEntryType and must match that constant, or the
		// entry gets type ENTRY.
		super(relation, aeb, EntryType.toEntryType("Metadata"));
		this.concreteRelation = relation;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Relation<Metadata> getRelation() {
		// The cast holds because the constructor accepts only a Metadatas relation.
		return (Relation<Metadata>) super.getRelation();
	}

}
