// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The result of a query: a list that is also an iterator over itself.
 */
public class ObjectSet<T> extends ArrayList<T> implements Iterator<T> {

	private int next = 0;

	@Override
	public boolean hasNext() {
		return next < size();
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return get(next++);
	}
}
