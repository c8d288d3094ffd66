/*
 * Checks that Utility's read, line-count and copy calls treat a file that does not exist as empty
 * rather than failing.
 */
package com.lanvetec.vis.core;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A missing file reads as empty, counts no lines and copies nothing. */
    @Test
    public void missingFileReadsAsEmpty() throws Exception {
        // The path lies inside the temporary folder but nothing is ever written there.
        File missing = new File(tmp.getRoot(), "Missing.java");
        assertEquals("", Utility.getSource(missing));
        assertEquals(0, Utility.getNumberOfLine(missing));
        File copies = tmp.newFolder("copies");
        Utility.makeCopy(copies, missing);
        // An empty listing shows that makeCopy created nothing.
        assertEquals(0, copies.list().length);
    }
}
