/*
 * Builds the typed Java object for one stored entry. genericCreateEntry turns the relation's name
 * into an EntryType, casts the relation to the matching concrete relation class, and hands it with
 * the binding to a per-type creator that calls the protected constructor. A relation whose name
 * maps to ENTRY yields a plain Entry.
 */
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;

public class EntryFactory {

	protected static Entry genericCreateEntry(Relation<? extends Entry> relation,
			AbstractEntryBinding aeb) {
		EntryType et = EntryType.toEntryType(relation.getName());
		// Each case below relies on that name being paired with its concrete relation class; a
		// mismatch fails with ClassCastException, and an EntryType with no case here ends in
		// AssertionError.
		switch (et) {
		case CLONEPAIR:
			return createClonePair((ClonePairs) relation, aeb);
		case FILE:
			return createFile((Files) relation, aeb);
		case CLONECLASS:
			return createCloneClass((CloneClasses) relation, aeb);
		case SOURCEPOSITION:
			return createSourcePosition((SourcePositions) relation, aeb);
		case METADATA:
			return createMetadata((Metadatas) relation, aeb);
		case VERSION:
			return createVersion((Versions) relation, aeb);
		case DIRECTORY:
			return createDirectory((Directories) relation, aeb);
		case FRAGMENT:
			return createFragment((Fragments) relation, aeb);
		case PROCESSDATA:
			return createProcessData((ProcessDatas) relation, aeb);
		case ENTRY:
			// Unlike the other casts, this one is not checked at run time, since generic type
			// arguments are erased.
			return createEntry((Relation<Entry>) relation, aeb);
		default:
			throw new AssertionError();
		}
	}

	private static Entry createEntry(Relation<Entry> relation,
			AbstractEntryBinding aeb) {
		return new Entry(relation, aeb, EntryType.ENTRY);
	}

	protected static ClonePair createClonePair(ClonePairs rel,
			AbstractEntryBinding aeb) {
		return new ClonePair(rel, aeb);
	}

	protected static File createFile(Files rel, AbstractEntryBinding aeb) {
		return new File(rel, aeb);
	}

	protected static CloneClass createCloneClass(CloneClasses rel,
			AbstractEntryBinding aeb) {
		return new CloneClass(rel, aeb);
	}

	protected static SourcePosition createSourcePosition(SourcePositions rel,
			AbstractEntryBinding aeb) {
		return new SourcePosition(rel, aeb);
	}

	protected static Metadata createMetadata(Metadatas rel,
			AbstractEntryBinding aeb) {
		return new Metadata(rel, aeb);
	}

	protected static Version createVersion(Versions rel,
			AbstractEntryBinding aeb) {
		return new Version(rel, aeb);
	}

	protected static Directory createDirectory(Directories rel,
			AbstractEntryBinding aeb) {
		return new Directory(rel, aeb);
	}

	protected static Fragment createFragment(Fragments rel,
			AbstractEntryBinding aeb) {
		return new Fragment(rel, aeb);
	}

	protected static ProcessData createProcessData(ProcessDatas rel,
			AbstractEntryBinding aeb) {
		return new ProcessData(rel, aeb);
	}

}
