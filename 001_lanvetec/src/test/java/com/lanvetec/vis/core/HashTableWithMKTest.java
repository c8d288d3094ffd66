package com.lanvetec.vis.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HashTableWithMKTest {

    /**
     * A pair whose smaller key is already the larger key of another pair is stored, in either
     * order; a pair stored again keeps its first value.
     */
    @Test
    public void storesAPairWhoseSmallerKeyIsAnOuterKey() {
        HashTableWithMK table = new HashTableWithMK();
        // Here 10 is the larger key.
        table.putValueWithMK(10, 5, "105");
        // The smaller key of this pair, 10, is already the larger key of the pair above, and the
        // pair must still be stored.
        table.putValueWithMK(12, 10, "1210");
        // This is the same pair as the line above with its keys reversed, so "1012" is dropped.
        table.putValueWithMK(10, 12, "1012");
        // A lookup finds a pair whatever order its keys come in.
        assertEquals("105", table.getValueWithMK(5, 10));
        assertEquals("1210", table.getValueWithMK(12, 10));
        assertEquals("1210", table.getValueWithMK(10, 12));
    }
}
