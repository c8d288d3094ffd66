/*
 * Draws one clone class on a Piccolo canvas, with its central clone at the top and every other
 * clone below it at a height proportional to one minus their stored pairwise value. The
 * constructor fetches the central clone and the pairwise matrix from the project's similarity
 * manager, installs the click handler and a hover tooltip, and then calls updateView to draw the
 * scale, axis arrow, labels and nodes. htNode holds the clone nodes that the tooltip reacts to.
 * htHorizontalNodePlacement maps each row's y coordinate to the next free x, so nodes at the same
 * height sit side by side.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.HashTableWithMK;
import com.lanvetec.vis.core.Project;

import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolox.pswing.PSwingCanvas;
import edu.umd.cs.piccolox.swing.PScrollPane;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Hashtable;

class  TDSimilarityVisualizationPanel extends PSwingCanvas {
	private PScrollPane pscrollpane;
	private PLayer layer;
	private Project project;
	private CloneClass activeCloneClass;
	private Clone activeClone;
	/**
	 * Position of the central node; every other node's y is measured from startY.
	 */
	private int startX = 150;
	private int startY = 100;	
	private int lineStartX=100;
	/**
	 * size is each node's width and height, and diff is the gap left between neighbouring nodes in
	 * a row.
	 */
	private int size = 10;
	private int diff = 10;	
	/**
	 * Pairwise values keyed by two pcids and read back as Float.
	 */
	private HashTableWithMK htwmk;
	private Hashtable htHorizontalNodePlacement;
	private Hashtable htNode;
	private PCamera camera;
	private PText toolTipNode;
	private Hashtable lineNode;
	private SimilarityBrowser sb;

	public TDSimilarityVisualizationPanel(Project project, CloneClass cc, SimilarityBrowser sb){
		this.project = project;
		this.sb = sb;
		layer = getLayer();		
		this.activeCloneClass = cc;
		activeClone = project.getSimilarityManagerForCC().getCentralClone(cc.getccId());
		htwmk =project.getSimilarityManagerForCC().getSimilarityMatrix(cc.getccId());
		htNode = new Hashtable();
		htHorizontalNodePlacement = new Hashtable();
		lineNode = new Hashtable();
		// The handler receives htNode before updateView has filled it.
		addInputEventListener(new MyEventHandler(htNode,sb, activeClone));
		camera = getCamera();
		toolTipNode = new PText();
		// Unpickable, so the tooltip never becomes the picked node itself and cannot hide the node
		// beneath the cursor.
		toolTipNode.setPickable(false);			
		// As a camera child it stays in screen coordinates while the layer is panned or zoomed.
		camera.addChild(toolTipNode);
		camera.addInputEventListener( new PBasicInputEventHandler() {
			public void mouseEntered(final PInputEvent event) {
				toolTipNode.setVisible(true);
				updateToolTip(event);
			}
			public void mouseMoved(final PInputEvent event) {
				updateToolTip(event);
			}
			public void mouseDragged(final PInputEvent event) {
				updateToolTip(event);
			}
			public void updateToolTip(PInputEvent event) {				
				PNode pickedNode = event.getPickedNode(); 
				// Only clone nodes are in htNode and carry the userObject and isCentralNode
				// attributes read below; lines and labels fall to the else branch.
				if ( pickedNode != null && htNode.containsKey(pickedNode)) {
					Clone clone = (Clone)pickedNode.getAttribute("userObject"); 
					Point2D p = event.getCanvasPosition();
					// The tooltip lives on the camera, so the cursor position is converted to
					// camera-local coordinates before the offset is applied.
					event.getPath().canvasToLocal(p, camera);
					if(((Boolean)pickedNode.getAttribute("isCentralNode"))){
						toolTipNode.setText("Leading clone fragment \n PCID = "  + clone.getPcid() + " CCID= " + clone.getccid() + "\nPath = "+clone.getSourcePath());
					}
					else{
					toolTipNode.setText("PCID = "  + clone.getPcid() + " CCID= " + clone.getccid() + "\nPath = "+clone.getSourcePath());
					}					
					toolTipNode.setOffset(p.getX()+8,p.getY()-8);
					toolTipNode.setPaint(Color.lightGray);
					repaint();
				}
				else{
					toolTipNode.setVisible(false);
				}			
			}	 


		});
		updateView();
	}
	private  void updateView(){		
		System.out.println("____________________________________________________");
		for(int i=0; i < 10; i++){			
			PNode  tempNode = PPath.createLine(lineStartX , startY+i*100,550, 20+startY+i*100);			
			LineNode lineNode = new LineNode();
			// Only the bounds of tempNode are copied; tempNode itself is never added to the layer.
			lineNode.setBounds(tempNode.getBounds());
			layer.addChild(lineNode);
			PText lineText = new PText(" "+ (i/10.0) );
			lineText.setX(lineStartX -25);
			lineText.setY(startY+i*100);
			layer.addChild(lineText);
		}
		PNode arrowBody = PPath.createLine(50,startY+100, 400, startY+100);
		// Rotates about pi/2 radians around the line's own corner, turning the horizontal arrow so
		// it points down the distance axis.
		arrowBody.rotateAboutPoint(1.5706000000000002,arrowBody.getX(), arrowBody.getY());
		layer.addChild(arrowBody);
		PNode arrowHead = PPath.createPolyline(new Point2D[]{new Point2D.Double(400,startY+95), new Point2D.Double(400, startY+105), new Point2D.Double(410, startY+100), new Point2D.Double(400, startY+95)});
		// Rotated about the body's point so that head and body stay joined.
		arrowHead.rotateAboutPoint(1.5706000000000002,arrowBody.getX(), arrowBody.getY());
		layer.addChild(arrowHead);
		PText distanceText = new PText("Distance from leading node[ PCID " + activeClone.getPcid() + "]");
		distanceText.setX(20);
		distanceText.setY(500);
		distanceText.rotateAboutPoint(-1.5706000000000002,distanceText.getX(), distanceText.getY());
		distanceText.setPaint(Color.lightGray);
		layer.addChild(distanceText);		
		PText infoText = new PText("Circle with blue color indicates leading node for the selected clone class" +
						"\nCircles with the red color represent other clones.");
		infoText.setX(100);
		infoText.setY(50);
		layer.addChild(infoText);		
		layer.addChild(PPath.createRectangle(0,0,0.1f,0.1f));
		layer.addChild(PPath.createRectangle(100,0,0.1f, 0.1f));					
		CloneNode centralNode = new CloneNode(true);
		centralNode.setBounds(startX, startY, size, size);
		centralNode.setName("CENTRAL_NODE");
		centralNode.addAttribute("userObject",activeClone);
		centralNode.addAttribute("isCentralNode", true);
		layer.addChild(centralNode);
		// Registered so the tooltip reacts to the central node too.
		htNode.put(centralNode,"");	
		int cy = startY;		
		for(int i =0 ; i < this.activeCloneClass.getNumOfClonefragments(); i++ ){
			Clone c1 = this.activeCloneClass.getCloneAtIndex(i);
			// The outer loop only locates the central clone; the inner loop then pairs it with
			// every other clone in the class.
			if(c1.getPcid() == this.activeClone.getPcid()){	
				for(int j =0 ; j < this.activeCloneClass.getNumOfClonefragments(); j++ ){
						Clone c2 = this.activeCloneClass.getCloneAtIndex(j);						
						// Skips comparing the central clone with itself, and a pair that was not stored.
						if(c1.getPcid() != c2.getPcid() && htwmk.containsKeys(c1.getPcid(), c2.getPcid())){
							// Turns the stored value into a distance from the central clone.
							float value = 1.0f - ((Float) htwmk.getValueWithMK(c1.getPcid(), c2.getPcid())).floatValue();
							CloneNode node = new CloneNode();							
							node.addAttribute("userObject",c2);
							node.addAttribute("isCentralNode", false);
							// Example: a stored value of 0.75 gives value 0.25 and cy = 100 + 10 +
							// 250 = 360; clones with equal values share a row.
							cy = (int) (startY + size + value*1000);						
							// The first node at this height starts at startX (150) and records 170
							// as the next free x.
							if(htHorizontalNodePlacement.containsKey(cy) == false){ //Newly created node for this clone class
								int horizontalDistance = startX;
								node.setBounds(horizontalDistance, cy, size,size);	
								horizontalDistance += (diff+size);
								htHorizontalNodePlacement.put(cy, horizontalDistance);
								htNode.put(node,c2);
								layer.addChild(node);
								htNode.put(node,"");								
							}
							else{ //Increment existing sizes
								// Later nodes in the row take the recorded x, then push it on by
								// size plus diff: 170, then 190.
								int horizontalDistance = ((Integer)htHorizontalNodePlacement.get(cy)).intValue();
								node.setBounds(horizontalDistance, cy, size,size);
								horizontalDistance = horizontalDistance + size+diff;
								htHorizontalNodePlacement.remove(new Integer(cy));
								htHorizontalNodePlacement.put(cy, horizontalDistance);
								layer.addChild(node);
								htNode.put(node,"");
							}								
						}
				}
			}
		}
	}
}
