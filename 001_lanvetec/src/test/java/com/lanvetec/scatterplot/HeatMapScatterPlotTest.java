/*
 * Drives the heat map scatter plot view on the event dispatch thread over a small generated
 * project, checking the cell grid, the cell values, the sort and level controls, double-click
 * browsing and the tri-state selection tree. Each test reaches the plot through its view, collects
 * its HMScatterPlotCell nodes from the layer and names them by paths relative to the project root,
 * so assertions compare readable strings. Tests that need other clone layouts write their own
 * result XML, load it and reopen the view before using the helpers. Double clicks are sent as raw
 * mouse events to the canvas, and the new tab's pair table is read back.
 */
package com.lanvetec.scatterplot;

import static com.lanvetec.vis.SmallProject.onEdt;
import static com.lanvetec.vis.SmallProject.source;
import static com.lanvetec.vis.SmallProject.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ca.ansir.swing.tristate.TriStateTreeNode;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.gui.ClonePairBrowser;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JSpinner;

import org.jdesktop.swingx.JXTable;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The heat map's cells, its controls, a double-click on a cell opening its clone pairs, and the
 * file and folder selection tree.
 */
public class HeatMapScatterPlotTest {

    /**
     * The rule builds a fresh project fixture for every test method.
     */
    @Rule
    public SmallProject sp = new SmallProject();

    private HeatMapScatterPlotView view;

    @Before
    public void open() throws Exception {
        // Opened before each test from the root directory's popup; tests that load another result
        // replace this view.
        view = (HeatMapScatterPlotView) sp.popup(sp.dir(""), "ScatterPlotView");
    }

    @Test
    public void folderCellsCountTheClonePairsBetweenTheirDirectories() throws Exception {
        // The lambda returns a value because onEdt hands its result back to the calling thread.
        onEdt(() -> {
            // c has no clones, so the grid is a and b; between them: 1-2, 3-5, 4-5
            assertEquals("[sys/a sys/a, sys/a sys/b, sys/b sys/a, sys/b sys/b]", cellNames().toString());
            assertEquals(3, value(cell("sys/a", "sys/b")));
            return null;
        });
        // The cell is named with b first and a second, yet the browser it opens lists the same
        // three pairs counted above.
        assertEquals("[1-2, 3-5, 4-5]", doubleClick("sys/b", "sys/a").toString());
        EventQueue.invokeAndWait(() -> {
            // a double click beside the grid opens nothing
            int tabs = sp.tabs().getTabCount();
            doubleClickAt(plot().getWidth() - 5, plot().getHeight() - 5);
            assertEquals(tabs, sp.tabs().getTabCount());
        });
    }

    @Test
    public void fileCellOpensThePairsOfItsTwoFiles() throws Exception {
        EventQueue.invokeAndWait(() -> {
            SmallProject.button(view, "File").doClick();
            // Setting the first spinner to 2 lets the file grid reach files one directory further
            // down.
            SmallProject.find(view, JSpinner.class).get(0).setValue(2);
            // level 2 adds the files of b/inner
            assertEquals(16, cellNames().size());
            assertEquals(1, value(cell("sys/a/A1.java", "sys/b/B1.java")));
        });
        assertEquals("[1-2]", doubleClick("sys/a/A1.java", "sys/b/B1.java").toString());
        assertEquals(1, (int) onEdt(() -> value(cell("sys/a/A2.java", "sys/b/inner/B2.java"))));
    }

    @Test
    public void bothListsFilesAndDirectories() throws Exception {
        EventQueue.invokeAndWait(() -> {
            SmallProject.button(view, "Both").doClick();
            SmallProject.find(view, JSpinner.class).get(0).setValue(2);
            // each child directory (c too), then its files and its own child directories
            assertEquals(49, cellNames().size());
            // The pair of c and inner appears once, so no entry is listed twice.
            assertEquals(1, Collections.frequency(cellNames(), "sys/c sys/b/inner"));
            // A1 pairs with B1 (1-2) and with B2 (3-5)
            assertEquals(2, value(cell("sys/a/A1.java", "sys/b")));
        });
        assertEquals("[1-2, 3-5]", doubleClick("sys/b", "sys/a/A1.java").toString());
    }

    @Test
    public void sortTogglesRebuildOnlyWhenPicked() throws Exception {
        EventQueue.invokeAndWait(() -> {
            // Clicking the toggle picks it and rebuilds the plot, which is then kept for the
            // identity check.
            SmallProject.button(view, "Sort(By Clones)").doClick();
            HeatMapScatterPlot sorted = plot();
            // hovering over the picked toggle must not rebuild the plot
            SmallProject.button(view, "Sort(By Clones)").getModel().setRollover(true);
            // assertSame compares references: a rollover that rebuilt the plot would leave a
            // different HeatMapScatterPlot in the view.
            assertSame(sorted, plot());
        });
    }

