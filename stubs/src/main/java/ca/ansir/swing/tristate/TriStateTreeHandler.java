// Stand-in for the ca.ansir.swing.tristate library (tri-state check tree), which no package
// registry serves. Only what the clone viewer uses.
package ca.ansir.swing.tristate;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Turns a JTree of TriStateTreeNodes into a check tree: each node is drawn with a check box, a
 * click toggles the node and everything below it, and the nodes above show whether their children
 * are all selected, all unselected or mixed (partial: a pressed, checked box).
 */
public class TriStateTreeHandler {

    private final JTree tree;

    public TriStateTreeHandler(JTree tree) {
        this.tree = tree;
        tree.setCellRenderer(new Renderer());
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TreePath path = TriStateTreeHandler.this.tree.getPathForLocation(e.getX(), e.getY());
                if (path != null && path.getLastPathComponent() instanceof TriStateTreeNode)
                    toggle((TriStateTreeNode) path.getLastPathComponent());
            }
        });
    }

    /**
     * Selects an unselected or partial node, unselects a selected one, then updates its ancestors.
     */
    void toggle(TriStateTreeNode node) {
        node.setState(node.getState() == TriState.SELECTED ? TriState.UNSELECTED : TriState.SELECTED);
        for (TreeNode p = node.getParent(); p instanceof TriStateTreeNode; p = p.getParent())
            ((TriStateTreeNode) p).updateFromChildren();
        if (tree.getModel() instanceof DefaultTreeModel)
            ((DefaultTreeModel) tree.getModel()).nodeChanged(node);
        tree.repaint();
    }

    private static class Renderer extends DefaultTreeCellRenderer {
        private final JCheckBox checkBox = new JCheckBox();

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component label = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            if (!(value instanceof TriStateTreeNode))
                return label;
            TriState state = ((TriStateTreeNode) value).getState();
            checkBox.setText(getText());
            checkBox.setOpaque(false);
            checkBox.setSelected(state != TriState.UNSELECTED);
            checkBox.getModel().setArmed(state == TriState.PARTIAL);
            checkBox.getModel().setPressed(state == TriState.PARTIAL);
            return checkBox;
        }
    }
}
