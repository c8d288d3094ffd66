/*
 * Lays out a toolbar with a "Level" label and spinner above an empty central panel, then builds a
 * RadialMap of the given directory at level 2 and prints its whole tree to standard output. All
 * tree building runs inside the constructor, on the thread that creates the view.
 */
package com.lanvetec.vis.gui.radialmap;

import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.layout.GroupLayout;
import net.sf.jtreemap.swing.TreeMapNode;

/**
 * Represent the view of radial map
 */
public class RadialMapView extends JPanel {

    private Project project;
    private Directory directory;
    private RadialMap radialMap;

    private JLabel jLabel1;
    private JPanel jPanel1;
    private JSpinner jSpinner1;
    private JPanel radialMapPanel;

    /**
     * Create a new RadialMapView
     */
    public RadialMapView(Project project, Directory directory) {

        this.project = project;
        this.directory = directory;

        initComponents();

	// Level 2 means recursion stops at depth 2: branches reach three directory levels below the
	// given directory, while file leaves come only from it and the two levels below; directories
	// without clones are skipped.
	radialMap = new RadialMap(project,directory,2);
	// Walks the built tree depth-first and prints each node's user object to standard output.
	print(radialMap.getRootNode());

    }
    
    public void print(TreeMapNode node){
	System.out.println("Node = " + node.getUserObject());
	List<TreeMapNode> v = node.getChildren();
	// A null child list is treated as a leaf and ends the recursion.
	if (v != null){
	    for (int i = 0; i < v.size(); i++){
		print(v.get(i));	
	    }
	}
    }


    private void initComponents() {//GEN-BEGIN:initComponents
	jPanel1 = new JPanel();
	jLabel1 = new JLabel();
	jSpinner1 = new JSpinner();
	radialMapPanel = new JPanel();

	setLayout(new BorderLayout());

	jPanel1.setPreferredSize(new Dimension(400, 30));
	jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

	jLabel1.setText("Level");
	jPanel1.add(jLabel1);

	// Starts at 1 with minimum 1, no maximum and step 1.
	jSpinner1.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
	jPanel1.add(jSpinner1);

	add(jPanel1, BorderLayout.PAGE_START);
		
	// Gaps give the map panel a preferred size of 400 by 270 that can shrink to zero or grow
	// without limit.
	GroupLayout radialMapPanelLayout = new GroupLayout(radialMapPanel);
	radialMapPanel.setLayout(radialMapPanelLayout);
	radialMapPanelLayout.setHorizontalGroup(
	    radialMapPanelLayout.createParallelGroup(GroupLayout.LEADING)
	    .add(0, 400, Short.MAX_VALUE)	    
	);
	radialMapPanelLayout.setVerticalGroup(
	    radialMapPanelLayout.createParallelGroup(GroupLayout.LEADING)
	    .add(0, 270, Short.MAX_VALUE)
	);
		
	add(radialMapPanel, BorderLayout.CENTER);	
    }//GEN-END:initComponents
}
