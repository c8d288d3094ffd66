/*
 * Collects how a dependency graph should encode data: whether edge width and node size are
 * encoded, and which measure each one uses, stored as IConstant values. The panel lives inside a
 * host JDialog, and OK and Cancel set isCancel and dispose the host, after which callers read the
 * getters. Each combo box's item listener recomputes its choice field from a current selected
 * index. The constructor runs those listeners once with a null event so that the fields match the
 * initial selections. The node size check box enables or disables the node height and node width
 * combo boxes together.
 */
package com.lanvetec.vis.nodeLinkTreeView;

import com.lanvetec.vis.core.IConstant;

import javax.swing.JDialog;

/**
 *
 * This class is used for asking the user 
 * about which way user will layout the Dependency graph
 * 
 */
public class DependencyGraphViewController extends javax.swing.JPanel {

    /**
     * IConstant code for node width; the only value ever assigned is DEPENDENCY_VIEW_COHESION.
     */
    private int nodeWidthChoice;

    /**
     * IConstant code for node height; both assignments store DEPENDENCY_VIEW_COUPLING.
     */
    private int nodeHeightChoice;

    /**
     * IConstant code for edge width: clone class number, clone pair number or none.
     */
    private int edgeWidthChoice;

    /**
     * Changed only by nodeSizeCheckBoxActionPerformed, so it follows user clicks on the check box.
     */
    private boolean isNodeSizeEnabled;

    /**
     * Follows the edge width check box through its item listener; it starts false, matching the
     * unchecked box.
     */
    private boolean isEdgeWidthEnabled;

    /**
     * True only after Cancel. OK sets it false, and closing the host any other way leaves the
     * false set in the constructor.
     */
    private boolean isCancel;

    /**
     * Disposed by both buttons; they reach it only when clicked, so assigning it after
     * initComponents is enough.
     */
    private JDialog host;

    /**
     * Reports the edge width check box. getEdgeWidthChoice is filled whether or not the box is
     * checked, so callers read both.
     */
    public boolean isIsEdgeWidthEnabled() {
        return isEdgeWidthEnabled;
    }

 
 
    /**
     * Builds the widgets, then seeds the three choice fields from the initial selections, where
     * index 0 in each combo box gives CLONE_CLASS_NUMBER, COUPLING and COHESION.
     */
    public DependencyGraphViewController(JDialog dialog) {
        initComponents();
        // No item event fires for a combo box's initial selection, so the shown choices are read
        // here.
        edgeWidthComboBoxItemStateChanged(null);
        nodeHeightComboBoxItemStateChanged(null);
        nodeWidthComboBoxItemStateChanged(null);
        // Matches the unchecked node size check box, whose two combo boxes start disabled.
        isNodeSizeEnabled = false;
        isCancel = false;
        host = dialog;

    }

    /**
     * @return Returns the edgeWidthChoice.
     */
    public int getEdgeWidthChoice() {
        return edgeWidthChoice;
    }

    /**
     * @return Returns the isNodeSizeEnabled.
     */
    public boolean isIsNodeSizeEnabled() {
        return isNodeSizeEnabled;
    }

    /**
     * @return Returns the nodeWidthChoice.
     */
    public int getNodeWidthChoice() {
        return nodeWidthChoice;
    }



    /**
     * Returns the stored height choice even while node size encoding is off.
     */
    public int getNodeheightChoice() {

        return nodeHeightChoice;
    }

