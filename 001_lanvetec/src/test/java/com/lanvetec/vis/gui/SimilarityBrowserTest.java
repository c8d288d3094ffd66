/*
 * Drives the similarity browser inside the main window that SmallProject sets up, acting on the
 * event thread through invokeAndWait. The first test selects a class in the tree, reads the class
 * table, clicks a node in the distance view and checks the diff, then filters, saves and sorts.
 * The second loads a result naming a file outside the tree and follows that fragment through the
 * similarity matrix, the table, the view, the filter icons and the export. Each check reads Swing
 * or Piccolo state only after the task that changed it has finished.
 */
package com.lanvetec.vis.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.HashTableWithMK;
import com.lanvetec.vis.core.Project;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolox.swing.PScrollPane;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.Rule;
import org.junit.Test;

/** The similarity browser in the main window's clone tree view. */
public class SimilarityBrowserTest {

    @Rule
    public SmallProject sp = new SmallProject();

    /**
     * Class 2 (A1 5-7, A2 2-4, B2 1-3): its central clone 3 heads the table, the others are 0.5
     * away; clicking clone 4 in the distance view diffs it against clone 3. Filtering at 30 %
     * keeps class 1 (distance 0.25) only, and the saved result loads again. Each part is in view
     * at the main window's start size.
     */
    @Test
    public void classTableDistanceViewDiffFilterAndSave() throws Exception {
        final SimilarityBrowser sb = SmallProject.onEdt(() -> SmallProject.find(sp.main, SimilarityBrowser.class).get(0));
        // A depth-first walk of the tree model finds the node of class 2 and selects it. The
        // validate call lays the window out so that the visibility checks below see real bounds.
        EventQueue.invokeAndWait(() -> {
            JTree tree = SmallProject.find(sb, JTree.class).get(0);
            for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.getUserObject() instanceof CloneClass && ((CloneClass) n.getUserObject()).getccId() == 2) {
                    tree.setSelectionPath(new TreePath(n.getPath()));
                }
            }
            sp.main.validate();
        });
        List<String> rows = new ArrayList<String>();
        EventQueue.invokeAndWait(() -> {
            JTable table = SmallProject.find(sb, JTable.class).get(0);
            // Each part the user needs must be visible at the window's start size, not merely
            // present.
            for (JComponent c : List.of(SmallProject.find(sb, JTree.class).get(0), table, SmallProject.button(sb, "Sort By Clone Fragment"),
                    SmallProject.button(sb, "Filter"), SmallProject.find(sb, TDSimilarityVisualizationPanel.class).get(0))) {
                assertTrue(c.toString(), SmallProject.visible(c));
            }
            for (int i = 0; i < table.getRowCount(); i++) {
                // Each row reads as pcid, distance to the central clone, and a third column that
                // equals the class id in both tests.
                rows.add(table.getValueAt(i, 0) + " " + table.getValueAt(i, 1) + " " + table.getValueAt(i, 2));
            }
        });
        // The central clone heads the table at distance 0.0.
        assertEquals("[3 0.0 2, 4 0.5 2, 5 0.5 2]", rows.toString());

        EventQueue.invokeAndWait(() -> {
            final TDSimilarityVisualizationPanel view = SmallProject.find(sb, TDSimilarityVisualizationPanel.class).get(0);
            // scroll down to the row of distance 0.5 and click the node of clone 4
            SmallProject.find(sb, PScrollPane.class).get(0).getVerticalScrollBar().setValue(450);
            for (Object o : view.getLayer().getChildrenReference()) {
                PNode n = (PNode) o;
                if (Boolean.FALSE.equals(n.getAttribute("isCentralNode")) && ((Clone) n.getAttribute("userObject")).getPcid() == 4) {
                    // The node's centre is in the layer's view coordinates, and the camera maps it
                    // to the panel's own pixels, which a mouse event needs.
                    Point2D p = view.getCamera().viewToLocal(new Point2D.Double(n.getFullBounds().getCenterX(), n.getFullBounds().getCenterY()));
                    // A press, release and click sequence at that point stands in for a real left
                    // click. The button mask is set on the press and the click and is cleared on
                    // the release.
                    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                                (int) p.getX(), (int) p.getY(), 1, false, MouseEvent.BUTTON1));
                    }
                }
            }
        });
        EventQueue.invokeAndWait(() -> {
            List<RSyntaxTextArea> texts = SmallProject.find(SmallProject.find(sb, DiffPanel.class).get(0), RSyntaxTextArea.class);
            assertTrue(SmallProject.visible(texts.get(0)) && SmallProject.visible(texts.get(1)));
            // The left area shows the central clone's lines and the right the clicked clone's
            // lines, which shows the diff compares clone 4 with the central clone.
            assertTrue(texts.get(0).getText(), texts.get(0).getText().startsWith("int a1_5 = 5;\nint a1_6 = 6;\nint a1_7 = 7;\n"));
            assertTrue(texts.get(1).getText(), texts.get(1).getText().startsWith("int a2_2 = 2;\nint a2_3 = 3;\nint a2_4 = 4;\n"));
        });

        File saved = new File(sp.tmp.getRoot(), "similar.xml");
        // Filter is clicked while its dialogs get 30 as the threshold and the saved file as the
        // target. Loading that file shows that only class 1 and its two fragments survive.
        SmallProject.answerDialogs(30, saved, () -> SmallProject.button(sb, "Filter").doClick());
        assertEquals("[1:[1, 2]]", SmallProject.classes(sp.load(saved).getCcl()));

        // the filtered tree lists the classes as the list does; sorting shows them all again,
        // those with the most fragments first
        EventQueue.invokeAndWait(() -> {
            // Sorting lists the classes again. Only the CloneClass rows on show are counted, so
            // the order follows the number of fragments (3, 2, 1).
            SmallProject.button(sb, "Sort By Clone Fragment").doClick();
            JTree tree = SmallProject.find(sb, JTree.class).get(0);
            List<Integer> shown = new ArrayList<Integer>();
            for (int i = 0; i < tree.getRowCount(); i++) {
                Object o = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
                if (o instanceof CloneClass) {
                    shown.add(((CloneClass) o).getccId());
                }
            }
            assertEquals("[2, 1, 3]", shown.toString());
        });
    }

    /**
     * A result naming a file that is not in the tree still imports: the pairs with that fragment
     * are left out of its class's similarities, and the class keeps a central clone. Its class
     * shows the fragment last in the table with no distance and leaves it out of the distance
     * view; after sorting, filtering with every distance kept marks it "no" and exports the rest.
     */
    @Test
    public void fragmentOfAMissingFile() throws Exception {
        File result = new File(sp.tmp.getRoot(), "missing.xml");
        FileWriter w = new FileWriter(result);
        // Gone.java is not written to the tree, so one of the three fragments names a file that
        // does not exist.
        w.write("<cloneDetectionResult>\n<info tool=\"test\"/>\n<class ccid=\"1\" nlines=\"3\" nfragments=\"3\">\n"
                + SmallProject.source("a/A1.java", 1, 3, 7) + SmallProject.source("a/Gone.java", 1, 3, 8)
                + SmallProject.source("b/B1.java", 1, 3, 9) + "</class>\n</cloneDetectionResult>\n");
        w.close();
        Project p = sp.load(result);

        // The matrix holds only the pair of the two existing fragments. No pair involving pcid 8
        // is stored, yet 7 still becomes the central clone.
        HashTableWithMK matrix = p.getSimilarityManagerForCC().getSimilarityMatrix(1);
        assertTrue(matrix.containsKeys(7, 9));
        assertFalse(matrix.containsKeys(7, 8) || matrix.containsKeys(8, 9));
        assertEquals(7, p.getSimilarityManagerForCC().getCentralClone(1).getPcid());

        final SimilarityBrowser sb = SmallProject.onEdt(() -> SmallProject.find(sp.main, SimilarityBrowser.class).get(0));
        List<String> rows = new ArrayList<String>();
        List<Integer> drawn = new ArrayList<Integer>();
        EventQueue.invokeAndWait(() -> {
            SmallProject.select(SmallProject.find(sb, JTree.class).get(0), p.getCcl().getCloneClassAtIndex(0));
            JTable table = SmallProject.find(sb, JTable.class).get(0);
            for (int i = 0; i < table.getRowCount(); i++) {
                rows.add(table.getValueAt(i, 0) + " " + table.getValueAt(i, 1) + " " + table.getValueAt(i, 2));
            }
            for (Object o : SmallProject.find(sb, TDSimilarityVisualizationPanel.class).get(0).getLayer().getChildrenReference()) {
                if (Boolean.FALSE.equals(((PNode) o).getAttribute("isCentralNode"))) {
                    drawn.add(((Clone) ((PNode) o).getAttribute("userObject")).getPcid());
                }
            }
            // Sorting runs in the same task, after the table and view have been read, so the
            // filter below starts from the sorted tree.
            SmallProject.button(sb, "Sort By Clone Fragment").doClick();
        });
        // The fragment of the missing file comes last, with a null distance. Only pcid 9 is drawn
        // as a node that is not central.
        assertEquals("[7 0.0 1, 9 0.25 1, 8 null 1]", rows.toString());
        assertEquals("[9]", drawn.toString());

        File saved = new File(sp.tmp.getRoot(), "similar.xml");
        // A threshold of 100 keeps every distance. The icon of each clone row is reduced to its
        // file name, so that pcid 8 shows "no" while the exported class keeps only 7 and 9.
        SmallProject.answerDialogs(100, saved, () -> SmallProject.button(sb, "Filter").doClick());
        List<String> marked = SmallProject.onEdt(() -> {
            List<String> l = new ArrayList<String>();
            JTree tree = SmallProject.find(sb, JTree.class).get(0);
            for (int i = 0; i < tree.getRowCount(); i++) {
                IconNode n = (IconNode) tree.getPathForRow(i).getLastPathComponent();
                if (n.getUserObject() instanceof Clone) {
                    l.add(((Clone) n.getUserObject()).getPcid() + " " + ((ImageIcon) n.getIcon()).getDescription().replaceAll(".*/", ""));
                }
            }
            return l;
        });
        assertEquals("[7 yes.png, 8 no.png, 9 yes.png]", marked.toString());
        assertEquals("[1:[7, 9]]", SmallProject.classes(sp.load(saved).getCcl()));
    }
}
