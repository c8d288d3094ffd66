/*
 * Presents the rows of one list table that share a list_id as a java.util.List, reading and
 * writing them through JDBC. The list id is the owning entry's int value for the attribute, and
 * the attribute type picks the table, with INTEGER and REFERENCE sharing the int table. A single
 * scrollable, updatable cursor serves all reads and in-place updates, and index i maps to row i+1.
 * After inserts and deletes, requery runs the same prepared statement again. Search and bulk
 * methods are built from get, size, the iterator and remove(int), and every SQLException or
 * ValueNotSetException becomes an AssertionError.
 */
package de.sollenix.st.rcf.persistence.derby;

import de.sollenix.st.rcf.exceptions.ValueNotSetException;
import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractValueListBinding;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Dieser Klasse stellt eine Liste von Werten bzw. Referenzen zur Verfügung.
 * Die Elemente in der Liste haben die selbe ID (<tt>list_id</tt>).
 */
public class ValueListBinding<T> extends AbstractValueListBinding<T>
{
	/**
	 * %s is filled with a table name below. Code elsewhere reads and writes columns by position,
	 * so the column order id, list_id, value must stay as it is.
	 */
	private static final String getListValuesSQL
		= "SELECT id, list_id, value FROM %s "
		+ "WHERE list_id=?";

	/**
	 * One query string per storage table, formatted once when the class loads.
	 */
	private static final String getIntListValuesSQL = String.format(getListValuesSQL, RCFBinding.intListStorageTable);
	private static final String getFloatListValuesSQL = String.format(getListValuesSQL, RCFBinding.floatListStorageTable);
	private static final String getBoolListValuesSQL = String.format(getListValuesSQL, RCFBinding.boolListStorageTable);
	private static final String getStringListValuesSQL = String.format(getListValuesSQL, RCFBinding.stringListStorageTable);

	/**
	 * All four are prepared for every instance, but the constructor executes only the one that
	 * matches the attribute type.
	 */
	private final PreparedStatement getIntListValuesStatement,
									getFloatListValuesStatement,
									getBoolListValuesStatement,
									getStringListValuesStatement;

	/**
	 * Deletes a whole list. clear() uses it to remove all of this list's rows in one statement.
	 */
	private static final String clearListSQL
		= "DELETE FROM %s "
		+ "WHERE list_id=?";

	private static final String clearIntListSQL = String.format(clearListSQL, RCFBinding.intListStorageTable);
	private static final String clearFloatListSQL = String.format(clearListSQL, RCFBinding.floatListStorageTable);
	private static final String clearBoolListSQL = String.format(clearListSQL, RCFBinding.boolListStorageTable);
	private static final String clearStringListSQL = String.format(clearListSQL, RCFBinding.stringListStorageTable);

	private final PreparedStatement clearIntListStatement,
									clearFloatListStatement,
									clearBoolListStatement,
									clearStringListStatement;

	/**
	 * This one cursor is opened in the constructor and serves every read and write. Each method
	 * repositions it before use, so no method depends on where an earlier call left it. It is
	 * opened again after rows are inserted or deleted, which it does not show.
	 */
	private ResultSet resultSet;

	/**
	 * Runs the statement that produced the current cursor again, with its list_id parameter still
	 * bound, and replaces the cursor. The cast holds because the constructor always obtains the
	 * cursor from a PreparedStatement.
	 */
	private void requery() throws SQLException
	{
		resultSet = ((PreparedStatement) resultSet.getStatement()).executeQuery();
	}

	/**
	 * The connection is reached through attribute, relation and rcf, and the cast requires the rcf
	 * to be an RCFBinding.
	 */
	private Connection getConnection()
	{
		return ((RCFBinding) attribute.getRelation().getRcf()).getConnection();
	}

