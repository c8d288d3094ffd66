/*
 * Split view for overlapping clone pairs: the lower half lists pairs found by an
 * OverlappingDetector, and selecting a row loads the pair's source into a syntax-highlighted
 * editor in the upper half with both clones and their shared lines marked. A toolbar button asks
 * for an overlap threshold, builds a copy of the project's clone class list without the smaller
 * clone of each pair above it, reports the counts and can save the result with FileSaver. The
 * detector's pair list is read both through the table model and directly by index, which relies on
 * model rows matching list positions.
 */
package com.lanvetec.vis.gui.overlapping;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.CloneClassList;
import com.lanvetec.vis.core.ClonePair;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.FileSaver;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.SourceExtractor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXTable;

/**
 * View for presenting files that has overlapping clones as well as 
 * calculating the filtered clone groups .
 *
 */
public class OverlapViewer extends JPanel implements ListSelectionListener{
    private Directory directory;
    private Project project;
    private JXTable overlapClonePairTable;
    /**
     * Built once in the constructor; its pair list backs both the table and the filter.
     */
    OverlappingDetector overlappingDetector;
    /**
     * Creates new form OverlapViewer
     */
    public OverlapViewer(Directory directory, Project project) {
        // Runs first so bottomPanel exists before the table's scroll pane is added to it.
        initComponents();
        this.directory=directory;
        this.project=project;
        overlappingDetector=new OverlappingDetector(directory, this.project);
        overlapClonePairTable=new JXTable(new OverlapClonePairTableModel(this.project,
                overlappingDetector.getOverlapClonePairList()));
        JScrollPane jsp=new JScrollPane(overlapClonePairTable);
        overlapClonePairTable.setFillsViewportHeight(true);
        // Each selection change rebuilds the upper editor view through valueChanged.
        overlapClonePairTable.getSelectionModel().addListSelectionListener(this);
        this.bottomPanel.add(jsp);
        this.setVisible(true);
    }
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        topPanel = new JPanel();
        bottomPanel = new JPanel();
        jToolBar1 = new JToolBar();
        jButton1 = new JButton();

        setLayout(new BorderLayout());

        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.5);

        topPanel.setPreferredSize(new Dimension(400, 300));
        topPanel.setLayout(new BorderLayout());
        jSplitPane1.setTopComponent(topPanel);

        bottomPanel.setLayout(new BorderLayout());
        jSplitPane1.setRightComponent(bottomPanel);

        add(jSplitPane1, BorderLayout.CENTER);

        jToolBar1.setRollover(true);
        jToolBar1.setPreferredSize(new Dimension(12, 22));

        jButton1.setText("Filter Overlapped Clones");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        add(jToolBar1, BorderLayout.PAGE_START);

    }
/**
 * Return Clone Class List after filtering
 * @param value overlap threshold in percent
 */
