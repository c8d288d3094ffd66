/*
 * Draws a jtreemap TreeMapNode hierarchy on a Piccolo canvas as nested rectangles: leaves become
 * LeafNode, inner nodes become DirectoryNode, and each is tagged with "kind", "treemapnode" and
 * "object" attributes that the tooltip listener and the popup menu read back. The constructor sets
 * the root as displayed root, lays it out with a squarified split and builds the scene. Zoom in,
 * zoom out and unzoom to top each clear the layer, resize the target node to the root's bounds
 * through the inner Zoom, make it the displayed root and rebuild. TreeMapEventHandler records the
 * node under the pointer through setCursorNode for the popup menu, and as an Observer the canvas
 * keeps the CloneClass picked in a SelectionData and repaints.
 */
package com.lanvetec.vis.gui.treemap;

import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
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
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import net.sf.jtreemap.swing.provider.ColorProvider;
import net.sf.jtreemap.swing.SplitSquarified;
import net.sf.jtreemap.swing.SplitStrategy;
import net.sf.jtreemap.swing.TreeMapNode;
import net.sf.jtreemap.swing.provider.UniqueColorProvider;

public class TreeMap extends PSwingCanvas implements Observer {
	private static final long serialVersionUID = 7255952672238300249L;
	private final static Color transparencyColor = new Color(204, 204, 204, 128);
	
	/**
	 * Border
	 */
	private Insets insets = new Insets(0, 0, 0, 0);
	/**
	 * selected leaf
	 */
	private TreeMapNode activeLeaf =null;
	/**
	 * color provider.
	 */
	private ColorProvider colorProvider = null;
	/**
	 * current root
	 */
	private TreeMapNode displayedRoot = null;
	/**
	 * treemap model
	 */
	private TreeMapNode root = null;
	/**
	 * layout Strategy;
	 */
	private SplitStrategy strategy = null;
	/**
	 * zoom manager
	 */
	private Zoom zoom;
	/**
	 *cached copy of displayedRoot 
	 */
	private TreeMapNode cashedDisplayedRootNode ;
	/**
	 *cashed Root 
	 */
	private TreeMapNode cashedRootNode ;
	private PScrollPane pscrollpane;
	private PLayer layer;
	private PCamera camera;
	private PText toolTipNode;
	private PNode cursorNode;
	/**
	 * Maps a TreeMapNode to its parent TreeMapNode; getDisplayedTreeMapParent looks up the
	 * displayed root here, and a missing entry makes unzoom do nothing.
	 */
	private HashMap parentMap;
	private CloneClass selectedCloneClass;

	private Project project;

	public CloneClass getSelectedCloneClass() {
		return selectedCloneClass;
	}

	
	
	
	
	/**
	 * The delegated constructor runs setRoot first, so root and displayedRoot are non-null before
	 * createView; the layer must also be fetched before createView because the drawn rectangles
	 * are added to it.
	 */
	public TreeMap(TreeMapNode root, HashMap parentMap,Project project){
		this(root, new SplitSquarified());
		this.project = project;
		System.out.println("RootX"+root.getX());
		System.out.println("RootY"+root.getY());
		System.out.println("Root_Width"+root.getWidth());
		System.out.println("Root_Height"+root.getHeight());
		cashedRootNode = (TreeMapNode)root.clone();
		
		
		this.cursorNode = null;
		this.layer = getLayer();
		createView();
		zoom = new Zoom();
		this.parentMap = parentMap;
		selectedCloneClass = null;
		
		this.camera =getCamera();
		// The tooltip lives on the camera, not the layer, so layer.removeAllChildren during
		// zooming never removes it, and it is unpickable so picking still hits the rectangles
		// beneath it.
		this.toolTipNode = new PText();
		this.toolTipNode.setPickable(false);
		this.camera.addChild(this.toolTipNode);
		 
		this.camera.addInputEventListener(new PBasicInputEventHandler() {
			
			public void mouseEntered(PInputEvent event) {
			toolTipNode.setVisible(true);
			updateToolTip(event);
			}
			
			public void mouseMoved(PInputEvent event) {
				updateToolTip(event);
			}

			public void mouseDragged(PInputEvent event) {
				
			}

			// Converts the canvas position into camera coordinates and puts the text 8 px right of
			// and 8 px above the pointer. Paths are shown relative to the project root by cutting
			// the root path and one separator: root "/p" and path "/p/a/B.java" give "a/B.java".
			public void updateToolTip(PInputEvent event){
			PNode pickedNode = event.getPickedNode();
			
			Point2D p = event.getCanvasPosition();
			
					
			event.getPath().canvasToLocal(p, camera);

				// Only nodes built by draw carry "kind"; the outer rectangle from createView and
				// anything else hide the tooltip.
				if (pickedNode.getAttribute("kind")!=null) {
					
					if (pickedNode.getAttribute("kind").equals("leaf")) {
						ClonedFile cf = (ClonedFile)pickedNode.getAttribute("object");
						String info = "Cloned File = "+cf.getName()+"\n"+
						"Path = "+cf.getPath().substring(project.getRootDirectoryPath().length()+1)+"\n"+
						"Clone Frgament = "+cf.getNumOfClone()+"\n"+
						"Num Of Cloned Line ="+cf.getClonedLine();
						
						toolTipNode.setText(info);
					}else {
						Directory dr = (Directory)pickedNode.getAttribute("object");
						String info = "Directory = "+dr.getName()+"\n"+
						"Path = "+dr.getPath().substring(project.getRootDirectoryPath().length()+1)+"\n"+
						"Clone Frgament = "+dr.getAllCloneList().size()+"\n"+
						"Clone File = "+dr.getAllClonedFileList().size()+"\n"+
						"Total Cloned Line ="+dr.getTotalClonedline();
						
						toolTipNode.setText(info);
					}
					toolTipNode.setOffset(p.getX()+8, p.getY()-8);
					toolTipNode.setPaint(Color.lightGray);
				} else {
					toolTipNode.setVisible(false);
				}
			}
		});
		
		
		
		
		
		setComponentPopupMenu(new TreeMapPopupMenu(this,project,this));
		
		  // This handler stores the node under the pointer, which the popup menu's actions read.
		  PBasicInputEventHandler handler = new TreeMapEventHandler(this);
		  addInputEventListener(handler);
		}
	
	
	public Project getProject() {
		return project;
	}




