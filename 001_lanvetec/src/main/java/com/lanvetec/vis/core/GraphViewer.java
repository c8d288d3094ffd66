/*
 * A Swing panel with "Zoom in" and "Zoom Out" buttons above an etched, initially empty graphPanel.
 * Callers place the graph view inside it through getGraphPanel. The buttons scale the
 * VisualizationViewer given at construction by a factor of 1.1 around its centre, using a
 * CrossoverScalingControl.
 */
package com.lanvetec.vis.core;

import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.ScalingControl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class GraphViewer extends JPanel {

    VisualizationViewer vv;
    ScalingControl scaler;

    /**
     * Creates new form GraphViewer
     */
    public GraphViewer(VisualizationViewer vv) {
        // Building the components before vv is set is harmless, since the button handlers read vv
        // and scaler only when clicked.
        initComponents();
        scaler = new CrossoverScalingControl();
        this.vv = vv;
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        graphPanel = new JPanel();

        setLayout(new BorderLayout());

        jButton1.setText("Zoom in");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        jButton2.setText("Zoom Out");
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2);

        add(jPanel1, BorderLayout.PAGE_START);

        graphPanel.setBorder(BorderFactory.createEtchedBorder());

        // The initial group layout asks for 396 by 257 and may grow without limit. GraphManager
        // replaces it with BorderLayout before adding the viewer.
        GroupLayout graphPanelLayout = new GroupLayout(graphPanel);
        graphPanel.setLayout(graphPanelLayout);
        graphPanelLayout.setHorizontalGroup(
                graphPanelLayout.createParallelGroup(GroupLayout.LEADING).add(0, 396, Short.MAX_VALUE));
        graphPanelLayout.setVerticalGroup(
                graphPanelLayout.createParallelGroup(GroupLayout.LEADING).add(0, 257, Short.MAX_VALUE));

        add(graphPanel, BorderLayout.CENTER);
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        // The factor 1/1.1, about 0.909, undoes one zoom in, so one click in and one click out
        // return to the same scale.
        scaler.scale(vv, 1 / 1.1f, vv.getCenter());
        System.out.println("You Click on the button");
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Each click enlarges the view by 10 percent around its current centre.
        scaler.scale(vv, 1.1f, vv.getCenter());
    }

    // Variables declaration - do not modify // GEN-BEGIN:variables
    private JPanel graphPanel;
    private JButton jButton1;
    private JButton jButton2;
    private JPanel jPanel1;
    // End of variables declaration // GEN-END:variables

    public JPanel getGraphPanel() {
        return graphPanel;
    }
}
