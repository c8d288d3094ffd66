/*
 * Builds a square heat map of clone pair counts among the files and/or directories under one
 * directory, on a Piccolo canvas. The constructor prepares shared state and calls
 * createScatterplot. That method collects nodes through createNodeList and appendToNodeList,
 * recording each node's root-relative path in hashTablePath, and optionally sorts them. It then
 * lays out an n by n grid of 50-pixel cells, one per ordered pair, each holding that pair's clone
 * pair count. Every count also goes into valueList, which is sorted so cells can read the lowest
 * and highest when painting. A camera listener shows tooltips over cells, and a separate handler
 * reacts to double clicks.
 */
package com.lanvetec.scatterplot;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolox.pswing.PSwingCanvas;
import edu.umd.cs.piccolox.swing.PScrollPane;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

public class HeatMapScatterPlot extends PSwingCanvas {
	private Project project; 
	private Directory directory;
	
	/**
	 * valueList is sorted ascending at the end of createScatterplot, so the last entry is the
	 * largest count and the first is the smallest; it holds at least one value whenever any cell
	 * exists.
	 */
	public int getValueListHighestValue(){
		return (Integer)valueList.get(valueList.size()-1);
	}
	
	public int getValueListLowestValue(){
		return (Integer)valueList.get(0);
	}
	
	
	/**
	 * Granularity choices for createNodeList: files only, directories only, or both mixed in one
	 * list.
	 */
	public static int granularityFile=1;
	public static int granularityDirectory=2;
	public static int granularityBoth=3; 
	/**
	 * Sort choices for the node list; any value other than the first two, such as SORT_BY_NONE,
	 * keeps the order in which nodes were collected.
	 */
	public static int SORT_BY_CLONE=4000;
	public static int SORT_BY_CLONELOC=4001;
	public static int SORT_BY_NONE=4002;
	
	
	private ArrayList<PNode> pnodeList;      // Arraylist of Nodes
	private PCamera camera;
	private PText toolTipNode;
	private PScrollPane pscrollpane;
	private PLayer layer;
	private int aspectRatio;
	private double largest;

	/**
	 * Pixel position of the next cell: startX moves across a row and is reset for each row, while
	 * startY moves down one cell per row.
	 */
	private int startX;
	private int startY;
	private int horizontalWidth;                       // final width of canvas for this Plot 
	/**
	 * Grows by 50 per row from startY; together with horizontalWidth it sets the canvas size.
	 */
	private int verticalWidth;
	private ArrayList hPText;
	private ArrayList vPText;
	/**
	 * One count per cell, so n*n entries for n nodes, sorted after layout to give the colour
	 * range.
	 */
	private ArrayList valueList;
	/**
	 * Maps each collected Directory or ClonedFile to its path minus the project root and the
	 * following separator; that path serves as the node's label.
	 */
	private Hashtable hashTablePath;
	private int sortType;
	private int granularity;
	
	/**
	 * Collection depth: createNodeList passes level-1 to appendToNodeList, which adds nothing once
	 * level reaches 0, so a level of 1 stops at the direct children.
	 */
	private int level;
	
	public Project getProject(){
		return project;
	}
	
