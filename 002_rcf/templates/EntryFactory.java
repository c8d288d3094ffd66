/*
 * genericCreateEntry maps a relation's name to an EntryType and calls the typed create method of
 * that case. ENTRY gets a plain Entry, and a type without a case throws AssertionError.
 */
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;

public class EntryFactory {

	protected static Entry genericCreateEntry(Relation<? extends Entry> relation,
			AbstractEntryBinding aeb) {
		EntryType et = EntryType.toEntryType(relation.getName());
		switch (et) {
##CREATE_ENTRY_CASES##		case ENTRY:
			return createEntry((Relation<Entry>) relation, aeb);
		default:
			throw new AssertionError();
		}
	}

	private static Entry createEntry(Relation<Entry> relation,
			AbstractEntryBinding aeb) {
		return new Entry(relation, aeb, EntryType.ENTRY);
	}
##CREATE_METHODS##
}
