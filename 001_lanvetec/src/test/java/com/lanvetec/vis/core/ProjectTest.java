package com.lanvetec.vis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A source tree "sys" (a: A1, A2; b: B1; b/inner: B2; c: C1 and notes.txt, no clones) and its
 * result. Class 1: A1 1-3 (pcid 1) / B1 1-3 (234); class 2: A1 5-7 (12) / B2 1-3 (34) / A2 2-4
 * (5); class 3: A2 6-8 (6) alone. The pcids of the pairs (1,234) and (12,34) read alike when
 * joined.
 */
public class ProjectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;
    private File result;

    @Before
    public void setUp() throws Exception {
        // The root is named "sys" to match the project name and the "sys/" prefix of every path in
        // the result.
        root = new File(tmp.getRoot(), "sys");
        write("a/A1.java", 12);
        write("a/A2.java", 10);
        write("b/B1.java", 10);
        write("b/inner/B2.java", 8);
        write("c/C1.java", 5);
        // The ".txt" extension never appears in the result, so this file is not counted as a
        // source file.
        write("c/notes.txt", 3);
        // The result lies beside "sys", not inside it, so the tree holds only the six files
        // written above.
        result = tmp.newFile("result.xml");
        FileWriter w = new FileWriter(result);
        w.write("<cloneDetectionResult>\n<info tool=\"test\"/>\n"
                + "<class ccid=\"1\" nlines=\"3\" nfragments=\"2\">\n"
                + source("a/A1.java", 1, 3, 1) + source("b/B1.java", 1, 3, 234)
                + "</class>\n<class ccid=\"2\" nlines=\"3\" nfragments=\"3\">\n"
                + source("a/A1.java", 5, 7, 12) + source("b/inner/B2.java", 1, 3, 34)
                + source("a/A2.java", 2, 4, 5)
                + "</class>\n<class ccid=\"3\" nlines=\"3\" nfragments=\"1\">\n"
                + source("a/A2.java", 6, 8, 6)
                + "</class>\n</cloneDetectionResult>\n");
        w.close();
    }

    /**
     * Paths are written relative to the folder that holds "sys", which is the base path given to
     * the project.
     */
    private static String source(String file, int start, int end, int pcid) {
        return "<source file=\"sys/" + file + "\" startline=\"" + start + "\" endline=\"" + end
                + "\" pcid=\"" + pcid + "\"/>\n";
    }

    private void write(String relative, int lines) throws IOException {
        File f = new File(root, relative);
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        for (int i = 1; i <= lines; i++) {
            // Every line differs from the others: "int x1 = 1;", "int x2 = 2;", and so on.
            w.write("int x" + i + " = " + i + ";\n");
        }
        w.close();
    }

    private Project project(boolean interproject) {
        // The base path is the temporary root, so "sys/a/A1.java" in the result resolves to a file
        // under root.
        return new Project(null, "sys", 1, tmp.getRoot().getAbsolutePath(), result, 1001,
                File.separator, interproject, new DirectoryInitializer(), result.getAbsolutePath());
    }

    private String abs(String relative) {
        return new File(root, relative).getAbsolutePath();
    }

    /**
     * This fails the test instead of returning null, so a missing directory is reported by name.
     */
    private static Directory child(Directory d, String name) {
        for (int i = 0; i < d.getNumOfChildDirectory(); i++) {
            if (d.getChildDirectoryAtIndex(i).getName().equals(name)) {
                return d.getChildDirectoryAtIndex(i);
            }
        }
        throw new AssertionError("no directory " + name + " in " + d.getPath());
    }

    /**
     * The names are sorted so the lists compare without depending on the order the project keeps.
     */
    private static List<String> names(List<ClonedFile> files) {
        List<String> names = new ArrayList<String>();
        for (ClonedFile f : files) {
            names.add(f.getName());
        }
        Collections.sort(names);
        return names;
    }

    /** The pairs as sorted "smaller pcid-larger pcid" strings. */
    private static List<String> pairs(Object[] found) {
        List<String> ids = new ArrayList<String>();
        for (Object o : found) {
            ClonePair cp = (ClonePair) o;
            int p = cp.getFirstClone().getPcid();
            int q = cp.getSecondClone().getPcid();
            // Each pair is written smaller pcid first, so it reads the same whichever clone comes
            // first. The "-" keeps (1, 234) and (12, 34) apart; joined without it, both would read
            // 1234.
            ids.add(Math.min(p, q) + "-" + Math.max(p, q));
        }
        Collections.sort(ids);
        return ids;
    }

    /**
     * The constructor builds the tables by pcid, ccid and cloned-file path, stamps each clone with
     * its class id, and builds the directory tree with the cloned files where they lie.
     */
    @Test
    public void buildsLookupTablesAndDirectoryTree() {
        Project p = project(false);

        HashMap byPcid = p.getHmCloneByPCID();
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 234, 12, 34, 5, 6)), byPcid.keySet());
        // Pcid 34 is B2's fragment and belongs to class 2.
        assertEquals(2, ((Clone) byPcid.get(34)).getccid());
        assertEquals(3, ((Clone) byPcid.get(6)).getccid());
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3)), p.getHmCloneClassByCCID().keySet());
        // The clone held by the class is the same object as the one in the pcid table, not a copy.
        assertSame(byPcid.get(12), ((CloneClass) p.getHmCloneClassByCCID().get(2)).getCloneAtIndex(0));
        // Keys are absolute paths. C1 and notes.txt have no clones, so they are absent.
        assertEquals(new HashSet<String>(Arrays.asList(abs("a/A1.java"), abs("a/A2.java"), abs("b/B1.java"),
                abs("b/inner/B2.java"))), p.getHmCloneFileByName().keySet());
        ClonedFile a1 = (ClonedFile) p.getHmCloneFileByName().get(abs("a/A1.java"));
        assertEquals(Arrays.asList(byPcid.get(1), byPcid.get(12)), a1.getCloneList());
        // 6 cloned lines come from two fragments of 3 lines each, 1-3 and 5-7.
        assertEquals(6, a1.getClonedLine());

        Directory sys = p.getRootDirectory();
        assertEquals(root.getAbsolutePath(), sys.getPath());
        // There are three children, a, b and c; c is kept even though it holds no cloned file.
        assertEquals(3, sys.getNumOfChildDirectory());
        Directory a = child(sys, "a");
        Directory b = child(sys, "b");
        Directory inner = child(b, "inner");
        assertEquals(abs("b/inner"), inner.getPath());
        assertEquals(Arrays.asList("A1.java", "A2.java"), names(a.getOwnClonedFileList()));
        assertEquals(Arrays.asList("B1.java"), names(b.getOwnClonedFileList()));
        assertEquals(Arrays.asList("B1.java", "B2.java"), names(b.getAllClonedFileList()));
        assertEquals(0, child(sys, "c").getAllClonedFileList().size());
        assertEquals(6, sys.getAllCloneList().size());
        // All 6 fragments span 3 lines each, giving 18 lines.
        assertEquals(3 * 6, sys.getTotalClonedline());
        // only files with an extension seen in the result count as source files
        assertEquals(5, sys.getAllSourceFileList().size());
        assertNotNull(p.getExtensionDetector());
    }

    /** In inter-project mode the project keeps the parser's number of systems per class. */
    @Test
    public void interprojectProjectKeepsSystemsPerClass() {
        Project p = project(true);

        // Classes 1 and 2 both map to 2. Class 3, whose only fragment lies in a, appears in
        // neither map in this mode.
        HashMap expected = new HashMap();
        expected.put(1, 2);
        expected.put(2, 2);
        assertEquals(expected, p.getHmCloneClassSystem());
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), p.getHmCloneClassByCCID().keySet());
    }

    /** The pairs between two cloned files are found in either order, and between a file and a directory. */
    @Test
    public void clonePairsOfTwoFiles() {
        Project p = project(false);
        ClonedFile a1 = (ClonedFile) p.getHmCloneFileByName().get(abs("a/A1.java"));
        ClonedFile b1 = (ClonedFile) p.getHmCloneFileByName().get(abs("b/B1.java"));
        ClonedFile b2 = (ClonedFile) p.getHmCloneFileByName().get(abs("b/inner/B2.java"));
        ClonePairManager cpm = p.getCpm();

        // A1 and B1 share class 1 only.
        assertEquals(Arrays.asList("1-234"), pairs(cpm.getClonePairForFile(a1, b1)));
        assertEquals(Arrays.asList("1-234"), pairs(cpm.getClonePairForFile(b1, a1)));
        assertEquals(Arrays.asList("12-34"), pairs(cpm.getClonePairForFile(a1, b2)));
        // The pairs of directory b include those of B2 in its subdirectory inner.
        assertEquals(Arrays.asList("1-234", "12-34"),
                pairs(cpm.getClonePairForFileDir(a1, child(p.getRootDirectory(), "b"))));
    }

    /** Pairs whose pcids read alike when joined, (1, 234) and (12, 34), stay apart. */
    @Test
    public void clonePairsOfTwoDirectories() {
        Project p = project(false);
        Directory a = child(p.getRootDirectory(), "a");
        Directory b = child(p.getRootDirectory(), "b");

        // Between a and b the pairs are class 1's A1-B1 and class 2's A1-B2 and A2-B2. The pair
        // A1-A2 (5-12) lies inside a and is left out.
        assertEquals(Arrays.asList("1-234", "12-34", "5-34"), pairs(p.getCpm().getClonePairForDir(a, b)));
        // a directory with itself: both clones of a pair lie in both, the pair is given once
        assertEquals(Arrays.asList("5-12"), pairs(p.getCpm().getClonePairForDir(a, a)));
    }

    /**
     * The radius of a class is the mean depth of its fragments below their common path; it is
     * computed on a system whose file separator is a backslash as well.
     */
    @Test
    public void cloneClassRadiusOnEitherSeparator() {
        Project p = project(false);
        HashMap expected = new HashMap();
        // Class 1: A1 and B1 lie one directory below their common "sys/", so the mean is 1.0.
        // Class 2: A1 and A2 are at depth 1 and B2 at depth 2, so the mean is 4/3. Class 3 has a
        // single fragment, so it is 0.
        expected.put(1, 1.0f);
        expected.put(2, 4 / 3.0f);
        expected.put(3, 0.0f);
        assertEquals(expected, p.getMetrics().getHmRadCloneClass());

        String separator = System.getProperty("file.separator");
        // file.separator is a JVM-wide property; the finally block restores it so later tests keep
        // the real separator.
        System.setProperty("file.separator", "\\");
        try {
            p.getMetrics().calculateRadCloneClass();
        } finally {
            System.setProperty("file.separator", separator);
        }
        // the paths hold no backslash, so every fragment lies right below the common part
        expected.put(1, 0.0f);
        expected.put(2, 0.0f);
        assertEquals(expected, p.getMetrics().getHmRadCloneClass());
    }

    /**
     * Each directory with cloned files counts the files outside it that share a clone class with
     * it; the per-file counts stay as they were.
     */
    @Test
    public void externalFileRelationByDirectory() {
        Project p = project(false);
        // The per-file counts are copied before the directory pass so the two can be compared
        // afterwards.
        HashMap byFile = new HashMap(p.getMetrics().getHmExternalFileRelationByFile());
        p.getMetrics().calculateExternalFileRelationByDirectory(p.getRootDirectory());

        HashMap expected = new HashMap();
        // Nothing lies outside the root, so its count is 0. For a, the outside files are B1 and
        // B2; for b and b/inner, they are A1 and A2. Directory c has no cloned file and gets no
        // entry.
        expected.put(root.getAbsolutePath(), 0);
        expected.put(abs("a"), 2);
        expected.put(abs("b"), 2);
        expected.put(abs("b/inner"), 2);
        assertEquals(expected, p.getMetrics().getHmExternalFileRelationByDirectory());
        assertEquals(byFile, p.getMetrics().getHmExternalFileRelationByFile());
    }

    /** A class with a single fragment has no pairs, and the directory's other pairs are still given. */
    @Test
    public void singleFragmentClassHasNoPairs() {
        Project p = project(false);
        Directory a = child(p.getRootDirectory(), "a");

        // Class 3's only fragment (pcid 6) gives no pair, while the pair 5-12 inside a is still
        // listed.
        List<String> expected = Arrays.asList("1-234", "12-34", "5-12", "5-34");
        assertEquals(expected, pairs(p.getCpm().getClonePairsForADirectory(a).toArray()));
        // Overlapped classes of a with itself give the same four pairs.
        assertEquals(expected, pairs(Metrics.pairsOfOverlappedCloneClass(a, a, p).toArray()));
    }

    /** Saving the classes to a file that cannot be opened for writing throws what the open threw. */
    @Test
    public void savingToAFileThatCannotBeOpenedThrows() {
        Project p = project(false);
        try {
            // root is a directory, so opening it for writing fails; save rethrows that failure
            // wrapped as its cause.
            new FileSaver(p, p.getCcl(), root).save();
            fail("saved into the directory " + root);
        } catch (UncheckedIOException e) {
            assertEquals(java.io.FileNotFoundException.class, e.getCause().getClass());
        }
    }
}
