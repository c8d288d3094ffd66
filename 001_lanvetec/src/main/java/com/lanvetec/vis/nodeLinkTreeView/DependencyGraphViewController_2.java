package com.lanvetec.vis.nodeLinkTreeView;

import com.lanvetec.vis.core.IConstant;

/**
 * Options panel for the dependency graph view: an edge width combo box, a node size check box, and
 * node height and node width combo boxes that are enabled only while that check box is ticked.
 * Each choice is stored as an IConstant code and read back through the getters below.
 */
public class DependencyGraphViewController_2 extends javax.swing.JPanel {
   
    // declare the nodes and edges width which are used to the next class
    private int nodeWidthChoice;
    /**
     * Like nodeWidthChoice, this holds the IConstant code of the item shown in its combo box.
     */
    private int nodeHeightChoice;
    private int edgeWidthChoice;
    /**
     * Starts false, matching the unticked check box. It is changed only by
     * nodeSizeCheckBoxActionPerformed.
     */
    private boolean isNodeSizeEnabled;
    
   
    /**
     * Creates new form DependencyGraphViewController2
     */
    public DependencyGraphViewController_2() {
        // The components are built before the default choices are set. Building the models does
        // not fire itemStateChanged, so these give the first items their values.
        initComponents();
        
        // set the default value of the edge width
        this.edgeWidthChoice = IConstant.DEPENDENCY_VIEW_CLONE_CLASS_NUMBER;
        nodeHeightComboBoxItemStateChanged(null);
        nodeWidthComboBoxItemStateChanged(null);
    }
    
    // it gets the edge width
    public int getEdgeWidthChoice(){
        // Returns DEPENDENCY_VIEW_CLONE_CLASS_NUMBER, DEPENDENCY_VIEW_CLONE_PAIR_NUMBER or
        // DEPENDENCY_VIEW_NONE for "None".
        return this.edgeWidthChoice;
    }
    // check the node size is enable
    public boolean isIsNodeSizeEnabled(){
        // True only while the node size check box is ticked. When it is false, the width and
        // height choices below still keep their last values.
        return this.isNodeSizeEnabled;
    }
    // it gets the node width
    public int getNodeWidthChoice(){
        return this.nodeWidthChoice;
    }
    // it gets the node height
    public int getNodeheightChoice(){
        // This getter name uses a lowercase "h", so callers must spell it exactly that way.
        return this.nodeHeightChoice;
    }
    
    // initialize the controller
    private void initComponents(){
        
        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        edgeWidthComboBox = new javax.swing.JComboBox<>();
        jPanel9 = new javax.swing.JPanel();
        nodeSizeCheckBox = new javax.swing.JCheckBox();
        jPanel8 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        nodeHeightComboBox = new javax.swing.JComboBox<>();
        jPanel7 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        nodeWidthComboBox = new javax.swing.JComboBox<>();
        
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
        );

