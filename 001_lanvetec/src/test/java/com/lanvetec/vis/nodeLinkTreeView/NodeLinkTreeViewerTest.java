package com.lanvetec.vis.nodeLinkTreeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Metrics;
import com.lanvetec.vis.gui.ClonePairBrowser;

import java.awt.BasicStroke;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** V17: the dependency graph built from the option dialog's values, and its edge popup. */
public class NodeLinkTreeViewerTest {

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
    public void edgeWidthFollowsTheDialog() throws Exception {
        // untouched dialog: edge width encoding is off, so every edge is 1 wide
        NodeLinkTreeViewer plain = open(false);
        assertEquals(1f, width(plain, edge(plain, "sys/a")), 0);
        // ticked: the shown choice, 1 + the clone classes common to sys and a (1, 2 and 3)
        NodeLinkTreeViewer encoded = open(true);
        assertEquals(3, Metrics.calcOverlappedCloneClass(sp.dir(""), sp.dir("a")));
        assertEquals(4f, width(encoded, edge(encoded, "sys/a")), 0);
    }

    @Test
    public void spreadedClonePairsOfAnEdge() throws Exception {
        NodeLinkTreeViewer viewer = open(false);
        MyEdge edge = edge(viewer, "sys/b");
        int before = sp.tabs().getTabCount();
        EventQueue.invokeAndWait(() -> {
            // right-click the middle of the edge, then pick the menu item
            Point2D p1 = viewer.vv.getGraphLayout().transform(edge.getFirstObj());
            Point2D p2 = viewer.vv.getGraphLayout().transform(edge.getSecondObj());
            Point2D mid = viewer.vv.getRenderContext().getMultiLayerTransformer().transform(
                    new Point2D.Double((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2));
            viewer.vv.dispatchEvent(new MouseEvent(viewer.vv, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, (int) mid.getX(), (int) mid.getY(), 1, true, MouseEvent.BUTTON3));
            menuItem("Get Spreaded Clone Pairs").doClick();
        });
        assertEquals(before + 1, sp.tabs().getTabCount());
        JXTable table = SmallProject.find((ClonePairBrowser) sp.lastTab(), JXTable.class).get(0);
        List<String> pairs = new ArrayList<String>();
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            int x = (Integer) table.getModel().getValueAt(i, 1), y = (Integer) table.getModel().getValueAt(i, 7);
            pairs.add(Math.min(x, y) + "-" + Math.max(x, y));
        }
        Collections.sort(pairs);
        // b holds pcids 2 and 5; their partners elsewhere under sys are 1, 3 and 4
        assertEquals("[1-2, 3-5, 4-5]", pairs.toString());
    }

    /** Answers the option dialog as the tree popup shows it, then opens the graph from it. */
    private NodeLinkTreeViewer open(boolean edgeWidth) throws Exception {
        NodeLinkTreeViewer[] viewer = new NodeLinkTreeViewer[1];
        EventQueue.invokeAndWait(() -> {
            JDialog dialog = new JDialog();
            DependencyGraphViewController dgvc = new DependencyGraphViewController(dialog);
            dialog.getContentPane().add(dgvc);
            if (edgeWidth) {
                button(dgvc, "Enable edge width encoding").doClick();
            }
            button(dgvc, "OK").doClick();
            assertTrue(!dgvc.isIsCancel());
            viewer[0] = new NodeLinkTreeViewer(sp.dir(""), sp.project, dgvc);
            sp.main.addToMiddleViewPanel("Hierarchical Dependency Graph", viewer[0]);
        });
        return viewer[0];
    }

    /** The tree edge from a directory's parent to the directory at the relative path. */
    private MyEdge edge(NodeLinkTreeViewer viewer, String relative) {
        for (MyEdge e : viewer.graph.getEdges()) {
            Object o = e.getSecondObj().getObj();
            if (o instanceof Directory && ((Directory) o).getPath().equals(sp.project.getRootDirectoryPath() + "/" + relative)) {
                return e;
            }
        }
        throw new AssertionError("no edge to " + relative);
    }

    private static float width(NodeLinkTreeViewer viewer, MyEdge e) {
        return ((BasicStroke) viewer.vv.getRenderContext().getEdgeStrokeTransformer().transform(e)).getLineWidth();
    }

    private static AbstractButton button(java.awt.Container c, String text) {
        for (AbstractButton b : SmallProject.find(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static JMenuItem menuItem(String text) {
        for (Window w : Window.getWindows()) {
            for (JPopupMenu popup : SmallProject.find(w, JPopupMenu.class)) {
                for (JMenuItem item : SmallProject.find(popup, JMenuItem.class)) {
                    if (text.equals(item.getText())) {
                        return item;
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }
}
