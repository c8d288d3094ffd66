/*
 * Shows every project as a subtree under a single Systems root. Directories nest recursively, each
 * directory's cloned files follow its subdirectories, and each file's clones hang beneath it.
 * Selecting a node finds its project from the node's second path element. The main window's clone
 * view is refreshed only when that project differs from the last one. A directory node then gets a
 * pie chart, and any other node clears it. The popup menu receives the same project list, so tree
 * order and list order must match.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.CloneManager;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class SystemTreeView extends JPanel
{

    private DefaultMutableTreeNode root;
    private ViscadMain mainJForm;
    private Project project;
    public CloneManager cm;
    private ArrayList projectList = new ArrayList();
    /**
     * -1 means no project has been selected yet, so the first selection always triggers a refresh.
     */
    private int previouslySelectedProjectId;

    public SystemTreeView(ArrayList projectList, ViscadMain mainJForm)
    {
        this.mainJForm = mainJForm;

        // root must exist before initComponents, which builds the JTree around it.
        root = new DefaultMutableTreeNode("Systems");
        initComponents();
        this.projectList = projectList;
        previouslySelectedProjectId = -1;
        // Projects are added in list order; jTreeValueChanged relies on this to map a top-level
        // node's index back to its project.
        for (int i = 0; i < projectList.size(); i++) {
            Project project = (Project) projectList.get(i);
            createNode(project.getRootDirectory(), root);
        }
        // Several paths may be selected, but jTreeValueChanged reads only the new lead path.
        jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        jTree.setComponentPopupMenu(new TreePopupMenu(jTree, this.projectList, mainJForm));
        jTree.setExpandsSelectedPaths(true);
        jTree.expandRow(0);
        ToolTipManager.sharedInstance().registerComponent(jTree);
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTree = new JTree(root);

        setLayout(new BorderLayout());

        jTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTreeMouseClicked(evt);
            }
        });
        jTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                jTreeValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jTree);

        add(jScrollPane1, BorderLayout.CENTER);

    }

    private void jTreeMouseClicked(MouseEvent evt) 
    {
       
    }

    private void jTreeValueChanged(TreeSelectionEvent evt) 
    {
        // nothing to show when the selection was cleared
        if (evt.getNewLeadSelectionPath() == null) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) evt.getNewLeadSelectionPath().getLastPathComponent();
        TreeNode[] treeNode = node.getPath();
        // the "Systems" root belongs to no project
        if (treeNode.length < 2) {
            return;
        }
        // Position of the project's top node under the root; for example, any node inside the
        // second project yields 1.
        int index = treeNode[0].getIndex(treeNode[1]);
        Project project = (Project) projectList.get(index);
        if (previouslySelectedProjectId == -1 || previouslySelectedProjectId != project.getProjectId()) {
            System.out.println("previous one = " + previouslySelectedProjectId + "  current= " + project.getProjectId());
            previouslySelectedProjectId = project.getProjectId();
            project.getViscadMain().updateCloneTreeView(project);
            project.getViscadMain().refresh();
            System.out.println("Project selection changes" + project.getProjectId());
        }
        Object object = node.getUserObject();
        // Only nodes whose user object's class is named Directory get a chart; file and clone
        // nodes clear the pie view.
        if (object.getClass().getSimpleName().equals("Directory")) {
            System.out.println("You click on  ad directory");
 
            project.getViscadMain().updatePieView(PieChartView.createPieChart((Directory) object, project));
        } else {
            System.out.println("Not a directory");
            project.getViscadMain().updatePieView(null);
        }

    }

    /**
     * Adds a node for d under node and recurses into its child directories before appending its
     * files. Within any directory, subdirectories therefore come before files.
     */
    public void createNode(Directory d, DefaultMutableTreeNode node) {
        DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(d);
        node.add(parentNode);
        for (int i = 0; i < d.getNumOfChildDirectory(); i++) {
            createNode(d.getChildDirectoryAtIndex(i), parentNode);
        }
        for (int j = 0; j < d.getOwnClonedFileList().size(); j++) {
            ClonedFile cf = d.getOwnClonedFileList().get(j);
            DefaultMutableTreeNode fileNode = new DefaultMutableTreeNode(cf);
            // Each clone becomes a leaf under its file's node.
            for (int k = 0; k < cf.getNumOfClone(); k++) {
                fileNode.add(new DefaultMutableTreeNode(cf.getCloneAtIndex(k)));
            }

            parentNode.add(fileNode);
        }
    }
    private JScrollPane jScrollPane1;
    private JTree jTree;
}
