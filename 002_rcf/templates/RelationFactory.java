package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

/**
 * Creates the model relation of a relation binding: the relation class of its name for the
 * relations of the schema, a generic relation for all others.
 */
public class RelationFactory {

	protected static Relation<? extends Entry> createRelation(AbstractRelationBinding binding,
			AbstractRCF rcf) {
		// This uses the same name-to-type mapping as EntryFactory, so a schema relation and its
		// entries get matching classes.
		switch (EntryType.toEntryType(binding.getName())) {
##CREATE_RELATION_CASES##		default:
			return new Relation<Entry>(binding, rcf, EntryType.ENTRY, false);
		}
	}
}
