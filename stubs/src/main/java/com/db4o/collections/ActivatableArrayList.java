// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.collections;

import java.util.ArrayList;

/**
 * An array list that can be stored.
 */
public class ActivatableArrayList<E> extends ArrayList<E> implements ActivatableList<E> {
}
