/*
 * Builds and shows a JUNG graph linking clone classes to the cloned files that hold their clones,
 * then reacts to vertex clicks by selecting the linked vertices. createGraph makes one type-1 node
 * per clone class from the project's class list and one type-2 node per cloned file from the
 * directory. It places both kinds on a grid from their clone counts and cloned line counts, and
 * adds one edge per distinct class-file pair. While doing so it fills the two lookup tables kept
 * as fields, which graphClicked later reads. The viewer and click listener are only set up at the
 * end of createGraph, so clicks always come after the tables are filled.
 */
package com.lanvetec.vis.core;

import com.lanvetec.vis.gui.ViscadMain;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseMultigraph;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.AbstractModalGraphMouse;
import edu.uci.ics.jung.visualization.control.GraphMouseListener;
import edu.uci.ics.jung.visualization.picking.PickedState;
import edu.uci.ics.jung.visualization.subLayout.GraphCollapser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.collections15.Transformer;

/**
 * Serves as the mouse listener of its own viewer; only clicks do anything, while press and release
 * are left empty.
 */
public class SystemView implements GraphMouseListener<Node>
{
	private Directory directory;
	private Project project;
	private ViscadMain mainJForm;
	private ArrayList nodeList;
	
	VisualizationViewer<Node,String> vv;
	AbstractModalGraphMouse graphMouse;
	Graph<Node,String> g;
	Layout<Node,String> layout;
	GraphCollapser collapser;
	
