/*
 * Checks that selecting nodes in the project tree drives the other panels. A second project,
 * "lib", is written to disk and imported next to the fixture's "sys". The test then selects a
 * directory, a file in it and the last tree row, checking the pie chart's dataset and the clone
 * tree view's root after each step. Everything after the file writes runs in one invokeAndWait, so
 * the selections and checks happen in order on the event thread.
 */
package com.lanvetec.vis.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.JTree;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.Rule;
import org.junit.Test;

/** Selecting nodes of the project tree. */
public class SystemTreeViewTest {

    @Rule
    public SmallProject sp = new SmallProject();

    /**
     * A directory shows its pie chart (b has 18 lines, two 3-line clones), any other node clears
     * it, and selecting another project shows that project's clone classes in the clone tree view.
     */
    @Test
    public void selectionShowsPieChartAndSwitchesCloneTreeView() throws Exception {
        final File other = sp.tmp.newFolder("second");
        new File(other, "lib/x").mkdirs();
        FileWriter w = new FileWriter(new File(other, "lib/x/X.java"));
        w.write("int a;\nint b;\nint a;\nint b;\n");
        w.close();
        w = new FileWriter(new File(other, "result.xml"));
        w.write("<cloneDetectionResult><class ccid=\"1\" nfragments=\"2\">"
                + "<source file=\"lib/x/X.java\" startline=\"1\" endline=\"2\" pcid=\"1\"/>"
                + "<source file=\"lib/x/X.java\" startline=\"3\" endline=\"4\" pcid=\"2\"/>"
                + "</class></cloneDetectionResult>");
        w.close();
        EventQueue.invokeAndWait(() -> {
            // The project goes in under id 1001 and the name "lib", which is the root name
            // expected after the last selection.
            sp.main.importProject(1001, "lib", other.getAbsolutePath(),
                    new File(other, "result.xml").getAbsolutePath(), false, "text/java", new ArrayList());
            JTree tree = SmallProject.find(SmallProject.find(sp.main, SystemTreeView.class).get(0), JTree.class).get(0);

            SmallProject.select(tree, sp.dir("b"));
            PieDataset b = ((PiePlot) pie().getChart().getPlot()).getDataset();
            // The pie chart splits b's 18 lines as 6 cloned (two 3-line clones) and 12 non-cloned
            // (18 - 6).
            assertEquals(6, b.getValue("Cloned lines").intValue());
            assertEquals(12, b.getValue("Non-cloned lines").intValue());
            assertEquals("sys", cloneTreeRoot());

            SmallProject.select(tree, sp.dir("b").getOwnClonedFileList().get(0));
            // No ChartPanel anywhere in the window means the chart was removed, not just emptied.
            assertTrue(SmallProject.find(sp.main, ChartPanel.class).isEmpty());

            tree.setSelectionRow(tree.getRowCount() - 1); // the second project's node
            assertEquals("lib", cloneTreeRoot());
        });
    }

    private ChartPanel pie() {
        // This uses the first ChartPanel in the window, and get(0) throws if none is showing.
        return SmallProject.find(sp.main, ChartPanel.class).get(0);
    }

    private String cloneTreeRoot() {
        // This reads the first SimilarityBrowser's root field directly; its text is the name of
        // the project whose clone classes are shown.
        return SmallProject.find(sp.main, SimilarityBrowser.class).get(0).root.toString();
    }
}
