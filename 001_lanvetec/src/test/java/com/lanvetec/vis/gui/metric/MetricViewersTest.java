/*
 * Drives the three metric viewers that the project tree's popup opens on the small project from
 * the SmallProject rule. For each viewer it checks the table rows, the CSV export, that the
 * plotter charts every numeric column, and that Browse Code opens a browser on the selected rows.
 * All Swing reads and clicks run inside onEdt. Row strings are sorted before comparing, so the
 * table's display order does not matter. The shared helpers click and export count tabs or answer
 * the save dialog with a Swing timer, so all three tests can use them.
 */
package com.lanvetec.vis.gui.metric;

import static com.lanvetec.vis.SmallProject.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.gui.ClonePairBrowser;
import com.lanvetec.vis.gui.SourceCodeBrowser;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.Timer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Rule;
import org.junit.Test;

/** The tree popup's Metrics menu: each viewer's table, CSV export, plot and Browse Code. */
public class MetricViewersTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * SmallProject with its own project, tabs and temporary folder.
     */
    @Rule
    public SmallProject sp = new SmallProject();

    @Test
    public void directoryMetrics() throws Exception {
        // the root's child c has no clones: it gets no row, and plot and export still work
        DirectoryMetricViewer viewer = (DirectoryMetricViewer) sp.popup(sp.dir(""), "Metrics for directories");
        // The model is read rather than the view, so sorting in the JXTable cannot reorder or hide
        // columns; indices 1 to 8 are model columns.
        TableModel m = onEdt(() -> table(viewer).getModel());
        List<String> rows = new ArrayList<String>();
        onEdt(() -> {
            for (int i = 0; i < m.getRowCount(); i++) {
                // path, clones, TLOC, total files, files with clones
                rows.add(m.getValueAt(i, 1) + " " + m.getValueAt(i, 2) + " " + m.getValueAt(i, 3) + " "
                        + m.getValueAt(i, 7) + " " + m.getValueAt(i, 8));
            }
            return null;
        });
        java.util.Collections.sort(rows);
        // For example, sys/a has 4 clones over 22 lines in 2 files, and both of those files hold
        // clones.
        assertEquals("[sys/a 4 22 2 2, sys/b 2 18 2 2, sys/b/inner 1 8 1 1]", rows.toString());

        String csv = export(viewer);
        // One header line plus the three directory rows makes 4 lines.
        assertEquals(4, csv.split("\n").length);
        assertTrue(csv.startsWith("Name,Path,Clone,TLOC,"));
        // Passing csv as the message shows the whole export if any cell printed as null.
        assertFalse(csv, csv.contains("null"));

        DirectoryMetricPlotter plotter = (DirectoryMetricPlotter) click(viewer, "Plot");
        // Offset 2 pairs plot choice 0 with model column 2 (clones), so every column from 2 onward
        // must be a choice.
        checkEveryPlotChoice(plotter, m, 2);

        // The row is found by path rather than by index, because the view may order rows
        // differently from the model.
        selectRowWithPath(viewer, "sys/a");
        SourceCodeBrowser browser = (SourceCodeBrowser) click(viewer, "Browse Code");
        // Two rows for sys/a, the same count fileMetrics gets when both of a's files are selected.
        assertEquals(2, (int) onEdt(() -> table(browser).getRowCount()));
    }

    @Test
    public void fileMetrics() throws Exception {
        // Opened on directory a, so only a's two files are listed; columns 2 to 4 are path, clone
        // fragments and total LOC, as the CSV header below orders them.
        FileMetricViewer viewer = (FileMetricViewer) sp.popup(sp.dir("a"), "Metrics for Files");
        TableModel m = onEdt(() -> table(viewer).getModel());
        List<String> rows = new ArrayList<String>();
        onEdt(() -> {
            for (int i = 0; i < m.getRowCount(); i++) {
                rows.add(m.getValueAt(i, 2) + " " + m.getValueAt(i, 3) + " " + m.getValueAt(i, 4));
            }
            return null;
        });
        java.util.Collections.sort(rows);
        assertEquals("[sys/a/A1.java 2 12, sys/a/A2.java 2 10]", rows.toString());

        String csv = export(viewer);
        assertEquals(3, csv.split("\n").length);
        // The whole header line is fixed, including the order of its seven columns.
        assertTrue(csv.startsWith("No.,Name,Path,Total Clone fragments,Total LOC,Clone LOC,CRFL\n"));

        FileMetricPlotter plotter = (FileMetricPlotter) click(viewer, "Plot");
        // Offset 3 starts the plot choices at Total Clone fragments, skipping No., Name and Path.
        checkEveryPlotChoice(plotter, m, 3);

        onEdt(() -> {
            table(viewer).selectAll();
            return null;
        });
        SourceCodeBrowser browser = (SourceCodeBrowser) click(viewer, "Browse Code");
        assertEquals(2, (int) onEdt(() -> table(browser).getRowCount()));
    }

    @Test
    public void cloneClassMetrics() throws Exception {
        // Opened on the root, so all three clone classes are listed; column 0 is the class id and
        // column 1 its fragment count.
        CloneClassMetricViewer viewer = (CloneClassMetricViewer) sp.popup(sp.dir(""), "Metrics for clone class");
        TableModel m = onEdt(() -> table(viewer).getModel());
        List<String> rows = new ArrayList<String>();
        onEdt(() -> {
            for (int i = 0; i < m.getRowCount(); i++) {
                rows.add(m.getValueAt(i, 0) + ":" + m.getValueAt(i, 1));
            }
            return null;
        });
        java.util.Collections.sort(rows);
        assertEquals("[1:2, 2:3, 3:1]", rows.toString());

        String csv = export(viewer);
        assertEquals(4, csv.split("\n").length);
        assertFalse(csv, csv.contains("null"));

        CloneClassMetricPlotter plotter = (CloneClassMetricPlotter) click(viewer, "Plot");
        // Offset 1 makes every column after the id a plot choice.
        checkEveryPlotChoice(plotter, m, 1);

        // the single-fragment class 3 adds no pair: 1 of class 1 and 3 of class 2
        onEdt(() -> {
            table(viewer).selectAll();
            return null;
        });
        ClonePairBrowser browser = (ClonePairBrowser) click(viewer, "Browse Code");
        // Counted per class as n(n-1)/2 pairs: 2 fragments give 1, 3 give 3 and 1 gives 0, for 4
        // in all.
        assertEquals(4, (int) onEdt(() -> table(browser).getRowCount()));
    }

    /** Picks each plot choice; each bar must show the value of its row's column. */
    private static void checkEveryPlotChoice(Container plotter, TableModel m, int offset) throws Exception {
        onEdt(() -> {
            // Only the first combo box and the first chart panel are used, so the plotter must
            // hold one of each.
            JComboBox combo = SmallProject.find(plotter, JComboBox.class).get(0);
            for (int c = 0; c < combo.getItemCount(); c++) {
                combo.setSelectedIndex(c);
                // The dataset is read straight after the selection on the same thread, so choosing
                // an item must rebuild the chart at once.
                CategoryDataset data = SmallProject.find(plotter, ChartPanel.class).get(0).getChart().getCategoryPlot().getDataset();
                assertEquals(m.getRowCount(), data.getRowCount());
                for (int row = 0; row < m.getRowCount(); row++) {
                    // Dataset row r is compared with model row r, so the chart must keep the
                    // model's row order, not the sorted view's.
                    assertEquals(((Number) m.getValueAt(row, c + offset)).doubleValue(),
                            data.getValue(row, 0).doubleValue(), 1e-6);
                }
            }
            // This is checked after the loop, so the choices must cover exactly the columns from
            // offset to the end.
            assertEquals(m.getColumnCount() - offset, combo.getItemCount());
            return null;
        });
    }

    private void selectRowWithPath(Container viewer, String path) throws Exception {
        onEdt(() -> {
            JXTable t = table(viewer);
            for (int i = 0; i < t.getRowCount(); i++) {
                // convertRowIndexToModel maps the view row back to its model row for the path
                // check; setRowSelectionInterval then takes the view index.
                if (path.equals(t.getModel().getValueAt(t.convertRowIndexToModel(i), 1))) {
                    t.setRowSelectionInterval(i, i);
                }
            }
            return null;
        });
    }

    /** Clicks the button and returns the view it opened in the main window's middle tab pane. */
    private Object click(Container viewer, String text) throws Exception {
        return onEdt(() -> {
            // Counting tabs before and after proves the button opened exactly one new tab, which
            // lastTab then returns.
            int before = sp.tabs().getTabCount();
            SmallProject.button(viewer, text).doClick();
            assertEquals(before + 1, sp.tabs().getTabCount());
            return sp.lastTab();
        });
    }

    /**
     * Clicks the export button twice, picking a file "m" in the save dialog: Cancel writes nothing,
     * then Save writes it (the viewer adds ".csv").
     */
    private String export(Container viewer) throws Exception {
        // A fresh name without an extension, so the saved file is this path plus .csv.
        File chosen = new File(sp.tmp.getRoot(), "m" + System.nanoTime());
        // A one-element array, so the lambda can see the switch from cancel to approve.
        boolean[] cancel = {true};
        // Fires every 100 ms on the event thread; while the chooser is open its modal loop keeps
        // dispatching events, so the timer can answer the dialog that doClick is waiting on.
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !SmallProject.find(w, JFileChooser.class).isEmpty()) {
                    JFileChooser chooser = SmallProject.find(w, JFileChooser.class).get(0);
                    // The file is set even when cancelling, so the first click proves that Cancel
                    // ignores a chosen path.
                    chooser.setSelectedFile(chosen);
                    if (cancel[0]) {
                        chooser.cancelSelection();
                    } else {
                        chooser.approveSelection();
                    }
                }
            }
        });
        answer.start();
        try {
            onEdt(() -> {
                SmallProject.button(viewer, "Export").doClick();
                return null;
            });
            assertFalse(new File(chosen.getPath() + ".csv").exists());
            cancel[0] = false;
            onEdt(() -> {
                SmallProject.button(viewer, "Export").doClick();
                return null;
            });
        } finally {
            // Stopped in finally, so a failed assertion does not leave the timer answering later
            // dialogs.
            answer.stop();
        }
        return new String(Files.readAllBytes(new File(chosen.getPath() + ".csv").toPath()), "UTF-8");
    }

    private static JXTable table(Container c) {
        // Takes the first JXTable found, so each viewer's main table must come first in the
        // search.
        return SmallProject.find(c, JXTable.class).get(0);
    }
}
