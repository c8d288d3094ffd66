/*
 * A Hashtable that can keep several values per key. putDuplicate stores the first value as is, the
 * second as a two-element array, and later ones in an ArrayList. getDuplicates returns any of
 * these forms as an array, or null when the key is absent.
 */
package com.lanvetec.vis.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class HashTableWithDups extends Hashtable{
    public void putDuplicate(Object key, Object value) {
        Object existing = get(key);
        if (existing == null) {
            // no duplicates yet
            put(key, value);
        } else if (existing instanceof Object[]) {
            // extend array
            ArrayList a = new ArrayList();
            // The two values so far are turned into a list with the new one: {a,b} plus c gives
            // [a,b,c].
            a.addAll(Arrays.asList((Object[])existing));
            a.add(value);
            put(key, a);
        } else if (existing instanceof ArrayList) {
            ((ArrayList)existing).add(value);
        } else {
            // create array from old and new value
            put(key, new Object[] {existing, value});
        }
    }
    public Object[] getDuplicates(Object key) {
        Object match = get(key);
        if (match == null) {
            return null;
        } else if (match instanceof Object[]) {
            return (Object[])match;
        } else if (match instanceof ArrayList) {
            ArrayList a = (ArrayList)match;
            // Returns a copy of the list's values in insertion order.
            return a.toArray(new Object[a.size()]);
        } else {
            // A single stored value is wrapped in a one-element array.
            return new Object[] {match};
        }
    }
}
