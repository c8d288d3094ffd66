package com.lanvetec.vis.gui.radialmap;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import edu.umd.cs.piccolox.pswing.PSwingCanvas;

import java.util.HashMap;

import net.sf.jtreemap.swing.DefaultValue;
import net.sf.jtreemap.swing.TreeMapNode;
import net.sf.jtreemap.swing.TreeMapNodeBuilder;
import net.sf.jtreemap.swing.Value;

/**
 * Represent a Radial map
 */
public class RadialMap extends PSwingCanvas {

    private Project project;
    private Directory directory;
    private int level;
    private HashMap parentMap;
    private TreeMapNode rootNode;
    
    private static int centreX;
    private static int centreY;

    private static int arcHLength = 30;
    
    private static int innerRadius = 250; 
    
    private static int leafSize = 5; //width of a leaf (default)
    
    private int countLeaves;

    /**
     * Constructs a radial map
     * @param project
     * @param directory
     * @param level
     */
    public RadialMap(Project project, Directory directory, int level) {

        this.project = project;
        this.directory = directory;
        this.level = level;
        
        countLeaves = 0;

        parentMap = new HashMap();

        createMap();
    }

    /**
     * Construct the tree map data from the Directory data root
     * A branch node is only constructed for a directory that contains clones
     * @param d
     * @param node
     * @param builder
     * @param level
     * @param depth
     */
    public void createNode(Directory d, TreeMapNode node,
	    TreeMapNodeBuilder builder, int level, int depth) {

	Directory tmpDirectory;
	TreeMapNode n = null;

	// Only child directories whose clone list is non-empty get a branch, so directories without
	// clones are left out of the map.
	for (int i = 0; i < d.getNumOfChildDirectory(); i++) {

	    tmpDirectory = d.getChildDirectoryAtIndex(i);

	    if (tmpDirectory.getAllCloneList().size() != 0) {

		// Both branches build the same node; only the else branch recurses, so with level equal to
		// depth the walk stops below this directory.
		if (level == depth) {

		    n = builder.buildBranch(tmpDirectory.getName(), node);
		    parentMap.put(n, node);
		    n.setUserObject(tmpDirectory);

		} else {
		    n = builder.buildBranch(tmpDirectory.getName(), node);
		    parentMap.put(n, node);
		    n.setUserObject(tmpDirectory);
		    // Only depth rises, so the walk stops once it reaches the level.
		    createNode(tmpDirectory, n, builder, level, depth + 1);
		}
	    }
	}

	/**
	 * Extract leaves from own cloned file list
	 */
	Value value = new DefaultValue(0.0);	
	for (int j = 0; j < d.getOwnClonedFileList().size(); j++) {
	    n = null;
	    ClonedFile cf = d.getOwnClonedFileList().get(j);
	    value = new DefaultValue(cf.getNumOfClone());
	    // The label is the text after the last platform separator, e.g. "src/a/B.java" on a '/'
	    // system gives "B.java"; a path with no separator is used whole.
	    n = builder.buildLeaf(
		cf.getPath().substring(cf.getPath().lastIndexOf(System.getProperty("file.separator")) + 1, cf.getPath().length()),
		cf.getNumOfClone(), value, node);
	    // Counts every leaf built across the whole recursive walk, not per directory.
	    countLeaves ++;

	    // Each child maps to its parent so the tree can be walked upward.
	    parentMap.put(n, node);
	    n.setUserObject(cf);
	}

    }
    
    public TreeMapNode getRootNode() {
	return rootNode;
    }
    
    public int getCountLeaves() {
	return countLeaves;
    }

    /**
     * Create the tree map data structure
     */
    public void createMap() {

	TreeMapNodeBuilder builder = new TreeMapNodeBuilder();

	// The root is built with a null parent and carries the directory as its user object.
	TreeMapNode buildingRoot = builder.buildBranch(directory.getName(), null);
	buildingRoot.setUserObject(directory);

	createNode(directory, buildingRoot, builder, level, 0);
	// The builder's root is read back after the walk, and is mapped to null as the only parentless
	// node.
	rootNode = builder.getRoot();
	parentMap.put(rootNode, null);
	
	System.out.println("LeavesCount = " + getCountLeaves());
	
	calculatePositions();

    }

    public void calculatePositions() {
	
    }

}