	public PNode getCursorNode() {
		return cursorNode;
	}
	
	
	public void setCursorNode(PNode cursorNode) {
		this.cursorNode = cursorNode;
	}

	/**
	 * Lays out the displayed root's children inside its current bounds, wraps them in an untagged
	 * rectangle enlarged by the node border, and draws the subtree into it. A displayed root with
	 * no children, such as a leaf reached by zooming, draws nothing and only prints a message,
	 * leaving the cleared layer empty.
	 */
	public void createView(){
		int border = TreeMapNode.getBorder();
		root.setDimension(root.getX(), root.getY(),root.getWidth(), root.getHeight());
		calculatePositions();
		if (displayedRoot.children().hasMoreElements()) {
			PNode node = PPath.createRectangle(displayedRoot.getX(), displayedRoot.getY(), 
					displayedRoot.getWidth()+border, displayedRoot.getHeight()+border);
		 draw(node,displayedRoot,1);
		 layer.addChild(node);
		}else {
			System.out.println("Error");
		}
		
			
	}

	
	public TreeMap(TreeMapNode r, SplitStrategy strat) {
		this.setRoot(r);
		this.setStrategy(strat);
		this.setColorProvider(new UniqueColorProvider());
	}


	/**
	 * Returns the node over the cursor.
	 * 
	 * @return node over the cursor.
	 */

	
	  public TreeMapNode getActiveNode() {
	  
		  if (getActiveLeaf() != null) {
	  
		  // Climbs from the active leaf by the level difference minus one, so the result is the
		  // displayed root's direct child holding that leaf: displayed root at level 1 and leaf at
		  // level 4 gives 2 steps, 4 to 3 to 2.
		  int totalIteration= getActiveLeaf().getLevel() - (getDisplayedRoot().getLevel()+1); TreeMapNode node = getActiveLeaf(); for (int
		  i = 0; i < totalIteration; i++) { node = (TreeMapNode)node.getParent();
		  
		  }
		  return node;
		  
		  } else { return null;
		  }
		  
	  }
	  
	 
	/**
	 * update layout;
	 */
	public void calculatePositions(){
		// Does nothing if either the strategy or the displayed root is null.
		if(this.getStrategy() != null && this.displayedRoot != null)
					getStrategy().calculatePositions(displayedRoot);
	}

	
	/**
	 * Recursive scene build: leaves are white, inner nodes gray, each placed at the absolute
	 * bounds the split strategy computed. Children are attached to their directory node before it
	 * joins its parent, so they paint over it and are picked before it.
	 */
	protected void draw(PNode parentNode,TreeMapNode item, int depth) {
		if (item.isLeaf()) {
			System.out.println("LeafNode");
			LeafNode node = new LeafNode(this);
			node.addAttribute("kind", "leaf");
			node.addAttribute("treemapnode", item);
			node.addAttribute("object", item.getUserObject());
			node.setPaint(Color.white);
			node.setBounds(item.getX(), item.getY(),item.getWidth(), item.getHeight());
			parentNode.addChild(node);
			
			
		} else {
			DirectoryNode node = new DirectoryNode(this);
			node.setPaint(Color.gray);
			node.setBounds(item.getX(), item.getY(),item.getWidth(), item.getHeight());
			node.addAttribute("kind", "nonleaf");
			node.addAttribute("treemapnode", item);
			node.addAttribute("object", item.getUserObject());
			
			depth++;
			Enumeration e = item.children();
			while (e.hasMoreElements()) {
				draw(node,(TreeMapNode)e.nextElement(), depth);
			}
			parentNode.addChild(node);
		}
	}

	
	/**
	 * Draws only when the font height is under the rectangle height minus 2. A label too wide is
	 * cut to about as many characters as fit, minus 3, plus "...": 20 characters measuring 100 px
	 * in a 50 px box gives nbChar 10, so 7 characters and "...". With nbChar 3 or less the label
	 * becomes empty.
	 */
	protected static void drawLabel(Graphics g, TreeMapNode item,Rectangle2D rectangle) {
		FontMetrics fm = g.getFontMetrics(g.getFont());

		if (fm.getHeight() < (rectangle.getHeight() - 2)) {

			String label = item.getLabel();

			int y = (((int) rectangle.getHeight()) + fm.getAscent() - fm.getDescent()) / 2;
			int stringWidth = fm.stringWidth(label);

			if ((rectangle.getWidth() - 5) <= stringWidth) {
				
				int nbChar = (label.length() * ((int) rectangle.getWidth())) / stringWidth;
				if (nbChar > 3) {
					
					label = label.substring(0, nbChar - 3) + "...";
				} else {
					
					label = "";
				}
			}

			
			int x = (((int) rectangle.getWidth()) - fm.stringWidth(label)) / 2;
			g.setColor(Color.black);

			g.drawString(label, item.getX() + 1,item.getY() + 1);

		}
	}

	
	/**
	 * Same fit and truncation rule as drawLabel, but the label is centred horizontally and drawn
	 * 11 px below the rectangle's top: a 40 px label in an 80 px box starts 21 px in from the left
	 * edge.
	 */
	protected static void drawCustomLabel(Graphics g, TreeMapNode item,Rectangle2D rectangle) {
		FontMetrics fm = g.getFontMetrics(g.getFont());

		if (fm.getHeight() < (rectangle.getHeight() - 2)) {
			String label = item.getLabel();

			int y = 10;
			int stringWidth = fm.stringWidth(label);
			if ((rectangle.getWidth() - 5) <= stringWidth) {
				
				int nbChar = (label.length() * item.getWidth()) / stringWidth;
				if (nbChar > 3) {
	
					label = label.substring(0, nbChar - 3) + "...";
				} else {
				
					label = "";
				}
			}

			int x = (((int) rectangle.getWidth()) - fm.stringWidth(label)) / 2;
		

			g.setColor(Color.BLACK);
			g.drawString(label, (int) (rectangle.getX() + x + 1),
					(int) (rectangle.getY() + y + 1));

		}
	}

