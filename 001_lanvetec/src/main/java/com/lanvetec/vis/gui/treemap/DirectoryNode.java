/*
 * Piccolo node that paints one directory cell as a raised light-gray 3D outline with a label. It
 * keeps its own rectangle equal to the node bounds, so painting and intersection tests share the
 * same geometry. The label's TreeMapNode comes from the node attribute "treemapnode", which a
 * caller must set before the node is painted.
 */
package com.lanvetec.vis.gui.treemap;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import net.sf.jtreemap.swing.TreeMapNode;

/**
 * A node for the directory structure
 */
class DirectoryNode extends PNode {

    private Rectangle2D rectangle;
    public boolean selected = false;
    private int size;
    private TreeMap treeMap;

    public void setSelected(boolean selected) {
	this.selected = selected;
    }

    /** Constructor */
    public DirectoryNode(boolean centralNode) {
	rectangle = new Rectangle2D.Double();
    }

    public DirectoryNode(TreeMap treeMap) {
	rectangle = new Rectangle2D.Double();
	this.treeMap = treeMap;
    }

    public Rectangle2D getRectangle() {
	if (rectangle == null) {
	    rectangle = new Rectangle2D.Double();
	}
	return rectangle;
    }

    @Override
    public boolean setBounds(double x, double y, double width, double height) {

	// The rectangle is updated only when Piccolo reports that the bounds actually changed;
	// unchanged bounds return false and leave it as is.
	if (super.setBounds(x, y, width, height)) {
	    rectangle.setFrame(x, y, width, height);
	    return true;
	}
	return false;
    }

    /** Check if the rectangle intersects the bounds of this node */
    public boolean intersects(Rectangle2D aBounds) {
	return getRectangle().intersects(aBounds);
    }

    /** Override Piccolo's paint method */
    @Override
    public void paint(PPaintContext aPaintContext) {
	super.paint(aPaintContext);

	Graphics2D g2 = aPaintContext.getGraphics();
	g2.setPaint(Color.lightGray);
	TreeMapNode item = (TreeMapNode) getAttribute("treemapnode");
	
	g2.setStroke(new BasicStroke(1.0F));
	
	// Coordinates are truncated to int, so a cell at x 10.7 with width 20.6 is drawn at 10 with
	// width 20.
	g2.draw3DRect((int) rectangle.getX(), (int) rectangle.getY(),
		(int) rectangle.getWidth(), (int) rectangle.getHeight(), true);

	TreeMap.drawCustomLabel(g2, item, rectangle);

    }

}
