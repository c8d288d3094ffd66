// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.collections;

import java.util.Map;

/**
 * A map that can be stored.
 */
public interface ActivatableMap<K, V> extends Map<K, V> {
}