    /**
     * Sort(By CLOC) at file level ranks the files by cloned lines, over a result where that order
     * differs from the clone counts: A1 one 10-line clone, B1 8 lines, A2 three 2-line clones, B2 2.
     */
    @Test
    public void sortByClocRanksFilesByClonedLines() throws Exception {
        File result = new File(sp.tmp.getRoot(), "lengths.xml");
        FileWriter w = new FileWriter(result);
        // Each clone is a file, its first and last line and an id, so A1 has 10 lines and B1 8, A2
        // three 2-line clones (6 lines) and B2 2. By clone count A2 leads, but by cloned lines the
        // order is A1 10, B1 8, A2 6, B2 2.
        w.write("<cloneDetectionResult>\n<class ccid=\"1\" nfragments=\"2\">" + source("a/A1.java", 1, 10, 1) + source("b/B1.java", 1, 8, 2)
                + "</class>\n<class ccid=\"2\" nfragments=\"2\">" + source("a/A2.java", 1, 2, 3) + source("a/A2.java", 4, 5, 4)
                + "</class>\n<class ccid=\"3\" nfragments=\"2\">" + source("a/A2.java", 7, 8, 5) + source("b/inner/B2.java", 1, 2, 6)
                + "</class>\n</cloneDetectionResult>\n");
        w.close();
        // The view is reopened over the newly loaded result, replacing the one opened before the
        // test.
        view = (HeatMapScatterPlotView) sp.popup(sp.load(result).getRootDirectory(), "ScatterPlotView");
        List<String> order = onEdt(() -> {
            SmallProject.button(view, "File").doClick();
            SmallProject.find(view, JSpinner.class).get(0).setValue(2);
            SmallProject.button(view, "Sort(By CLOC)").doClick();
            // The first row lists the plot's entries in their sorted order.
            return firstRow();
        });
        assertEquals("[sys/a/A1.java, sys/b/B1.java, sys/a/A2.java, sys/b/inner/B2.java]", order.toString());
    }

    /**
     * Sort(By CLOC) with files and folders ranks both by cloned lines, where the clone counts
     * give another order: a holds one 10-line clone, b four 2-line clones, c one.
     */
    @Test
    public void sortByClocRanksFilesAndFoldersByClonedLines() throws Exception {
        File result = new File(sp.tmp.getRoot(), "mixed.xml");
        // a gets 10 lines from A1; b gets B1's 4 lines plus the 4 lines of inner's B2; c gets C1's
        // 2 lines, giving the totals below.
        write(result, "<cloneDetectionResult>\n<class ccid=\"1\" nfragments=\"2\">" + source("a/A1.java", 1, 10, 1) + source("b/B1.java", 1, 2, 2)
                + "</class>\n<class ccid=\"2\" nfragments=\"2\">" + source("b/B1.java", 4, 5, 3) + source("b/inner/B2.java", 1, 2, 4)
                + "</class>\n<class ccid=\"3\" nfragments=\"2\">" + source("b/inner/B2.java", 4, 5, 5) + source("c/C1.java", 1, 2, 6)
                + "</class>\n</cloneDetectionResult>\n");
        view = (HeatMapScatterPlotView) sp.popup(sp.load(result).getRootDirectory(), "ScatterPlotView");
        List<String> order = onEdt(() -> {
            SmallProject.button(view, "Both").doClick();
            SmallProject.find(view, JSpinner.class).get(0).setValue(2);
            SmallProject.button(view, "Sort(By CLOC)").doClick();
            return firstRow();
        });
        // a 10, A1 10, b 8, B1 4, inner 4, c 2, C1 2; equal ones keep their listed order
        assertEquals("[sys/a, sys/a/A1.java, sys/b, sys/b/B1.java, sys/b/inner, sys/c, sys/c/C1.java]", order.toString());
    }

    /** At file level 3 the plot reaches the files three directories down. */
    @Test
    public void fileLevelThreeReachesNestedDirectories() throws Exception {
        // The new file sits in sys/b/inner/deep, three directories below sys, so lower levels
        // cannot reach it.
        write(new File(sp.tmp.getRoot(), "sys/b/inner/deep/B3.java"), "int b3_1 = 1;\nint b3_2 = 2;\nint b3_3 = 3;\n");
        File result = new File(sp.tmp.getRoot(), "deep.xml");
        write(result, "<cloneDetectionResult>\n<class ccid=\"1\" nfragments=\"2\">" + source("a/A1.java", 1, 3, 1)
                + source("b/inner/deep/B3.java", 1, 3, 2) + "</class>\n</cloneDetectionResult>\n");
        view = (HeatMapScatterPlotView) sp.popup(sp.load(result).getRootDirectory(), "ScatterPlotView");
        EventQueue.invokeAndWait(() -> {
            SmallProject.button(view, "File").doClick();
            SmallProject.find(view, JSpinner.class).get(0).setValue(3);
            List<String> files = firstRow();
            // Only which files appear matters here, so the row is sorted before comparing.
            Collections.sort(files);
            assertEquals("[sys/a/A1.java, sys/b/inner/deep/B3.java]", files.toString());
            // The single clone class gives the A1 and B3 cell one pair.
            assertEquals(1, value(cell("sys/a/A1.java", "sys/b/inner/deep/B3.java")));
        });
    }

