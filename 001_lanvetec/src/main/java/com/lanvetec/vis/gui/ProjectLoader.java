/*
 * Shows a progress dialog while a background SwingWorker walks every clone in the project's clone
 * class list and finds where each clone's lines lie in its source file. For each clone it reads
 * the file line by line and records two byte offsets, start then end, under the clone's pcid in a
 * table that allows duplicate keys. The worker reports a percentage through its progress property,
 * which propertyChange copies to the bar on the event thread, and done closes the dialog when the
 * work ends. The constructor starts the work itself, so the offset table is only complete once the
 * task has finished.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.CloneClassList;
import com.lanvetec.vis.core.HashTableWithDups;
import com.lanvetec.vis.core.Project;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Acts as the listener for its own worker's property changes, so progress can reach the bar
 * without another class.
 */
public class ProjectLoader extends javax.swing.JDialog implements PropertyChangeListener {

    private Task task;
    private String rootDirectoryPath ;
    private CloneClassList ccl;
    /**
     * Filled by Task with pairs of offsets keyed by pcid, the start offset added before the end
     * offset.
     */
    private HashTableWithDups htwdClonePosition;
    private Project project;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JLabel projectLoadingStatusLabel;

    public HashTableWithDups getHtwdClonePosition() {
        return htwdClonePosition;
    }

    /**
     * Has no final result and no interim chunks; it reads ccl and rootDirectoryPath from the outer
     * dialog and writes through projectLoader.
     */
    class Task extends SwingWorker<Void, Void> {
        
        private ProjectLoader projectLoader;
        public Task(ProjectLoader projectLoader){
            this.projectLoader = projectLoader;
        }

        @Override
        protected Void doInBackground() throws Exception {
            int progress = 0;
            //Initialize progress property.
            setProgress(0);           
            // Byte offsets from the start of the file, as given by getFilePointer after each
            // readLine.
            long startCharPosition = 0, endCharPosition = 0;            
            Clone clone = null;
            FileReader fr = null;
            BufferedReader br = null;
            RandomAccessFile randomAccessFile = null;
            for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
                CloneClass cloneClass = ccl.getCloneClassAtIndex(i);
                for (int j = 0; j < cloneClass.getCloneList().size(); j++) {
                    clone = cloneClass.getCloneAtIndex(j);
                    try {
                        // The clone's source path is taken as relative to the project root and
                        // joined to it with "/".
                        randomAccessFile = new RandomAccessFile(new File(rootDirectoryPath + "/"
                                + clone.getSourcePath()), "r");

                        for (int k = 0; k < clone.getStratLine() - 1; k++) {
                            randomAccessFile.readLine();
                        }
                        startCharPosition = randomAccessFile.getFilePointer();
                        for (int k = 0; k < (clone.getEndLine() - clone.getStratLine() + 1); k++) {
                            randomAccessFile.readLine();
                        }
                        endCharPosition = randomAccessFile.getFilePointer();
                        projectLoader.getHtwdClonePosition().putDuplicate(clone.getPcid(), startCharPosition);
                        projectLoader.getHtwdClonePosition().putDuplicate(clone.getPcid(), endCharPosition);                        
                        randomAccessFile.close();
                        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                        progress++;
                        // Percentage of the project's clone count, floored by integer division;
                        // for example, 3 of 12 clones gives 25. A clone that fails does not count,
                        // so the bar may stop below 100.
                        setProgress(progress * 100 / projectLoader.getProject().getNumOfClones()) ;
                        
                    } catch (Exception e) {
                        // A failing clone is printed and skipped, and the loop moves on to the
                        // next clone; if the failure comes before the puts, that clone gets no
                        // offsets.
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /*
         * Executed in the event dispatching thread
         */
        @Override
        public void done() {
            // Runs on the event thread after doInBackground returns or throws, so the dialog
            // closes in either case.
            projectLoader.dispose();
        }
    }
    public Task getTask() {
        return task;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "progress" events move the bar; the worker's "state" events are ignored.
        if ("progress" == evt.getPropertyName()) {
            int progress = (Integer) evt.getNewValue();
            progressBar.setValue(progress);
            validate();
        } 
        
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public JLabel getProjectLoadingStatusLabel() {
        return projectLoadingStatusLabel;
    }

    public void setProjectLoadingStatusLabel(JLabel projectLoadingStatusLabel) {
        this.projectLoadingStatusLabel = projectLoadingStatusLabel;
    }

    public Project getProject() {
        return project;
    }

    /**
     * Creates new form ProjectLoader and starts indexing the clone positions.
     */
    public ProjectLoader(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);        
        this.project = project;
        htwdClonePosition = new HashTableWithDups();
        rootDirectoryPath = project.getRootDirectoryPath();
        ccl = project.getCcl();
        initComponents();        
        // The range 0 to 100 matches the percentage that Task computes.
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        progressBar.setStringPainted(true);
        // The worker starts only after initComponents has created progressBar, so events always
        // find a bar to update.
        task = new Task(this);        
        task.addPropertyChangeListener(this);     
        task.execute();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        projectLoadingStatusLabel = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        progressBar = new javax.swing.JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Project Loader");

        projectLoadingStatusLabel.setFont(new java.awt.Font("Serif", 0, 14)); // NOI18N
        projectLoadingStatusLabel.setText("                     Please wait while VisCad is indexing code clones. ");
        projectLoadingStatusLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 1, 1));
        projectLoadingStatusLabel.setPreferredSize(new java.awt.Dimension(0, 20));
        getContentPane().add(projectLoadingStatusLabel, java.awt.BorderLayout.PAGE_START);

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel1.setLayout(new java.awt.BorderLayout());

        progressBar.setPreferredSize(new java.awt.Dimension(500, 20));
        jPanel1.add(progressBar, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
    }
}