    /**
     * @return Returns the isCancel.
     */
    public boolean isIsCancel() {
        return isCancel;
    }

 
    /**
     * Lays the panel out in a BorderLayout: an empty strip 25 high at the top (jPanel2), and the
     * OK and Cancel buttons at the bottom, pushed right by a stretchable gap of 442 (jPanel3). The
     * centre holds jPanel4, which stacks four left-aligned rows: the edge width check box and
     * combo box, the node size check box, node height and node width.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        enableEdgeWidthCheckBox = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        edgeWidthComboBox = new javax.swing.JComboBox();
        jPanel9 = new javax.swing.JPanel();
        nodeSizeCheckBox = new javax.swing.JCheckBox();
        jPanel8 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        nodeHeightComboBox = new javax.swing.JComboBox();
        jPanel7 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        nodeWidthComboBox = new javax.swing.JComboBox();

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(
                jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(0, 100, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(0, 100, Short.MAX_VALUE));

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(
                jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(0, 100, Short.MAX_VALUE));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(0, 100, Short.MAX_VALUE));

        setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(400, 25));
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(
                jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(0, 620, Short.MAX_VALUE));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(0, 25, Short.MAX_VALUE));

        add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel3.setPreferredSize(new java.awt.Dimension(400, 25));

        jButton1.setText("OK");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Cancel");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(
                jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                org.jdesktop.layout.GroupLayout.TRAILING,
                jPanel3Layout
                        .createSequentialGroup()
                        .addContainerGap(442, Short.MAX_VALUE)
                        .add(jButton1)
                        .addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.UNRELATED).add(
                                jButton2).addContainerGap()));
        jPanel3Layout
                .setVerticalGroup(jPanel3Layout
                        .createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING)
                        .add(
                                jPanel3Layout
                                        .createSequentialGroup()
                                        .add(
                                                jPanel3Layout
                                                        .createParallelGroup(
                                                                org.jdesktop.layout.GroupLayout.BASELINE)
                                                        .add(jButton1).add(
                                                                jButton2))
                                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(jPanel3, java.awt.BorderLayout.PAGE_END);

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4,
                javax.swing.BoxLayout.Y_AXIS));

        jPanel6.setPreferredSize(new java.awt.Dimension(400, 30));
        jPanel6.setLayout(new java.awt.FlowLayout(
                java.awt.FlowLayout.LEFT));

        // An item listener fires for setSelected calls as well as clicks, so isEdgeWidthEnabled
        // follows both.
        enableEdgeWidthCheckBox.setText("Enable edge width encoding");
        enableEdgeWidthCheckBox
                .addItemListener(new java.awt.event.ItemListener() {
                    public void itemStateChanged(java.awt.event.ItemEvent evt) {
                        enableEdgeWidthCheckBoxItemStateChanged(evt);
                    }
                });
        jPanel6.add(enableEdgeWidthCheckBox);

        jLabel1.setText("Choice");
        jPanel6.add(jLabel1);

        // Item order decides the mapping in edgeWidthComboBoxItemStateChanged, where indexes 0, 1
        // and 2 give clone class number, clone pair number and none; reordering these strings
        // changes the stored code.
        edgeWidthComboBox.setModel(new javax.swing.DefaultComboBoxModel(
                new String[] { "Number of Common Clone Classes",
                        "Number of Clone Pairs Common ", "None" }));
        edgeWidthComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                edgeWidthComboBoxItemStateChanged(evt);
            }
        });
        edgeWidthComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edgeWidthComboBoxActionPerformed(evt);
            }
        });
        jPanel6.add(edgeWidthComboBox);

        jPanel4.add(jPanel6);

        jPanel9.setLayout(new java.awt.FlowLayout(
                java.awt.FlowLayout.LEFT));

        nodeSizeCheckBox.setText("Enable node size encoding");
        // An action listener fires on user clicks but not on setSelected, so a programmatic change
        // leaves isNodeSizeEnabled and the combo boxes' enabled state as they were.
        nodeSizeCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nodeSizeCheckBoxActionPerformed(evt);
            }
        });
        jPanel9.add(nodeSizeCheckBox);

        jPanel4.add(jPanel9);

        jPanel8.setPreferredSize(new java.awt.Dimension(400, 30));
        jPanel8.setLayout(new java.awt.FlowLayout(
                java.awt.FlowLayout.LEFT));

        jLabel3.setText("Node Height");
        jPanel8.add(jLabel3);

        nodeHeightComboBox.setModel(new javax.swing.DefaultComboBoxModel(
                new String[] { "Coupling" }));
        // Enabled only while the node size check box is checked.
        nodeHeightComboBox.setEnabled(false);
        nodeHeightComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                nodeHeightComboBoxItemStateChanged(evt);
            }
        });
        nodeHeightComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nodeHeightComboBoxActionPerformed(evt);
            }
        });
        jPanel8.add(nodeHeightComboBox);

        jPanel4.add(jPanel8);

        jPanel7.setPreferredSize(new java.awt.Dimension(400, 30));
        jPanel7.setLayout(new java.awt.FlowLayout(
                java.awt.FlowLayout.LEFT));

        jLabel2.setText("Node Width  ");
        jPanel7.add(jLabel2);

        nodeWidthComboBox.setModel(new javax.swing.DefaultComboBoxModel(
                new String[] { "Cohesion" }));
        nodeWidthComboBox.setEnabled(false);
        nodeWidthComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                nodeWidthComboBoxItemStateChanged(evt);
            }
        });
        jPanel7.add(nodeWidthComboBox);

        jPanel4.add(jPanel7);

        add(jPanel4, java.awt.BorderLayout.CENTER);
    }

    /**
     * Keeps isNodeSizeEnabled and both node combo boxes in step with the check box: checked
     * enables both, unchecked disables both. The stored width and height choices are kept either
     * way.
     */
    private void nodeSizeCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {

        if (nodeSizeCheckBox.isSelected()) {
            isNodeSizeEnabled = true;
            nodeHeightComboBox.setEnabled(true);
            nodeWidthComboBox.setEnabled(true);
     

        } else {
            isNodeSizeEnabled = false;
            nodeHeightComboBox.setEnabled(false);
            nodeWidthComboBox.setEnabled(false);
         
        }

    }