    /** The selection tree holds the cloned files below sub-directories selected, as ClonedFiles. */
    @Test
    public void selectionTreeHoldsNestedFilesSelected() throws Exception {
        List<String> files = onEdt(() -> {
            List<String> l = new ArrayList<String>();
            // The tree is built for the root directory and walked in preorder, and only leaves are
            // recorded with their tri-state value.
            Enumeration e = new JOptionPaneWithTriStateTree(null, sp.dir(""), 0).createTriStateTree(sp.dir("")).preorderEnumeration();
            while (e.hasMoreElements()) {
                TriStateTreeNode n = (TriStateTreeNode) e.nextElement();
                if (n.isLeaf()) {
                    // ClonedFile leaves print as relative paths and any other user object prints
                    // as it is, so a stray leaf would show up in the list.
                    l.add((n.getUserObject() instanceof ClonedFile ? relative(n.getUserObject()) : n.getUserObject()) + " " + n.getState());
                }
            }
            return l;
        });
        Collections.sort(files);
        assertEquals("[sys/a/A1.java SELECTED, sys/a/A2.java SELECTED, sys/b/B1.java SELECTED, sys/b/inner/B2.java SELECTED]", files.toString());
    }

    /** The entries of the plot's first row, left to right. */
    private List<String> firstRow() {
        List<String> entries = new ArrayList<String>();
        List<HMScatterPlotCell> cells = cells();
        for (HMScatterPlotCell c : cells) {
            // A row is every cell whose first entry is the same object as the first cell's; the
            // cells' order in the layer gives their left-to-right order.
            if (c.getAttribute("first") == cells.get(0).getAttribute("first")) {
                entries.add(relative(c.getAttribute("second")));
            }
        }
        return entries;
    }

    private HeatMapScatterPlot plot() {
        return SmallProject.find(view, HeatMapScatterPlot.class).get(0);
    }

    private List<HMScatterPlotCell> cells() {
        List<HMScatterPlotCell> cells = new ArrayList<HMScatterPlotCell>();
        // Only HMScatterPlotCell children count, so other nodes on the layer are skipped.
        for (Object n : plot().getLayer().getChildrenReference()) {
            if (n instanceof HMScatterPlotCell) {
                cells.add((HMScatterPlotCell) n);
            }
        }
        return cells;
    }

    private List<String> cellNames() {
        List<String> names = new ArrayList<String>();
        for (HMScatterPlotCell c : cells()) {
            names.add(relative(c.getAttribute("first")) + " " + relative(c.getAttribute("second")));
        }
        // Sorting makes the names independent of the order the plot adds its cells.
        Collections.sort(names);
        return names;
    }

    private HMScatterPlotCell cell(String first, String second) {
        for (HMScatterPlotCell c : cells()) {
            if (relative(c.getAttribute("first")).equals(first) && relative(c.getAttribute("second")).equals(second)) {
                return c;
            }
        }
        // Failing with both names shows which cell the test expected.
        throw new AssertionError("no cell " + first + " " + second);
    }

    private String relative(Object dirOrFile) {
        // Only a Directory or a ClonedFile is expected; any other object fails the cast.
        String path = dirOrFile instanceof com.lanvetec.vis.core.Directory
                ? ((com.lanvetec.vis.core.Directory) dirOrFile).getPath()
                : ((com.lanvetec.vis.core.ClonedFile) dirOrFile).getPath();
        // The extra character drops the separator after the root, so with root /tmp/r the path
        // /tmp/r/sys/a becomes sys/a.
        return path.substring(sp.project.getRootDirectoryPath().length() + 1);
    }

    private static int value(HMScatterPlotCell c) {
        return (Integer) c.getAttribute("value");
    }

    /** Double-clicks the cell on the canvas and returns the pairs of the browser it opens. */
    private List<String> doubleClick(String first, String second) throws Exception {
        List<String> pairs = onEdt(() -> {
            int before = sp.tabs().getTabCount();
            // The cell's global bounds are turned into canvas coordinates through the camera, and
            // the click lands on their centre.
            Rectangle2D r = plot().getCamera().viewToLocal(cell(first, second).getGlobalBounds());
            doubleClickAt((int) r.getCenterX(), (int) r.getCenterY());
            // Exactly one new tab must open, and the last tab is then read as a ClonePairBrowser.
            assertEquals(before + 1, sp.tabs().getTabCount());
            JXTable table = SmallProject.find((ClonePairBrowser) sp.lastTab(), JXTable.class).get(0);
            List<String> shown = SmallProject.pairs(table);
            // an edited cell must not break the browser
            table.getModel().setValueAt(99, 0, 0);
            return shown;
        });
        // The browser's row order is not under test, so the pairs are sorted.
        Collections.sort(pairs);
        return pairs;
    }

    private void doubleClickAt(int x, int y) {
        HeatMapScatterPlot canvas = plot();
        long now = System.currentTimeMillis();
        // Only a press and a release are dispatched, both carrying a click count of 2 and the same
        // time, so the canvas receives them as the second click of a double click.
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, now,
                InputEvent.BUTTON1_DOWN_MASK, x, y, 2, false, MouseEvent.BUTTON1));
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, now,
                0, x, y, 2, false, MouseEvent.BUTTON1));
    }
}
