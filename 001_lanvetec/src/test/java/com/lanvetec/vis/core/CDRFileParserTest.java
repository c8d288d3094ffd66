/*
 * Tests the clone report parsers against a small report written into a temporary folder. The file
 * parser must turn class and source elements into clone classes and clones with cut paths, and
 * turn the info attributes into properties. Both the file parser and the text parser must throw on
 * input they cannot read or parse, and keep no classes. Each test gets a fresh folder from the
 * rule and writes its report through result().
 */
package com.lanvetec.vis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.UncheckedIOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CDRFileParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a two-class report that mixes absolute and relative paths, a ".ifdefed" suffix, and
     * self-closing and paired source elements; a second call in the same test would fail, since
     * newFile refuses a name that already exists.
     */
    private File result() throws Exception {
        File f = tmp.newFile("result.xml");
        FileWriter w = new FileWriter(f);
        w.write("<cloneDetectionResult>\n"
                + "<info tool=\"LanveTec\" granularity=\"functions\" threshold=\"0.0\"/>\n"
                + "<class ccid=\"1\" nlines=\"5\" nfragments=\"2\">\n"
                + "  <source file=\"/home/u/systems/sysA/src/Foo.java\" startline=\"10\" endline=\"14\" pcid=\"1\"/>\n"
                + "  <source file=\"/home/u/systems/sysB/src/Bar.java.ifdefed\" startline=\"20\" endline=\"24\" pcid=\"2\"/>\n"
                + "</class>\n"
                + "<class ccid=\"2\" nlines=\"3\" nfragments=\"2\">\n"
                + "  <source file=\"systems/sysA/src/Foo.java\" startline=\"30\" endline=\"32\" pcid=\"3\"></source>\n"
                + "  <source file=\"systems/sysA/src/Baz.java\" startline=\"7\" endline=\"9\" pcid=\"4\"></source>\n"
                + "</class>\n"
                + "</cloneDetectionResult>\n");
        w.close();
        return f;
    }

    /**
     * Expected paths are written with slashes and turned into the platform's separator, so the
     * assertions hold on any system.
     */
    private static String path(String s) {
        return s.replace('/', File.separatorChar);
    }

    /**
     * Each class element becomes a clone class and each source element a clone, its path cut to
     * start at the root name and stripped of ".ifdefed"; the info attributes become properties.
     */
    @Test
    public void parsesClassesFragmentsAndInfo() throws Exception {
        // "systems" is the root name each source path is cut at, e.g.
        // "/home/u/systems/sysA/src/Foo.java" becomes "systems/sysA/src/Foo.java".
        CDRFileParser parser = new CDRFileParser("systems", false);
        parser.parseCDR(result());

        assertEquals(2, parser.getCloneClassList().size());
        CloneClass first = (CloneClass) parser.getCloneClassList().get(0);
        assertEquals(1, first.getccId());
        assertEquals(2, first.getNumOfClonefragments());
        assertEquals(5, first.getNumOfClonelines());
        Clone foo = first.getCloneAtIndex(0);
        assertEquals(path("systems/sysA/src/Foo.java"), foo.getSourcePath());
        assertEquals(10, foo.getStratLine());
        assertEquals(14, foo.getEndLine());
        assertEquals(1, foo.getPcid());
        // Both end lines count: 14 - 10 + 1 = 5.
        assertEquals(5, foo.getNumClonedLines());
        assertEquals(path("systems/sysB/src/Bar.java"), first.getCloneAtIndex(1).getSourcePath());
        CloneClass second = (CloneClass) parser.getCloneClassList().get(1);
        assertEquals(2, second.getccId());
        assertEquals(path("systems/sysA/src/Baz.java"), second.getCloneAtIndex(1).getSourcePath());
        assertEquals(4, second.getCloneAtIndex(1).getPcid());
        assertEquals("LanveTec", parser.getDetectionProperties().getProperty("tool"));
        // Three properties, one for each info attribute: tool, granularity and threshold.
        assertEquals(3, parser.getDetectionProperties().size());
    }

    /**
     * After a report has been read, a file that cannot be read, or a report text that does not
     * parse, throws rather than giving the earlier report's clones again.
     */
    @Test
    public void unreadableOrMalformedReportThrows() throws Exception {
        File good = result();
        // A first parser reads the good report, so a later failure cannot pass by handing back its
        // clones; the fresh parser must stay empty.
        new CDRFileParser("systems", false).parseCDR(good);
        CDRFileParser parser = new CDRFileParser("systems", false);
        try {
            // The file was never created, so reading it fails.
            parser.parseCDR(new File(tmp.getRoot(), "missing.xml"));
            fail("read " + parser.getCloneClassList().size() + " classes");
        } catch (UncheckedIOException e) {
            assertEquals(0, parser.getCloneClassList().size());
        }

        String text = new String(java.nio.file.Files.readAllBytes(good.toPath()), "UTF-8");
        new CDRParser("systems", false).parseCDR(text);
        CDRParser textParser = new CDRParser("systems", false);
        try {
            // Cutting before the first closing class tag leaves the class and root elements open,
            // which must be refused.
            textParser.parseCDR(text.substring(0, text.indexOf("</class>")));
            fail("read " + textParser.getCloneClassList().size() + " classes");
        } catch (IllegalArgumentException e) {
            assertEquals(0, textParser.getCloneClassList().size());
        }
    }
}
