package com.lanvetec.vis.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;

/** The main window and an import of a file in the viewer's own format. */
public class ViscadMainTest {

    @Rule
    public SmallProject sp = new SmallProject();

    @Test
    public void windowOpensWithItsPanelsAndClosesTabs() throws Exception {
        EventQueue.invokeAndWait(() -> {
            assertTrue(sp.main.isShowing());
            assertEquals(1, SmallProject.find(sp.main, SystemTreeView.class).size());
            assertEquals("Import", sp.main.getJMenuBar().getMenu(1).getText());
            JTabbedPane tabs = SmallProject.find(sp.main, JTabbedPane.class).get(0);
            sp.main.addToMiddleViewPanel("one", new JPanel());
            sp.main.addToMiddleViewPanel("two", new JPanel());
            assertEquals(2, tabs.getTabCount());
            JMenu file = sp.main.getJMenuBar().getMenu(0);
            // "one" remains afterwards, so the first File item closed "two", the tab added last.
            file.getItem(0).doClick();
            assertEquals(1, tabs.getTabCount());
            assertEquals("one", tabs.getTitleAt(0));
        });
    }

    @Test
    public void importOfViewerFormatFillsTheProjectTree() throws Exception {
        // line n of A1 is "int a1_n = n;\n", so clone 3 (lines 5-7) starts after 4 lines of 14
        assertEquals(4 * 14, sp.project.getCloneposition().getStartCharPosition(3));
        assertEquals("text/java", sp.project.getLanguageName());

        EventQueue.invokeAndWait(() -> {
            JTree tree = SmallProject.find(SmallProject.find(sp.main, SystemTreeView.class).get(0), JTree.class).get(0);
            DefaultMutableTreeNode systems = (DefaultMutableTreeNode) tree.getModel().getRoot();
            assertEquals(1, systems.getChildCount());
            List<String> dirs = new ArrayList<>(), files = new ArrayList<>();
            int clones = 0;
            // A preorder walk over the first project's node, counting directories, files and
            // clones.
            for (Enumeration e = ((DefaultMutableTreeNode) systems.getChildAt(0)).preorderEnumeration(); e.hasMoreElements();) {
                Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
                if (o instanceof Directory) {
                    dirs.add(((Directory) o).getName());
                } else if (o instanceof ClonedFile) {
                    files.add(((ClonedFile) o).getName());
                } else if (o instanceof Clone) {
                    clones++;
                }
            }
            // listFiles gives no fixed order, so the names are compared sorted
            Collections.sort(dirs);
            Collections.sort(files);
            assertEquals("[a, b, c, inner, sys]", dirs.toString());
            assertEquals("[A1.java, A2.java, B1.java, B2.java]", files.toString());
            // Six clones, PCID 1 to 6.
            assertEquals(6, clones);
            assertEquals(1, SmallProject.find(sp.main, SimilarityBrowser.class).size());
        });
    }

    /** A result file that does not parse adds no project, and none with the last import's clones. */
    @Test
    public void importOfMalformedResultAddsNoProject() throws Exception {
        File bad = new File(sp.tmp.getRoot(), "bad.xml");
        // The class and root elements are never closed, so the result does not parse.
        SmallProject.write(bad, "<cloneDetectionResult>\n<info tool=\"test\"/>\n<class ccid=\"1\" nlines=\"3\" nfragments=\"2\">\n"
                + SmallProject.source("a/A1.java", 1, 3, 1));
        // The only dialog shown is the conversion error, and the import returns null.
        assertEquals(Arrays.asList("Cannot convert " + bad.getAbsolutePath()),
                SmallProject.answerDialogs(0, null, () -> assertNull(sp.main.importProject(1001, "sys",
                        sp.tmp.getRoot().getAbsolutePath(), bad.getAbsolutePath(), false, "text/java", new ArrayList()))));
        EventQueue.invokeAndWait(() -> {
            JTree tree = SmallProject.find(SmallProject.find(sp.main, SystemTreeView.class).get(0), JTree.class).get(0);
            // Only the project set up by the rule remains.
            assertEquals(1, ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildCount());
        });
    }

    /**
     * The import dialogs keep the granularity picked in their box, and closing one by its window
     * control cancels the import as its Cancel does, though its fields are filled.
     */
    @Test
    public void importDialogsKeepTheGranularityAndCancelWhenClosed() throws Exception {
        File sys = new File(sp.tmp.getRoot(), "sys"), result = new File(sp.tmp.getRoot(), "result.xml");
        String cancelled = "[Import cancelled: the dialog was cancelled or a field was left empty.]";
        // a pick fires no property change on the box, its "ancestor" change on dispose stores the index
        assertEquals("1 []", sp.importAs("Viewer Input File...", 1, List.of(sys, result), List.of("Source Path", "Result File", "Ok")));
        // Ok added a second project.
        assertEquals(2, systems());
        // Closing by the window control gives the same message as Cancel, even with every field
        // filled.
        assertEquals("0 " + cancelled, sp.importAs("Viewer Input File...", 0, List.of(sys, result), List.of("Source Path", "Result File", "close")));
        assertEquals("2 " + cancelled, sp.importAs("CCFinder Result...", 2, List.of(sys, result, sp.tmp.getRoot()),
                List.of("Source Path", "Result File", "Ccfxprep Dir.", "close")));
        // The two closed dialogs added no project.
        assertEquals(2, systems());
    }

    /** The number of projects in the project tree. */
    private int systems() throws Exception {
        return SmallProject.onEdt(() -> {
            JTree tree = SmallProject.find(SmallProject.find(sp.main, SystemTreeView.class).get(0), JTree.class).get(0);
            return ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildCount();
        });
    }
}