public CloneClassList createFilteredCloneClassList(int value) {
        // Removed clones are keyed by pcid, so a clone that loses in several pairs is stored only
        // once.
        HashMap hmRemovedClones=new HashMap();
        ArrayList clonePairList=this.overlappingDetector.getOverlapClonePairList();
        float overlap;
        for(int i=0;i<clonePairList.size();i++)
        {
            ClonePair cp=(ClonePair)clonePairList.get(i);
            // overlapped lines as a percentage of the pair's average size
            overlap=200f*OverlappingDetector.overlappedLines(cp.getFirstClone(), cp.getSecondClone())/(cp.getFirstClone().getNumClonedLines()+cp.getSecondClone().getNumClonedLines());
             
            // Example: 6 overlapped lines between clones of 11 and 16 lines give 200*6/27, about
            // 44.4, so the pair is filtered at threshold 40 but kept at 50; a pair exactly at the
            // threshold is kept.
            if(overlap>value)
            {
                // Both values share the same numerator, so firstRatio > secondRatio exactly when the
                // first clone is the smaller one. The smaller clone is removed, and ties remove the
                // second clone.
                float firstRatio= overlap/cp.getFirstClone().getNumClonedLines();
                float secondRatio= overlap/cp.getSecondClone().getNumClonedLines();
                if(firstRatio>secondRatio)
                      hmRemovedClones.put(cp.getFirstClone().getPcid(), cp.getFirstClone());
                else
                    hmRemovedClones.put(cp.getSecondClone().getPcid(), cp.getSecondClone());
            }
        }
        // Second pass copies every clone class under its ccid, skipping clones whose pcid was
        // marked; the project's own list is not modified.
        int filteredClones=0;
        int filteredCloneClass=0;
        CloneClassList ccl=this.project.getCcl();
        CloneClassList fccl=new CloneClassList();
        for(int i=0;i<ccl.getNumOfCloneClass();i++)
        {
            CloneClass cc=ccl.getCloneClassAtIndex(i);
            CloneClass ncc=new CloneClass(cc.getccId());
            for(int j=0;j<cc.getNumOfClonefragments();j++)
            {
                Clone c=cc.getCloneAtIndex(j);
                if(hmRemovedClones.get(c.getPcid())!=null)
                {   filteredClones++;
                    continue;

                }
                else
                {
                    ncc.addClone(c);
                }
            }
            // A class left with fewer than two clones no longer forms a group, so it is dropped
            // and counted instead.
            if(ncc.getNumOfClonefragments()>=2)
                fccl.addToCloneClassList(ncc);
            else
                filteredCloneClass++;
        }
        JOptionPane.showMessageDialog(this,
                "Total Clone Class Removed= " + filteredCloneClass+"  \nTotal Clones Removed="+ filteredClones);
        return fccl;
        
       
    }
    /**
     * With an empty table there is nothing to filter, so the slider is never shown.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
       if(overlapClonePairTable.getModel().getRowCount()<=0)
       {
           
            JOptionPane.showMessageDialog(this,
                "No overlapping clone pair is found");
            return;    
       }
       OverlapFilterSlider overlapFilterSlider=new OverlapFilterSlider(this);
       overlapFilterSlider.show();
        // show blocks on a modal dialog, so this reads the threshold as the slider was left, 50 if
        // it was untouched.
        int value=overlapFilterSlider.getValue();
        CloneClassList fccl=this.createFilteredCloneClassList(value);
     
        // The filtered list is already built and its counts shown before the user decides whether
        // to save it.
        int choice=JOptionPane.showConfirmDialog(this,
                "\nDo you want to export the result?",
                "Result of filtering",
            JOptionPane.YES_NO_OPTION);
        if(choice==JOptionPane.YES_OPTION)
        {
            
            JFileChooser chooser = new JFileChooser(); 
            // Files and directories are both selectable; the chosen one goes to FileSaver together
            // with the filtered list.
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            int returnVal = chooser.showOpenDialog(this);
         
        
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                
                FileSaver fsaver=new FileSaver(this.project, fccl, 
                        chooser.getSelectedFile());
                fsaver.save();
             }
        }
    }
    /**
     * Rebuilds the upper view for the selected pair on every selection change; first is read only
     * for the console trace.
     */
    public void valueChanged(ListSelectionEvent e) {
       
        int first = e.getFirstIndex();
         
        int last = this.overlapClonePairTable.getSelectedRow();
        // The view row is mapped to the model row, which also indexes the detector's pair list.
        if(last != -1){
            last=this.overlapClonePairTable.convertRowIndexToModel(last);
            first=this.overlapClonePairTable.convertRowIndexToModel(first);
            System.out.println("first ="+first+last+"BValue = "+ this.overlapClonePairTable.getModel().getValueAt(last, 1));
             }    
        if(last == -1)
            return;
         RSyntaxTextArea textArea = new RSyntaxTextArea();
         textArea.setCaretPosition(0); 
         textArea.requestFocusInWindow();
         textArea.setMarkOccurrences(true);
         textArea.setSyntaxEditingStyle(RSyntaxTextArea.SYNTAX_STYLE_JAVA);
         // Columns 5 and 9 hold the two pcids, which are resolved again through the project's
         // clone map.
         Clone c1=(Clone)this.project.getHmCloneByPCID().get(this.overlapClonePairTable.getModel().getValueAt(last, 5));
         Clone c2=(Clone)this.project.getHmCloneByPCID().get(this.overlapClonePairTable.getModel().getValueAt(last, 9));
         int i=0;
         ClonePair cp=(ClonePair)this.overlappingDetector.getOverlapClonePairList().get(last);
          // Only the first clone's file is loaded; detectOverlap pairs only clones listed under
          // the same key.
          textArea.setText(SourceExtractor.getSource( 
                    new File(this.project.getRootDirectoryPath()+System.getProperty("file.separator")+ c1.getSourcePath())));         
         textArea.setEditable(true);
         int numOfLines=textArea.getLineCount();
         int start=0;
         // The later of the two start lines is where the shared lines begin: clones at 10-20 and
         // 15-30 give start 15.
         if(c1.getStratLine()>=c2.getStratLine())
             start=c1.getStratLine();
         else
             start=c2.getStratLine();
        
        RTextScrollPane scrollPane = new RTextScrollPane(textArea, true);
        Gutter gutter = scrollPane.getGutter();
        gutter.setBookmarkingEnabled(true);
        // The gutter counts lines from 1, as the clones' lines do; the text area counts from 0.
        gutter.setLineNumberingStartIndex(1);
       
        for(i=start;i<start+((Integer)this.overlapClonePairTable.getModel().getValueAt(last, 2)).intValue();i++)
        {
            try {
                gutter.addLineTrackingIcon(i - 1, new GutterIcon(Color.RED));
            } catch (BadLocationException ex){
                Logger.getLogger(OverlapViewer.class.getName()).log(Level.SEVERE, null, ex);
            }
        } 
        // Each clone's lines are tinted, gray for the first and yellow for the second; shared
        // lines receive both highlights.
        for(i=c1.getStratLine();i<c1.getStratLine()+ c1.getNumClonedLines();i++)
        {
            try {
                textArea.addLineHighlight(i - 1, Color.LIGHT_GRAY);
            } catch (BadLocationException ex) {
                Logger.getLogger(OverlapViewer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        for(i=c2.getStratLine();i<c2.getStratLine()+ c2.getNumClonedLines();i++)
        {
            try {
                textArea.addLineHighlight(i - 1, Color.yellow);
            } catch (BadLocationException ex) {
                Logger.getLogger(OverlapViewer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
         
         textArea.setCaretPosition(start);
     
         	// Replaces any editor left from an earlier selection; revalidate lays out the new one.
         	topPanel.removeAll();
		topPanel.add(scrollPane, BorderLayout.CENTER);
		revalidate();
       
           try {
               // Scrolls to the first clone by turning its 1-based start line into the 0-based
               // line index the text area expects.
               textArea.setCaretPosition(textArea.getLineStartOffset(c1.getStratLine() - 1));
           } catch (BadLocationException ex) {
               Logger.getLogger(OverlapViewer.class.getName()).log(Level.SEVERE, null, ex);
           }
         
       
    }
    // Variables declaration - do not modify
    private JPanel bottomPanel;
    private JButton jButton1;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JPanel topPanel;
    // End of variables declaration
}
