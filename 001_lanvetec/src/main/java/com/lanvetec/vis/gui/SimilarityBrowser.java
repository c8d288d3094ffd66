/*
 * Shows a project's clone classes as a tree and, for a chosen class, a table of each fragment's
 * distance to the central clone, a similarity visualization and a side-by-side source diff. The
 * tree hangs from root: one clone class list node, then a node per clone class, then a node per
 * fragment; the sort button and the filter both clear it, rebuild it and reload model. Selecting a
 * class node fills the table and the visualization and records selectedCloneClass, and row
 * selections in that table then reach valueChanged, which diffs the central clone against the
 * chosen row. Central clones and similarity values come from the project's similarity manager,
 * keyed by clone class id, and distances are derived as one minus the stored value.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.comparator.SortAscCloneBySimilarityDistance;
import com.lanvetec.vis.comparator.SortDescCloneClassByNumFragment;
import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.CloneClassList;
import com.lanvetec.vis.core.FileSaver;
import com.lanvetec.vis.core.HashTableWithMK;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.SourceExtractor;

import edu.umd.cs.piccolox.swing.PScrollPane;

import java.awt.Dimension;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The panel registers itself on its own similarity table's selection model, so row clicks arrive
 * in valueChanged.
 */
public class SimilarityBrowser extends javax.swing.JPanel implements ListSelectionListener {

    private Project project;
    private CloneClassList ccl;
    /**
     * Top tree node labelled with the project's root directory name; it has to exist before
     * initComponents, because cloneClassTree is constructed on it.
     */
    public IconNode root;
    private JList list;
    /**
     * Clone class whose table is currently shown; set when a class node is selected and read by
     * valueChanged to turn table PCIDs back into Clone objects.
     */
    private CloneClass selectedCloneClass;
    /**
     * Stays null until a class node is selected, and valueChanged checks for that before reading
     * any row.
     */
    private JTable similarityTable;
    /**
     * Model taken from cloneClassTree after initComponents; reload() has to be called on it after
     * root's children change, or the tree keeps showing the old structure.
     */
    private DefaultTreeModel model;

    /** Creates new form SimilarityBrowser */
    public SimilarityBrowser(Project project, CloneClassList ccl) {
        this.project = project;

        // Created before initComponents, since the generated code builds the JTree on this node.
        root = new IconNode(project.getRootDirectoryName(), true, new ImageIcon(this.getClass().getResource("/com/lanvetec/vis/resources/images/cloneClassList.png")));

        initComponents();

        cloneClassTree.setCellRenderer(new IconNodeRenderer());

        // Only valid after initComponents has created cloneClassTree.
        model = (DefaultTreeModel) cloneClassTree.getModel();


        // The initial tree is built from project.getCcl(); the ccl argument is stored only
        // afterwards and is not used for building.
        createSortedNode(project.getCcl());

        this.ccl = ccl;

        similarityTable = null;

        // Adds to toolbarCloneClassTree, which exists only after initComponents.
        createCloneClassTreeToolbar();
    }

    /**
     * Puts an icon-only button into the toolbar panel made by initComponents, next to the two
     * generated buttons, so it must run after that method.
     */
    public void createCloneClassTreeToolbar() {
        JToolBar tbButton = new JToolBar();
        ImageIcon iconSortByCloneFragment = new ImageIcon(this.getClass().getResource("/com/lanvetec/vis/resources/images/arrow_down.gif"));
        JButton btnSortByCloneFragment = new JButton(iconSortByCloneFragment);
        btnSortByCloneFragment.setToolTipText("Sort by number of clone fragments");
        // Sorts the tree as "Sort By Clone Fragment" does.
        btnSortByCloneFragment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        toolbarCloneClassTree.add(btnSortByCloneFragment);
    }

    /**
     * Appends another list node under root built from plain tree nodes without icons, with classes
     * and fragments in list order. It neither clears root nor reloads model, so a caller must do
     * both for the change to show.
     */
    public void createNode(CloneClassList ccl) {
        DefaultMutableTreeNode cloneClassListNode = new DefaultMutableTreeNode(ccl);

        root.add(cloneClassListNode);

        for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
            CloneClass cc = ccl.getCloneClassAtIndex(i);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cc);

