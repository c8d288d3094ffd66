// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.collections;

import java.util.HashMap;

/**
 * A hash map that can be stored.
 */
public class ActivatableHashMap<K, V> extends HashMap<K, V> implements ActivatableMap<K, V> {
}
