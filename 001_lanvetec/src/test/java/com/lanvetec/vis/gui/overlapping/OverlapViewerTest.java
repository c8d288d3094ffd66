package com.lanvetec.vis.gui.overlapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.CloneClassList;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.gui.SystemTreeView;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** V14: Analyze Overlapping from the tree popup, its gutter marks, the filter and its saved result. */
public class OverlapViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SmallProject sp;

    @Before
    public void load() throws Exception {
        sp = new SmallProject(tmp.getRoot());
    }

    @After
    public void close() throws Exception {
        sp.close();
    }

    @Test
    public void overlapsAreMarkedFilteredAndSaved() throws Exception {
        // A second result over the same tree: A1 1-6 / 4-9 share 3 of 12 lines (50 %),
        // A2 1-6 / 3-5 share 3 of 9 lines (67 %).
        File result = new File(tmp.getRoot(), "overlaps.xml");
        FileWriter w = new FileWriter(result);
        w.write("<cloneDetectionResult>\n<info tool=\"test\"/>\n"
                + "<class ccid=\"1\" nlines=\"6\" nfragments=\"2\">" + source("a/A1.java", 1, 6, 1) + source("b/B1.java", 1, 6, 2)
                + "</class>\n<class ccid=\"2\" nlines=\"6\" nfragments=\"2\">" + source("a/A1.java", 4, 9, 3) + source("a/A2.java", 1, 6, 4)
                + "</class>\n<class ccid=\"3\" nlines=\"3\" nfragments=\"2\">" + source("a/A2.java", 3, 5, 5) + source("b/inner/B2.java", 1, 3, 6)
                + "</class>\n</cloneDetectionResult>\n");
        w.close();
        load(result);

        OverlapViewer viewer = (OverlapViewer) popup(1, "Analyze Overlapping");
        JXTable table = SmallProject.find(viewer, JXTable.class).get(0);
        List<String> rows = new ArrayList<String>();
        int a1Row = -1;
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            // LO, and the two pcids in either order
            int p1 = (Integer) table.getModel().getValueAt(i, 5), p2 = (Integer) table.getModel().getValueAt(i, 9);
            rows.add(table.getModel().getValueAt(i, 2) + ":" + Math.min(p1, p2) + "-" + Math.max(p1, p2));
            if (Math.min(p1, p2) == 1) {
                a1Row = table.convertRowIndexToView(i);
            }
        }
        java.util.Collections.sort(rows);
        assertEquals("[3:1-3, 3:4-5]", rows.toString());

        // The shared lines 4-6 of A1 get the red marks, nothing else.
        final int row = a1Row;
        EventQueue.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        EventQueue.invokeAndWait(() -> sp.main.validate());
        List<Integer> marked = new ArrayList<Integer>();
        int[] height = new int[1];
        EventQueue.invokeAndWait(() -> {
            RTextScrollPane pane = SmallProject.find(viewer, RTextScrollPane.class).get(0);
            RSyntaxTextArea text = (RSyntaxTextArea) pane.getTextArea();
            height[0] = pane.getHeight();
            try {
                for (int line = 0; line < text.getLineCount(); line++) {
                    Rectangle r = text.modelToView(text.getLineStartOffset(line));
                    if (pane.getGutter().getTrackingIcons(r.getLocation()).length > 0) {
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
        File saved = new File(tmp.getRoot(), "filtered.xml");
        List<String> messages = answerDialogs(55, saved, () -> button(viewer, "Filter Overlapped Clones").doClick());
        assertEquals("Total Clone Class Removed= 1  \nTotal Clones Removed=1", messages.get(0));

        assertEquals("[1:[1, 2], 2:[3, 4]]", classes(load(saved).getCcl()));
    }

    /** Each class as ccid:[pcids]. */
    public static String classes(CloneClassList ccl) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
            List<Integer> pcids = new ArrayList<Integer>();
            for (int j = 0; j < ccl.getCloneClassAtIndex(i).getNumOfClonefragments(); j++) {
                pcids.add(ccl.getCloneClassAtIndex(i).getCloneAtIndex(j).getPcid());
            }
            java.util.Collections.sort(pcids);
            l.add(ccl.getCloneClassAtIndex(i).getccId() + ":" + pcids);
        }
        java.util.Collections.sort(l);
        return l.toString();
    }

    private Project load(File result) throws Exception {
        Project[] p = new Project[1];
        EventQueue.invokeAndWait(() -> p[0] = sp.main.importProject(1001, "sys", tmp.getRoot().getAbsolutePath(),
                result.getAbsolutePath(), false, "text/java", new ArrayList()));
        return p[0];
    }

    /** Selects the root of the n-th project in the project tree and clicks the popup item. */
    private Object popup(int project, String item) throws Exception {
        int before = sp.tabs().getTabCount();
        EventQueue.invokeAndWait(() -> {
            JTree tree = SmallProject.find(SmallProject.find(sp.main, SystemTreeView.class).get(0), JTree.class).get(0);
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(project)).getPath()));
            for (JMenuItem mi : SmallProject.find(tree.getComponentPopupMenu(), JMenuItem.class)) {
                if (item.equals(mi.getText())) {
                    mi.doClick();
                }
            }
        });
        assertEquals(before + 1, sp.tabs().getTabCount());
        return sp.lastTab();
    }

    /**
     * Runs the action while answering its dialogs as a user: the slider is set to the value, a
     * question is answered Yes, a file chooser gets the file, a message is read and closed.
     */
    public static List<String> answerDialogs(int value, File file, Runnable action) throws Exception {
        List<String> messages = new ArrayList<String>();
        Set<Window> done = new HashSet<Window>();
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (!w.isShowing() || !done.add(w)) {
                    continue;
                }
                if (!SmallProject.find(w, JFileChooser.class).isEmpty()) {
                    JFileChooser chooser = SmallProject.find(w, JFileChooser.class).get(0);
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                } else if (!SmallProject.find(w, JSlider.class).isEmpty()) {
                    SmallProject.find(w, JSlider.class).get(0).setValue(value);
                    button(w, "OK").doClick();
                } else if (has(w, "Yes")) {
                    button(w, "Yes").doClick();
                } else if (has(w, "OK")) {
                    messages.add(((javax.swing.JOptionPane) SmallProject.find(w, javax.swing.JOptionPane.class).get(0)).getMessage().toString());
                    button(w, "OK").doClick();
                }
            }
        });
        answer.start();
        try {
            EventQueue.invokeAndWait(action);
        } finally {
            answer.stop();
        }
        return messages;
    }

    private static boolean has(java.awt.Container c, String text) {
        for (AbstractButton b : SmallProject.find(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return true;
            }
        }
        return false;
    }

    public static AbstractButton button(java.awt.Container c, String text) {
        for (AbstractButton b : SmallProject.find(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static String source(String file, int start, int end, int pcid) {
        return "<source file=\"sys/" + file + "\" startline=\"" + start + "\" endline=\"" + end + "\" pcid=\"" + pcid + "\"/>";
    }
}
