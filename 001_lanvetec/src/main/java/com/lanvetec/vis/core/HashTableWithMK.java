/*
 * A table keyed by an unordered pair of Integers. The larger key selects an outer entry holding a
 * HashTableWithDups, which is keyed by the smaller key and holds the value. Lookups read back the
 * first value stored for a pair.
 */
package com.lanvetec.vis.core;

import java.util.Enumeration;
import java.util.Hashtable;

public class HashTableWithMK extends Hashtable {

    /**
     * Holds the most recently created inner table, the same object stored under its outer key.
     */
    private HashTableWithDups htwd;

    public boolean containsKeys(Object key1, Object key2) {
        if (getValueWithMK(key1, key2) != null) {
            return true;
        } else {
            return false;
        }

    }

    public Object getValueWithMK(Object key1, Object key2) {
        // Keys must be Integer: other types throw ClassCastException, and null fails when unboxed.
        int fkey1 = (Integer) key1;
        int fkey2 = (Integer) key2;
        int temp = fkey1;
        // Swapping puts the larger key first, so (10,12) and (12,10) both become outer 12, inner
        // 10.
        if (fkey2 > fkey1) {
            fkey1 = fkey2;
            fkey2 = temp;

        }
        if (get(fkey1) != null) {
            HashTableWithDups innerTable = (HashTableWithDups)get(fkey1);
            Object[] obj = innerTable.getDuplicates(fkey2);
            if(obj!=null){
                // Returns the first value stored for the pair.
                return obj[0];
            }else return null;

        } else {
            return null;
        }
    }

    public synchronized void putValueWithMK(Object key1, Object key2, Object value) {
        int fkey1 = (Integer) key1;
        int fkey2 = (Integer) key2;
        int temp = fkey1;
        if (fkey2 > fkey1) {
            fkey1 = fkey2;
            fkey2 = temp;

        }
        // The first value for a pair is kept. A new outer entry is made when the larger key is not
        // yet an outer key. In main, (12,10) is dropped, so both lookups print "1012", and (14,10)
        // prints null.
        if (get(fkey1) != null && ((HashTableWithDups) get(fkey1)).containsKey(fkey2)   == false) {

            HashTableWithDups h=(HashTableWithDups)get(fkey1);
            h.putDuplicate(fkey2, value);
        } else if (get(fkey1) == null) {
            htwd= new HashTableWithDups();
            htwd.putDuplicate(fkey2, value);
            put(fkey1, htwd);
        }
    }

    public void print() {
        Enumeration e, e1;
        e1 = keys();
        while (e1.hasMoreElements()) {
            Object firstKey = e1.nextElement();
            Hashtable h = (Hashtable) get(firstKey);
            e = h.keys();

        }
    }
    public static void main(String s[]){
        HashTableWithMK htwmk= new HashTableWithMK();
        htwmk.putValueWithMK(10, 12, "1012");
        htwmk.putValueWithMK(12, 10, "1210");
        htwmk.putValueWithMK(14, 15, "1415");
        htwmk.print();
        System.out.println("Value = "+htwmk.getValueWithMK(10, 12));
        System.out.println("Value = "+htwmk.getValueWithMK(12, 10));
        System.out.println("Value = " + htwmk.getValueWithMK(14, 10));
    }
}
