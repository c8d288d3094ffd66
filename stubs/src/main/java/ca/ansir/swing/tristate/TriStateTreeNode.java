// Stand-in for the ca.ansir.swing.tristate library (tri-state check tree), which no package
// registry serves. Only what the clone viewer uses.
package ca.ansir.swing.tristate;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node with a check state. A new node is unselected.
 */
public class TriStateTreeNode extends DefaultMutableTreeNode {

    private TriState state = TriState.UNSELECTED;

    public TriStateTreeNode(Object userObject) {
        super(userObject);
    }

    public TriState getState() {
        return state;
    }

    /**
     * Sets this node's state and gives it to every node below; PARTIAL stays on this node only.
     */
    public void setState(TriState state) {
        this.state = state;
        if (state == TriState.PARTIAL)
            return;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TriStateTreeNode)
                ((TriStateTreeNode) getChildAt(i)).setState(state);
        }
    }

    /**
     * Recomputes this node's state from its children: all selected, all unselected, or partial.
     */
    void updateFromChildren() {
        int selected = 0, unselected = 0, count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TriStateTreeNode) {
                TriState s = ((TriStateTreeNode) getChildAt(i)).getState();
                count++;
                if (s == TriState.SELECTED)
                    selected++;
                else if (s == TriState.UNSELECTED)
                    unselected++;
            }
        }
        if (count == 0)
            return;
        state = selected == count ? TriState.SELECTED : unselected == count ? TriState.UNSELECTED : TriState.PARTIAL;
    }
}
