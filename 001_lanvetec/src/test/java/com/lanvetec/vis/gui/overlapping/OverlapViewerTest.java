package com.lanvetec.vis.gui.overlapping;

import static com.lanvetec.vis.SmallProject.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.Project;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXTable;
import org.junit.Rule;
import org.junit.Test;

/** Analyze Overlapping from the tree popup, its gutter marks, the filter and its saved result. */
public class OverlapViewerTest {

    @Rule
    public SmallProject sp = new SmallProject();

    @Test
    public void overlapsAreMarkedFilteredAndSaved() throws Exception {
        // A second result over the same tree: A1 1-6 / 4-9 share 3 of 12 lines (50 %),
        // A2 1-6 / 3-5 share 3 of 9 lines (67 %).
        File result = new File(sp.tmp.getRoot(), "overlaps.xml");
        // Three classes over the same files as the project under test. The overlaps described
        // above come from classes 1 and 2 in A1 and from classes 2 and 3 in A2.
        FileWriter w = new FileWriter(result);
        w.write("<cloneDetectionResult>\n<info tool=\"test\"/>\n"
                + "<class ccid=\"1\" nlines=\"6\" nfragments=\"2\">" + source("a/A1.java", 1, 6, 1) + source("b/B1.java", 1, 6, 2)
                + "</class>\n<class ccid=\"2\" nlines=\"6\" nfragments=\"2\">" + source("a/A1.java", 4, 9, 3) + source("a/A2.java", 1, 6, 4)
                + "</class>\n<class ccid=\"3\" nlines=\"3\" nfragments=\"2\">" + source("a/A2.java", 3, 5, 5) + source("b/inner/B2.java", 1, 3, 6)
                + "</class>\n</cloneDetectionResult>\n");
        w.close();
        // Loaded as its own project, and the viewer is opened on this project's root.
        Project overlaps = sp.load(result);

        OverlapViewer viewer = (OverlapViewer) sp.popup(overlaps.getRootDirectory(), "Analyze Overlapping");
        JXTable table = SmallProject.onEdt(() -> SmallProject.find(viewer, JXTable.class).get(0));
        List<String> rows = new ArrayList<String>();
        int[] a1Row = {-1};
        EventQueue.invokeAndWait(() -> {
            for (int i = 0; i < table.getModel().getRowCount(); i++) {
                // LO, and the two pcids in either order
                int p1 = (Integer) table.getModel().getValueAt(i, 5), p2 = (Integer) table.getModel().getValueAt(i, 9);
                rows.add(table.getModel().getValueAt(i, 2) + ":" + Math.min(p1, p2) + "-" + Math.max(p1, p2));
                if (Math.min(p1, p2) == 1) {
                    // The viewer row is kept as a view index, because setRowSelectionInterval
                    // selects by view index.
                    a1Row[0] = table.convertRowIndexToView(i);
                }
            }
        });
        java.util.Collections.sort(rows);
        // Two overlaps, each 3 lines long: pcids 1 and 3 in A1, pcids 4 and 5 in A2.
        assertEquals("[3:1-3, 3:4-5]", rows.toString());

        // The shared lines 4-6 of A1 get the red marks, nothing else.
        final int row = a1Row[0];
        EventQueue.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        // Validating lays out the selection's source pane, so its height and line positions can be
        // measured.
        EventQueue.invokeAndWait(() -> sp.main.validate());
        List<Integer> marked = new ArrayList<Integer>();
        int[] height = new int[1];
        EventQueue.invokeAndWait(() -> {
            RTextScrollPane pane = SmallProject.find(viewer, RTextScrollPane.class).get(0);
            RSyntaxTextArea text = (RSyntaxTextArea) pane.getTextArea();
            height[0] = pane.getHeight();
            try {
                for (int line = 0; line < text.getLineCount(); line++) {
                    // The pixel position of each line's start is where the gutter is asked for
                    // tracking icons.
                    Rectangle r = text.modelToView(text.getLineStartOffset(line));
                    if (pane.getGutter().getTrackingIcons(r.getLocation()).length > 0) {
                        // Stored 1-based, to match the source line numbers.
                        marked.add(line + 1);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // the source shares the view with the table rather than opening squeezed to nothing
        assertTrue(height[0] > 100);
        assertEquals("[4, 5, 6]", marked.toString());

        // At 55 % only the A2 pair is above the threshold: its smaller clone 5 goes, and with it
        // class 3, which is left with one fragment.
        File saved = new File(sp.tmp.getRoot(), "filtered.xml");
        // 55 lies between the two overlaps' 50 % and 67 %, so only the A2 pair is filtered.
        List<String> messages = SmallProject.answerDialogs(55, saved, () -> SmallProject.button(viewer, "Filter Overlapped Clones").doClick());
        assertEquals("Total Clone Class Removed= 1  \nTotal Clones Removed=1", messages.get(0));

        // Only classes 1 and 2 remain, each with its two pcids.
        assertEquals("[1:[1, 2], 2:[3, 4]]", SmallProject.classes(sp.load(saved).getCcl()));
    }
}
