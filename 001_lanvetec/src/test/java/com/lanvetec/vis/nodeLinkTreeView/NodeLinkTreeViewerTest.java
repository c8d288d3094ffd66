package com.lanvetec.vis.nodeLinkTreeView;

import static com.lanvetec.vis.SmallProject.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Metrics;
import com.lanvetec.vis.gui.ClonePairBrowser;

import java.awt.BasicStroke;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

import org.jdesktop.swingx.JXTable;
import org.junit.Rule;
import org.junit.Test;

/** The dependency graph built from the option dialog's values, and its edge popup. */
public class NodeLinkTreeViewerTest {

    @Rule
    public SmallProject sp = new SmallProject();

    /**
     * Set by the dialog timer inside open(); it still holds the dialog's panel after the dialog
     * has closed.
     */
    private DependencyGraphViewController controller;

    @Test
    public void edgeWidthFollowsTheDialog() throws Exception {
        // Cancel opens no graph; untouched dialog: edge width encoding is off, so every edge is 1 wide
        assertNull(open(true, "Cancel"));
        NodeLinkTreeViewer plain = open(false, "OK");
        assertEquals(1f, onEdt(() -> width(plain, edge(plain, "sys/a"))), 0);
        // ticked: the shown choice, 1 + the clone classes common to sys and a (1, 2 and 3)
        NodeLinkTreeViewer encoded = open(true, "OK");
        // The metric is asserted on its own, so an edge width of 4 can be read as 1 + 3.
        assertEquals(3, Metrics.calcOverlappedCloneClass(sp.dir(""), sp.dir("a")));
        assertEquals(4f, onEdt(() -> width(encoded, edge(encoded, "sys/a"))), 0);
    }