	/**
	 * Erstellt eine neue Liste von Werten. in der Datenbank wird, je nach
	 * beherbergtem Typ der Liste, die entsprechende Tabelle verwendet.
	 * @param attribute 		Attribut zu dem die Liste gehören
	 * @param entry 			Eintrag zu dem die entsprechende Liste gehören
	 */
	protected ValueListBinding(AttributeBinding attribute, EntryBinding entry)
	{
		// super must run first so that the attribute field is set before getConnection reads it.
		super(attribute, entry);
		Connection conn = this.getConnection();
		try
		{
			// The cursor is moved with absolute() and updated in place, so it must be scrollable
			// and updatable.
			getIntListValuesStatement = conn.prepareStatement(getIntListValuesSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			getFloatListValuesStatement = conn.prepareStatement(getFloatListValuesSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			getBoolListValuesStatement = conn.prepareStatement(getBoolListValuesSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			getStringListValuesStatement = conn.prepareStatement(getStringListValuesSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);

			clearIntListStatement = conn.prepareStatement(clearIntListSQL);
			clearFloatListStatement = conn.prepareStatement(clearFloatListSQL);
			clearBoolListStatement = conn.prepareStatement(clearBoolListSQL);
			clearStringListStatement = conn.prepareStatement(clearStringListSQL);

			// The entry's int value for this attribute is the list id, bound as the query's only
			// parameter. REFERENCE lists use the int table because they store entry ids.
			switch (attribute.getType())
			{
				case INTEGER:
				case REFERENCE:
					getIntListValuesStatement.setInt(1, entry.getInt(attribute));
					resultSet = getIntListValuesStatement.executeQuery();
					break;

				case FLOAT:
					getFloatListValuesStatement.setInt(1, entry.getInt(attribute));
					resultSet = getFloatListValuesStatement.executeQuery();
					break;

				case STRING:
					getStringListValuesStatement.setInt(1, entry.getInt(attribute));
					resultSet = getStringListValuesStatement.executeQuery();
					break;

				case BOOLEAN:
					getBoolListValuesStatement.setInt(1, entry.getInt(attribute));
					resultSet = getBoolListValuesStatement.executeQuery();
					break;

				// No other attribute type has a list table.
				default:
					throw new AssertionError();
			}


		}
		catch (SQLException e)
		{
			// Because the statement fields are final, the constructor can only throw here and
			// cannot leave a half-built list behind.
			e.printStackTrace();
			throw new AssertionError();
		}
		catch (ValueNotSetException vnse)
		{
			vnse.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public boolean add(T e)
	{
		try
		{
			// The cursor moves to JDBC's insert row. Column 1 (id) is left unset in this method.
			resultSet.moveToInsertRow();
			// Setting list_id to this list's id makes the new row part of this list, so it appears
			// after the requery.
			resultSet.updateInt(2, entry.getInt(attribute));

			// The cast must match the attribute type, otherwise a ClassCastException is thrown
			// before any row is inserted.
			switch (attribute.getType())
			{
				case INTEGER:
					resultSet.updateInt(3, (Integer) e);
					break;

				case FLOAT:
					resultSet.updateFloat(3, (Float) e);
					break;

				case STRING:
					resultSet.updateString(3, (String) e);
					break;

				case BOOLEAN:
					resultSet.updateBoolean(3, (Boolean) e);
					break;

				default:
					throw new AssertionError();
			}

			// The insert is followed by a requery so that size and get see the new row. The query
			// sets no ORDER BY, so the database decides where the row appears.
			resultSet.insertRow();
			requery();
			return true;
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			throw new AssertionError();
		}
		catch (ValueNotSetException vnse)
		{
			vnse.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public boolean addReference(AbstractEntryBinding binding)
	{
		try
		{
			resultSet.moveToInsertRow();
			resultSet.updateInt(2, entry.getInt(attribute));
			// The referenced entry is stored by its id in the value column.
			resultSet.updateInt(3, binding.getId());
			resultSet.insertRow();
			requery();
			return true;
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			throw new AssertionError();
		}
		catch (ValueNotSetException vnse)
		{
			vnse.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public void add(int index, T element)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void addReference(int index, AbstractEntryBinding binding)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(Collection<? extends T> c)
	{
		// Each element is inserted and requeried one at a time, so three elements cost three
		// inserts and three requeries. The method returns true even when c is empty.
		for (T t : c)
		{
			this.add(t);
		}
		return true;
	}

	@Override
	public boolean addAllReference(List<AbstractEntryBinding> entryBindingList)
	{
		for (AbstractEntryBinding aeb : entryBindingList)
		{
			this.addReference(aeb);
		}
		return true;
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAllReference(int index, List<AbstractEntryBinding> entryBindingList)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear()
	{
		try
		{
			// Uses the same type-to-table mapping as the constructor.
			switch (attribute.getType())
			{
				case INTEGER:
				case REFERENCE:
					clearIntListStatement.setInt(1, entry.getInt(attribute));
					clearIntListStatement.execute();
					break;
				case FLOAT:
					clearFloatListStatement.setInt(1, entry.getInt(attribute));
					clearFloatListStatement.execute();
					break;
				case BOOLEAN:
					clearBoolListStatement.setInt(1, entry.getInt(attribute));
					clearBoolListStatement.execute();
					break;
				case STRING:
					clearStringListStatement.setInt(1, entry.getInt(attribute));
					clearStringListStatement.execute();
					break;
				default:
					throw new AssertionError();
			}
			// Without this requery the cursor would still show the deleted rows. After it, size()
			// returns 0.
			requery();
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			throw new AssertionError();
		}
		catch (ValueNotSetException vnse)
		{
			vnse.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public boolean contains(Object o)
	{
		for (T t : this)
		{
			// Calls o.equals, so a null o throws NullPointerException.
			if (o.equals(t))
				return true;
		}
		return false;
	}

	@Override
	public boolean containsReference(AbstractEntryBinding entryBinding)
	{
		// The id is boxed to Integer and compared with the stored elements, which get returns as
		// Integer for int-backed lists.
		Integer id = entryBinding.getId();
		for (T t : this)
		{
			if (id.equals(t))
				return true;
		}
		return false;
	}

	@Override
	public boolean containsAll(Collection<?> c)
	{
		for (Object o : c)
		{
			if (!this.contains(o))
				return false;
		}
		return true;
	}

	@Override
	public T get(int index)
	{
		try
		{
			// JDBC rows are numbered from 1, so index 0 reads row 1. For an index past the last
			// row, absolute returns false and IndexOutOfBoundsException is thrown.
			if (resultSet.absolute(index + 1))
			{
				switch (attribute.getType())
				{
					case INTEGER:
					case REFERENCE:
						return (T) new Integer(resultSet.getInt(3));
					case FLOAT:
						return (T) new Float(resultSet.getFloat(3));
					case STRING:
						return (T) resultSet.getString(3);
					case BOOLEAN:
						return (T) new Boolean(resultSet.getBoolean(3));
					default: throw new AssertionError();
				}
			}
			else
			{
				throw new IndexOutOfBoundsException();
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public AbstractEntryBinding getReference(int index)
	{
		try
		{
			if (resultSet.absolute(index + 1))
			{
				// The stored id is turned into an entry through the referenced relation.
				int id = resultSet.getInt(3);
				return attribute.getReferencedRelation().getEntry(id);
			}
			else
			{
				throw new IndexOutOfBoundsException();
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public int indexOf(Object o)
	{
		// Each step calls size() and get(i), and both reposition the cursor. The result is the
		// first matching index, or -1 when nothing matches.
		for (int i = 0; i < this.size(); i++)
		{
			if (o.equals(this.get(i)))
				return i;
		}
		return -1;
	}

	@Override
	public int indexOfReference(AbstractEntryBinding entryBinding)
	{
		// The id is autoboxed to Integer and goes to indexOf(Object), so it is searched for as a
		// value.
		return this.indexOf(entryBinding.getId());
	}

	@Override
	public boolean isEmpty()
	{
		try
		{
			// first() returns false when the list has no rows.
			return !resultSet.first();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public Iterator<T> iterator()
	{
		return new ValueListBindingIterator();
	}

	@Override
	public int lastIndexOf(Object o)
	{
		// Scans the whole list and keeps the last match. For [1,2,1] and 1 the result is 2.
		int lastIndex = -1;
		for (int i = 0; i < this.size(); i++)
		{
			if (o.equals(this.get(i)))
				lastIndex = i;
		}
		return lastIndex;
	}

	@Override
	public int lastIndexOfReference(AbstractEntryBinding entryBinding)
	{
		return this.lastIndexOf(entryBinding.getId());
	}

	@Override
	public ListIterator<T> listIterator()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<T> listIterator(int index)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean remove(Object o)
	{
		int index = this.indexOf(o);
		if (index == -1)
			return false;

		// index is an int, so this calls remove(int) and deletes only the first occurrence.
		this.remove(index);
		return true;
	}

	/**
	 * Entfernt die übergebene <i>entryBinding</i> aus der Liste
	 * @param entryBinding	<i>entryBinding</i>, die aus der Liste entfernt
	 *                        	werden soll
	 * @return 					<tt>true</tt>, wenn die <i>entryBinding</i> in
	 *							der Liste enthalten war und somit entfernt
	 *							wurde
	 */
	@Override
	public boolean removeReference(AbstractEntryBinding entryBinding)
	{
		int index = this.indexOfReference(entryBinding);
		if (index == -1)
			return false;

		this.remove(index);
		return true;
	}

	/**
	 * Example: for [a,b,c], genericRemove(1) returns b, and after the requery c sits at index 1.
	 */
	public Object genericRemove(int index)
	{
		try
		{
			if (resultSet.absolute(index + 1))
			{
				// get repositions the cursor with absolute(index + 1), the same row, so deleteRow
				// removes exactly the element it returned.
				T element = this.get(index);
				resultSet.deleteRow();
				requery();
				return element;
			}
			else
				throw new IndexOutOfBoundsException();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public T remove(int index)
	{
		return (T) this.genericRemove(index);
	}

	@Override
	public AbstractEntryBinding removeReferece(int index)
	{
		// The entry is read before the row is deleted, because afterwards the row is gone.
		AbstractEntryBinding old = this.getReference(index);
		this.genericRemove(index);
		return old;
	}

	@Override
	public boolean removeAll(Collection<?> c)
	{
		boolean changed = false;
		for (Object o: c)
		{
			// Every occurrence of o is removed, not only the first.
			while (this.remove(o))
				changed = true;
		}
		return changed;
	}

	@Override
	public boolean removeAllReference(List<AbstractEntryBinding> entryBindingList)
	{
		boolean changed = false;
		for (AbstractEntryBinding aeb : entryBindingList)
		{
			// Boxing the id with Integer.valueOf selects remove(Object), so the id is searched for
			// as a stored value instead of being taken as a position; every occurrence is removed.
			while (this.remove(Integer.valueOf(aeb.getId())))
				changed = true;
		}
		return changed;
	}

	@Override
	public boolean retainAll(Collection<?> c)
	{
		boolean changed = false;
		// The elements are copied first, as each remove moves the rows after it up by one.
		for (T t : new ArrayList<>(this))
		{
			// remove(t) deletes the first equal value. For [1,2,1] with c = {2}, the copy yields
			// 1, 2, 1, the list becomes [2,1] and then [2].
			if (!c.contains(t))
			{
				this.remove(t);
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public boolean retainAllReference(List<AbstractEntryBinding> entryBindingList)
	{
		boolean changed = false;
		// The ids are boxed so that ids.contains can compare them with the Integer elements of the
		// list.
		ArrayList<Integer> ids = new ArrayList<>();
		for (AbstractEntryBinding aeb : entryBindingList)
		{
			ids.add(Integer.valueOf(aeb.getId()));
		}
		for (T t : new ArrayList<>(this))
		{
			if (!ids.contains(t))
			{
				this.remove(t);
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public T set(int index, T element)
	{
		try
		{
			T old;
			// The row is changed in place with updateRow. The row count stays the same, so no
			// requery follows.
			if (resultSet.absolute(index + 1))
			{
				switch (attribute.getType())
				{
					case INTEGER:
					case REFERENCE:
						old = (T) new Integer(resultSet.getInt(3));
						resultSet.updateInt(3, (Integer) element);
						break;
					case FLOAT:
						old = (T) new Float(resultSet.getFloat(3));
						resultSet.updateFloat(3, (Float) element);
						break;
					case STRING:
						old = (T) resultSet.getString(3);
						resultSet.updateString(3, (String) element);
						break;
					case BOOLEAN:
						old = (T) new Boolean(resultSet.getBoolean(3));
						resultSet.updateBoolean(3, (Boolean) element);
						break;
					default:
						throw new AssertionError();
				}
				resultSet.updateRow();
				return old;
			}
			else
			{
				throw new IndexOutOfBoundsException();
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public AbstractEntryBinding setReference(int index, AbstractEntryBinding entry)
	{
		try
		{
			// The parameter entry hides the entry field, so entry.getId() is the new referenced
			// entry's id. getReference moves the cursor, so absolute is called again before the
			// update.
			AbstractEntryBinding old = this.getReference(index);
			if (resultSet.absolute(index + 1))
			{
				resultSet.updateInt(3, entry.getId());
				resultSet.updateRow();
				return old;
			}
			else
			{
				throw new IndexOutOfBoundsException();
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public int size()
	{
		try
		{
			// getRow gives the 1-based number of the last row, which equals the count: with 3 rows
			// the result is 3. With no rows, last() returns false and getRow returns 0.
			resultSet.last();
			return resultSet.getRow();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex)
	{
		// Returns a copy, so changes to the result are not written back to the table.
		List<T> list = new ArrayList<>();
		// toIndex is exclusive, as in List: subList(1, 3) returns the elements at indices 1 and 2.
		for (int i = fromIndex; i < toIndex; i++)
		{
			list.add(this.get(i));
		}
		return list;
	}

	@Override
	public Object[] toArray()
	{
		// Each slot is filled with get, which repositions the cursor once per element.
		Object[] a = new Object[this.size()];
		for (int i = 0; i < this.size(); i++)
		{
			a[i] = this.get(i);
		}
		return a;
	}

	@Override
	public <X> X[] toArray(X[] a)
	{
		if (a.length < this.size())
		{
			// When the array is too small, a new one with the same component type is created by
			// reflection.
			Class<?> ct = a.getClass().getComponentType();
			a = (X[]) Array.newInstance(ct, this.size());
		}
		for (int i = 0; i < this.size(); i++)
		{
			a[i] = (X) this.get(i);
		}
		// As in Collection.toArray, the slot after the last element is set to null: with length 5
		// and 3 elements, a[3] becomes null.
		if (a.length > this.size())
			a[this.size()] = null;

		return a;
	}

	@Override
	public boolean containsAllReference(List<AbstractEntryBinding> entryBindingList)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public ArrayList<AbstractEntryBinding> subListReference(int fromIndex, int toIndex)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Keeps its own position and sets the shared cursor before each check, so calls to other list
	 * methods between steps do not disturb it.
	 */
	class ValueListBindingIterator implements Iterator<T>
	{
		/**
		 * The number of elements returned so far, which is also the row number of the last one
		 * returned.
		 */
		int index;

		ValueListBindingIterator()
		{
			index = 0;
		}

		@Override
		public boolean hasNext()
		{
			try
			{
				// absolute(index) puts the cursor on the last returned row, or before the first
				// row when index is 0, so next() reports whether row index+1 exists. With 2 rows
				// and index 2, next() returns false.
				resultSet.absolute(index);
				return resultSet.next();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				throw new AssertionError();
			}
		}

		@Override
		public T next()
		{
			try
			{
				resultSet.absolute(index);
				if (resultSet.next())
				{
					index++;
					// index has already moved on, so index - 1 reads the row that next() just
					// found.
					return ValueListBinding.this.get(index - 1);
				}
				else
					throw new NoSuchElementException();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				throw new AssertionError();
			}
		}

		@Override
		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}
}