	/**
	 * Project and collections are set before createScatterplot runs, because the build fills
	 * hashTablePath and valueList and the cell handler reads the project.
	 */
	public HeatMapScatterPlot(Directory directory,Project project,int granularity,int sortType,int level) {
		this.project=project;
		this.directory=directory;
		pnodeList = new ArrayList<PNode>();
		camera = getCamera();
		layer = getLayer();
		aspectRatio = 1;
		largest = 0;
		startX = 10;
		startY = 10;
		horizontalWidth = 0;
		verticalWidth=0;
		hPText = new ArrayList();
		vPText = new ArrayList();
		hashTablePath = new Hashtable();
		valueList=new ArrayList();
		this.granularity=granularity;
		this.sortType=sortType;
		this.level=level;
		createScatterplot(this.granularity,this.level);
		toolTipNode = new PText();
		// Because the tooltip is not pickable, it never becomes the node under the pointer and so
		// cannot hide itself. As a camera child, it is drawn outside the layer's view transform.
		toolTipNode.setPickable(false);
		camera.addChild(toolTipNode);
		camera.addInputEventListener(new PBasicInputEventHandler() {
			public void mouseMoved(PInputEvent event) {
				updateToolTip(event);
			}

			public void mouseDragged(PInputEvent event) {
				updateToolTip(event);
			}

			public void updateToolTip(PInputEvent event) {

				PNode n = event.getPickedNode();
				// Only cells carry a "value" attribute, so pointing at labels or empty area hides
				// the tooltip.
				if (n.getAttribute("value") != null) {

					toolTipNode.setVisible(true);		
					// The text gives the count, then the string form of each object on its own
					// line when the class names match one of the four combinations.
					String str = "Number of clone Pair "
							+ n.getAttribute("value");
					
					Object first = n.getAttribute("first");
					Object second=n.getAttribute("second");
					
					
					if(first.getClass().getSimpleName().equals("Directory")&& second.getClass().getSimpleName().equals("Directory")){
						str += "\n" + (Directory) n.getAttribute("first");
						str += "\n" + (Directory) n.getAttribute("second");
					}else if(first.getClass().getSimpleName().equals("ClonedFile")&& second.getClass().getSimpleName().equals("ClonedFile")){
						str += "\n" + (ClonedFile) n.getAttribute("first");
						str += "\n" + (ClonedFile) n.getAttribute("second");
						
					}else if(first.getClass().getSimpleName().equals("Directory")&& second.getClass().getSimpleName().equals("ClonedFile")){
						str += "\n" + (Directory) n.getAttribute("first");
						str += "\n" + (ClonedFile) n.getAttribute("second");
						
					
					}else if(first.getClass().getSimpleName().equals("ClonedFile")&& second.getClass().getSimpleName().equals("Directory")){
						str += "\n" + (ClonedFile) n.getAttribute("first");
						str += "\n" + (Directory) n.getAttribute("second");
						
					}
						

						
					// Converts the pointer's canvas position into camera coordinates and places
					// the text 8 pixels right of and 8 pixels above it.
					Point2D p = event.getCanvasPosition();
					event.getPath().canvasToLocal(p, camera);
					toolTipNode.setText(str);
					toolTipNode.setOffset(p.getX() + 8, p.getY() - 8);
				} else {
					toolTipNode.setVisible(false);
				}

				revalidate();
			}
		});

	}
	
	/**
	 * Collects the nodes for both grid axes from the plot's directory field and records each
	 * node's label. For example, with root path /p, a child at /p/src/a gets the label src/a.
	 * Returns null for a choice that matches none of the three granularities.
	 */
	private ArrayList createNodeList(Directory directoty,int choice,int level){
		ArrayList nodeList = new ArrayList();
		// Directory mode keeps only child directories that have at least one clone, then descends
		// into each with one level less.
		if(choice == granularityDirectory){			
			for(int i=0;i<directory.getNumOfChildDirectory();i++){
				if(directory.getChildDirectoryAtIndex(i).getAllCloneList().size()>0){
					nodeList.add(directory.getChildDirectoryAtIndex(i));
					hashTablePath.put(directory.getChildDirectoryAtIndex(i),
							directory.getChildDirectoryAtIndex(i).getPath().substring(
									project.getRootDirectoryPath().length()+1)
							);
					appendToNodeList(directory.getChildDirectoryAtIndex(i),nodeList,choice,level-1);
					
				}
			}
			return nodeList;
		}else if(choice==granularityFile){
			// File mode lists the own cloned files of each child directory that has clones. It
			// then starts appendToNodeList at that directory's children, which adds only files.
			for(int i=0;i<directory.getNumOfChildDirectory();i++){
				if(directory.getChildDirectoryAtIndex(i).getAllCloneList().size()>0){
					Directory d = directory.getChildDirectoryAtIndex(i);
					System.out.println("Size = "+d.getOwnClonedFileList().size());
					for(int j=0;j<d.getOwnClonedFileList().size();j++){
						nodeList.add(d.getOwnClonedFileList().get(j));
						
						hashTablePath.put(d.getOwnClonedFileList().get(j),
								d.getOwnClonedFileList().get(j).getPath().substring(
										project.getRootDirectoryPath().length()+1)
								);	
						System.out.println("qwertyuiop");
					}
					// d's own files are listed above, so the deeper levels start at its children.
					for(int k=0;k<d.getNumOfChildDirectory();k++){
						appendToNodeList(d.getChildDirectoryAtIndex(k),nodeList,choice,level-1);
					}
				}
			}
			return nodeList;
		}else if(choice == granularityBoth){
			// Both mode starts with the directory's own files, then adds every child directory
			// whether or not it has clones, followed by what lies beneath it.
			for(int i = 0;i<directory.getOwnClonedFileList().size();i++){
				nodeList.add(directory.getOwnClonedFileList().get(i));
				hashTablePath.put(directory.getOwnClonedFileList().get(i),
						directory.getOwnClonedFileList().get(i).getPath().substring(
								project.getRootDirectoryPath().length()+1)
				);
			}
			for(int i=0;i<directory.getNumOfChildDirectory();i++){
				Directory d = directory.getChildDirectoryAtIndex(i);	
				nodeList.add(d);
				hashTablePath.put(d,d.getPath().substring(
								   project.getRootDirectoryPath().length()+1)
								 );
				appendToNodeList(d,nodeList,choice,level-1);
			}
			
			return nodeList;
		}
		return null;
	}
	