	public TreeMapNode getActiveLeaf() {
		return activeLeaf;
	}

	public ColorProvider getColorProvider() {
		return colorProvider;
	}

	public TreeMapNode getDisplayedRoot() {
		return displayedRoot;
	}

	public TreeMapNode getTreeMapRoot() {
		return root;
	}

	
	public TreeMapNode getDisplayedTreeMapParent() {
		return (TreeMapNode)parentMap.get(getDisplayedRoot());
	}

	public SplitStrategy getStrategy() {
		return strategy;
	}

	public void setActiveLeaf(TreeMapNode newActiveLeaf) {
		// A non-leaf argument is ignored and the previous active leaf stays.
		if ((newActiveLeaf == null) || newActiveLeaf.isLeaf()) {
			activeLeaf = newActiveLeaf;
		}

	}

	public void setColorProvider(ColorProvider newColorProvider) {
		colorProvider = newColorProvider;
	}

	public void setDisplayedRoot(TreeMapNode newDisplayedRoot) {
		displayedRoot = newDisplayedRoot;

		cashedDisplayedRootNode = (TreeMapNode)newDisplayedRoot.clone();
	}

	public Insets getInsets() {
		return insets;
	}

	public void setInsets(Insets insets) {
		this.insets = insets;
	}
		
	public void setRoot(TreeMapNode newRoot) {
		root = newRoot;
		System.out.println("RootX"+root.getX());
		System.out.println("RootY"+root.getY());
		System.out.println("Root_Width"+root.getWidth());
		System.out.println("Root_Height"+root.getHeight());
		getInsets();

		// Resetting the displayed root here means a new root is always shown whole.
		setDisplayedRoot(root);
	}

