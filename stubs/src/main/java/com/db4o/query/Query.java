// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.query;

import com.db4o.ObjectSet;

/**
 * A query node: the root selects stored objects, {@link #descend(String)} walks to a field of
 * them. The constraints of all nodes of one query are ANDed.
 */
public interface Query {

	/**
	 * On the root, a class constrains to its instances. Otherwise a String, number, Boolean or
	 * Character matches an equal field value, and any other object the very same instance.
	 */
	Query constrain(Object constraint);

	Query descend(String fieldName);

	<T> ObjectSet<T> execute();
}
