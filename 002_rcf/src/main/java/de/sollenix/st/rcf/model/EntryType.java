// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import java.util.Locale;

/**
 * The entry types: one for each relation of the schema, and ENTRY for the entries of all other
 * relations.
 */
public enum EntryType {
	ENTRY,
	/**
	 * Constants must be the relation names upper-cased; a new relation without one falls back to
	 * ENTRY.
	 */
	CLONEPAIR,FILE,CLONECLASS,SOURCEPOSITION,METADATA,VERSION,DIRECTORY,FRAGMENT,PROCESSDATA,;

	/**
	 * Returns the entry type of a relation name; names outside the schema give ENTRY.
	 * 
	 * @param relName the name of the relation
	 * @return the entry type
	 */
	public static EntryType toEntryType(String relName) {
		// Locale.ENGLISH keeps the result independent of the default locale, so "ProcessData"
		// always gives PROCESSDATA.
		String name = relName.toUpperCase(Locale.ENGLISH);
		for (EntryType et : values()) {
			if (et.name().equals(name)) {
				return et;
			}
		}
		return ENTRY;
	}
}