        // The outer panel uses a BorderLayout. Fixed 25-pixel strips go at the top and bottom as
        // padding, and jPanel4 fills the center. jPanel1 and jPanel5 are given layouts but are
        // never added to the panel.
        setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(400, 25));

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 409, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 25, Short.MAX_VALUE)
        );

        add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel3.setPreferredSize(new java.awt.Dimension(400, 25));

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 409, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 25, Short.MAX_VALUE)
        );

        add(jPanel3, java.awt.BorderLayout.PAGE_END);

        // jPanel4 stacks the option rows from top to bottom in the order they are added: edge
        // width, node size check box, node height, node width.
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        jPanel6.setPreferredSize(new java.awt.Dimension(400, 30));
        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText("Edge Width");
        jPanel6.add(jLabel1);

        // This handler works by position, so the item order here must match the indices checked in
        // edgeWidthComboBoxItemStateChanged. Index 2 ("None") is the only one that maps to
        // DEPENDENCY_VIEW_NONE.
        edgeWidthComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Number of Common Clone Classes", "Number of Clone Pairs Common ", "None" }));
        edgeWidthComboBox.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                edgeWidthComboBoxItemStateChanged(evt);
            }
        });
        edgeWidthComboBox.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edgeWidthComboBoxActionPerformed(evt);
            }
        });
        jPanel6.add(edgeWidthComboBox);

        jPanel4.add(jPanel6);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        nodeSizeCheckBox.setText("Enable node size encoding");
        nodeSizeCheckBox.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nodeSizeCheckBoxActionPerformed(evt);
            }
        });
        jPanel9.add(nodeSizeCheckBox);

        jPanel4.add(jPanel9);

        jPanel8.setPreferredSize(new java.awt.Dimension(400, 30));
        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setText("Node Height");
        jPanel8.add(jLabel3);

        // The item order must match nodeHeightComboBoxItemStateChanged, where index 0 is external
        // clones and any other index is coupling.
        nodeHeightComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Number of External Clones", "Coupling" }));
        // The combo box starts disabled to match the unticked node size check box. The check box
        // handler is the only place that changes this.
        nodeHeightComboBox.setEnabled(false);
        nodeHeightComboBox.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                nodeHeightComboBoxItemStateChanged(evt);
            }
        });
        nodeHeightComboBox.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nodeHeightComboBoxActionPerformed(evt);
            }
        });
        jPanel8.add(nodeHeightComboBox);

        jPanel4.add(jPanel8);

        jPanel7.setPreferredSize(new java.awt.Dimension(400, 30));
        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setText("Node Width  ");
        jPanel7.add(jLabel2);

        // The item order must match nodeWidthComboBoxItemStateChanged, where index 0 is internal
        // clones and any other index maps to DEPENDENCY_VIEW_COHESION.
        nodeWidthComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Number of Internal Clones", "Cohesion" }));
        nodeWidthComboBox.setEnabled(false);
        nodeWidthComboBox.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                nodeWidthComboBoxItemStateChanged(evt);
            }
        });
        jPanel7.add(nodeWidthComboBox);

        jPanel4.add(jPanel7);

        add(jPanel4, java.awt.BorderLayout.CENTER);
    }

    // check the node Size
    private void nodeSizeCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
       
        // check the status of the node size checkbox
        if (nodeSizeCheckBox.isSelected()) {
           //enable the node size
           this.isNodeSizeEnabled = true;
           // enable the node width and node height comboboxes
            nodeHeightComboBox.setEnabled(true);
            // Both combo boxes are switched on or off together with the flag, so they are editable
            // only while size encoding is on.
            nodeWidthComboBox.setEnabled(true);
        }
        else {
            //disable the node size
            this.isNodeSizeEnabled = false;
            // disable the node width and node height comboboxes
            nodeHeightComboBox.setEnabled(false);
            nodeWidthComboBox.setEnabled(false);
        }
    }

    // set the appearance of the edges
    private void edgeWidthComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        //check the first item of the edge width combobox is selected
        if (edgeWidthComboBox.getSelectedIndex() == 0) {
           // Define edge size encoding criteria
            this.edgeWidthChoice = IConstant.DEPENDENCY_VIEW_CLONE_CLASS_NUMBER;
        
        }
        // check the second item of the edge width combobox is selected
        else if (edgeWidthComboBox.getSelectedIndex() == 1){
            // "Number of Clone Pairs Common" encodes edges by clone pair count.
            this.edgeWidthChoice = IConstant.DEPENDENCY_VIEW_CLONE_PAIR_NUMBER;
     
        }
        // the third item of the edge width combobox is selected
        else{
          // Any index other than 0 or 1 lands here, including -1 when nothing is selected.
          this.edgeWidthChoice = IConstant.DEPENDENCY_VIEW_NONE;
       
        }
    }

    // set the node height criterion from the node height combobox
    private void nodeHeightComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        // check the first item of the node height combobox is selected
        if (nodeHeightComboBox.getSelectedIndex() == 0) {
            // Define node size encoding criteria
            this.nodeHeightChoice = IConstant.DEPENDENCY_VIEW_EXTERNAL_CLONES;
        }
        // the second item of the node height combobox is selected
        else {
            // Every index other than 0 is treated as coupling.
            this.nodeHeightChoice = IConstant.DEPENDENCY_VIEW_COUPLING;
        }
    }

    private void nodeHeightComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void nodeWidthComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        // check the first item of the node width combobox is selected
        if (nodeWidthComboBox.getSelectedIndex() == 0 ){
            // Define node size encoding criteria
            this.nodeWidthChoice = IConstant.DEPENDENCY_VIEW_INTERNAL_CLONES;
        
        }
        // the second item of the node width combobox is selected
        else {
           // Every index other than 0 stores DEPENDENCY_VIEW_COHESION, the second item.
           this.nodeWidthChoice = IConstant.DEPENDENCY_VIEW_COHESION; 
        }
        
    }

    private void edgeWidthComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }
    
    
    
    /* Variable declaration of the components
    *
    */
    private javax.swing.JComboBox edgeWidthComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JComboBox nodeHeightComboBox;
    private javax.swing.JCheckBox nodeSizeCheckBox;
    private javax.swing.JComboBox nodeWidthComboBox;
    // End of variables declaration

  
   
}
