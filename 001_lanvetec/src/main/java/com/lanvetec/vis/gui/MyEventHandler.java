package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.util.Hashtable;

/**
 * Click handler of the similarity view: clicking a clone node shows the diff between the central
 * clone and the clicked clone in the similarity browser.
 */
class MyEventHandler extends PBasicInputEventHandler {

    /**
     * The view's table of clone nodes; it is shared, so nodes the view adds later are known here.
     */
    private Hashtable htNode;
    private SimilarityBrowser sb;
    private Clone centralClone;

    public MyEventHandler(Hashtable htNode, SimilarityBrowser sb, Clone centralClone) {
        this.htNode = htNode;
        this.sb = sb;
        this.centralClone = centralClone;
    }

    public void mouseClicked(PInputEvent event) {
        PNode pickedNode = event.getPickedNode();
        // Only clone nodes react; labels, lines and the arrow are ignored.
        if (pickedNode != null && htNode.containsKey(pickedNode)) {
            // The clone is read from the node's "userObject" attribute.
            Clone clicked = (Clone) pickedNode.getAttribute("userObject");
            // The central clone is always the first argument, so it stays on the same side of the
            // diff for every click.
            sb.updateDiffPanel(centralClone, clicked);
        }
    }
}
