package com.lanvetec.vis.filecoverter.ccfinder;

import static org.junit.Assert.assertEquals;

import com.lanvetec.vis.core.CDRFileParser;
import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.CloneClass;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The CCFinderX conversion: token positions to source lines, and source paths to preprocessed
 * files.
 */
public class testCloneTest {

    private static final String POSTFIX = ".java.2_0_0_2.default.ccfxprep";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Properties info;

    /**
     * Token indexes count from 0 and the end is exclusive (a fragment may end at the file's last
     * token); the source line of a token is hexadecimal. A pair listed in both directions gives
     * each fragment once.
     */
    @Test
    public void tokenPositionsAreZeroBasedEndExclusiveAndLinesHex() throws Exception {
        File prep = tmp.newFolder("prep");
        // tokens 0..7 on lines 1, 2, 2, 3, 3, 10, 15, 16
        write(new File(prep, "sys/src/A.java" + POSTFIX), "1.0.0\t+1\ta\n2.0.2\t+1\tb\n2.2.4\t+1\tc\n"
                + "3.0.6\t+1\td\n3.2.8\t+1\te\na.0.c\t+1\tf\nf.0.e\t+0\t(brace\n10.0.10\t+1\tg\n");
        assertEquals("1: sys/src/A.java 1-3 #1, sys/src/A.java 10-16 #2",
                convert(prep, "source_files {\n1\t/x/sys/src/A.java\t8\n}\n"
                        + "clone_pairs {\n1\t1.0-5\t1.5-8\n1\t1.5-8\t1.0-5\n}\n"));
    }

    /**
     * A result of a run on Windows: its paths find their preprocessed files through the prep
     * directory, and reach the viewer escaped; repeated option lines stay distinct attributes. A
     * pair listed in one direction only gives both fragments.
     */
    @Test
    public void windowsPathsFindTheirPreprocessedFilesAndStayReadable() throws Exception {
        File prep = tmp.newFolder("prep");
        write(new File(prep, "sys/src/A.java" + POSTFIX), "1.0.0\t+1\ta\n2.0.2\t+1\tb\n3.0.4\t+1\tc\n");
        write(new File(prep, "sys/src/B.java" + POSTFIX), "4.0.0\t+1\ta\n5.0.2\t+1\tb\n6.0.4\t+1\tc\n");
        assertEquals("4: sys/src/A.java 2-3 #1, sys/src/B.java 5-6 #2",
                convert(prep, "option: -b 50\noption: -t 12\n"
                        + "source_files {\n1\tC:\\R&D\\sys\\src\\A.java\t3\n2\tC:\\R&D\\sys\\src\\B.java\t3\n}\n"
                        + "clone_pairs {\n4\t1.1-3\t2.1-3\n}\n"));
        assertEquals("12", info.getProperty("option-t"));
    }

    /** Converts a ccfx text output (its postfix option added) and lists what the viewer reads. */
    private String convert(File prep, String ccfx) throws IOException {
        File result = new File(tmp.getRoot(), "result.txt");
        write(result, "version: ccfx 10.2.7\noption: -preprocessed_file_postfix " + POSTFIX + "\n" + ccfx);
        ArrayList list = new ArrayList();
        list.add(prep.getAbsolutePath());
        String output = new testClone(new File(tmp.getRoot(), "out.xml")).testClone(result.getAbsolutePath(), list);
        CDRFileParser parser = new CDRFileParser("sys", false);
        parser.parseCDR(new File(output));
        info = parser.getDetectionProperties();
        String s = "";
        for (Object o : parser.getCloneClassList()) {
            CloneClass cc = (CloneClass) o;
            s += (s.isEmpty() ? "" : "; ") + cc.getccId() + ":";
            for (int i = 0; i < cc.getNumOfClonefragments(); i++) {
                Clone c = cc.getCloneAtIndex(i);
                s += (i == 0 ? " " : ", ") + c.getSourcePath().replace(File.separatorChar, '/') + " "
                        + c.getStratLine() + "-" + c.getEndLine() + " #" + c.getPcid();
            }
        }
        return s;
    }

    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }
}
