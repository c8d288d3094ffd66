/*
 * Walks the entries of one relation by querying all EntryData whose relation has the same name,
 * wrapping each hit in an EntryBinding that shares the container. The query runs once in the
 * constructor, and hasNext/next step through that ObjectSet. remove is not supported.
 */
package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.EmbeddedObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.query.Query;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationIteratorBinding;

public class RelationIteratorBinding extends AbstractRelationIteratorBinding {

	private final EmbeddedObjectContainer db;

	private final ObjectSet<EntryData> result;

	public RelationIteratorBinding(AbstractRelationBinding relation,
		EmbeddedObjectContainer db) {
		super(relation);
		this.db = db;

		Query query = this.db.query();
		query.constrain(EntryData.class);
		// The match is on the relation's name through the EntryData field "relation" and the
		// RelationData field "name", not on object identity.
		query.descend("relation").descend("name")
			.constrain(relation.getName());
		result = query.execute();
	}

	@Override
	public boolean hasNext() {
		return result.hasNext();
	}

	@Override
	public AbstractEntryBinding next() {
		return new EntryBinding(relation, result.next(), db);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();

	}

}
