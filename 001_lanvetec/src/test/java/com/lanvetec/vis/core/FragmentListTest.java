package com.lanvetec.vis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FragmentListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every source block of a fragment list file becomes a fragment, and the character offsets of
     * its text count all lines before it.
     */
    @Test
    public void loadListAddsEachFragmentWithItsTextOffsets() throws Exception {
        // The ".ifdefed" suffix appears in the file name.
        String first = "<source file=\"sys/a.c.ifdefed\" startline=\"3\" endline=\"4\">";
        String second = "<source file=\"sys/b.c\" startline=\"7\" endline=\"8\">";
        File f = tmp.newFile("sys_functions.xml");
        FileWriter w = new FileWriter(f);
        w.write("<functions>\n" + first + "\nint a;\n</source>\n" + second + "\nint b;\nint c;\n</source>\n</functions>\n");
        w.close();
        FragmentList list = new FragmentList();
        list.loadList(f);
        assertEquals(2, list.getNTotalFragments());

        // "<functions>\n" has 12 characters, "int a;\n" has 7 and "</source>\n" has 10, and each
        // header ends with "\n". The sum is where "int b;" starts.
        long start = 12 + first.length() + 1 + 7 + 10 + second.length() + 1;
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // print() writes to System.out. It is captured here and restored in finally, even if
        // print() throws.
        System.setOut(new PrintStream(printed));
        try {
            list.print();
        } finally {
            System.setOut(stdout);
        }
        // the second fragment's text starts at start and ends 14 characters later
        assertTrue(printed.toString(), printed.toString().matches("(?s).*\\b" + start + "\\b.*\\b" + (start + 14) + "\\b.*"));
    }

    /** A fragment list file that does not exist leaves the list empty. */
    @Test
    public void loadListOfAMissingFileLeavesTheListEmpty() {
        FragmentList list = new FragmentList();
        // A missing file throws nothing and adds no fragment.
        list.loadList(new File(tmp.getRoot(), "missing_functions.xml"));
        assertEquals(0, list.getNTotalFragments());
    }
}
