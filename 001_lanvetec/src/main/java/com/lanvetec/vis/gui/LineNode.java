package com.lanvetec.vis.gui;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Piccolo node that draws one distance guide line of the similarity view: a horizontal line along
 * the top edge of its bounds, across their whole width.
 */
class LineNode extends PNode {

    public LineNode() {
        super();
        // Guide lines are background only, so clicks and tooltips pass through to the clone nodes.
        setPickable(false);
    }

    /**
     * Paints the line in light grey at the top of the bounds.
     */
    public void paint(PPaintContext aPaintContext) {
        Graphics2D g2 = aPaintContext.getGraphics();
        Rectangle2D bounds = getBoundsReference();
        g2.setPaint(Color.lightGray);
        // Set on each paint, so a stroke left by an earlier node cannot widen the line.
        g2.setStroke(new BasicStroke(1.0f));
        // Only the top edge is drawn, so the node's height never changes the picture.
        g2.draw(new Line2D.Double(bounds.getX(), bounds.getY(), bounds.getX() + bounds.getWidth(), bounds.getY()));
    }
}
