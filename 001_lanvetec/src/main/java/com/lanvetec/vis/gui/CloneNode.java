package com.lanvetec.vis.gui;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * Piccolo node drawn as a filled ellipse inside a rectangle kept in step with the node's bounds.
 */
class CloneNode extends PNode {

    /**
     * Indicates the shape of this PNode.
     */
    private Rectangle2D rectangle;
    /**
     * The selected flag is only stored here and does not change how the node is painted.
     */
    public boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    private int size;
    private boolean centralNode;

    /**
     * Creates the node, marking whether it is the central node.
     */
    public CloneNode(boolean centralNode) {
        rectangle = new Rectangle2D.Double();
        this.centralNode = centralNode;
    }

    public CloneNode() {
        rectangle = new Rectangle2D.Double();
        centralNode = false;
    }

    /**
     * Returns the shape of this PNode, creating it if it does not exist yet.
     */
    public Rectangle2D getRectangle() {
        if (rectangle == null) {
            rectangle = new Rectangle2D.Double();
        }
        return rectangle;
    }

    /**
     * Sets the bounds of this node.
     */
    public boolean setBounds(double x, double y, double width, double height) {
        if (super.setBounds(x, y, width, height)) {
            rectangle.setFrame(x, y, width, height);
            return true;
        }
        return false;
    }

    /**
     * Returns true if the rectangle of this CloneNode intersects the specifed
     * Rectangle.
     */
    public boolean intersects(Rectangle2D aBounds) {
        return getRectangle().intersects(aBounds);
    }

    /**
     * Paints this PNode as a filled ellipse within its rectangle: blue for the
     * central node, red otherwise.
     */
    public void paint(PPaintContext aPaintContext) {
        // PNode paints first, so the ellipse is drawn on top of anything the base class draws.
        super.paint(aPaintContext);
        Graphics2D g2 = aPaintContext.getGraphics();

        g2.setPaint(Color.RED);
        g2.setStroke(new BasicStroke(1.0f));
        if (isCentralNode()) {
            g2.setColor(Color.blue);
            g2.fill(new Ellipse2D.Double(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight()));

        }else
        {
            g2.setColor(Color.RED);
            g2.fill(new Ellipse2D.Double(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight()));
        }

    }

    public boolean isCentralNode() {
        return centralNode;
    }
}