	/**
	 * Adds what lies inside one directory, going one level deeper per call until level reaches 0.
	 * File and both modes add the directory's own files. File mode then recurses into child
	 * directories without adding them, while directory and both modes add each child directory
	 * before recursing. No clone filter applies here.
	 */
	private void appendToNodeList(Directory directory,ArrayList arrayList,int choice,int level){
		if(level>0){
			if(choice==granularityBoth || choice==granularityFile ){ 
				for(int i =0;i<directory.getOwnClonedFileList().size();i++){
					System.out.println("Size = "+directory.getOwnClonedFileList().size());
					arrayList.add(directory.getOwnClonedFileList().get(i));
					hashTablePath.put(directory.getOwnClonedFileList().get(i),
							directory.getOwnClonedFileList().get(i).getPath().substring(
											project.getRootDirectoryPath().length()+1)
							);
				}
			}
			if(choice==granularityFile){
				for(int i=0;i<directory.getNumOfChildDirectory();i++){
					appendToNodeList(directory.getChildDirectoryAtIndex(i),arrayList,choice,level-1);
				}
			}
				
			if(choice == granularityDirectory || choice == granularityBoth){
				for(int i=0;i<directory.getNumOfChildDirectory();i++){			
						Directory d = directory.getChildDirectoryAtIndex(i);				
						arrayList.add(d);
						hashTablePath.put(d,d.getPath().substring(
										   project.getRootDirectoryPath().length()+1)
										 );
						appendToNodeList(d,arrayList,choice,level-1);
				}
				
			}
		}
		
	}

	/**
	 * Returns the character count of the longest label rather than a pixel width, and
	 * createScatterplot uses it directly as a pixel inset; an empty table gives 0.
	 */
	private int largestLabelWidth() {
		int largest = 0;
		Collection col = hashTablePath.values();
		Iterator e = col.iterator();
		while (e.hasNext()) {
			String str = (String) e.next();
			if (str.length() > largest)
				largest = str.length();
		}
		return largest;
	}
	
	/**
	 * Picks the node with the most clones, comparing a file's getNumOfClone with the size of a
	 * directory's getAllCloneList on one scale. Ties keep the earlier node, and an empty list
	 * throws from get(0). For example, a file with 4, then a directory with 6, then a file with 6
	 * yields the directory.
	 */
	protected Object determineBaseNode(ArrayList nodeList){
		Object baseNode = null;
		Object currentNode=null;
		baseNode = nodeList.get(0);
		for(int i=1;i<nodeList.size();i++){
			currentNode=nodeList.get(i);
			if(  currentNode.getClass().getSimpleName().equals("ClonedFile") 
				 && baseNode.getClass().getSimpleName().equals("ClonedFile")  ){
				if(((ClonedFile)currentNode).getNumOfClone()>((ClonedFile)baseNode).getNumOfClone()){
					baseNode=currentNode;
				}
			}else if(currentNode.getClass().getSimpleName().equals("Directory")
					 && baseNode.getClass().getSimpleName().equals("Directory")
					){
				if(((Directory)currentNode).getAllCloneList().size()>((Directory)baseNode).getAllCloneList().size()){
					baseNode = currentNode;
				}
			}else if(currentNode.getClass().getSimpleName().equals("Directory")
					 && baseNode.getClass().getSimpleName().equals("ClonedFile")
					 ){
				if(((Directory)currentNode).getAllCloneList().size()>
							((ClonedFile)baseNode).getNumOfClone()){
					baseNode=currentNode;
				}
			}else if(currentNode.getClass().getSimpleName().equals("ClonedFile")
					 && baseNode.getClass().getSimpleName().equals("Directory")
					){
				if(((ClonedFile)currentNode).getNumOfClone()>
							((Directory)baseNode).getAllCloneList().size()){
					baseNode=currentNode;
				}
			}
		}
		return baseNode;
	}
	

	/**
	 * Applies the factor to the camera's scale and repaints so the change shows at once.
	 */
	public void setZoomLevel(float scale) {
		camera.setScale(scale);
		repaint();
	}

