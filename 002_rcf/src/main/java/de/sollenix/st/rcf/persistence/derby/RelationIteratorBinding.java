package de.sollenix.st.rcf.persistence.derby;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationIteratorBinding;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates over the entries of a relation in the order of their ids. The ids are read when the
 * iterator is made, so no cursor stays open on the relation's table.
 */
public class RelationIteratorBinding extends AbstractRelationIteratorBinding {

	private final List<Integer> ids = new ArrayList<Integer>();

	private int index = -1;

	public RelationIteratorBinding(RelationBinding relation) {
		super(relation);
		try {
			Statement stmt = relation.getConnection().createStatement();
			ResultSet rs = stmt.executeQuery("SELECT att_id FROM " + relation.getTableName() + " ORDER BY att_id");
			while (rs.next()) {
				ids.add(rs.getInt(1));
			}
			stmt.close();
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean hasNext() {
		// E.g. with 3 ids and index 2 there is no next.
		return index + 1 < ids.size();
	}

	@Override
	public AbstractEntryBinding next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		index++;
		return relation.getEntry(ids.get(index));
	}

	@Override
	public void remove() {
		// Deletes the entry last returned by next(); the id list is not changed, so iteration goes
		// on with the next id. Before the first next() index is -1 and ids.get throws.
		relation.deleteEntry(ids.get(index));
	}
}
