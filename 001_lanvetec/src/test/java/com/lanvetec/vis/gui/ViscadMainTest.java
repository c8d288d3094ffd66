package com.lanvetec.vis.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main window (V1) and an import of a file in the viewer's own format (V6). */
public class ViscadMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ViscadMain main;

    @After
    public void closeWindow() throws Exception {
        if (main != null) {
            EventQueue.invokeAndWait(() -> main.dispose());
        }
    }

    @Test
    public void windowOpensWithItsPanelsAndClosesTabs() throws Exception {
        EventQueue.invokeAndWait(() -> {
            main = new ViscadMain();
            main.setVisible(true);
        });
        assertTrue(main.isShowing());
        assertEquals(1, find(main, SystemTreeView.class).size());
        assertEquals("Import", main.getJMenuBar().getMenu(1).getText());
        JTabbedPane tabs = find(main, JTabbedPane.class).get(0);
        EventQueue.invokeAndWait(() -> {
            main.addToMiddleViewPanel("one", new JPanel());
            main.addTotMidTopJabbedPane("two", new JPanel());
        });
        assertEquals(2, tabs.getTabCount());
        JMenu file = main.getJMenuBar().getMenu(0);
        EventQueue.invokeAndWait(() -> file.getItem(0).doClick());
        assertEquals(1, tabs.getTabCount());
        assertEquals("one", tabs.getTitleAt(0));
    }

    @Test
    public void importOfViewerFormatFillsTheProjectTree() throws Exception {
        File root = tmp.newFolder("systems");
        write(new File(root, "sysA/src/Foo.java"), 40);
        write(new File(root, "sysA/src/Baz.java"), 12);
        write(new File(root, "sysB/Bar.java"), 30);
        write(new File(root, "sysB/NoClone.java"), 5);
        File result = new File(tmp.getRoot(), "result.xml");
        try (FileWriter w = new FileWriter(result)) {
            w.write("<cloneDetectionResult>\n<info tool=\"test\"/>\n"
                    + "<class ccid=\"1\" nlines=\"5\" nfragments=\"2\">\n"
                    + "<source file=\"systems/sysA/src/Foo.java\" startline=\"10\" endline=\"14\" pcid=\"1\"/>\n"
                    + "<source file=\"systems/sysB/Bar.java\" startline=\"20\" endline=\"24\" pcid=\"2\"/>\n"
                    + "</class>\n<class ccid=\"2\" nlines=\"3\" nfragments=\"2\">\n"
                    + "<source file=\"systems/sysA/src/Foo.java\" startline=\"30\" endline=\"32\" pcid=\"3\"/>\n"
                    + "<source file=\"systems/sysA/src/Baz.java\" startline=\"7\" endline=\"9\" pcid=\"4\"/>\n"
                    + "</class>\n</cloneDetectionResult>\n");
        }
        final Project[] project = new Project[1];
        EventQueue.invokeAndWait(() -> {
            main = new ViscadMain();
            main.setVisible(true);
            project[0] = main.importProject(1001, "systems", tmp.getRoot().getAbsolutePath(),
                    result.getAbsolutePath(), false, "text/java", new ArrayList());
        });
        // line n of a written file is "line n\n", so line 10 starts after 9 shorter lines
        assertEquals(9 * 7, project[0].getCloneposition().getStartCharPosition(1));
        assertEquals("text/java", project[0].getLanguageName());

        JTree tree = find(find(main, SystemTreeView.class).get(0), JTree.class).get(0);
        DefaultMutableTreeNode systems = (DefaultMutableTreeNode) tree.getModel().getRoot();
        assertEquals(1, systems.getChildCount());
        List<String> dirs = new ArrayList<>(), files = new ArrayList<>();
        int clones = 0;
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
        assertEquals("[src, sysA, sysB, systems]", sorted(dirs).toString());
        assertEquals("[Bar.java, Baz.java, Foo.java]", sorted(files).toString());
        assertEquals(4, clones);
        assertEquals(1, find(main, SimilarityBrowser.class).size());
    }

    private static List<String> sorted(List<String> l) {
        java.util.Collections.sort(l);
        return l;
    }

    private static void write(File f, int lines) throws IOException {
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            for (int i = 1; i <= lines; i++) {
                w.write("line " + i + "\n");
            }
        }
    }

    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
