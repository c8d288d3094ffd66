/*
 * Piccolo node for a cloned-file cell, with the same bounds-tracking rectangle as a directory
 * cell. Painting depends on the clone class selected in the owning TreeMap. With none, the cell is
 * an outlined label. With one, the outline and label are drawn first; then, if any clone in the
 * file has that class's id, the whole cell is filled with a red-brown raised rectangle that covers
 * the label.
 */
package com.lanvetec.vis.gui.treemap;

import com.lanvetec.vis.core.ClonedFile;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import net.sf.jtreemap.swing.TreeMapNode;

/**
 * A leaf node representing a cloned file
 */
class LeafNode extends PNode {

    private Rectangle2D rectangle;
    public boolean selected = false;
    private int size;
    private TreeMap treeMap;

    public void setSelected(boolean selected) {
	this.selected = selected;
    }

    /** Constructor */
    public LeafNode(boolean centralNode) {
	rectangle = new Rectangle2D.Double();
    }

    public LeafNode(TreeMap treeMap) {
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
	// The "treemapnode" attribute must hold a TreeMapNode whose user object is a ClonedFile.
	TreeMapNode item = (TreeMapNode) getAttribute("treemapnode");
	
	// treeMap is read on every paint, so only a node built with the TreeMap constructor can be
	// painted; the boolean constructor leaves it null.
	if(treeMap.getSelectedCloneClass() !=null){
	    g2.setPaint(Color.lightGray);
	    g2.setStroke(new BasicStroke(1.0F));	
	    g2.draw3DRect((int) rectangle.getX(), (int) rectangle.getY(), (int) rectangle.getWidth(), (int) rectangle.getHeight(), true);
	    TreeMap.drawCustomLabel(g2, item, rectangle);
	    ClonedFile cf = (ClonedFile)item.getUserObject();
	    // Highlight the file if it contains a clone of the selected clone class
	    for (int i = 0 ; i < cf.getNumOfClone(); i++){
		if(cf.getCloneAtIndex(i).getccid() == treeMap.getSelectedCloneClass().getccId()){
		    g2.setPaint(new Color(185, 78, 72));				
		    g2.fill3DRect((int) rectangle.getX(), (int) rectangle.getY(),(int) rectangle.getWidth(), (int) rectangle.getHeight(), true);
		    // Stop at the first matching clone: for a file with three clones whose second matches,
		    // the fill is drawn once at index 1 and index 2 is never checked.
		    return;
		}
	    }
	}else {
	    g2.setPaint(Color.lightGray);
	    g2.setStroke(new BasicStroke(1.0F));
	    g2.draw3DRect((int) rectangle.getX(), (int) rectangle.getY(), (int) rectangle.getWidth(), (int) rectangle.getHeight(), true);
	    TreeMap.drawCustomLabel(g2, item, rectangle);
	}
    }

}
