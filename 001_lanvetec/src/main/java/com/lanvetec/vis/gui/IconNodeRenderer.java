package com.lanvetec.vis.gui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws each IconNode with its own icon; other nodes keep the default look.
 */
public class IconNodeRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Called first so the selection colours and default icon are set; the node's own icon then
        // replaces that icon.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof IconNode) {
            setIcon(((IconNode) value).getIcon());
        }
        return this;
    }
}
