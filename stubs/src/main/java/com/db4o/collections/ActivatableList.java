// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.collections;

import java.util.List;

/**
 * A list that can be stored.
 */
public interface ActivatableList<E> extends List<E> {
}
