/*
 * Builds a clone-browsing panel for one project with three views: a system tree of directories,
 * files and their clones, a clone class tree of clone classes and their clones, and a tree map of
 * the given directory inside a tab. The constructor first shows a TreeMapSetupDialog, and
 * createNode and createTreeMap later read its choice index and sizes while building the tree map.
 * Selecting a node in either JTree passes that node's user object to a shared SelectionData, on
 * which both the tree map and this panel are registered as observers. While the tree map is built,
 * parentMap records each tree map node's parent, and the same map is handed to the TreeMap.
 */
package com.lanvetec.vis.gui.treemap;

import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.CloneClassList;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import edu.umd.cs.piccolox.swing.PScrollPane;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.jtreemap.swing.DefaultValue;
import net.sf.jtreemap.swing.TreeMapNode;
import net.sf.jtreemap.swing.TreeMapNodeBuilder;
import net.sf.jtreemap.swing.Value;

/**
 * 
 * This class generates the tree map and displays it on this JPanel,
 * next to a system tree and a clone class tree.
 * 
 */
public class TreeMapViewer extends JPanel implements Observer {

    /**
     * Supplies the root directory name, the clone class list, the root directory and the main
     * frame used to place the setup dialog.
     */
    private Project project;

    /**
     * Created by createTreeMap, which must run before the constructor registers it as an observer
     * of selectionData.
     */
    private TreeMap treeMap;

    /**
     * Directory whose subtree the tree map shows; the system tree instead starts at the project's
     * root directory.
     */
    private Directory directory;

    /**
     * Maps each TreeMapNode built by createTreeMap and createNode to its parent node, with the
     * root mapped to null; it is a raw HashMap, so key and value types are not checked.
     */
    private HashMap parentMap;

    /**
     * Must exist before initComponents, because the clone class JTree is constructed around it.
     */
    private DefaultMutableTreeNode cloneClassTreeRoot;

    /**
     * Labelled "System:" plus the root directory name; like cloneClassTreeRoot, it must exist
     * before initComponents passes it to the JTree.
     */
    private DefaultMutableTreeNode systemTreeRoot;

    /**
     * Holds the tree map in a PScrollPane; createTreeMap places it in treeMapPanel.
     */
    private JTabbedPane tabPane;

    /**
     * Shared selection state fed by both tree listeners; it is created after createTreeMap so that
     * treeMap can be added as an observer.
     */
    private SelectionData selectionData;

    /**
     * Supplies the weighting choice index and the width and height given to the tree map root.
     */
    private TreeMapSetupDialog treeMapSetupDialog;

