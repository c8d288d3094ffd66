package com.lanvetec.vis.filecoverter;

import static com.lanvetec.vis.SmallProject.write;
import static org.junit.Assert.assertEquals;

import com.lanvetec.vis.core.CDRFileParser;
import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.CloneClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each converter, fed a small result of its tool for the source tree "sys", writes a file that the
 * viewer's parser reads into the right clone classes and fragments.
 */
public class FileConverterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This is the suffix of the preprocessed files; the ccfx output announces it in an option
     * line, and the prep files carry it after the source name.
     */
    private static final String POSTFIX = ".java.2_0_0_2.default.ccfxprep";

    private File root;
    /**
     * parse fills this with the parser's detection properties for the checks that follow.
     */
    private Properties info;

    @Before
    public void sourceTree() {
        // the converters and the parser read the paths only, not the files
        root = new File(tmp.getRoot(), "sys");
    }

    @Test
    public void lanvetecResultWithSourceText() throws Exception {
        File result = new File(tmp.getRoot(), "sys_functions-clones-0.0-withsource.xml");
        // Fragment text holds "<", "&&" and a line that starts like a source tag; none of them may
        // end or open an element. Class 8 uses empty source elements.
        write(result, "<clones>\n"
                + "<systeminfo processor=\"nicad\" system=\"sys\" granularity=\"functions\" threshold=\"0%\"/>\n"
                + "<cloneinfo npcs=\"40\" npairs=\"2\"/>\n"
                + "<classinfo nclasses=\"2\"/>\n\n"
                + "<class classid=\"7\" nclones=\"2\" nlines=\"4\" similarity=\"100\">\n"
                + "<source file=\"sys/src/A.java.ifdefed\" startline=\"3\" endline=\"6\" pcid=\"11\">\n"
                + "    if (a < b && c > d) {\n"
                + "<source is not a tag here\n"
                + "</source>\n"
                + "<source file=\"sys/src/B.java.ifdefed\" startline=\"13\" endline=\"16\" pcid=\"12\">\n"
                + "    if (a < b && c > d) {\n"
                + "</source>\n"
                + "</class>\n\n"
                + "<class classid=\"8\" nclones=\"2\" nlines=\"2\" similarity=\"90\">\n"
                + "<source file=\"sys/src/A.java\" startline=\"20\" endline=\"21\" pcid=\"13\"></source>\n"
                + "<source file=\"sys/src/B.java\" startline=\"25\" endline=\"26\" pcid=\"14\"></source>\n"
                + "</class>\n"
                + "</clones>\n");
        // Class ids and pcids pass through unchanged, and the ".ifdefed" ending is dropped from
        // the paths.
        assertEquals("7: sys/src/A.java 3-6 #11, sys/src/B.java 13-16 #12; 8: sys/src/A.java 20-21 #13, sys/src/B.java 25-26 #14",
                parse(new FileConverterForLanvetec().convert(result, new ArrayList())));
        // The tool property names the converter, not the processor attribute of the input.
        assertEquals("LanveTec", info.getProperty("tool"));
        assertEquals("functions", info.getProperty("granularity"));
        // npcs and nclasses are copied from the cloneinfo and classinfo elements.
        assertEquals("40", info.getProperty("npcs"));
        assertEquals("2", info.getProperty("nclasses"));
    }

    @Test
    public void simianReport() throws Exception {
        File result = new File(tmp.getRoot(), "simian.txt");
        // The paths are built with File, so they use the platform separator as the tool would
        // print them; parse turns separators back to "/".
        String a = new File(root, "src/A.java").getPath();
        String b = new File(root, "src/B.java").getPath();
        // Each "Found N duplicate lines" line opens a class, and each "Between lines" line below
        // it is one fragment. The closing summary lines open none. Classes and fragments are
        // numbered from 1 in reading order.
        write(result, "Similarity Analyser 2.5.10 - http://www.harukizaemon.com/simian\n"
                + "Copyright (c) 2003-2018 Simon Harris.  All rights reserved.\n"
                + "{ignoreCurlyBraces=true, threshold=6}\n"
                + "Found 6 duplicate lines in the following files:\n"
                + " Between lines 1 and 6 in " + a + "\n"
                + " Between lines 11 and 16 in " + b + "\n"
                + " Between lines 21 and 26 in " + b + "\n"
                + "Found 7 duplicate lines in the following files:\n"
                + " Between lines 10 and 16 in " + a + "\n"
                + " Between lines 1 and 7 in " + b + "\n"
                + "Found 25 duplicate lines in 2 blocks in 2 files\n"
                + "Processed a total of 60 significant (60 raw) lines in 2 files\n"
                + "Processing time: 0.031sec\n");
        assertEquals("1: sys/src/A.java 1-6 #1, sys/src/B.java 11-16 #2, sys/src/B.java 21-26 #3; "
                + "2: sys/src/A.java 10-16 #4, sys/src/B.java 1-7 #5",
                parse(new FileConverterForSimian().convert(result, new ArrayList())));
        // The first line is kept as the version, and the value after "Processing time:" is kept as
        // the time.
        assertEquals("Similarity Analyser 2.5.10 - http://www.harukizaemon.com/simian", info.getProperty("version"));
        assertEquals("0.031sec", info.getProperty("time"));
    }

    @Test
    public void simscanResultDirectory() throws Exception {
        File dir = tmp.newFolder("simscan");
        // Each summary line maps a node number to its file, separated by a tab.
        write(new File(dir, "duplicates_summary.txt"), "1\t" + new File(root, "src/A.java").getPath() + "\n"
                + "2\t" + new File(root, "src/B.java").getPath() + "\n"
                + "3\t" + new File(root, "src/B.java").getPath() + "\n");
        write(new File(dir, "log_simscan.txt"), "volume = 3\nsimilarity: 0.8\n");
        // Each numbered folder is a class, and each "NodeN(start-end).txt" file in it is a
        // fragment of node N's file. Class 2 comes before class 10, so folders sort by number, not
        // by text.
        write(new File(dir, "10/Node3(20-24).txt"), "text");
        write(new File(dir, "2/Node1(5-9).txt"), "text");
        write(new File(dir, "2/Node2(15-18).txt"), "text");
        // a file of the directory may be chosen instead of the directory
        File chosen = new File(dir, "duplicates_summary.txt");
        assertEquals("2: sys/src/A.java 5-9 #1, sys/src/B.java 15-18 #2; 10: sys/src/B.java 20-24 #3",
                parse(new FileConverterForSimscan().convert(chosen, new ArrayList())));
        assertEquals("0.8", info.getProperty("similarity"));
    }

    /**
     * Token indexes count from 0 and the end is exclusive (a fragment may end at the file's last
     * token); the source line of a token is hexadecimal. A pair listed in both directions gives
     * each fragment once.
     */
    @Test
    public void ccfinderTokenPositionsAreZeroBasedEndExclusiveAndLinesHex() throws Exception {
        File prep = tmp.newFolder("prep");
        // tokens 0..7 on lines 1, 2, 2, 3, 3, 10, 15, 16
        write(new File(prep, "sys/src/A.java" + POSTFIX), "1.0.0\t+1\ta\n2.0.2\t+1\tb\n2.2.4\t+1\tc\n"
                + "3.0.6\t+1\td\n3.2.8\t+1\te\na.0.c\t+1\tf\nf.0.e\t+0\t(brace\n10.0.10\t+1\tg\n");
        assertEquals("1: sys/src/A.java 1-3 #1, sys/src/A.java 10-16 #2",
                ccfx(prep, "source_files {\n1\t/x/sys/src/A.java\t8\n}\n"
                        + "clone_pairs {\n1\t1.0-5\t1.5-8\n1\t1.5-8\t1.0-5\n}\n"));
    }

    /**
     * A result of a run on Windows: its paths find their preprocessed files through the prep
     * directory, and reach the viewer escaped; repeated option lines stay distinct attributes. A
     * pair listed in one direction only gives both fragments.
     */
    @Test
    public void ccfinderWindowsPathsFindTheirPreprocessedFilesAndStayReadable() throws Exception {
        File prep = tmp.newFolder("prep");
        write(new File(prep, "sys/src/A.java" + POSTFIX), "1.0.0\t+1\ta\n2.0.2\t+1\tb\n3.0.4\t+1\tc\n");
        write(new File(prep, "sys/src/B.java" + POSTFIX), "4.0.0\t+1\ta\n5.0.2\t+1\tb\n6.0.4\t+1\tc\n");
        assertEquals("4: sys/src/A.java 2-3 #1, sys/src/B.java 5-6 #2",
                ccfx(prep, "option: -b 50\noption: -t 12\n"
                        + "source_files {\n1\tC:\\R&D\\sys\\src\\A.java\t3\n2\tC:\\R&D\\sys\\src\\B.java\t3\n}\n"
                        + "clone_pairs {\n4\t1.1-3\t2.1-3\n}\n"));
        // The two "option:" lines are kept apart as option-b and option-t.
        assertEquals("12", info.getProperty("option-t"));
    }

    /** Converts a ccfx text output (its postfix option added) and lists what the viewer reads. */
    private String ccfx(File prep, String ccfx) throws IOException {
        File result = new File(tmp.getRoot(), "result.txt");
        // Every result opens with the version and the postfix option, which tells the converter
        // how the prep files are named.
        write(result, "version: ccfx 10.2.7\noption: -preprocessed_file_postfix " + POSTFIX + "\n" + ccfx);
        ArrayList list = new ArrayList();
        // The prep directory is the converter's only extra argument.
        list.add(prep.getAbsolutePath());
        return parse(new FileConverterForCCFinder().convert(result, list));
    }

    /**
     * Parses the converter's output as the viewer does and lists each class as
     * "ccid: file start-end #pcid, ...", classes separated by "; ".
     */
    private String parse(String output) {
        CDRFileParser parser = new CDRFileParser("sys", false);
        parser.parseCDR(new File(output));
        info = parser.getDetectionProperties();
        String s = "";
        for (Object o : parser.getCloneClassList()) {
            CloneClass cc = (CloneClass) o;
            s += (s.isEmpty() ? "" : "; ") + cc.getccId() + ":";
            for (int i = 0; i < cc.getNumOfClonefragments(); i++) {
                Clone c = cc.getCloneAtIndex(i);
                // Separators are turned to "/" so the expected strings hold on every platform.
                s += (i == 0 ? " " : ", ") + c.getSourcePath().replace(File.separatorChar, '/') + " "
                        + c.getStratLine() + "-" + c.getEndLine() + " #" + c.getPcid();
            }
        }
        return s;
    }
}
