package de.sollenix.st.rcf.persistence.derby;

import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationIteratorBinding;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A relation stored as the table of the same name: one row per entry, with the entry id in
 * ATT_ID and one column ATT_&lt;NAME&gt; per attribute. A list attribute holds the id of the
 * entry's list (see RCF_LIST_ID).
 * 
 * @see AbstractRelationBinding
 */
public class RelationBinding extends AbstractRelationBinding {

	/**
	 * Metadata queries on the relation and attribute tables of RCFBinding, with the id or name
	 * bound on each call.
	 */
	private static final String getNameByIdSQL = String.format("SELECT name FROM %s WHERE id=?", RCFBinding.relationTable);
	private static final String getIdSQL = String.format("SELECT id FROM %s WHERE name=?", RCFBinding.relationTable);
	/**
	 * getAttributes returns the names in this id order.
	 */
	private static final String getAttributeNamesSQL = String.format("SELECT name FROM %s WHERE rel_id=? ORDER BY id", RCFBinding.attributeTable);
	private static final String hasAttributeSQL = String.format("SELECT id FROM %s WHERE rel_id=? AND name=?", RCFBinding.attributeTable);
	private static final String createListSQL = String.format("INSERT INTO %s (id) VALUES (DEFAULT)", RCFBinding.listIdTable);

	/**
	 * The id of the relation in RCF_RELATION; 0 until it has been looked up.
	 */
	private int id = 0;

	private RelationAccessor relationAccessor;

	/**
	 * One binding per attribute name, as each binding keeps its own cursor.
	 */
	private final HashMap<String, AttributeBinding> attributes = new HashMap<String, AttributeBinding>();

	protected RelationBinding(RCFBinding rcf, String name) {
		super(rcf, name);
	}

