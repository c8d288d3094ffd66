/*
 * Opens the treemap of the small project's root from the tree popup, and a timer answers the setup
 * dialog with a 240 x 160 size. The first test reads the viewer's parent map of nodes, samples the
 * painted colour of each file rectangle before and after choosing a clone class, and runs B1's
 * popup actions. The second test checks that the system tree's preferred height reaches its last
 * expanded row. Colours come from painting the map into an offscreen image. All Swing access runs
 * on the event thread through onEdt or invokeAndWait.
 */
package com.lanvetec.vis.gui.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.gui.SourceCodeBrowser;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.sf.jtreemap.swing.TreeMapNode;

import org.junit.Rule;
import org.junit.Test;

public class TreeMapViewerTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh SmallProject.
     */
    @Rule
    public SmallProject sp = new SmallProject();

    /**
     * As a user runs it: Show TreeMap from the project tree's popup, a 240 x 160 map holding the
     * directories with clones and their cloned files, each node carrying its Directory or
     * ClonedFile and labelled by its name. The files are drawn light so their labels can be read,
     * and choosing clone class 2 fills its files (A1, A2, B2) in red. On B1: Get Sources, Zoom in
     * (a leaf shows nothing), Zoom out (its directory b), Unzoom To Root.
     */
    @Test
    public void showTreeMapFromThePopup() throws Exception {
        // Counted before opening, so the next check can prove that exactly one new tab appeared.
        int before = SmallProject.onEdt(() -> sp.tabs().getTabCount());
        final TreeMapViewer viewer = open();
        final com.lanvetec.vis.gui.treemap.TreeMap map = SmallProject.onEdt(() -> {
            assertEquals(before + 1, sp.tabs().getTabCount());

            Map<String, String> nodes = new TreeMap<String, String>();
            TreeMapNode root = null;
            // getParentMap pairs each node with its parent node; the node mapped to null is taken
            // as the root.
            for (Object o : viewer.getParentMap().entrySet()) {
                Map.Entry e = (Map.Entry) o;
                TreeMapNode n = (TreeMapNode) e.getKey();
                if (e.getValue() == null) {
                    root = n;
                }
                Object obj = n.getUserObject();
                // Files carry their weight in the tag: A1 and A2 weigh 2, B1 and B2 weigh 1.
                String kind = obj instanceof Directory ? "dir" : obj instanceof ClonedFile ? "file " + (int) n.getWeight() : "?";
                // The key joins label and depth, and the sorted TreeMap gives a fixed string
                // whatever the parent map's order.
                nodes.put(n.getLabel() + "@" + n.getLevel(), kind);
            }
            // Depths follow the directory tree: sys at 0, a and b at 1, their files and inner at
            // 2, and inner's B2 at 3.
            assertEquals("{A1.java@2=file 2, A2.java@2=file 2, B1.java@2=file 1, B2.java@3=file 1, a@1=dir, b@1=dir, inner@2=dir, sys@0=dir}",
                    nodes.toString());
            assertNull(root.getParent());
            // The root fills exactly the width and height that the timer typed into the setup
            // dialog.
            assertEquals(240, root.getWidth());
            assertEquals(160, root.getHeight());

            com.lanvetec.vis.gui.treemap.TreeMap m = SmallProject.find(viewer, com.lanvetec.vis.gui.treemap.TreeMap.class).get(0);
            // Swing can measure the map's inner area, as its insets are set
            assertEquals(m.getSize(), SwingUtilities.calculateInnerArea(m, null).getSize());
            return m;
        });
        assertEquals("{A1.java=white, A2.java=white, B1.java=white, B2.java=white}", leafColours(map));

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // Every JTree in the viewer is searched, and any node holding clone class 2 is
                // selected; that selection is what recolours the map.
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
        // B1 stays white because it is the only file outside class 2.
        assertEquals("{A1.java=red, A2.java=red, B1.java=white, B2.java=red}", leafColours(map));

        final TreeMapNode b1 = SmallProject.onEdt(() -> leaf(map, "B1.java"));
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // the pointer moves onto B1, then its popup items are clicked
                map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
                        b1.getX() + b1.getWidth() / 2, b1.getY() + b1.getHeight() / 2, 0, false));
                SmallProject.item(map.getComponentPopupMenu(), "Get Sources").doClick();
                assertEquals(before + 2, sp.tabs().getTabCount());
                // The new browser lists one row for B1.
                assertEquals(1, SmallProject.find((SourceCodeBrowser) sp.lastTab(), org.jdesktop.swingx.JXTable.class).get(0).getRowCount());
            }
        });
        // Holds the displayed root after each zoom action, in order, so the results can be checked
        // once the runnable returns.
        final Object[] shown = new Object[3];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                SmallProject.item(map.getComponentPopupMenu(), "Zoom in").doClick();
                // Zooming in on a leaf makes the leaf itself the displayed root.
                shown[0] = map.getDisplayedRoot();
                SmallProject.item(map.getComponentPopupMenu(), "Zoom out").doClick();
                shown[1] = map.getDisplayedRoot().getUserObject();
                SmallProject.item(map.getComponentPopupMenu(), "Unzoom To Root").doClick();
                shown[2] = map.getDisplayedRoot().getUserObject();
            }
        });
        assertSame(b1, shown[0]);
        // assertSame requires the very Directory objects of the project, not equal copies.
        assertSame(sp.dir("b"), shown[1]);
        assertSame(sp.dir(""), shown[2]);
    }

    /** The side panel's system tree grows with its rows, so its scroll pane reaches the last one. */
    @Test
    public void systemTreeScrollsToItsLastRow() throws Exception {
        final TreeMapViewer viewer = open();
        SmallProject.onEdt(() -> {
            JTree tree = null;
            for (JTree t : SmallProject.find(viewer, JTree.class)) {
                // Found by its root label; if more than one matches, the last one wins.
                if (t.getModel().getRoot().toString().startsWith("System:")) {
                    tree = t;
                }
            }
            // getRowCount is re-read on each pass, so rows added by one expansion are reached by
            // later passes and the whole tree ends up expanded.
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }
            double bottom = tree.getRowBounds(tree.getRowCount() - 1).getMaxY();
            // The last row must end lower than 177 pixels, and the preferred height must match its
            // bottom within 1, so a scroll pane sized from the preferred size can show it.
            assertTrue(bottom > 177);
            assertEquals(bottom, tree.getPreferredSize().getHeight(), 1);
            return null;
        });
    }

    /** Opens the treemap of sys from the tree popup, 240 x 160. */
    private TreeMapViewer open() throws Exception {
        // the setup dialog is modal: answer it once it shows
        final Timer answer = new Timer(100, null);
        // The timer is stopped before answering, so the dialog is answered only once; the first
        // spinner takes the width and the second the height.
        answer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof TreeMapSetupDialog && w.isShowing()) {
                        answer.stop();
                        SmallProject.find(w, JSpinner.class).get(0).setValue(240);
                        SmallProject.find(w, JSpinner.class).get(1).setValue(160);
                        SmallProject.button(w, "OK").doClick();
                    }
                }
            }
        });
        answer.start();
        // popup blocks until the modal dialog closes, which is why the timer must already be
        // running.
        return (TreeMapViewer) sp.popup(sp.dir(""), "Show TreeMap");
    }

    /** The colour in the lower middle of each file's rectangle, below its label. */
    private static String leafColours(final com.lanvetec.vis.gui.treemap.TreeMap map) throws Exception {
        final Map<String, String> colours = new TreeMap<String, String>();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // Painting into an offscreen RGB image lets the colours be read without showing
                // the window.
                BufferedImage image = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
                map.paint(image.getGraphics());
                for (Enumeration e = map.getTreeMapRoot().depthFirstEnumeration(); e.hasMoreElements();) {
                    TreeMapNode n = (TreeMapNode) e.nextElement();
                    if (n.isLeaf()) {
                        // Sampled at mid width, 4 pixels above the bottom edge; the mask drops the
                        // alpha byte that getRGB adds.
                        int rgb = image.getRGB(n.getX() + n.getWidth() / 2, n.getY() + n.getHeight() - 4) & 0xffffff;
                        // Any other colour is kept as hex, so a failing assertion shows what was
                        // painted.
                        colours.put(n.getLabel(), rgb == 0xffffff ? "white" : rgb == 0xb94e48 ? "red" : Integer.toHexString(rgb));
                    }
                }
            }
        });
        return colours.toString();
    }

    /**
     * Only leaves are matched, so a directory with the same label is skipped; a missing label ends
     * in an AssertionError.
     */
    private static TreeMapNode leaf(com.lanvetec.vis.gui.treemap.TreeMap map, String label) {
        for (Enumeration e = map.getTreeMapRoot().depthFirstEnumeration(); e.hasMoreElements();) {
            TreeMapNode n = (TreeMapNode) e.nextElement();
            if (n.isLeaf() && n.getLabel().equals(label)) {
                return n;
            }
        }
        throw new AssertionError("no leaf " + label);
    }
}