    @Test
    public void spreadedClonePairsOfAnEdge() throws Exception {
        NodeLinkTreeViewer viewer = open(false, "OK");
        List<String> pairs = onEdt(() -> {
            MyEdge edge = edge(viewer, "sys/b");
            int before = sp.tabs().getTabCount();
            // right-click the middle of the edge, then pick the menu item
            Point2D p1 = viewer.vv.getGraphLayout().transform(edge.getFirstObj());
            Point2D p2 = viewer.vv.getGraphLayout().transform(edge.getSecondObj());
            Point2D mid = viewer.vv.getRenderContext().getMultiLayerTransformer().transform(
                    new Point2D.Double((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2));
            // A button-3 press with popupTrigger set, at the edge's midpoint, opens the edge
            // popup.
            viewer.vv.dispatchEvent(new MouseEvent(viewer.vv, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, (int) mid.getX(), (int) mid.getY(), 1, true, MouseEvent.BUTTON3));
            // The popup lives in its own window, so the item is looked up across every window.
            menuItem("Get Spreaded Clone Pairs").doClick();
            assertEquals(before + 1, sp.tabs().getTabCount());
            return SmallProject.pairs(SmallProject.find((ClonePairBrowser) sp.lastTab(), JXTable.class).get(0));
        });
        // The browser's pair order is not asserted, only the set of pairs.
        Collections.sort(pairs);
        // b holds pcids 2 and 5; their partners elsewhere under sys are 1, 3 and 4
        assertEquals("[1-2, 3-5, 4-5]", pairs.toString());
    }

    @Test
    public void nodeSizeChoicesAreTheShownItems() throws Exception {
        // ticked with the node combo boxes untouched: width by cohesion, height by coupling
        assertNotNull(open(false, true, "OK"));
        onEdt(() -> {
            assertTrue(controller.isIsNodeSizeEnabled());
            assertEquals(IConstant.DEPENDENCY_VIEW_COHESION, controller.getNodeWidthChoice());
            assertEquals(IConstant.DEPENDENCY_VIEW_COUPLING, controller.getNodeheightChoice());
            return null;
        });
    }

    @Test
    public void secondOptionPanelKeepsEachChoice() throws Exception {
        int[] choices = onEdt(() -> {
            DependencyGraphViewController_2 panel = new DependencyGraphViewController_2();
            List<JComboBox> combos = SmallProject.find(panel, JComboBox.class);
            // untouched: the first items, internal clones wide and external clones high
            int width = panel.getNodeWidthChoice(), height = panel.getNodeheightChoice();
            // the second items: clone pairs for the edges, cohesion for the width
            combos.get(0).setSelectedIndex(1);
            combos.get(2).setSelectedIndex(1);
            // Width and height are read before any combo changes, so they are the untouched
            // defaults.
            return new int[] {width, height, panel.getEdgeWidthChoice(), panel.getNodeWidthChoice()};
        });
        assertEquals(IConstant.DEPENDENCY_VIEW_INTERNAL_CLONES, choices[0]);
        assertEquals(IConstant.DEPENDENCY_VIEW_EXTERNAL_CLONES, choices[1]);
        assertEquals(IConstant.DEPENDENCY_VIEW_CLONE_PAIR_NUMBER, choices[2]);
        assertEquals(IConstant.DEPENDENCY_VIEW_COHESION, choices[3]);
    }

    /** Opens the graph from the tree popup, answering its option dialog as a user; null if none opened. */
    private NodeLinkTreeViewer open(boolean edgeWidth, String answer) throws Exception {
        return open(edgeWidth, false, answer);
    }

    /** As above, ticking node size encoding too if asked; the dialog's panel is kept in controller. */
    private NodeLinkTreeViewer open(boolean edgeWidth, boolean nodeSize, String answer) throws Exception {
        int before = onEdt(() -> sp.tabs().getTabCount());
        // The option dialog is modal. This timer ticks the requested check boxes first, then
        // presses the answer button.
        Timer dialog = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !SmallProject.find(w, DependencyGraphViewController.class).isEmpty()) {
                    controller = SmallProject.find(w, DependencyGraphViewController.class).get(0);
                    if (edgeWidth) {
                        SmallProject.button(w, "Enable edge width encoding").doClick();
                    }
                    if (nodeSize) {
                        SmallProject.button(w, "Enable node size encoding").doClick();
                    }
                    SmallProject.button(w, answer).doClick();
                }
            }
        });
        dialog.start();
        try {
            // Blocks until the modal dialog is answered.
            sp.popup(sp.dir(""), "Hierarchical Dependency Graph");
        } finally {
            // Stopped even on failure, so later dialogs are not answered by this timer.
            dialog.stop();
        }
        // An unchanged tab count means no graph was opened; otherwise the newest tab is the graph.
        return onEdt(() -> sp.tabs().getTabCount() == before ? null : (NodeLinkTreeViewer) sp.lastTab());
    }

    /** The tree edge from a directory's parent to the directory at the relative path. */
    private MyEdge edge(NodeLinkTreeViewer viewer, String relative) {
        for (MyEdge e : viewer.graph.getEdges()) {
            Object o = e.getSecondObj().getObj();
            // Compared by full path, the project root's path followed by the relative one, so the
            // edge ending at that directory is found.
            if (o instanceof Directory && ((Directory) o).getPath().equals(sp.project.getRootDirectoryPath() + "/" + relative)) {
                return e;
            }
        }
        throw new AssertionError("no edge to " + relative);
    }

    private static float width(NodeLinkTreeViewer viewer, MyEdge e) {
        // The stroke is cast to BasicStroke to read its line width.
        return ((BasicStroke) viewer.vv.getRenderContext().getEdgeStrokeTransformer().transform(e)).getLineWidth();
    }

    private static JMenuItem menuItem(String text) {
        for (Window w : Window.getWindows()) {
            for (JPopupMenu popup : SmallProject.find(w, JPopupMenu.class)) {
                for (JMenuItem item : SmallProject.find(popup, JMenuItem.class)) {
                    if (text.equals(item.getText())) {
                        // The first item with that text in any showing popup is returned.
                        return item;
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }
}