	/**
	 * Gets the name of the relation with the given id in RCF_RELATION.
	 */
	protected static String getNameById(RCFBinding rcf, int id) {
		try {
			PreparedStatement stmt = rcf.getConnection().prepareStatement(getNameByIdSQL);
			stmt.setInt(1, id);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			String relationName = rs.getString(1);
			stmt.close();
			return relationName;
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Gets the id of the relation in RCF_RELATION.
	 */
	protected int getId() {
		// 0 means not looked up yet; the id found is kept for the binding's lifetime.
		if (id == 0) {
			try {
				PreparedStatement stmt = getConnection().prepareStatement(getIdSQL);
				stmt.setString(1, name);
				ResultSet rs = stmt.executeQuery();
				rs.next();
				id = rs.getInt(1);
				stmt.close();
			} catch (SQLException e) {
				throw new AssertionError(e);
			}
		}
		return id;
	}

	protected RelationAccessor getRelationAccessor() {
		if (relationAccessor == null) {
			relationAccessor = new RelationAccessor(this);
		}
		return relationAccessor;
	}

	protected Connection getConnection() {
		return ((RCFBinding) rcf).getConnection();
	}

	/**
	 * The relation's table name as a delimited identifier.
	 */
	protected String getTableName() {
		// Upper-cased with the English locale so the result does not depend on the default locale,
		// and embedded quotes doubled: a name a"b becomes "A""B".
		return "\"" + name.toUpperCase(Locale.ENGLISH).replace("\"", "\"\"") + "\"";
	}

	@Override
	public AbstractEntryBinding getEntry(int id) {
		// No query is made; the id is taken as given.
		return new EntryBinding(this, id);
	}

	/**
	 * Inserts a row and gives each list attribute of the new entry an empty list.
	 */
	@Override
	public AbstractEntryBinding createEntry() {
		try {
			Statement stmt = getConnection().createStatement();
			// ATT_ID is filled by the database; the generated key becomes the entry's id.
			stmt.executeUpdate("INSERT INTO " + getTableName() + " (att_id) VALUES (DEFAULT)", Statement.RETURN_GENERATED_KEYS);
			ResultSet keys = stmt.getGeneratedKeys();
			keys.next();
			EntryBinding entry = new EntryBinding(this, keys.getInt(1));
			// Each list attribute of the new entry gets its own list id, so a list value is never
			// NULL.
			for (AbstractAttributeBinding ab : getAttributes()) {
				if (ab.isList()) {
					createList(entry, (AttributeBinding) ab);
				}
			}
			stmt.close();
			return entry;
		} catch (SQLException e) {
			e.printStackTrace();
			// On a database error the stack trace is printed and null returned.
			return null;
		}
	}

	/**
	 * Allocates a new list id and stores it as the entry's value of the list attribute.
	 */
	private void createList(EntryBinding entry, AttributeBinding attribute) throws SQLException {
		Statement stmt = getConnection().createStatement();
		stmt.executeUpdate(createListSQL, Statement.RETURN_GENERATED_KEYS);
		ResultSet keys = stmt.getGeneratedKeys();
		keys.next();
		// The list attribute's column holds the list id, not the values.
		getRelationAccessor().setInt(entry.getId(), keys.getInt(1), attribute);
		stmt.close();
	}

	@Override
	public void deleteEntry(int id) {
		try {
			// Deletes only the entry's row.
			PreparedStatement stmt = getConnection().prepareStatement("DELETE FROM " + getTableName() + " WHERE att_id=?");
			stmt.setInt(1, id);
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * @return the attribute, or {@code null} if the relation has no attribute of that name
	 */
	@Override
	public AbstractAttributeBinding getAttribute(String name) {
		// A binding is made once per name and cached; names unknown to the database return null
		// and are not cached.
		if (!attributes.containsKey(name)) {
			if (!hasAttribute(name)) {
				return null;
			}
			attributes.put(name, new AttributeBinding(name, this));
		}
		return attributes.get(name);
	}

	@Override
	public List<AbstractAttributeBinding> getAttributes() {
		// Names are read first and the statement closed before getAttribute runs its own queries.
		List<String> names = new ArrayList<String>();
		try {
			PreparedStatement stmt = getConnection().prepareStatement(getAttributeNamesSQL);
			stmt.setInt(1, getId());
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				names.add(rs.getString(1));
			}
			stmt.close();
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
		List<AbstractAttributeBinding> result = new ArrayList<AbstractAttributeBinding>();
		for (String n : names) {
			result.add(getAttribute(n));
		}
		return result;
	}

	@Override
	public boolean hasAttribute(String name) {
		try {
			PreparedStatement stmt = getConnection().prepareStatement(hasAttributeSQL);
			stmt.setInt(1, getId());
			stmt.setString(2, name);
			// True if any row matches.
			boolean found = stmt.executeQuery().next();
			stmt.close();
			return found;
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Entries that exist already get an empty list for a new list attribute.
	 */
	@Override
	public AbstractAttributeBinding addAttribute(String name, AttributeType type, boolean list,
			boolean enumeration, AbstractRelationBinding referencedRelation, String... enumValues) {
		// The binding is cached at once so getAttribute returns this object.
		AttributeBinding ab = AttributeBinding.addAttribute(name, type, list, enumeration, enumValues, this, (RelationBinding) referencedRelation);
		attributes.put(name, ab);
		if (list) {
			try {
				// Existing entries get a list id each, as createEntry does for new ones.
				for (AbstractRelationIteratorBinding it = iterator(); it.hasNext();) {
					createList((EntryBinding) it.next(), ab);
				}
			} catch (SQLException e) {
				throw new AssertionError(e);
			}
		}
		return ab;
	}

	@Override
	public int size() {
		try {
			Statement stmt = getConnection().createStatement();
			// Counts the rows on each call; nothing is cached.
			ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + getTableName());
			rs.next();
			int count = rs.getInt(1);
			stmt.close();
			return count;
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public AbstractRelationIteratorBinding iterator() {
		return new RelationIteratorBinding(this);
	}
}
