// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;



/**
 * A ProcessData entry, with typed access to its attribute values.
 */
public final class ProcessData extends Entry {

	/**
	 * The relation of the entry, typed as a ProcessDatas relation.
	 */
	private final ProcessDatas concreteRelation;

	/**
	 * Constructs a new ProcessData entry for the given relation and entry binding.
	 * @param relation The relation to which the entry belongs to.
	 * @param aeb The binding to the persistence layer that this model entry uses to read and write attribute values.
	 */
	protected ProcessData(ProcessDatas relation, AbstractEntryBinding aeb) {
		// The name is upper-cased to PROCESSDATA by toEntryType and must match that constant, or
		// the entry gets type ENTRY.
		super(relation, aeb, EntryType.toEntryType("ProcessData"));
		this.concreteRelation = relation;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Relation<ProcessData> getRelation() {
		// The cast holds because the constructor accepts only a ProcessDatas relation.
		return (Relation<ProcessData>) super.getRelation();
	}

}