            for (int j = 0; j < cc.getCloneList().size(); j++) {
                node.add(new DefaultMutableTreeNode(cc.getCloneList().get(j)));
            }
            cloneClassListNode.add(node);
        }
    }

    /**
     * Appends a list node whose classes follow SortDescCloneClassByNumFragment, each with its
     * fragments in list order, all with the yes icon. It neither clears root nor reloads model;
     * jButton1ActionPerformed does both around it, while the constructor calls it before the tree
     * is displayed.
     */
    public void createSortedNode(CloneClassList ccl) {
        IconNode cloneClassListNode = new IconNode(ccl, true,
                new ImageIcon(this.getClass().getResource("/com/lanvetec/vis/resources/images/yes.png")));

        root.add(cloneClassListNode);

        //Sort the clone class list in descending order.
        ArrayList cloneClassList = new ArrayList();
        for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
            CloneClass cc = ccl.getCloneClassAtIndex(i);
            cloneClassList.add(cc);
        }
        // Only the copied list is sorted, so the order inside ccl is left as it was.
        Collections.sort(cloneClassList, new SortDescCloneClassByNumFragment());

        //Clone Class with sorted clone fragments
        for (int i = 0; i < cloneClassList.size(); i++) {
            CloneClass cc = (CloneClass) cloneClassList.get(i);
            IconNode node = new IconNode(cc, true,
                    new ImageIcon(this.getClass().getResource("/com/lanvetec/vis/resources/images/yes.png")));

            //Clone Fragments in that clone class
            for (int j = 0; j < cc.getCloneList().size(); j++) {
                node.add(new IconNode(cc.getCloneAtIndex(j), true,
                        new ImageIcon(this.getClass().getResource("/com/lanvetec/vis/resources/images/yes.png"))));
            }
            cloneClassListNode.add(node);
        }
        // Row 0 is root and row 1 is the list node, so these two calls open the tree down to the
        // clone class level.
        cloneClassTree.expandRow(0);
        cloneClassTree.expandRow(1);
    }

    /**
     * Rebuilds the tree with every fragment marked yes or no by its distance to its class's
     * central clone, gathers the kept ones into a new CloneClassList, reports counts and offers to
     * save that list. value is a percentage: a slider value of 30 gives filterValue 0.3.
     */
    public void filteredSortedNode(int value, CloneClassList ccl) {
        float filterValue = value / (float) 100;
        CloneClassList filteredCloneClassList = new CloneClassList();
        int cloneRemoved = 0;
        int cloneClassRemoved = 0;
        int clonesInFilteredCloneClassList = 0;
        // The tree is rebuilt from scratch each time. All children of root are cleared first, so
        // running the filter twice does not stack clone class list nodes.
        root.removeAllChildren();
        IconNode cloneClassListNode = new IconNode(ccl, true,
                new ImageIcon(this.getClass().getResource("/com/lanvetec/vis/resources/images/yes.png")));

        root.add(cloneClassListNode);

        ArrayList cloneClassList = new ArrayList();
        for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
            CloneClass cc = ccl.getCloneClassAtIndex(i);
            cloneClassList.add(cc);
        }

        //Clone Class with its clone fragments, marked by distance to the central clone
        for (int i = 0; i < cloneClassList.size(); i++) {
            CloneClass cc = (CloneClass) cloneClassList.get(i);

            // The central clone is fetched per class id and becomes the reference every other
            // fragment is measured against.
            Clone cCloneForCC = project.getSimilarityManagerForCC().getCentralClone(cc.getccId());

            CloneClass filteredCloneClass = new CloneClass(cc.getccId());

            // The central clone is put into every filtered class first, so a class can only
            // survive if at least one other fragment passes.
            filteredCloneClass.addClone(cCloneForCC);

            HashTableWithMK htwmk = project.getSimilarityManagerForCC().getSimilarityMatrix(cc.getccId());

            IconNode node = new IconNode(cc, true,
                    new ImageIcon(this.getClass().getResource("/com/lanvetec/vis/resources/images/yes.png")));
            // The central clone is listed first under its class node, marked yes.
            node.add(new IconNode(cCloneForCC, false,
                    new ImageIcon(this.getClass().getResource("/com/lanvetec/vis/resources/images/yes.png"))));

            //Clone Fragments in that clone class
            for (int j = 0; j < cc.getCloneList().size(); j++) {
                // The fragment with the central clone's PCID is skipped, as it was already added
                // above.
                if (cc.getCloneAtIndex(j).getPcid() == cCloneForCC.getPcid()) {
                } else {
                    // A fragment is marked no and counted in cloneRemoved when its pair with the
                    // central clone is missing from the matrix or its distance 1 - value exceeds
                    // filterValue. With filterValue 0.3, a stored 0.8 gives distance 0.2 and is
                    // kept; a stored 0.6 gives 0.4 and is marked no.
                    if (!htwmk.containsKeys(new Integer(cc.getCloneAtIndex(j).getPcid()), new Integer(cCloneForCC.getPcid())) || (1 - (Float) htwmk.getValueWithMK(new Integer(cc.getCloneAtIndex(j).getPcid()), new Integer(cCloneForCC.getPcid()))) > filterValue) {
                        node.add(new IconNode(cc.getCloneList().get(j), false,
                                new ImageIcon(this.getClass().getResource("/com/lanvetec/vis/resources/images/no.png"))));
                        System.out.println("Filter Value= " + filterValue + " Distance = " + (Float) htwmk.getValueWithMK(new Integer(cc.getCloneAtIndex(j).getPcid()), new Integer(cCloneForCC.getPcid())));
                        cloneRemoved++;
                    } else {
                        node.add(new IconNode(cc.getCloneList().get(j), false,
                                new ImageIcon(this.getClass().getResource("/com/lanvetec/vis/resources/images/yes.png"))));
                        filteredCloneClass.addClone(cc.getCloneAtIndex(j));
                    }
                }
            }
            // More than one fragment means the central clone plus at least one kept fragment;
            // otherwise the class counts as removed and is left out of the export, although its
            // node still appears in the tree.
            if (filteredCloneClass.getNumOfClonefragments() > 1) {
                filteredCloneClassList.addToCloneClassList(filteredCloneClass);
                clonesInFilteredCloneClassList = clonesInFilteredCloneClassList + filteredCloneClass.getNumOfClonefragments();
            } else {
                cloneClassRemoved++;
            }
            cloneClassListNode.add(node);
        }

        // reload tells the tree about the rebuilt structure. getRowCount is read on each pass and
        // grows as rows open, so the loop reaches and expands nested rows too.
        model.reload();
        for (int i = 0; i < cloneClassTree.getRowCount(); i++) {
            cloneClassTree.expandRow(i);
        }

        String message = "After filtering ther will be " + filteredCloneClassList.getNumOfCloneClass() + " clone class with " + clonesInFilteredCloneClassList + "clone fragment"
                + "\nClone Class Removed = " + cloneClassRemoved + " Clone Removed = " + cloneRemoved;

        cloneClassTree.revalidate();
        this.revalidate();

        // The tree is already updated at this point, whether or not the user chooses to export.
        int choice = JOptionPane.showConfirmDialog(this, message + "\nDo you want to export the result?", "Result of filtering", JOptionPane.YES_NO_OPTION);
        if (choice == JOptionPane.YES_OPTION) {
            JFileChooser chooser = new JFileChooser();
            // Files and directories can both be picked, and the selection is passed to FileSaver
            // as chosen; cancelling either dialog saves nothing.
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            int returnValue = chooser.showOpenDialog(this);

            if (returnValue == JFileChooser.APPROVE_OPTION) {
                System.out.println("SelectedFile=" + chooser.getSelectedFile());
                System.out.println("XCC=" + filteredCloneClassList.getNumOfCloneClass());
                System.out.println("OCC=" + project.getCcl().getNumOfCloneClass());
                filteredCloneClassList.print();
                new FileSaver(project, filteredCloneClassList, chooser.getSelectedFile()).save();
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Builds nested split panes: the left side stacks the tree browser above
        // CloneClassInfoPanel, the right side stacks similarityVisualizationPanel above diffPanel,
        // and the event handlers fill these panels later.
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        leftSplitPane = new javax.swing.JSplitPane();
        cloneClassBrowserPanel = new javax.swing.JPanel();
        toolbarCloneClassTree = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        filterButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        cloneClassTree = new javax.swing.JTree(root);
        CloneClassInfoPanel = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        rightSplitPane = new javax.swing.JSplitPane();
        similarityVisualizationPanel = new javax.swing.JPanel();
        diffPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jSplitPane1.setDividerLocation(300);
        jSplitPane1.setDividerSize(3);

        jPanel1.setLayout(new java.awt.BorderLayout());

        leftSplitPane.setDividerLocation(300);
        leftSplitPane.setDividerSize(4);
        leftSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        cloneClassBrowserPanel.setLayout(new java.awt.BorderLayout());

        toolbarCloneClassTree.setPreferredSize(new java.awt.Dimension(300, 30));
        toolbarCloneClassTree.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jButton1.setText("Sort By Clone Fragment");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        toolbarCloneClassTree.add(jButton1);

        filterButton.setText("Filter");
        filterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterButtonActionPerformed(evt);
            }
        });
        toolbarCloneClassTree.add(filterButton);

        cloneClassBrowserPanel.add(toolbarCloneClassTree, java.awt.BorderLayout.PAGE_START);

        // The tree is watched through property change events rather than a selection listener;
        // cloneClassTreePropertyChange filters them by the current selection path.
        cloneClassTree.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                cloneClassTreePropertyChange(evt);
            }
        });
        jScrollPane1.setViewportView(cloneClassTree);

        cloneClassBrowserPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        leftSplitPane.setTopComponent(cloneClassBrowserPanel);

        CloneClassInfoPanel.setLayout(new java.awt.BorderLayout());

        // Empty 300 by 20 panel at the top of the info panel; it is dropped the first time a class
        // is selected, because that panel is cleared then.
        jPanel4.setPreferredSize(new java.awt.Dimension(300, 20));

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        CloneClassInfoPanel.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        leftSplitPane.setRightComponent(CloneClassInfoPanel);

        jPanel1.add(leftSplitPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel1);

        jPanel2.setLayout(new java.awt.BorderLayout());

        rightSplitPane.setDividerLocation(400);
        rightSplitPane.setDividerSize(4);
        rightSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        similarityVisualizationPanel.setLayout(new java.awt.BorderLayout());
        rightSplitPane.setTopComponent(similarityVisualizationPanel);

        diffPanel.setLayout(new java.awt.BorderLayout());
        rightSplitPane.setRightComponent(diffPanel);

        jPanel2.add(rightSplitPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts only when the selection path has three elements, root, list node and clone class, so
     * selecting root, the list node or a fragment leaves the panels unchanged.
     */
    private void cloneClassTreePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_cloneClassTreePropertyChange
        JTree tree = (JTree) evt.getSource();

        if (tree.getSelectionPath() != null && tree.getSelectionPath().getPathCount() == 3) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            // Every tree build places a CloneClass at depth three, so this cast matches the path
            // check above.
            CloneClass cc = (CloneClass) node.getUserObject();

            selectedCloneClass = cc;

            CloneClassInfoPanel.removeAll();

            similarityTable = this.createSimilarityTable(cc);
            // A new table is built on each selection, so the listener goes onto that table's own
            // selection model.
            similarityTable.getSelectionModel().addListSelectionListener(this);
            CloneClassInfoPanel.add(new JScrollPane(similarityTable));
            this.revalidate();

            similarityVisualizationPanel.removeAll();

            TDSimilarityVisualizationPanel tdSimVisPanel = new TDSimilarityVisualizationPanel(project, cc, this);
            // The visualization gets 50 extra pixels in each direction before it is wrapped in a
            // Piccolo scroll pane.
            tdSimVisPanel.setPreferredSize(new Dimension((int) tdSimVisPanel.getPreferredSize().getWidth() + 50, (int) tdSimVisPanel.getPreferredSize().getHeight() + 50));
            similarityVisualizationPanel.add(new PScrollPane(tdSimVisPanel));
            this.revalidate();
        }
    }//GEN-LAST:event_cloneClassTreePropertyChange

    /**
     * Clearing root first discards any filter marks and keeps a second list node from being added;
     * reload makes the tree show the new children.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        root.removeAllChildren();
        createSortedNode(project.getCcl());
        model.reload();
        cloneClassTree.expandRow(1);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void filterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_filterButtonActionPerformed
        // The slider's value is read right after show() returns and passed to the filter as a
        // percentage.
        JOptionPaneWithSlider slider = new JOptionPaneWithSlider(this);
        slider.show();
        System.out.println("Value = " + slider.getValue());
        filteredSortedNode(slider.getValue(), project.getCcl());

    }//GEN-LAST:event_filterButtonActionPerformed

    /**
     * Loads the source text of two clones and puts their diff into diffPanel; a null clone leaves
     * the panel unchanged. Each text is cut from the file at the root directory path plus "/" plus
     * the clone's source path, between the start and end character positions stored for its PCID.
     * On failure the error is logged and the previous diff stays, because removeAll runs only
     * after DiffPanel is built.
     */
    protected void updateDiffPanel(Clone c1, Clone c2) {
        if (c1 == null || c2 == null) {
            return;
        }
        String text1 = "";
        String text2 = "";
        try {
            text1 = SourceExtractor.getSource(new File(this.project.getRootDirectoryPath() + "/" + c1.getSourcePath()), this.project.getCloneposition().getStartCharPosition(c1.getPcid()), this.project.getCloneposition().getEndCharPosition(c1.getPcid()));
            text2 = SourceExtractor.getSource(new File(this.project.getRootDirectoryPath() + "/" + c2.getSourcePath()), this.project.getCloneposition().getStartCharPosition(c2.getPcid()), this.project.getCloneposition().getEndCharPosition(c2.getPcid()));
            DiffPanel d = new DiffPanel(c1, text1, c2, text2, project);
            diffPanel.removeAll();
            diffPanel.add(d);
            this.revalidate();
        } catch (Exception ex) {
            Logger.getLogger(SimilarityBrowser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds a three-column table with one row per fragment: the central clone first with distance
     * 0.0, then the other fragments in the order given by SortAscCloneBySimilarityDistance using
     * the same matrix and central clone.
     */
    private JTable createSimilarityTable(CloneClass cc) {

        // The row count equals the fragment count, which fits the central row plus the rest
        // because the loop skips the fragment sharing the central clone's PCID.
        Object data[][] = new Object[cc.getNumOfClonefragments()][3];

        Object columnNames[] = {" PCID ", "Distance ", "CCID"};

        // Both indices start at -1 and are pre-incremented; columnIndex is set back to -1 after
        // each row so the next row starts at column 0.
        int columnIndex = -1;
        int rowIndex = -1;

        DecimalFormat df = new DecimalFormat("#.##");

        HashTableWithMK htwmk = project.getSimilarityManagerForCC().getSimilarityMatrix(cc.getccId());
        Clone clone = project.getSimilarityManagerForCC().getCentralClone(cc.getccId());

        ArrayList cloneList = new ArrayList();
        for (int i = 0; i < cc.getNumOfClonefragments(); i++) {
            cloneList.add(cc.getCloneAtIndex(i));
        }

        Collections.sort(cloneList, new SortAscCloneBySimilarityDistance(htwmk, clone));

        // First row is the central clone, the rest follow by ascending distance to it
        data[++rowIndex][++columnIndex] = clone.getPcid();
        data[rowIndex][++columnIndex] = 0.0;
        data[rowIndex][++columnIndex] = clone.getccid();
        columnIndex = -1;
        for (int i = 0; i < cloneList.size(); i++) {
            Clone c = (Clone) cloneList.get(i);
            if (c.getPcid() == clone.getPcid()) {
            } else {
                data[++rowIndex][++columnIndex] = c.getPcid();
                // The stored matrix value is turned into a distance as |1 - value| and shown with
                // at most two decimals. A stored 0.8765 shows as "0.12". That cell is a String,
                // while the central clone's distance in row 0 is a Double. A pair that was not
                // stored leaves the cell empty.
                data[rowIndex][++columnIndex] = htwmk.containsKeys(new Integer(c.getPcid()), new Integer(clone.getPcid())) ? df.format(Math.abs(1.0f - (Float) htwmk.getValueWithMK(new Integer(c.getPcid()), new Integer(clone.getPcid())))) : null;
                data[rowIndex][++columnIndex] = c.getccid();
                columnIndex = -1;
            }
        }

        JTable table = new JTable(data, columnNames);
        table.setFillsViewportHeight(true);

        return table;
    }

    /**
     * Turns row 0 and the selected row back into Clone objects by matching PCIDs against
     * selectedCloneClass, then shows their diff. Row 0 holds the central clone, so the comparison
     * is central versus selected, and choosing row 0 compares it with itself.
     */
    public void valueChanged(ListSelectionEvent e) {
        Clone firstClone = null;
        Clone secondClone = null;
        if (similarityTable != null) {
            int rowSelected = similarityTable.getSelectedRow();
            // With no selected row, the event's first changed index is used instead.
            if (rowSelected < 0) {
                rowSelected = e.getFirstIndex();
            }
            for (int i = 0; i < this.selectedCloneClass.getNumOfClonefragments(); i++) {
                Clone clone = this.selectedCloneClass.getCloneAtIndex(i);
                if (clone.getPcid() == ((Integer) similarityTable.getValueAt(0, 0)).intValue()) {
                    firstClone = clone;
                }
                if (clone.getPcid() == ((Integer) similarityTable.getValueAt(rowSelected, 0)).intValue()) {
                    secondClone = clone;
                }
            }
        }

        // Nothing is shown when no table exists yet or a PCID matches no fragment of the selected
        // class.
        if (firstClone == null || secondClone == null) {
            return;
        }

        String text1 = "";
        String text2 = "";
        // Same source loading as updateDiffPanel; a failure is logged and the previous diff
        // remains.
        try {
            text1 = SourceExtractor.getSource(new File(this.project.getRootDirectoryPath() + "/" + firstClone.getSourcePath()), this.project.getCloneposition().getStartCharPosition(firstClone.getPcid()), this.project.getCloneposition().getEndCharPosition(firstClone.getPcid()));
            text2 = SourceExtractor.getSource(new File(this.project.getRootDirectoryPath() + "/" + secondClone.getSourcePath()), this.project.getCloneposition().getStartCharPosition(secondClone.getPcid()), this.project.getCloneposition().getEndCharPosition(secondClone.getPcid()));
            DiffPanel d = new DiffPanel(firstClone, text1, secondClone, text2, project);
            diffPanel.removeAll();
            diffPanel.add(d);
            this.revalidate();
        } catch (Exception ex) {
            Logger.getLogger(SimilarityBrowser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel CloneClassInfoPanel;
    private javax.swing.JPanel cloneClassBrowserPanel;
    /**
     * Tree built on root; its model is kept in model.
     */
    private javax.swing.JTree cloneClassTree;
    /**
     * Holds at most one DiffPanel, replaced on each comparison.
     */
    private javax.swing.JPanel diffPanel;
    private javax.swing.JButton filterButton;
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane leftSplitPane;
    private javax.swing.JSplitPane rightSplitPane;
    /**
     * Holds the scroll pane for the selected class's visualization, replaced on each class
     * selection.
     */
    private javax.swing.JPanel similarityVisualizationPanel;
    /**
     * Panel used as the tree toolbar; createCloneClassTreeToolbar adds its button after the
     * generated ones.
     */
    private javax.swing.JPanel toolbarCloneClassTree;
    // End of variables declaration//GEN-END:variables
}