	protected void createScatterplot(int granularity,int level) {
		
		int horizontalInset=10;
		int verticalInset=10;
		
		largest = largestLabelWidth();
		// Labels get room before the grid starts: a longest label of 12 characters puts both
		// startX and startY at 22.
		startX = horizontalInset+(int)largest;
		startY = verticalInset+(int)largest;
		
		// Both sizes start at the inset and grow by 50 per column and per row respectively.
		horizontalWidth=startX;
		verticalWidth=startY;
		
		ArrayList nodeList=createNodeList(directory,granularity,level);
		if(sortType==SORT_BY_CLONE){				
			Collections.sort(
					nodeList, 
					new SortScatterPlotNodeByClone(granularity,project)
			);
		}else if(sortType==SORT_BY_CLONELOC){
			Collections.sort(
					nodeList,
					new SortScatterPlotNodeByCLOC(granularity,project)
			);
		}
		// Each outer step i is one row, and its label, drawn rotated, also names column i, since
		// rows and columns use the same list.
		for (int i = 0; i < nodeList.size(); i++) {
			Object objectX=nodeList.get(i);
			verticalWidth += 50;
			String label=(String)hashTablePath.get(objectX);
			PText p2 = new PText(label);
			vPText.add(p2);
			
			// The x position comes from startY and y from startX: startY grows one cell per row,
			// so this label lands above column i, while startX is back at the left inset here.
			p2.setX(startY+30);
			p2.setY(startX);
			// About −π/2 radians turns the text a quarter turn so it reads vertically above its
			// column.
			p2.rotateAboutPoint(-1.5706000000000002,
					new Point2D.Float(startY + 25, startX));
			layer.addChild(p2);
			for (int j = 0; j < nodeList.size(); j++) {
				Object objectY=nodeList.get(j);
				// Only the first row widens the canvas, so horizontalWidth grows once per column;
				// 3 nodes with a 10-pixel inset give 10 + 150 = 160.
				if (i==0) {
					horizontalWidth+=50;
					
				}
				
				Object[] clonePairs = null;
				// Directory and file modes cast without checking. In both mode the runtime class
				// names pick the query, and the final branch handles the remaining
				// directory-then-file case by passing the file first.
				if(granularity == granularityDirectory){
					clonePairs = project.getCpm().getClonePairForDir((Directory)objectX, (Directory)objectY);
				}else if(granularity == granularityFile){
					clonePairs = project.getCpm().getClonePairForFile((ClonedFile)objectX,(ClonedFile)objectY);
				}else if(   objectX.getClass().getSimpleName().equals("ClonedFile")  &&
						objectY.getClass().getSimpleName().equals("ClonedFile")
		         ){
					clonePairs = project.getCpm().getClonePairForFile((ClonedFile)objectX,(ClonedFile)objectY);
				}else if( objectX.getClass().getSimpleName().equals("Directory")  && 
						   objectY.getClass().getSimpleName().equals("Directory")
						){
					clonePairs = project.getCpm().getClonePairForDir((Directory)objectX,(Directory)objectY);
				}else if( objectX.getClass().getSimpleName().equals("ClonedFile")  &&
						objectY.getClass().getSimpleName().equals("Directory")
					 ){
					clonePairs = project.getCpm().getClonePairForFileDir((ClonedFile)objectX,(Directory)objectY);
				}else{
					clonePairs = project.getCpm().getClonePairForFileDir((ClonedFile)objectY,(Directory)objectX);
				}
				int numOfClonePairs=0;
				// A null result counts as zero clone pairs.
				if(clonePairs==null){
					numOfClonePairs=0;
				}else{
					numOfClonePairs=clonePairs.length;
				}
				// Each cell adds exactly one value here; the sort after the loop gives paint its
				// range.
				valueList.add(numOfClonePairs);
				HMScatterPlotCell n = new HMScatterPlotCell(this);
				n.setBounds(startX, startY, 50, 50);
				n.addAttribute("first", objectX);
				n.addAttribute("second", objectY);
				n.addAttribute("value", numOfClonePairs);
				
				if (j == 0) {
					
					 label=(String)hashTablePath.get(objectX);
					PText p1 = new PText(label);
					hPText.add(p1);
					p1.setX(startX);
					p1.setY(startY + 25);
					// Shifts the row label left by its own width so that it ends at the grid's
					// left edge.
					p1.translate(-p1.getWidth(), 0);
					layer.addChild(p1);
					
				}
				
				// Advanced after the cell takes its bounds, so the next column starts 50 pixels to
				// the right.
				startX += 50;
				n.addAttribute("tooltip", 
								(String)hashTablePath.get(objectX)    
								        +", "+  
								        (String)hashTablePath.get(objectY)
				);
				layer.addChild(n);
				pnodeList.add(n);
			}
			// The next row moves down one cell and starts again at the left inset.
			startY += 50;
			startX = horizontalInset+(int)largest;
		}
		
		// Must happen before the cells paint, since they read both ends of this list for their
		// colour range.
		Collections.sort(valueList);
		
		System.out.println("HorizontalWidth = " + horizontalWidth);
		System.out.println("VerticalWidth = " + verticalWidth);
		/*
		 * tie up input event: double clicks on a cell bring up a
		 * ClonePairBrowser for its clone pairs
		 */
		this.addInputEventListener(new HeatMapScaterPlotEventHandler(this));
		// Sizes the canvas to the full grid plus its label insets.
		this.setSize(horizontalWidth, verticalWidth);
		this.setVisible(true);
	}

	
}
