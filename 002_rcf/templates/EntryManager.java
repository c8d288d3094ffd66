package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one entry object per entry of an rcf while it is in use; entries nobody holds any more
 * are left to the garbage collector.
 */
public class EntryManager {

	/**
	 * The entries, by relation name and entry id.
	 */
	private final Map<String, Map<Integer, WeakReference<Entry>>> entries = new HashMap<String, Map<Integer, WeakReference<Entry>>>();

	/**
	 * Returns the entry object of an entry binding, creating it on first use.
	 * 
	 * @param relation the relation of the entry
	 * @param aeb the entry binding
	 * @return the entry, or {@code null} for a {@code null} binding
	 */
	public synchronized Entry getEntry(Relation<? extends Entry> relation, AbstractEntryBinding aeb) {
		if (aeb == null) {
			return null;
		}
		Map<Integer, WeakReference<Entry>> byId = entries.get(relation.getName());
		if (byId == null) {
			byId = new HashMap<Integer, WeakReference<Entry>>();
			entries.put(relation.getName(), byId);
		}
		WeakReference<Entry> ref = byId.get(aeb.getId());
		Entry entry = ref == null ? null : ref.get();
		if (entry == null) {
			entry = EntryFactory.genericCreateEntry(relation, aeb);
			byId.put(aeb.getId(), new WeakReference<Entry>(entry));
		}
		return entry;
	}

	/**
	 * Forgets an entry. A newer entry object registered for the same entry is kept.
	 * 
	 * @param entry the entry
	 */
	public synchronized void unregister(Entry entry) {
		Map<Integer, WeakReference<Entry>> byId = entries.get(entry.getRelation().getName());
		WeakReference<Entry> ref = byId == null ? null : byId.get(entry.getId());
		if (ref != null && (ref.get() == null || ref.get() == entry)) {
			byId.remove(entry.getId());
		}
	}

	/**
	 * Returns the hash code of an entry, from its relation name and id as {@link Entry#equals}
	 * compares them.
	 * 
	 * @param entry the entry
	 * @return the hash code
	 */
	public static int generateEntryHashCode(Entry entry) {
		return 31 * entry.getRelation().getName().hashCode() + entry.getId();
	}
##GET_ENTRY_METHODS##}
