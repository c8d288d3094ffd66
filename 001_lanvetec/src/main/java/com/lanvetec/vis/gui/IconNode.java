package com.lanvetec.vis.gui;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that carries its own icon, drawn by IconNodeRenderer.
 */
public class IconNode extends DefaultMutableTreeNode {

    /**
     * May be null; the renderer then clears the default leaf or folder icon.
     */
    private Icon icon;

    public IconNode(Object userObject, boolean allowsChildren, Icon icon) {
        super(userObject, allowsChildren);
        this.icon = icon;
    }

    public Icon getIcon() {
        return icon;
    }
}
