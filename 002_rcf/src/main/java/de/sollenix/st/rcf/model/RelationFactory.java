// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

/**
 * Creates the model relation of a relation binding: the relation class of its name for the
 * relations of the schema, a generic relation for all others.
 */
public class RelationFactory {

	/**
	 * Picks the relation class by the binding's name. Names that are not relations of the schema
	 * get a generic Relation with entry type ENTRY that is not predefined.
	 */
	protected static Relation<? extends Entry> createRelation(AbstractRelationBinding binding,
			AbstractRCF rcf) {
		switch (EntryType.toEntryType(binding.getName())) {
		case CLONEPAIR:
			return new ClonePairs(binding, rcf);
		case FILE:
			return new Files(binding, rcf);
		case CLONECLASS:
			return new CloneClasses(binding, rcf);
		case SOURCEPOSITION:
			return new SourcePositions(binding, rcf);
		case METADATA:
			return new Metadatas(binding, rcf);
		case VERSION:
			return new Versions(binding, rcf);
		case DIRECTORY:
			return new Directories(binding, rcf);
		case FRAGMENT:
			return new Fragments(binding, rcf);
		case PROCESSDATA:
			return new ProcessDatas(binding, rcf);
		default:
			return new Relation<Entry>(binding, rcf, EntryType.ENTRY, false);
		}
	}
}