    /** Creates new form TreeMapViewer */
    public TreeMapViewer(Project project, Directory directory) {
     

        this.project = project;
        tabPane = new JTabbedPane();
        this.directory = directory;
        parentMap = new HashMap();
        treeMapSetupDialog = new TreeMapSetupDialog(project.getViscadMain()
                .getFrame(), true);
        // Centres the dialog on the main frame with x = frameWidth / 2 - dialogWidth / 2: a
        // 1000-wide frame and a 300-wide dialog give 500 - 150 = 350; y is worked out the same way
        // from the heights.
        treeMapSetupDialog.setLocation(project.getViscadMain().getFrame()
                .getWidth()
                / 2 - treeMapSetupDialog.getWidth() / 2,
                project.getViscadMain().getFrame().getHeight() / 2
                        - treeMapSetupDialog.getHeight() / 2);
        // Shown before anything is built, since createNode and createTreeMap read its choice index
        // and sizes.
        treeMapSetupDialog.setVisible(true);
 

        // Clone Class Tree root

        cloneClassTreeRoot = new DefaultMutableTreeNode(project
                .getRootDirectoryName());

        // System Tree Root
        systemTreeRoot = new DefaultMutableTreeNode("System:"
                + project.getRootDirectoryName());

        // Generate GUI
        initComponents();

   
        createNodeCloneClassTree(project.getCcl());

        // The root directory becomes the single child of systemTreeRoot.
        createNodeSystemTree(project.getRootDirectory(), systemTreeRoot);

        // Must come after initComponents, which creates treeMapPanel, and before selectionData,
        // which needs treeMap.
        createTreeMap();

        selectionData = new SelectionData();

        // Observable.addObserver throws NullPointerException for a null observer, so treeMap has
        // to be built first.
        selectionData.addObserver(treeMap);
        selectionData.addObserver(this);

        // Row 1 is the first child of each root: the clone class list node in this tree and the
        // root directory node in the system tree. Expanding it shows one more level.
        cloneClassTree.expandRow(0); // root node
        cloneClassTree.expandRow(1); // project name
        systemTree.expandRow(0); // root node
        systemTree.expandRow(1); // project name

        cloneClassTree
                .addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
                    public void valueChanged(TreeSelectionEvent e) {

                        // The user object of the chosen node is the root's name string, the
                        // CloneClassList, a CloneClass or a clone list entry, and it is forwarded
                        // as is.
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) cloneClassTree
                                .getLastSelectedPathComponent();
                        System.out.println("Into Clone Class tree");

                        // getLastSelectedPathComponent returns null when the selection is cleared;
                        // nothing is forwarded then.
                        if (node == null) {
                            return;
                        }
                        Object nodeInfo = node.getUserObject();
                        selectionData.setSelectedObject(nodeInfo);

                    }
                });
        systemTree
                .addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
                    public void valueChanged(TreeSelectionEvent e) {

                        // Here the user object is the root label string, a Directory, a ClonedFile
                        // or a clone.
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) systemTree
                                .getLastSelectedPathComponent();

                        if (node == null) {

                            return;

                        }

                        Object nodeInfo = node.getUserObject();
                        selectionData.setSelectedObject(nodeInfo);

                    }
                });
    }

    /**
     * Adds one node holding ccl under cloneClassTreeRoot, then one child per clone class in index
     * order, and under each clone class one leaf per entry of its clone list. Each call adds
     * another list node beside any earlier one.
     */
    public void createNodeCloneClassTree(CloneClassList ccl) {
      

        // clone class node under root node

        DefaultMutableTreeNode cloneClassListNode = new DefaultMutableTreeNode(ccl);

        cloneClassTreeRoot.add(cloneClassListNode);

        for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
            
            CloneClass cc = ccl.getCloneClassAtIndex(i);

            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cc);

            node.setUserObject(cc);

            for (int j = 0; j < cc.getCloneList().size(); j++) {
                DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(
                        cc.getCloneList().get(j));
                
                node.add(leafNode);
                
                leafNode.setUserObject(cc.getCloneList().get(j));
            }

            cloneClassListNode.add(node);
            
        }
       

    }


    /**
     * Recursively mirrors d under node: d gets its own node, its child directories follow in index
     * order, each handled by recursion, and then come its own cloned files, each with one child
     * per clone. Within a directory node, subdirectories therefore come before files. Directories
     * without clones still get a node here, unlike in createNode.
     */
    public void createNodeSystemTree(Directory d,
            DefaultMutableTreeNode node) {
       

        DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(d);
     
        node.add(parentNode);

        for (int i = 0; i < d.getNumOfChildDirectory(); i++) {
            createNodeSystemTree(d.getChildDirectoryAtIndex(i), parentNode);
        }

        for (int j = 0; j < d.getOwnClonedFileList().size(); j++) {
            ClonedFile cf = d.getOwnClonedFileList().get(j);

            DefaultMutableTreeNode fileNode = new DefaultMutableTreeNode(cf);

            for (int k = 0; k < cf.getNumOfClone(); k++) {
                fileNode.add(new DefaultMutableTreeNode(cf.getCloneAtIndex(k)));

            }
            parentNode.add(fileNode);
        }

    }

    /**
     * Builds the tree map hierarchy from the directory field, sizes the root from the setup
     * dialog, wraps it in a TreeMap and shows it in a new tab of tabPane.
     */
    public void createTreeMap() {

        // Instantiate a TreeMapNodeBuilder
        TreeMapNodeBuilder builder = new TreeMapNodeBuilder();

        // Build the branch for the root directory
        TreeMapNode buildingRoot = builder.buildBranch(directory.getName(),
                null);
        // The root node carries the directory as its user object.
        buildingRoot.setUserObject(directory);

        createNode(directory, buildingRoot, builder, 0, 0);

        // Get the tree map node root from the builder
        TreeMapNode root = builder.getRoot();
        // The root has no parent, so it is stored with null; a walk up through parentMap ends
        // there.
        parentMap.put(root, null);
        // Now set the bounds chosen in the setup dialog
        root.setX(0);
        root.setY(0);
        // The dialog's horizontal and vertical widths become the root's width and height, and x
        // and y stay at 0, so the layout starts at the top-left corner.
        root.setWidth(treeMapSetupDialog.getHorizontalWidth());
        root.setHeight(treeMapSetupDialog.getVerticalWidth());

        // Create a tree map
        treeMap = new TreeMap(root, parentMap, project);

        // Replaces the GroupLayout set in initComponents so that the tab pane fills the whole
        // panel.
        treeMapPanel.setLayout(new BorderLayout());

        treeMapPanel.add(tabPane, BorderLayout.CENTER);

        tabPane.add("TreeMap of " + project.getRootDirectoryName(),
                new PScrollPane(treeMap));

        // Components were added after the panel was laid out, so revalidate makes Swing lay it out
        // again.
        this.revalidate();

    }

    /**
     * Returns the live map rather than a copy; the TreeMap was given the same instance, so changes
     * made by a caller reach it.
     */
    public HashMap getParentMap() {
        return this.parentMap;
    }

    /**
     * Adds under node one branch for each child directory that has at least one clone in its
     * subtree, recursing into each, and then one leaf for each of d's own cloned files. A
     * directory whose getAllCloneList is empty is left out together with all its files. level and
     * depth each rise by one per recursion, and both arms of the level test build the same branch.
     */
    public void createNode(Directory d, TreeMapNode node,
            TreeMapNodeBuilder builder, int level, int depth) {
     
        for (int i = 0; i < d.getNumOfChildDirectory(); i++) {
            Directory tmpDirectory = d.getChildDirectoryAtIndex(i);

            if (tmpDirectory.getAllCloneList().size() != 0) {
                if (level == 0) {
                    TreeMapNode n = builder.buildBranch(tmpDirectory.getName(),
                            node);
                    parentMap.put(n, node);
                    n.setUserObject(tmpDirectory);
                    createNode(tmpDirectory, n, builder, level + 1, depth + 1);
                } else {
                    TreeMapNode n = builder.buildBranch(tmpDirectory.getName(),
                            node);
                    parentMap.put(n, node);
                    n.setUserObject(tmpDirectory);
                    createNode(tmpDirectory, n, builder, level + 1, depth + 1);
                }
            }
        }
        // Declared outside the loop: while the choice index is neither 0 nor 1, neither branch
        // below assigns it and the leaf gets 0.0.
        Value value = new DefaultValue(0.0);

        // creating new leaf nodes in the treemap
        for (int j = 0; j < d.getOwnClonedFileList().size(); j++) {

            ClonedFile cf = d.getOwnClonedFileList().get(j);

            int clonedLine = 0;
            
            // Choice 0 weights a file by its number of clones. Choice 1 weights it by the sum of
            // getNumClonedLines over its clones, so clones of 10 and 25 lines give 35.
            if (treeMapSetupDialog.getChoiceIndex() == 0) {
                value = new DefaultValue(cf.getNumOfClone());
        
            } else if (treeMapSetupDialog.getChoiceIndex() == 1) {
                for (int k = 0; k < cf.getNumOfClone(); k++) {
                    
                    clonedLine += cf.getCloneAtIndex(k).getNumClonedLines();
                }
                value = new DefaultValue(clonedLine);
           
            }

            // The label is the part of the path after the last "/": "src/a/B.java" gives "B.java",
            // and a path without "/" gives lastIndexOf -1 + 1 = 0, the whole path. The numeric
            // argument is the clone count for choice 0 and cf.getClonedLine() otherwise, which is
            // read separately from the sum above.
            TreeMapNode n = null;
            if (treeMapSetupDialog.getChoiceIndex() == 0) {
                n = builder.buildLeaf(cf.getPath().substring(
                        cf.getPath().lastIndexOf("/") + 1,
                        cf.getPath().length()), cf.getNumOfClone(), value, node);
            } else {
                n = builder.buildLeaf(cf.getPath().substring(
                        cf.getPath().lastIndexOf("/") + 1,
                        cf.getPath().length()), cf.getClonedLine(), value, node);
                System.out.println("Clone Line in + cf" + cf.getPath()
                        + cf.getClonedLine());
            }

            // Records the enclosing directory node as the leaf's parent; the leaf carries its
            // ClonedFile as user object.
            parentMap.put(n, node);
            n.setUserObject(cf);
        }

    }

  

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // jSplitPane1 ends up with treeMapPanel on the right and jSplitPane2 on the left, and
        // jSplitPane2 holds the system tree above the clone class tree.
        jPanel2 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        treeMapPanel = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jSplitPane2 = new javax.swing.JSplitPane();
        systemTreePanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        systemTree = new javax.swing.JTree(systemTreeRoot);
        cloneTreePanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        cloneClassTree = new javax.swing.JTree(cloneClassTreeRoot);

        setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setDividerSize(4);
        javax.swing.GroupLayout treeMapPanelLayout = new javax.swing.GroupLayout(
                treeMapPanel);
        treeMapPanel.setLayout(treeMapPanelLayout);
        treeMapPanelLayout.setHorizontalGroup(treeMapPanelLayout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 436, Short.MAX_VALUE));
        treeMapPanelLayout.setVerticalGroup(treeMapPanelLayout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 396, Short.MAX_VALUE));

        jSplitPane1.setRightComponent(treeMapPanel);

        jPanel4.setPreferredSize(new java.awt.Dimension(300, 0));
        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(
                jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 0,
                Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 0,
                Short.MAX_VALUE));

        jSplitPane1.setLeftComponent(jPanel4);

        // In a vertical split, setTopComponent and setRightComponent place the top and bottom
        // parts, and the divider sits 378 from the top.
        jSplitPane2.setDividerLocation(378);
        jSplitPane2.setDividerSize(4);
        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        systemTreePanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 100));
        systemTree.setMinimumSize(new java.awt.Dimension(277, 177));
        jScrollPane1.setViewportView(systemTree);

        systemTreePanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jSplitPane2.setTopComponent(systemTreePanel);

        cloneTreePanel.setPreferredSize(new java.awt.Dimension(300, 100));
        cloneTreePanel.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setPreferredSize(new java.awt.Dimension(79, 100));
        jScrollPane2.setViewportView(cloneClassTree);

        cloneTreePanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jSplitPane2.setRightComponent(cloneTreePanel);

        // Replaces jPanel4, which was set as the left component earlier.
        jSplitPane1.setLeftComponent(jSplitPane2);

        jPanel2.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }

    // Variables declaration
    private javax.swing.JTree cloneClassTree;

    private javax.swing.JPanel cloneTreePanel;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JPanel jPanel4;

    private javax.swing.JScrollPane jScrollPane1;

    private javax.swing.JScrollPane jScrollPane2;

    private javax.swing.JSplitPane jSplitPane1;

    private javax.swing.JSplitPane jSplitPane2;

    private javax.swing.JTree systemTree;

    private javax.swing.JPanel systemTreePanel;

    private javax.swing.JPanel treeMapPanel;

    /**
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable o, Object arg) {
       
        // Registered on selectionData in the constructor; the body only writes a line to standard
        // output.
        System.out.println("Observer Notified");

      
    }

}