	public void setStrategy(SplitStrategy newStrat) {
		strategy = newStrat;
	}

	/**
	 * Moves up one level only when parentMap knows the displayed root's parent; at the top it
	 * leaves the view as is.
	 */
	public void unzoom() {
		if ((getDisplayedTreeMapParent() != null)) {
			layer.removeAllChildren();
			zoom.execute(getDisplayedTreeMapParent());
			createView();
		}
	}
	
	/**
	 * Rebuilds even when the root is already displayed.
	 */
	public void unzoomToTop() {
	
			layer.removeAllChildren();
			zoom.execute(getTreeMapRoot());
			createView();
		
	}
	
	/**
	 * Any node may be the target; zooming to a leaf leaves an empty layer because createView draws
	 * only nodes with children.
	 */
	public void zoom(TreeMapNode dest) {
		layer.removeAllChildren();
		zoom.execute(dest);
		createView();
	}

	/**
	 * This class manages the zoom, and execute or undo it.
	 */
	private class Zoom {
		private boolean enable;
		private boolean keepProportion = false;

		/**
		 * Zoom constructor.
		 */
		public Zoom() {
			enable = true;
		}

		/**
		 * Performs a zoom or unzoom to a new node (<code>dest</code>, to zoom in
		 * or out), if it's enable.
		 * 
		 * @param dest
		 *            New root node to zoom in or out.
		 */
		public void execute(TreeMapNode dest) {
			if (enable) {
				// Resizing happens before setDisplayedRoot so the stored clone already has the new
				// bounds; the following calculatePositions then lays out the children again inside
				// them.
				TreeMap.this.setActiveLeaf(null);

				setNewDimension(dest);

				TreeMap.this.setDisplayedRoot(dest);
			}
		}

		/**
		 * Returns true if zoom or unzoom keeps the proportions.
		 * 
		 * @return true if zoom or unzoom keeps the proportions
		 */
		public boolean isKeepProportion() {
			return keepProportion;
		}

		/**
		 * Change the propertie 'keep proportions'
		 * 
		 * @param keepProportion
		 *            true if zoom or unzoom must keep the proportion
		 */
		public void setKeepProportion(boolean keepProportion) {
			this.keepProportion = keepProportion;
		}

		/**
		 * Resizes the node dest to the root size, keeping its proportion if required.
		 * 
		 * @param dest
		 *            node to resize
		 */
		protected void setNewDimension(TreeMapNode dest) {
			// Mutates dest in place and moves it to the root's origin. Without keepProportion,
			// false by default, dest takes the root's full size. With it, root 800x600 and dest
			// 200x100 give ratios 0.25 and about 0.167, so the width becomes 800 and the height
			// round(100 / 0.25) = 400.
			dest.setX(getTreeMapRoot().getX());
			dest.setY(getTreeMapRoot().getY());

			int rootWidth = getTreeMapRoot().getWidth();
			int rootHeight = getTreeMapRoot().getHeight();

			if (isKeepProportion()) {
				int destHeight = dest.getHeight();
				int destWidth = dest.getWidth();

				float divWidth = ((float) destWidth / (float) rootWidth);
				float divHeight = ((float) destHeight / (float) rootHeight);

				if (divWidth >= divHeight) {
					dest.setHeight(Math.round((float) destHeight / divWidth));
					dest.setWidth(rootWidth);
				} else {
					dest.setHeight(rootHeight);
					dest.setWidth(Math.round((float) destWidth / divHeight));
				}
			} else {
				dest.setHeight(rootHeight);
				dest.setWidth(rootWidth);
			}
		}

		/**
		 * Unzoom the treemap.
		 */
		public void undo() {
			if (!enable) {
				setDisplayedRoot(getTreeMapRoot());
				enable = true;
			}
		}
	}
	
	
	
	public void updateDisplay(){
		
	}
	
	@Override
	public void update(Observable o, Object arg) {
		System.out.println("Observer Notified");
		
		System.out.println("Observer Notified" +o);
		
		System.out.println("Observer Notified" +arg);
		
		// Any Observable other than SelectionData fails this cast, and the selected object must be
		// non-null.
		SelectionData selectionData = (SelectionData)o;
		
		// Compares simple class names, so only an object whose class is named exactly CloneClass
		// is kept and any other selection clears the field.
		if (selectionData.getSelectedObject().getClass().getSimpleName().equals("CloneClass")){
			selectedCloneClass = (CloneClass)selectionData.getSelectedObject();
		}else {
			this.selectedCloneClass = null;
		}
		
		repaint();
	}
	

}
