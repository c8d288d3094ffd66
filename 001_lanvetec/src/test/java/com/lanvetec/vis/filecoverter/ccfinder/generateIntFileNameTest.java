package com.lanvetec.vis.filecoverter.ccfinder;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class generateIntFileNameTest {

    /** change keeps a path from its second separator on, whichever separators the path uses. */
    @Test
    public void changeKeepsThePathFromItsSecondSeparator() {
        generateIntFileName names = new generateIntFileName(".ccfxprep", "/prep");
        // The expected tail uses the platform separator, whichever separator the input used.
        String tail = "/sys/src/A.java".replace('/', File.separatorChar);
        assertEquals(tail, names.change("/x/sys/src/A.java"));
        // With a drive letter, the second separator still follows "x", so the tail is the same.
        assertEquals(tail, names.change("C:\\x\\sys\\src\\A.java"));
    }
}
