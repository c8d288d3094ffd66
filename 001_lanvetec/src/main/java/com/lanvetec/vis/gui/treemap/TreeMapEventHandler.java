/*
 * Canvas input handler that acts only on mouse entry, storing the Piccolo node under the pointer
 * in TreeMap for the popup menu's zoom and source actions; press, drag, release and exit go
 * straight to the base handler.
 */
package com.lanvetec.vis.gui.treemap;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;

class TreeMapEventHandler extends PBasicInputEventHandler {
	protected PCanvas canvas; 
	
	
	private TreeMap treeMap;
	
	TreeMapEventHandler(TreeMap treeMap) {
		this.treeMap = treeMap;
	}



	
	
	
	
	public void mousePressed(PInputEvent e) {
		super.mousePressed(e);
	
	}

	public void mouseDragged(PInputEvent e) {
		super.mouseDragged(e);
		

		
	}

	public void mouseReleased(PInputEvent e) {
		super.mouseReleased(e);
		
	}

	/**
	 * Remembers the node under the cursor.
	 * @param e canvas mouse event.
	 */
	public void mouseEntered(PInputEvent e) {
		
		     // Runs each time the pointer enters a node, so the stored node is the last one
		     // entered.
		     PNode pickedNode = e.getPickedNode();

		     if (pickedNode!=null) {
		     		treeMap.setCursorNode(pickedNode);
			}else {
				treeMap.setCursorNode(null);
			}			
	}

	public void mouseExited(PInputEvent e) {
		super.mouseExited(e);
	}
	
}
