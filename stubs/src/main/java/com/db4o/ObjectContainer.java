// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o;

import com.db4o.query.Query;

/**
 * A store of objects.
 */
public interface ObjectContainer {

	/**
	 * Stores an object; storing it again keeps the one stored instance.
	 */
	void store(Object obj);

	void delete(Object obj);

	Query query();

	/**
	 * All stored objects of a class, in the order they were stored.
	 */
	<T> ObjectSet<T> query(Class<T> clazz);

	/**
	 * Writes the stored objects to the database file.
	 */
	void commit();

	/**
	 * Commits and closes the container; returns true, also when it was closed already.
	 */
	boolean close();
}
