package com.lanvetec.vis.nodeLinkTreeView;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Adding the controller for Node-link tree view
 *
 */
public class NodeLinkTreeViewController extends javax.swing.JPanel {
    // using for notify the data it can be AR from sliders
    private NodeLinkTreeViewData nodeLinkTreeViewData;
    /**
     * This view is the observer registered on the data object.
     */
    private NodeLinkTreeView nodeLinkTreeView;
    
    
     /**
     * Creates new form NodeLinkTreeViewController
     */  
    
    public NodeLinkTreeViewController(NodeLinkTreeView nodeLinkTreeView) {
        this.nodeLinkTreeView = nodeLinkTreeView;
        initComponents();
        
        // Create blank data instance, with Default Values
        nodeLinkTreeViewData = new NodeLinkTreeViewData(100, 100);
        nodeLinkTreeViewData.addObserver(nodeLinkTreeView);
        
        //Listen to changes to the slider
        horizontalAspectRatioSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                // Used to get the value from the slider
                JSlider theSlider = (JSlider) changeEvent.getSource();

                // Only update once the user has finished adjusting the slider
                if (!theSlider.getValueIsAdjusting())
                    nodeLinkTreeViewData.setHorizontalAspectRatio(theSlider.getValue());
            }
        });
        
        //Listen to changes to the slider
        verticalAspectRatioSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                // Used to get the value from the slider
                JSlider theSlider = (JSlider) changeEvent.getSource();

                // Only update once the user has finished adjusting the slider
                if (!theSlider.getValueIsAdjusting())
                    nodeLinkTreeViewData.setVerticalAspectRatio(theSlider.getValue());
            }
        });
        
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        horizontalAspectRatioSlider = new javax.swing.JSlider();
        jLabel2 = new javax.swing.JLabel();
        verticalAspectRatioSlider = new javax.swing.JSlider();

        setPreferredSize(new java.awt.Dimension(560, 30));
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        jLabel1.setText("Horizontal AR");
        add(jLabel1);

        horizontalAspectRatioSlider.setMaximum(500);
        // The minimum of 1 keeps the ratio above zero, giving a range of 1/250 to 500/250 in the
        // view.
        horizontalAspectRatioSlider.setMinimum(1);
        horizontalAspectRatioSlider.setMinorTickSpacing(5);
        horizontalAspectRatioSlider.setValue(100);
        horizontalAspectRatioSlider.setValueIsAdjusting(true);
        add(horizontalAspectRatioSlider);

        jLabel2.setText("Vertical AR");
        add(jLabel2);

        verticalAspectRatioSlider.setMaximum(500);
        verticalAspectRatioSlider.setMinimum(1);
        verticalAspectRatioSlider.setValue(100);
        add(verticalAspectRatioSlider);
    }

    // Variables declaration - do not modify
    private javax.swing.JSlider horizontalAspectRatioSlider;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JSlider verticalAspectRatioSlider;
    // End of variables declaration
}
