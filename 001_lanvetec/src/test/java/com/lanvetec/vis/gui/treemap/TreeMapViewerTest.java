package com.lanvetec.vis.gui.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.gui.SourceCodeBrowser;
import com.lanvetec.vis.gui.SystemTreeView;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.sf.jtreemap.swing.TreeMapNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TreeMapViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SmallProject sp;

    @Before
    public void setUp() throws Exception {
        sp = new SmallProject(tmp.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        sp.close();
    }

    /**
     * The setup dialog is closed with its defaults (800 x 600, files sized by their number of
     * clones); the tree map then holds the directories with clones and their cloned files, each
     * node carrying its Directory or ClonedFile and labelled by its name.
     */
    @Test
    public void buildsTheTreeMapFromTheSetupDialogsChoices() throws Exception {
        final TreeMapViewer[] viewer = new TreeMapViewer[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // The dialog is modal: close it once it shows, as a user pressing OK.
                final Timer closer = new Timer(100, null);
                closer.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof TreeMapSetupDialog && w.isShowing()) {
                                w.setVisible(false);
                                closer.stop();
                            }
                        }
                    }
                });
                closer.start();
                viewer[0] = new TreeMapViewer(sp.project, sp.dir(""));
            }
        });

        Map<String, String> nodes = new TreeMap<String, String>();
        TreeMapNode root = null;
        for (Object o : viewer[0].getParentMap().entrySet()) {
            Map.Entry e = (Map.Entry) o;
            TreeMapNode n = (TreeMapNode) e.getKey();
            if (e.getValue() == null) {
                root = n;
            }
            Object obj = n.getUserObject();
            String kind = obj instanceof Directory ? "dir" : obj instanceof ClonedFile ? "file " + (int) n.getWeight() : "?";
            nodes.put(n.getLabel() + "@" + n.getLevel(), kind);
        }
        assertEquals("{A1.java@2=file 2, A2.java@2=file 2, B1.java@2=file 1, B2.java@3=file 1, a@1=dir, b@1=dir, inner@2=dir, sys@0=dir}",
                nodes.toString());
        assertNull(root.getParent());
        assertEquals(800, root.getWidth());
        assertEquals(600, root.getHeight());
    }

    /**
     * V15 as a user runs it: Show TreeMap from the project tree's popup, a 240 x 160 map; the
     * files are drawn light so their labels can be read, and choosing clone class 2 fills its files
     * (A1, A2, B2) in red. On B1: Get Sources, Zoom in (a leaf shows nothing), Zoom out (its
     * directory b), Unzoom To Root.
     */
    @Test
    public void showTreeMapFromThePopup() throws Exception {
        int before = sp.tabs().getTabCount();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                final Timer answer = new Timer(100, null);
                answer.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof TreeMapSetupDialog && w.isShowing()) {
                                answer.stop();
                                SmallProject.find(w, JSpinner.class).get(0).setValue(240);
                                SmallProject.find(w, JSpinner.class).get(1).setValue(160);
                                for (JButton b : SmallProject.find(w, JButton.class)) {
                                    if ("OK".equals(b.getText())) {
                                        b.doClick();
                                    }
                                }
                            }
                        }
                    }
                });
                answer.start();
                JTree tree = SmallProject.find(SmallProject.find(sp.main, SystemTreeView.class).get(0), JTree.class).get(0);
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
                menuItem(tree.getComponentPopupMenu(), "Show TreeMap").doClick();
            }
        });
        assertEquals(before + 1, sp.tabs().getTabCount());
        final TreeMapViewer viewer = (TreeMapViewer) sp.lastTab();
        final com.lanvetec.vis.gui.treemap.TreeMap map = SmallProject.find(viewer, com.lanvetec.vis.gui.treemap.TreeMap.class).get(0);
        // Swing can measure the map's inner area, as its insets are set
        assertEquals(map.getSize(), SwingUtilities.calculateInnerArea(map, null).getSize());
        assertEquals("{A1.java=white, A2.java=white, B1.java=white, B2.java=white}", leafColours(map));

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                for (JTree tree : SmallProject.find(viewer, JTree.class)) {
                    for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
                        DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                        if (n.getUserObject() instanceof CloneClass && ((CloneClass) n.getUserObject()).getccId() == 2) {
                            tree.setSelectionPath(new TreePath(n.getPath()));
                        }
                    }
                }
            }
        });
        assertEquals("{A1.java=red, A2.java=red, B1.java=white, B2.java=red}", leafColours(map));

        final TreeMapNode b1 = leaf(map, "B1.java");
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // the pointer moves onto B1, then its popup items are clicked
                map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
                        b1.getX() + b1.getWidth() / 2, b1.getY() + b1.getHeight() / 2, 0, false));
                menuItem(map.getComponentPopupMenu(), "Get Sources").doClick();
            }
        });
        assertEquals(before + 2, sp.tabs().getTabCount());
        assertEquals(1, SmallProject.find((SourceCodeBrowser) sp.lastTab(), org.jdesktop.swingx.JXTable.class).get(0).getRowCount());
        final Object[] shown = new Object[3];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                menuItem(map.getComponentPopupMenu(), "Zoom in").doClick();
                shown[0] = map.getDisplayedRoot();
                menuItem(map.getComponentPopupMenu(), "Zoom out").doClick();
                shown[1] = map.getDisplayedRoot().getUserObject();
                menuItem(map.getComponentPopupMenu(), "Unzoom To Root").doClick();
                shown[2] = map.getDisplayedRoot().getUserObject();
            }
        });
        assertSame(b1, shown[0]);
        assertSame(sp.dir("b"), shown[1]);
        assertSame(sp.dir(""), shown[2]);
    }

    /** The colour in the lower middle of each file's rectangle, below its label. */
    private static String leafColours(final com.lanvetec.vis.gui.treemap.TreeMap map) throws Exception {
        final Map<String, String> colours = new TreeMap<String, String>();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                BufferedImage image = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
                map.paint(image.getGraphics());
                for (Enumeration e = map.getTreeMapRoot().depthFirstEnumeration(); e.hasMoreElements();) {
                    TreeMapNode n = (TreeMapNode) e.nextElement();
                    if (n.isLeaf()) {
                        int rgb = image.getRGB(n.getX() + n.getWidth() / 2, n.getY() + n.getHeight() - 4) & 0xffffff;
                        colours.put(n.getLabel(), rgb == 0xffffff ? "white" : rgb == 0xb94e48 ? "red" : Integer.toHexString(rgb));
                    }
                }
            }
        });
        return colours.toString();
    }

    private static TreeMapNode leaf(com.lanvetec.vis.gui.treemap.TreeMap map, String label) {
        for (Enumeration e = map.getTreeMapRoot().depthFirstEnumeration(); e.hasMoreElements();) {
            TreeMapNode n = (TreeMapNode) e.nextElement();
            if (n.isLeaf() && n.getLabel().equals(label)) {
                return n;
            }
        }
        throw new AssertionError("no leaf " + label);
    }

    private static JMenuItem menuItem(javax.swing.JPopupMenu popup, String text) {
        for (JMenuItem item : SmallProject.find(popup, JMenuItem.class)) {
            if (text.equals(item.getText())) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + text);
    }
}
