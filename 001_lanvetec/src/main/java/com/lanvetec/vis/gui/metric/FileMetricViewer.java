/*
 * Shows per-file metric values in a sortable JXTable backed by FileMetricTableModel, with a bar of
 * three buttons above it that all act on that table. Export writes every model row as
 * comma-separated text. Browse Code looks up a ClonedFile for each selected row through the
 * project and opens them together in a SourceCodeBrowser. Plot hands the live table to
 * FileMetricPlotter. Both opening actions place their new view in the main window's middle panel
 * through project.getViscadMain().
 */
package com.lanvetec.vis.gui.metric;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.gui.SourceCodeBrowser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

public class FileMetricViewer extends JPanel{
    /** Creates new form FileMetricViewer */
    public FileMetricViewer(Directory directory, Project project) {
        this.project=project;
        this.directory=directory;
        initComponents();
        // Created after initComponents, which installs the BorderLayout that the CENTER constraint
        // below relies on; the button bar already sits at PAGE_START.
        this.fileMetricTable=new JXTable(new FileMetricTableModel(directory, this.project));
        JScrollPane jsp=new JScrollPane(fileMetricTable);
        fileMetricTable.setFillsViewportHeight(true);
        this.add(jsp, BorderLayout.CENTER);
        this.setVisible(true);
    
    }
    /**
     * Sets this panel's BorderLayout and places a horizontal BoxLayout bar of three buttons at its
     * top, each button forwarding to its own handler.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        exportButton = new JButton();
        plotButton = new JButton();
        browseCodeButton = new JButton();

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        setLayout(new BorderLayout());

        jPanel2.setPreferredSize(new Dimension(400, 30));
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

        exportButton.setText("Export Metric values");
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        jPanel2.add(exportButton);

        plotButton.setText("Plot");
        plotButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plotButtonActionPerformed(evt);
            }
        });
        jPanel2.add(plotButton);

        browseCodeButton.setText("Browse Code");
        browseCodeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseCodeButtonActionPerformed(evt);
            }
        });
        jPanel2.add(browseCodeButton);

        add(jPanel2, BorderLayout.PAGE_START);

    }

/**
 * Reads from the table model, not the view, so the file holds all rows in model order whatever
 * sorting the table shows.
 */
private void exportButtonActionPerformed(ActionEvent evt) {                                             
    JFileChooser chooser=new JFileChooser();
     // Unless the dialog is approved, nothing is written.
     if(chooser.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION) return;
     
     
     // The extension is appended unconditionally: choosing report yields report.csv, and choosing
     // report.csv yields report.csv.csv.
     File f=new File(chooser.getSelectedFile().getAbsolutePath()+".csv");
     FileWriter fw=null;
     try{
        fw=new FileWriter(f);
        BufferedWriter bw=new BufferedWriter(fw);
        // Header line: column names joined by commas, with no comma after the last one.
        for(int i=0;i<this.fileMetricTable.getModel().getColumnCount();i++)
        {
            bw.write(this.fileMetricTable.getModel().getColumnName(i));
            if(i<this.fileMetricTable.getModel().getColumnCount()-1) bw.write(",");
        }       
        bw.write("\n");
        for(int i=0;i<this.fileMetricTable.getModel().getRowCount();i++)
        {
            for(int j=0;j<this.fileMetricTable.getModel().getColumnCount();j++)
            {
                // Concatenating with an empty string turns each cell into text, so a null cell is
                // written as null.
                bw.write(this.fileMetricTable.getModel().getValueAt(i, j)+"");
                if(j<this.fileMetricTable.getModel().getColumnCount()-1) bw.write(",");
            }
            bw.write("\n");
        }
         bw.close();
        fw.close();
     }catch(Exception e)
     {
        e.printStackTrace();
     }
    }                                            

private void browseCodeButtonActionPerformed(ActionEvent evt) {                                                 
    ArrayList cloneFileList=new ArrayList();
    int selectedRows[]=this.fileMetricTable.getSelectedRows();
    // getSelectedRow returns -1 only when nothing is selected, so an empty selection stops here
    // with an error dialog.
    if(this.fileMetricTable.getSelectedRow()==-1)
    {
            JOptionPane.showMessageDialog(this,
                        "You must select at least one row.",
                        "Error in selection",
                        JOptionPane.ERROR_MESSAGE);
            return  ;
    }
    for(int i=0;i<selectedRows.length;i++)
    {
        // JXTable can sort, so each view row is mapped back to its model row before its values are
        // read.
        int row=this.fileMetricTable.convertRowIndexToModel(selectedRows[i]);
        // Model column 2 holds a path relative to the project root; joined with the platform
        // separator it forms the key for the project's clone-file map, e.g. root /p and a/B.java
        // give /p/a/B.java on Unix-like systems.
        String str=this.project.getRootDirectoryPath()+System.getProperty("file.separator")+(String)this.fileMetricTable.getModel().getValueAt(row, 2);
        System.out.println("Str = " +str);
        System.out.println("root = " +project.getRootDirectoryPath());
        ClonedFile cf=(ClonedFile)this.project.getHmCloneFileByName().get(str);
        cloneFileList.add(cf);
    }
      // Whatever the map returned for each key, in selection order, is shown in a new
      // SourceCodeBrowser at file-level exploration.
      this.project.getViscadMain().addToMiddleViewPanel("Clone Browser", new SourceCodeBrowser(cloneFileList, null,this.project, IConstant.FILE_LEVEL_EXPLORATION));
    this.revalidate();
}                                                


/**
 * The plotter receives the table itself rather than a copy of its data.
 */
private void plotButtonActionPerformed(ActionEvent evt) {                                           
  this.project.getViscadMain().addToMiddleViewPanel("Plot", new FileMetricPlotter(this.project, this.fileMetricTable));
}                                          

    // Variables declaration - do not modify
    private JButton browseCodeButton;
    private JButton exportButton;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton plotButton;
    // End of variables declaration


    private JXTable fileMetricTable;
    /**
     * Supplies the root path, the clone-file map and the main window used by the button handlers.
     */
    private Project project;
    private Directory directory;
}
