/*
 * Shows the clone class metric table and three actions on it. Export writes the model's column
 * names and values as comma-separated lines to a file the user picks. Plot opens a chart panel
 * that shares this table. Browse Code gathers the clone pairs of the selected clone classes and
 * opens them in a clone pair browser. The plot and browse actions both depend on column 0 of the
 * model holding the CCID.
 */
package com.lanvetec.vis.gui.metric;

import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.gui.ClonePairBrowser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

/**
 * The panel is used for displaying Clone class metric. 
 */
public class CloneClassMetricViewer extends javax.swing.JPanel {

    private JXTable cloneClassMetricTable;
    private Project project;
    private JButton browseCodeButton;
    private JButton exportButton;
    private JPanel jPanel1;
    private JButton plotButton;

    public CloneClassMetricViewer(Project project) {
        this.project = project;
        initComponents();
        // JXTable allows sorting, so view rows may differ from model rows; the browse action
        // converts indices for this reason.
        cloneClassMetricTable = new JXTable(new CloneClassMetricTableModel(this.project));
        JScrollPane scrollPane = new JScrollPane(cloneClassMetricTable);
        cloneClassMetricTable.setFillsViewportHeight(true);
        add(scrollPane, BorderLayout.CENTER);
        setVisible(true);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        exportButton = new JButton();
        plotButton = new JButton();
        browseCodeButton = new JButton();
        setLayout(new BorderLayout());
        jPanel1.setPreferredSize(new Dimension(400, 30));
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));
        exportButton.setText("Export Values");
        exportButton.setToolTipText("Save metric values in CSV file format");
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        jPanel1.add(exportButton);
        plotButton.setText("Plot");
        plotButton.setToolTipText("Plot the metric values to see the trend");
        plotButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plotButtonActionPerformed(evt);
            }
        });
        jPanel1.add(plotButton);
        browseCodeButton.setText("Browse Code");
        browseCodeButton.setToolTipText("Examine the source code");
        browseCodeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseCodeButtonActionPerformed(evt);
            }
        });
        jPanel1.add(browseCodeButton);
        add(jPanel1, BorderLayout.PAGE_START);
    }

    private void plotButtonActionPerformed(ActionEvent evt) {
        // The plotter gets this same table, not a copy of its data, so it reads the same model
        // rows.
        project.getViscadMain().addToMiddleViewPanel("Plot", new CloneClassMetricPlotter(project, cloneClassMetricTable));
    }

    private void browseCodeButtonActionPerformed(ActionEvent evt) {

        // Launch the Clone Pair Browser for the clone pairs of the selected clone classes.
        // First of all, we need to collect the selected rows
        ArrayList clonePairList = new ArrayList();
        // Holds view indices, one for each selected row; the selection check comes right after.
        int[] selectedRows = cloneClassMetricTable.getSelectedRows();
        // Just make sure something is selected, a row      
        if (cloneClassMetricTable.getSelectedRow() == -1) {
            // Tell the user that at least one row must be selected
            JOptionPane.showMessageDialog(this, "You must select at least"
                    + " one row.",
                    "Error in selection", JOptionPane.ERROR_MESSAGE);
            // Dont' do anything else
            return;
        }

        for (int i = 0; i < selectedRows.length; i++) {
            // Converts the view index to the model index so that the CCID is read from the right
            // row even after the table has been sorted.
            int row = cloneClassMetricTable.convertRowIndexToModel(selectedRows[i]);
            // Column 0 must hold an Integer CCID for this cast to succeed.
            int ccid = (Integer) cloneClassMetricTable.getModel().getValueAt(row, 0);
            CloneClass cc = (CloneClass) project.getHmCloneClassByCCID().get(ccid);
            // Pairs from every selected class are merged into one list.
            Object[] clonePairs = project.getCpm().getCpmByCloneClasses().getDuplicates(cc.getccId());
            // A class with a single fragment has no pairs.
            if (clonePairs == null) {
                continue;
            }
            clonePairList.addAll(Arrays.asList(clonePairs));
        }
        // The browser opens even when every selected class had no pairs; its list is then empty.
        project.getViscadMain().addToMiddleViewPanel("Clone Browser", new ClonePairBrowser("Clone pairs for the selected clone class(es)", null, clonePairList, project));
        revalidate();
    }

    private void exportButtonActionPerformed(ActionEvent evt) {
             JFileChooser chooser = new JFileChooser();
             // Nothing is written unless the dialog is approved.
            if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }

            // ".csv" is always appended, even when the chosen name already ends with it, so
            // "metrics.csv" is saved as "metrics.csv.csv".
            File f = new File(chooser.getSelectedFile().getAbsolutePath() + ".csv");
            FileWriter fw = null;
            try {
                fw = new FileWriter(f);
                BufferedWriter bw = new BufferedWriter(fw);
                //Write column names
                for (int i = 0; i < cloneClassMetricTable.getModel().getColumnCount(); i++) {
                    bw.write(cloneClassMetricTable.getModel().getColumnName(i));
                    if (i < cloneClassMetricTable.getModel().getColumnCount() - 1) {
                        bw.write(",");
                    }
                }
                bw.write("\n"); //end of line
                for (int i = 0; i < cloneClassMetricTable.getModel().getRowCount(); i++) {
                    for (int j = 0; j < cloneClassMetricTable.getModel().getColumnCount(); j++) {
                        // Each value is written with string concatenation, so a null metric is
                        // written as the text "null".
                        bw.write("" + cloneClassMetricTable.getModel().getValueAt(i, j));
                        if (j < cloneClassMetricTable.getModel().getColumnCount() - 1) {
                            bw.write(",");
                        }
                    }
                    bw.write("\n");
                }
                bw.close();
                fw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
