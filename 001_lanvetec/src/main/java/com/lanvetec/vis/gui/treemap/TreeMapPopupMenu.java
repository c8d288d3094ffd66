/*
 * Context menu for the TreeMap canvas with zoom in, zoom out, unzoom to root and Get Sources, all
 * handled by one actionPerformed that tests which item fired. Zoom in and Get Sources act on the
 * TreeMapNode stored under the "treemapnode" attribute of the node TreeMap last recorded as under
 * the pointer, so they rely on TreeMapEventHandler having set it. Get Sources opens a
 * SourceCodeBrowser in the project's middle view panel, showing a whole folder for a Directory or
 * a single file for any other object.
 */
package com.lanvetec.vis.gui.treemap;

import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.gui.SourceCodeBrowser;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolox.pswing.PSwingCanvas;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import net.sf.jtreemap.swing.TreeMapNode;

class TreeMapPopupMenu extends JPopupMenu implements ActionListener{
	private JMenuItem zoom,unzoom,unzoomToTop;
	
	private JMenuItem getSourceMI,exploreMI;
	private ArrayList pnodeList;
	private PSwingCanvas pswCanvas;
	private Project project;
	private PNode pickedNode;
	private Directory directory;
	private TreeMap treeMap;

	
	
	/**
	 * The component argument is not kept; the menu talks only to the given TreeMap and Project.
	 */
	public TreeMapPopupMenu(Component c, Project project, TreeMap treeMap) {
		super();
		this.treeMap = treeMap;
		this.project = project;
		zoom = new JMenuItem("Zoom in");
		unzoom = new JMenuItem("Zoom out");
		unzoomToTop = new JMenuItem("Unzoom To Root");
		getSourceMI = new JMenuItem("Get Sources");
		exploreMI = new JMenuItem("Explore");
		add(zoom);
		add(unzoom);
		add(unzoomToTop);
		add(getSourceMI);
	    getSourceMI.addActionListener(this);
	    exploreMI.addActionListener(this);
		zoom.addActionListener(this);
		unzoom.addActionListener(this);
		unzoomToTop.addActionListener(this);
	}
	
	
	public void show(Component c, int x, int y) {
		pickedNode = null;	
		super.show(c,x,y);
	}
	
	public void actionPerformed(ActionEvent evt) {
		System.out.println("You Click on the node");
		
		if (evt.getSource() == zoom) {
					  PNode pickedNode =  treeMap.getCursorNode();
					  // The outer rectangle from createView has no "treemapnode" attribute, so
					  // zooming while the pointer last entered it, or before any node was entered,
					  // does nothing.
					  if (pickedNode != null && pickedNode.getAttribute("treemapnode")!=null) {
						TreeMapNode tnode = (TreeMapNode)pickedNode.getAttribute("treemapnode");
						treeMap.zoom(tnode);
					}
		} else if (evt.getSource() == unzoom) {
				
			treeMap.unzoom();
			
		} else if(evt.getSource() == unzoomToTop) {
			
			treeMap.unzoomToTop();
			
		} else if(evt.getSource() == getSourceMI) {
			
			   PNode pickedNode =  treeMap.getCursorNode();
			   // Without a tagged node under the pointer no browser opens and only a message is
			   // printed.
			   if (pickedNode != null && pickedNode.getAttribute("treemapnode")!=null) {
				TreeMapNode tnode = (TreeMapNode)pickedNode.getAttribute("treemapnode");
				Object object = tnode.getUserObject();
				System.out.println("Object = "+object);
				
				// Dispatches on simple class name; any other user object is wrapped as a
				// one-element file list. The user object must be non-null.
				if (object.getClass().getSimpleName().equals("Directory")) {
					project.getViscadMain().addToMiddleViewPanel("Clone Code Browser",
							new SourceCodeBrowser(null,(Directory)tnode.getUserObject(),project,IConstant.FOLDER_LEVEL_EXPLORATION));
				}else {
				     ArrayList cloneFileList  = new ArrayList();
					 cloneFileList.add(object);
					 project.getViscadMain().addToMiddleViewPanel("Clone Code Browser",
							 new SourceCodeBrowser(cloneFileList,null, project,IConstant.FILE_LEVEL_EXPLORATION));
				}
		  }else {
		  	System.out.println("Error Null element");
		  }
	  }
	}
	
}
