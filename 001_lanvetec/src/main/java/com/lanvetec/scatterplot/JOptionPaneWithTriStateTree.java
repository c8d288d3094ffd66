/*
 * Builds a tree of tri-state nodes from a Directory and shows it in a modal OK/Cancel dialog where
 * the user picks files and folders. show() calls createTriStateTree, which stores the top node in
 * the root field, so getRoot() returns null until show() or createTriStateTree() has run. The tree
 * keeps only the files listed directly in each directory and the child directories whose clone
 * list is non-empty. Each node holds its Directory or ClonedFile as user object, so a caller can
 * read the user's choices from the node states under getRoot() once the dialog closes.
 */
package com.lanvetec.scatterplot;

import ca.ansir.swing.tristate.TriState;
import ca.ansir.swing.tristate.TriStateTreeHandler;
import ca.ansir.swing.tristate.TriStateTreeNode;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class JOptionPaneWithTriStateTree {

    private JComponent parent;
    private int value;
    private JOptionPane optionPane;
    private JTree tree;
    private Directory directory;
    private Project project;
    private DefaultMutableTreeNode root;
    private boolean isCancel;
    private static final int fileOnly = 1;
    private static final int folderOnly = 2;
    private static final int both = 3;

    /**
     * The choice argument is ignored.
     */
    public JOptionPaneWithTriStateTree(JComponent parent, Directory directory, int choice) {
        this.parent = parent;
        optionPane = null;
        root = null;
        this.directory = directory;
        isCancel = false;
    }

    public DefaultMutableTreeNode getRoot() {
        return root;
    }

    public void show() {
        optionPane = new JOptionPane();
        tree = new JTree(createTriStateTree(directory));
        // The handler is not stored; building it around the tree is the only use made of it here.
        new TriStateTreeHandler(tree);
        tree.setShowsRootHandles(true);
        // An Object array as message makes JOptionPane stack the prompt text above the scrollable
        // tree.
        optionPane.setMessage(new Object[]{"Make your selection", new JScrollPane(tree)});
        optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
        optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = optionPane.createDialog(parent, "Selection Window");
        // Because the dialog is modal, setVisible(true) blocks until the user closes it; only then
        // is the option value printed, and it is not kept in any field.
        dialog.setModal(true);
        dialog.setVisible(true);
        System.out.println("Value = " + optionPane.getValue());
    }

    public DefaultMutableTreeNode createTriStateTree(Directory directory) {
        // Each call replaces the root field, so getRoot() returns the tree from the most recent
        // call. The top node's own state is not set here, unlike every node below it.
        root = new TriStateTreeNode(directory.getName());
        root.setUserObject(directory);
        // Add all file which has clone inside the directory
        for (int i = 0; i < directory.getOwnClonedFileList().size(); i++) {
            ClonedFile cf = directory.getOwnClonedFileList().get(i);
            TriStateTreeNode node = new TriStateTreeNode(cf.getName());
            node.setState(TriState.SELECTED);
            node.setUserObject(cf);
            root.add(node);
        }

        // Add all directory which has clone inside the child directory
        for (int i = 0; i < directory.getNumOfChildDirectory(); i++) {
            Directory childDirectory = directory.getChildDirectoryAtIndex(i);
            // A child directory whose clone list is empty is left out together with its whole
            // subtree, and createNode applies the same test at every lower level.
            if (childDirectory.getAllCloneList().size() > 0) {
                TriStateTreeNode parent = new TriStateTreeNode(childDirectory.getName());
                parent.setUserObject(childDirectory);
                parent.setState(TriState.SELECTED);
                createNode(parent, childDirectory);
                root.add(parent);
            }
        }
        return root;
    }

    /**
     * Recursive helper for levels below the top one. As at the top level, the file nodes here are
     * selected and hold their ClonedFile as user object.
     */
    private void createNode(TriStateTreeNode root, Directory directory) {
        // Add all file which has clone inside the directory
        for (int i = 0; i < directory.getOwnClonedFileList().size(); i++) {
            ClonedFile cf = directory.getOwnClonedFileList().get(i);
            TriStateTreeNode node = new TriStateTreeNode(cf.getName());
            node.setState(TriState.SELECTED);
            node.setUserObject(cf);
            root.add(node);
        }

        // Add all directory which has clone inside the child directory
        for (int i = 0; i < directory.getNumOfChildDirectory(); i++) {
            Directory childDirectory = directory.getChildDirectoryAtIndex(i);
            if (childDirectory.getAllCloneList().size() > 0) {
                // Inside createNode the parameter root shadows the field, so new nodes attach to
                // the given parent and the root field still holds the top node.
                TriStateTreeNode parent = new TriStateTreeNode(childDirectory.getName());
                parent.setUserObject(childDirectory);
                parent.setState(TriState.SELECTED);
                createNode(parent, childDirectory);
                root.add(parent);
            }
        }
    }
}