	/**
	 * Maps each cloned-file node to the clone-class nodes with at least one clone in that file,
	 * each class once per file.
	 */
	HashTableWithDups htwdSFTOCC;
	/**
	 * Maps each clone-class node to the cloned-file nodes holding at least one of its clones, each
	 * file once per class.
	 */
	HashTableWithDups htwdCCTOCF;
	
	
	public SystemView(Directory d, Project p, ViscadMain main)
	{
		directory = d;
		project = p;
		mainJForm = main;
		nodeList = new ArrayList();
	}
	
	
	/**
	 * Everything the viewer shows and both lookup fields are built here, and the finished panel is
	 * handed to the main form under the name "Dependency".
	 */
	public void createGraph()
	{
		CloneClass cc = null;
		Clone c = null;
		int clonedLOC = 0;
		int[] x_coordinate = new int[1000];
		int[] y_coordinate = new int[1000];  
		Hashtable htX = new Hashtable();
		Hashtable htY = new Hashtable();
		HashTableWithDups htwdX = new HashTableWithDups();
		HashTableWithDups htwdY = new HashTableWithDups();
		ArrayList nodeListCC = new ArrayList();
		ArrayList nodeListCF = new ArrayList();
		Hashtable ht = new Hashtable();
		
		
		
		//TESTING ------------------------------------------------------------------------
		
		HashTableWithDups htwdccl = new HashTableWithDups();
		
		ArrayList cloneList = directory.getAllCloneList();
		
		for(int i = 0; i < cloneList.size(); i++)
		{
			  c= (Clone) cloneList.get(i);
			  htwdccl.putDuplicate(c.getccid(), c);		
		}

		Enumeration e1 = htwdccl.keys();
		ArrayList ar = new ArrayList();
		CloneClassList ccl = new CloneClassList();
		
		while(e1.hasMoreElements())
		{
			int key = (Integer)e1.nextElement();// CloneClass id
			Object[] ob = htwdccl.getDuplicates(key);
			CloneClass cc1 = new CloneClass(key, ob.length, ob.length);
			for(int i = 0; i < ob.length; i++)
			{
				cc1.addClone(c);
			}
		
			ar.add(cc1);
		}
		System.out.println("Ar size = " + ar.size());
		
		
		//End TESTING --------------------------------------------------------------------
		
		
		CloneClassList ccl2 = project.getCcl();
		HashTableWithDups thtwd = new HashTableWithDups();
		HashTableWithDups htwdByY = new HashTableWithDups();
		
		for(int i = 0; i < ccl2.getNumOfCloneClass(); i++)
		{
			cc = ccl2.getCloneClassAtIndex(i);
			
			for(int j = 0; j < cc.getCloneList().size(); j++)
			{
				c = cc.getCloneList().get(j);
				thtwd.put(c.getSourcePath(),cc);
				clonedLOC += c.getEndLine() - c.getStratLine() + 1 ;
				
			}
			
			htY.put(cc.getccId(),thtwd.size());
			System.out.println("Clone Class id= " + cc.getccId() + "  Y coordinate: " + (Integer)htY.get(cc.getccId()));

			//Total number of cloned LOC
			
			htX.put(cc.getccId(),clonedLOC);	
			System.out.println("Clone Class id= " + cc.getccId() + "  X coordinate: " + (Integer)htX.get(cc.getccId()));
			
			Node node = new Node(1,cc,clonedLOC,thtwd.size());
			nodeListCC.add(node);
			htwdByY.put(node.getY(), node);
			// Clearing thtwd and resetting clonedLOC here keeps each class's counts from adding
			// onto the previous class's.
			thtwd.clear();
			clonedLOC = 0;
			
		}
		
		thtwd.clear();
    	int value = 0;
    	System.out.println("NodeListSize: " + nodeListCC.size());
    	for(int i = 0; i < nodeListCC.size(); i++)
    	{
    		// Groups the clone-class nodes by Y, so that nodes sharing a row can be spread out
    		// along X.
    		thtwd.putDuplicate(((Node)nodeListCC.get(i)).getY(),(Node) nodeListCC.get(i));
    		value++;
    	}
    	
    	System.out.println("Values: = " + value);

    	Enumeration e = thtwd.keys();
    	Object temp = null;
    	// highestY ends as the largest clone-class row; the file nodes are later placed below it.
    	int highestY = 0;
    	while(e.hasMoreElements())
    	{
    		System.out.println("Running");
    		int key = (Integer)e.nextElement();
    		if(key > highestY)
    			highestY = key;
    		
    		Object[] obj = thtwd.getDuplicates(key);
    		//Sort obj
    		
    		System.out.println("length of obj = " + obj.length);
    		
    		System.out.println("Before sorted: ");
    		for(int i = 0; i < obj.length; i++)
    		{
    			System.out.println("Y value = " + ((Node)obj[i]).getY() + "    X value = " + ((Node)obj[i]).getX() ); 
    		}
    		
    		// An exchange sort puts the row's nodes in ascending X before collisions are resolved.
    		for(int i=0; i < obj.length - 1; i++)
    		for (int j=i+1; j<obj.length; j++) 
    		{
				if(((Node)(obj[i])).getX() > ((Node)(obj[j])).getX())
				{
					temp = (Node)obj[i];
					obj[i] = obj[j];
					obj[j] = temp;
				}
    		}
    		
    		int x1 = ((Node)(obj[0])).getX();
    		int x2 = 0;
    		int increment = 0;
    		
    		// A node whose X equals its predecessor's moves one step right, and every later node
    		// is pushed by the number of shifts so far. x1 keeps the unshifted value, so
    		// comparisons use the original X; for X values 3, 3, 5 the result is 3, 4, 6.
    		for(int i = 1; i < obj.length; i++)
    		{
    			x2 = ((Node)(obj[i])).getX();
    			if(x1 == x2)
    			{
    				((Node)(obj[i])).setX(x2+1+increment);
    				increment++;
    			}
    			else
    			{
    				((Node)(obj[i])).setX(x2+increment);
    			}
    			x1 = x2;
    		}
    		     		
    		System.out.println("Sorted");
    		for(int i = 0; i < obj.length; i++)
    		{
    			System.out.println("Y value = " + ((Node)obj[i]).getY() + "    X value = " + ((Node)obj[i]).getX() ); 
    		}
    	}
    	
    	
    	Hashtable htcfX = new Hashtable();
		Hashtable htcfY = new Hashtable();
		
		clonedLOC = 0;
		HashTableWithDups htwdTemp = new HashTableWithDups();
		
		// For each cloned file, X is the number of distinct clone-class ids in the file and Y is
		// the summed line count of its clones, the reverse axes of the class nodes.
		for(int i = 0; i < directory.getAllClonedFileList().size(); i++)
		{
			ClonedFile cf = directory.getAllClonedFileList().get(i);
			for(int j = 0; j < cf.getCloneList().size(); j++)
			{
				c = cf.getCloneList().get(j);
				htwdTemp.put(c.getccid(),c);
				clonedLOC += c.getEndLine() - c.getStratLine() + 1 ;
				
			}
			//Cloned file path -> number of distinct clone classes in the file
			htcfX.put(cf.getPath(),htwdTemp.size());
			
			//Cloned file path -> number of cloned LOC in the file
			htcfY.put(cf.getPath(),clonedLOC);
			
			Node node = new Node(2,cf,htwdTemp.size(),clonedLOC);
			nodeListCF.add(node);
			clonedLOC = 0;
			htwdTemp.clear();
		}
		
		htwdTemp.clear();
    	value = 0;
    	System.out.println("NodeListSize: " + nodeListCF.size());
    	for(int i = 0; i < nodeListCF.size(); i++)
    	{
    		htwdTemp.putDuplicate(((Node)nodeListCF.get(i)).getY(),(Node) nodeListCF.get(i));
    		value++;
    	}
    	
    	System.out.println("Values: = " + value);

    	e = htwdTemp.keys();
    	
    	while(e.hasMoreElements())
    	{
    		System.out.println("Running");
    		
    		Object[] obj = htwdTemp.getDuplicates(e.nextElement());
    		//Sort obj
    		
    		System.out.println("length of obj = " + obj.length);
    		
    		System.out.println("Cloned File Before sorted: ");
    		for(int i = 0; i < obj.length; i++)
    		{
    			System.out.println("Y value = " + ((Node)obj[i]).getY() + "    X value = " + ((Node)obj[i]).getX() ); 
    		}
    		
    		for(int i=0; i < obj.length - 1; i++)
    		for (int j=i+1; j<obj.length; j++) 
    		{
				if(((Node)(obj[i])).getX() > ((Node)(obj[j])).getX())
				{
					temp = (Node)obj[i];
					obj[i] = obj[j];
					obj[j] = temp;
				}
    		}
    		
    		int x1 = ((Node)(obj[0])).getX();
    		int x2 = 0;
    		int increment = 0;
    		((Node)(obj[0])).setY(highestY+5+((Node)(obj[0])).getY());
    		for(int i = 1; i < obj.length; i++)
    		{
    			x2 = ((Node)(obj[i])).getX();
    			if(x1 == x2)
    			{
    				((Node)(obj[i])).setX(x2+1+increment);
    				((Node)(obj[i])).setY(highestY + 10+ ((Node)(obj[i])).getY());
    				increment++;
    			}
    			else
    			{
    				((Node)(obj[i])).setX(x2+increment);
    				((Node)(obj[i])).setY(((Node)(obj[i])).getY()+highestY+5);
    			}
    			x1 = x2;
    		}
    		     		
    		System.out.println("Cloned File Sorted");
    		for(int i = 0; i < obj.length; i++)
    		{
    			System.out.println("Y value = " + ((Node)obj[i]).getY() + "    X value = " + ((Node)obj[i]).getX() ); 
    		}
    	}

    	
		//FINALLY READY FOR GRAPH CREATION
    	
    	g = new SparseMultigraph<Node,String>();
    	
    	/** the Transformer instance used to determine vertex shapes */
   	    Transformer<Node,Shape> vertexShape = new Transformer<Node,Shape>() 
   	    {
    		// Class nodes are drawn as wide 20 by 10 rectangles and file nodes as tall 10 by 20
    		// ones, so the two kinds can be told apart.
    		public Shape transform(Node vertex)
    		{
    			
            	if (vertex.getType() == 1)            	    	
                	return new Rectangle(-20,-10,20,10);           
            	else
            		return new Rectangle(-10,-20,10,20);
    		}
    	};   	
    	
    	/** the Transformer instance used by the layout algorithm to determine vertex locations */
   	    Transformer<Node,Point2D> locationTransformer = new Transformer<Node,Point2D>() 
   	    {
    		// Each grid unit is 40 pixels with a 10-pixel margin, so a node at X 3, Y 2 lands at
    		// (130, 90); both kinds use the same formula.
    		public Point2D transform(Node vertex)
    		{
    			int x=0, y=0;
    			
            	if (vertex.getType() == 1)
            	{            	    	
                	CloneClass cc = (CloneClass) vertex.getObject();
                	x = (vertex.getX()*40)+10;
                	y = (vertex.getY()*40)+10;
            	}
            	else
            	{
            		ClonedFile CF = (ClonedFile) vertex.getObject();
                	x = (vertex.getX()*40)+10;
                	y = (vertex.getY()*40)+10;
            	}
            	return new Point2D.Double(x,y);
    		}
    	};
    	
    	for(int i = 0; i < nodeListCC.size(); i++)
    		g.addVertex((Node)nodeListCC.get(i));
    		
    	for(int i = 0; i < nodeListCF.size(); i++)
    		g.addVertex((Node)nodeListCF.get(i));
    	
    	
    	HashTableWithDups htwdCC = new HashTableWithDups();

    	//for FAST CloneFILEList -> CloneClassList
		for(int i = 0; i < nodeListCC.size(); i++)
		{
			// Indexes the class nodes by clone-class id, so that a file's clones can find their
			// class node without a scan.
			htwdCC.put((((CloneClass) (((Node) nodeListCC.get(i)).getObject())).getccId()),nodeListCC.get(i));
		}
    	
		htwdSFTOCC = new HashTableWithDups();
    	
    	Hashtable htRepeat = new Hashtable();
    	
    	ClonedFile cf; 
    	
    	for(int i = 0; i < nodeListCF.size(); i++)
    	{
    		cf = (ClonedFile)(((Node) nodeListCF.get(i)).getObject());        	
    		for(int j = 0; j < cf.getCloneList().size(); j++)
    		{		
    			c = cf.getCloneList().get(j);
    			
    			// htRepeat holds the class ids already recorded for the current file, so each
    			// class is added once per file; it is cleared after each file, and obj[0] is the
    			// node for that id.
    			if (htRepeat.containsKey(c.getccid()) == false)
    			{
    				Object[] obj = htwdCC.getDuplicates(c.getccid());//Duplicates of Clone Class
    				
    				htwdSFTOCC.putDuplicate((Node)nodeListCF.get(i),(Node)obj[0]);
    				
    				htRepeat.put(c.getccid(),c);
    			}
    			  
    		}
    		
    		htRepeat.clear();
    	}
    	
    	HashTableWithDups htwdCF = new HashTableWithDups();
    	
    	//for Fast CloneClassList -> CloneFileList
    	htwdCCTOCF = new HashTableWithDups();
    	
		htRepeat.clear();
    	
    	for(int i = 0; i < nodeListCF.size(); i++)
    	{
			htwdCF.put((((ClonedFile) (((Node) nodeListCF.get(i)).getObject())).getPath()),nodeListCF.get(i));
    	}

    	
    	htRepeat.clear();
    	// Checks every class against every file; the break stops at the first matching clone, so a
    	// file is recorded once per class.
    	for(int i = 0; i < nodeListCC.size(); i++)
    	{
    		cc = (CloneClass)(((Node) nodeListCC.get(i)).getObject());        	
    		
    		
    		for(int j = 0; j < nodeListCF.size(); j++)
    		{
    			cf = (ClonedFile) ((Node) nodeListCF.get(j)).getObject();
    			
	    		for(int k = 0; k < cf.getCloneList().size(); k++)
	    		{		
	    			if( cc.getccId() == ( cf.getCloneList().get(k)).getccid() )
	    			{
	    				htwdCCTOCF.putDuplicate((Node)nodeListCC.get(i), (Node)nodeListCF.get(j));
	    				break;
	    				
	    			}  
	    		}
    		}
    	}
    	
    	
    	thtwd.clear();
    	
    	//Creating and Adding Edges
    	ht = new Hashtable();
    	htwdTemp.clear();
    	
    	
    	// ht maps each clone-class id to its node and supplies the class end of each edge.
    	for(int i = 0; i < nodeListCC.size(); i++)
    	{
    		cc = (CloneClass) ((Node) nodeListCC.get(i)).getObject();
    		ht.put(cc.getccId(),(Node)nodeListCC.get(i));
    	}
    	
    	int edgeId =0; 
    	for(int i = 0; i < nodeListCF.size(); i++)//cf 
    	{
    		htwdTemp.clear();
    		cf = (ClonedFile) ((Node) nodeListCF.get(i)).getObject();
    		
    		for(int j = 0; j < cf.getCloneList().size(); j++)
    		{		
    			c = cf.getCloneList().get(j);
    			// Groups the file's clones by class id, so one edge is added per distinct class
    			// however many clones of that class the file holds.
    			htwdTemp.putDuplicate(c.getccid(), (Node)nodeListCF.get(i));
    			    			
    		}
    		
    		
    		e = htwdTemp.keys(); 
    	
    		while(e.hasMoreElements())
    		{
    			int key = (Integer)e.nextElement();
    			Object[] obj = htwdTemp.getDuplicates(key);
				Node node = (Node)obj[0];
				Node node2 =(Node)ht.get(key);
				
				// Edge names are the running counter as a string, which keeps them distinct across
				// the whole graph.
				g.addEdge((""+edgeId),node,node2);
				edgeId++;
    		}

		}    	    	
    	
    	//---------------- END GRAPH -------------------
    	
		StaticLayout<Node, String> layout = new StaticLayout<Node, String>(g,locationTransformer);
        // The layout area is 3000 by 3000 while the viewer starts at 800 by 400; the zoom scroll
        // pane lets the user reach the rest.
        layout.setSize(new Dimension(3000,3000));// sets the initial size of the space

        
        // The VisualizationViewer<V,E> is parameterized by the vertex and edge types
        vv =  new VisualizationViewer<Node,String>(layout, new Dimension(800,400));
        vv.getRenderContext().setVertexShapeTransformer(vertexShape);
        GraphZoomScrollPane panel = new GraphZoomScrollPane(vv);
        
        //Add Selection
        final PickedState<Node> pickedState = vv.getPickedVertexState();
        // Only logs selection changes; the linked selection itself is done in graphClicked.
        pickedState.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                Object subject = e.getItem();
                if (subject instanceof Node)
                {
                    Node vertex = (Node)subject;
                    if (pickedState.isPicked(vertex))
                    {
                        System.out.println("Vertex " + vertex + " is now selected");
                    }
                    else
                    {
                        System.out.println("Vertex " + vertex + " no longer selected");
                    }
                }
            }
        });
      
        //--------- Adding Popup Menu to Graph
        vv.addGraphMouseListener(this);
        // Registers this object for clicks and attaches the context menu, then wraps the viewer
        // and places it in the main form.
        vv.setComponentPopupMenu(new CLVPopupMenu(project, mainJForm, vv));
        GraphViewer p = new GraphViewer(vv);
        p.getGraphPanel().setLayout(new BorderLayout());
        p.getGraphPanel().add(panel);
        p.validate();
        mainJForm.addToMiddleViewPanel("Dependency", p);
        mainJForm.validate();
	}
	

	/**
	 * Replaces the selection with the clicked node plus its linked nodes: a class node selects the
	 * files holding its clones, and a file node selects the classes it contains. containsKey skips
	 * nodes with no links.
	 */
	public void graphClicked(Node node, MouseEvent e)
	{
		vv.getPickedVertexState().clear();
		vv.getPickedVertexState().pick(node, true);
		g.getVertices();
		if(node.getType() == 1)//Clone Class Node
		{
			System.out.println("You click on the Clone Class");

			if(htwdCCTOCF.containsKey(node))
			{
				Object[] obj = htwdCCTOCF.getDuplicates(node);
				Node node1;
				if(obj.length > 0)
				{
	    			for(int i = 0; i < obj.length; i++)
	    			{
	    				node1 = (Node)obj[i];
	    				
	    				vv.getPickedVertexState().pick(node1, true);
	    				
	    			}
				}
			}
		}
		else
		{
			System.out.println("You click on the Files");
			
			if(htwdSFTOCC.containsKey(node))
			{
				Object[] obj = htwdSFTOCC.getDuplicates(node);
				Node node1;
				if(obj.length > 0)
				{
	    			for(int i = 0; i < obj.length; i++)
	    			{
	    				node1 = (Node)obj[i];
	    				
	    				vv.getPickedVertexState().pick(node1, true);
	    				
	    			}
				}
			}
		}
		
	}

	public void graphPressed(Node node, MouseEvent e)
	{
		
	}

	public void graphReleased(Node node, MouseEvent e)
	{
		
	}
	
	

}
