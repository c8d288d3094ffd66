package de.sollenix.st.rcf.persistence.derby;

import de.sollenix.st.rcf.exceptions.ValueNotSetException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads and writes the values of a relation's entries: the column of an attribute in the row of
 * an entry. SQL NULL is an unset value. Every call closes its cursor again, as Derby refuses to
 * alter a table with an open cursor.
 */
class RelationAccessor {

	private final RelationBinding relation;

	private final String selectSQL;

	RelationAccessor(RelationBinding relation) {
		this.relation = relation;
		// Built once per relation; the entry id is bound on each call.
		this.selectSQL = "SELECT * FROM " + relation.getTableName() + " WHERE att_id=?";
	}

	/**
	 * Reads the attribute's column of the entry as an object of the given type.
	 */
	private <T> T get(int id, AttributeBinding attribute, Class<T> type) {
		try {
			PreparedStatement stmt = relation.getConnection().prepareStatement(selectSQL);
			stmt.setInt(1, id);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			// getObject with a type converts the column value; wasNull must be checked right after
			// it.
			T value = rs.getObject(attribute.getColumnIndex(), type);
			if (rs.wasNull()) {
				// The statement is closed before throwing so no cursor is left open.
				stmt.close();
				throw new ValueNotSetException();
			}
			stmt.close();
			return value;
		} catch (SQLException e) {
			// SQL errors are turned into AssertionError, so callers see no checked exception.
			throw new AssertionError(e);
		}
	}

	/**
	 * Writes the value into the attribute's column of the entry.
	 */
	private void set(int id, Object value, AttributeBinding attribute) {
		try {
			// An updatable cursor lets the row be changed in place through updateRow.
			PreparedStatement stmt = relation.getConnection().prepareStatement(selectSQL,
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			stmt.setInt(1, id);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			rs.updateObject(attribute.getColumnIndex(), value);
			rs.updateRow();
			stmt.close();
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
	}

	boolean getBool(int id, AttributeBinding attribute) throws ValueNotSetException {
		// Booleans are kept as short 1 or 0; any nonzero value reads as true.
		return get(id, attribute, Short.class) != 0;
	}

	float getFloat(int id, AttributeBinding attribute) throws ValueNotSetException {
		return get(id, attribute, Float.class);
	}

	int getInt(int id, AttributeBinding attribute) throws ValueNotSetException {
		return get(id, attribute, Integer.class);
	}

	String getString(int id, AttributeBinding attribute) throws ValueNotSetException {
		return get(id, attribute, String.class);
	}

	void setBool(int id, boolean value, AttributeBinding attribute) {
		set(id, Short.valueOf((short) (value ? 1 : 0)), attribute);
	}

	void setFloat(int id, float value, AttributeBinding attribute) {
		set(id, Float.valueOf(value), attribute);
	}

	void setInt(int id, int value, AttributeBinding attribute) {
		set(id, Integer.valueOf(value), attribute);
	}

	void setString(int id, String value, AttributeBinding attribute) {
		set(id, value, attribute);
	}
}