    /**
     * Ignores evt, which the constructor passes as null, and reads only the current index, so
     * several events for one change give the same result. Any index other than 0 or 1, including
     * -1 for no selection, gives DEPENDENCY_VIEW_NONE.
     */
    private void edgeWidthComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {

        if (edgeWidthComboBox.getSelectedIndex() == 0) {
            edgeWidthChoice = IConstant.DEPENDENCY_VIEW_CLONE_CLASS_NUMBER;
        } else if (edgeWidthComboBox.getSelectedIndex() == 1) {
            edgeWidthChoice = IConstant.DEPENDENCY_VIEW_CLONE_PAIR_NUMBER;
        } else {
            edgeWidthChoice = IConstant.DEPENDENCY_VIEW_NONE;
        }

    }

    private void nodeHeightComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        // This reads the width combo box's index to set the height choice. With its single item,
        // index 0 gives COUPLING, the height combo box's only item.
        if (nodeWidthComboBox.getSelectedIndex() == 0) 
            nodeHeightChoice = IConstant.DEPENDENCY_VIEW_COUPLING;
        else 
            nodeHeightChoice = IConstant.DEPENDENCY_VIEW_COUPLING;  
    }

    private void nodeHeightComboBoxActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Reads nodeHeightComboBox's index rather than its own. Index 0 gives COHESION, and any other
     * index leaves nodeWidthChoice as it was. With one item in each box, the index is 0 unless
     * nothing is selected.
     */
    private void nodeWidthComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {

        if (nodeHeightComboBox.getSelectedIndex() == 0) {
            nodeWidthChoice = IConstant.DEPENDENCY_VIEW_COHESION;
        }

    }

    private void edgeWidthComboBoxActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Copies the check box state into isEdgeWidthEnabled; evt is not used, so a null event would
     * also work.
     */
    private void enableEdgeWidthCheckBoxItemStateChanged(
            java.awt.event.ItemEvent evt) {

        if (enableEdgeWidthCheckBox.isSelected()) {
            isEdgeWidthEnabled = true;
        } else {
            isEdgeWidthEnabled = false;
        }

    }

    /**
     * Cancel sets the flag before disposing, so the flag is already true when the host closes.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {

        isCancel = true;
        host.dispose();

    }

    /**
     * OK clears the cancel flag and closes the host; the choice fields already hold the current
     * selections.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        isCancel = false;
        host.dispose();
    }

    // Variables declaration

    private javax.swing.JComboBox edgeWidthComboBox;

    private javax.swing.JCheckBox enableEdgeWidthCheckBox;

    private javax.swing.JButton jButton1;

    private javax.swing.JButton jButton2;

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

}
