/*
 * Shows clone-detection results as three linked tables (cloned files, clone fragments, clone
 * pairs) above a pair of read-only source panes. Checkbox edits in the file and fragment tables
 * feed two maps of unchecked items. After every edit those maps are handed to freshly built
 * filters on the fragment and pair tables. Selecting a row in the pair table loads both files into
 * syntax-highlighted panes with the cloned lines shaded. The Differencer button opens the same
 * pair's extracted fragments in a separate diff window. initComponents must run before the
 * constructor places the tables, because it creates the panels they go into.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.SourceExtractor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Filter;
import org.jdesktop.swingx.decorator.FilterPipeline;

/**
 * Listens to its own tables: selection events come from all three, model events only from the file
 * and fragment tables.
 */
public class SourceCodeBrowser extends JPanel implements ListSelectionListener, TableModelListener
{

    private Directory directory;
    private Project project;
    private JXTable cloneFileTable;
    private JXTable cloneFragmentTable;
    private JXTable clonePairTable;
    /**
     * Files unchecked in the file table, keyed by ClonedFile path; each CloneFilter built in
     * tableChanged receives this map.
     */
    private HashMap hmFilteredCloneFile;
    /**
     * Clones kept out of the pair table's view, keyed by pcid. Unchecking a single fragment or a
     * whole file fills it, and either re-check empties it, so re-checking a file also clears
     * clones that were unchecked one by one.
     */
    private HashMap hmFilteredCloneFragment;
    private ArrayList<ClonedFile> cloneFileList;

    /**
     * All three tables are built from the same file list, directory, project and mode; mode is
     * passed through to the table models unchanged.
     */
    public SourceCodeBrowser(ArrayList cloneFileList, Directory directory, Project project, int mode)
    {
        initComponents();
        hmFilteredCloneFile = new HashMap();
        hmFilteredCloneFragment = new HashMap();
        // initComponents placed the split pane at LINE_START, where BorderLayout keeps it at its
        // preferred width; re-adding it at CENTER lets it fill the tab.
        jPanel5.removeAll();
        jPanel5.setLayout(new BorderLayout());
        jPanel5.add(jSplitPane2, BorderLayout.CENTER);
        this.directory = directory;
        this.project = project;
        this.cloneFileList = cloneFileList;
        cloneFileTable = new JXTable(new CloneFileTableModel(cloneFileList, this.directory, this.project, mode));
        cloneFragmentTable = new JXTable(new CloneFragmentTableModel(cloneFileList, this.directory, this.project, mode));
        clonePairTable = new JXTable(new ClonePairTableModel(cloneFileList, this.directory, this.project, mode));
        final JScrollPane cloneFileTableScrollPane = new JScrollPane(cloneFileTable);
        final JScrollPane cloneFragmentTableScrollPane = new JScrollPane(cloneFragmentTable);
        final JScrollPane clonePairTableScrollPane = new JScrollPane(clonePairTable);
        cloneFileTable.setFillsViewportHeight(true);
        cloneFragmentTable.setFillsViewportHeight(true);
        clonePairTable.setFillsViewportHeight(true);
        // Selection listeners go on all three tables, but valueChanged acts only on events from
        // the pair table.
        cloneFileTable.getSelectionModel().addListSelectionListener(this);
        cloneFragmentTable.getSelectionModel().addListSelectionListener(this);
        clonePairTable.getSelectionModel().addListSelectionListener(this);
        // The pair table gets no model listener, so edits there never change any filter.
        cloneFileTable.getModel().addTableModelListener(this);
        cloneFragmentTable.getModel().addTableModelListener(this);
        cloneFilePanel.add(cloneFileTableScrollPane, BorderLayout.CENTER);
        cloneFragmentPanel.add(cloneFragmentTableScrollPane, BorderLayout.CENTER);
        clonePairPanel.add(clonePairTableScrollPane, BorderLayout.CENTER);
        setVisible(true);
    }

    /**
     * Builds the fixed layout: a vertical split whose top holds the tabbed tables and whose bottom
     * holds the Differencer toolbar above a left/right split of code panes.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel5 = new JPanel();
        jSplitPane2 = new JSplitPane();
        cloneFilePanel = new JPanel();
        cloneFragmentPanel = new JPanel();
        clonePairPanel = new JPanel();
        jPanel4 = new JPanel();
        jToolBar1 = new JToolBar();
        diffButton = new JButton();
        jSplitPane3 = new JSplitPane();
        jPanel9 = new JPanel();
        leftCodePanelLabel = new JLabel();
        leftCodePanel = new JPanel();
        jPanel10 = new JPanel();
        rightCodePanelLabel = new JLabel();
        rightCodePanel = new JPanel();

        jLabel1.setText("jLabel1");

        setLayout(new BorderLayout());

        // An empty 20-pixel strip across the top of the browser; the panel has only layout gaps
        // and no children.
        jPanel1.setPreferredSize(new Dimension(622, 20));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 725, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setLayout(new BorderLayout());

        // The tables get the top 250 pixels of the vertical split; the code panes get the rest.
        jSplitPane1.setDividerLocation(250);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jPanel3.setLayout(new BorderLayout());

        jPanel5.setLayout(new BorderLayout());

        jSplitPane2.setDividerLocation(400);

        cloneFilePanel.setPreferredSize(new Dimension(400, 57));
        cloneFilePanel.setLayout(new BorderLayout());

        jSplitPane2.setLeftComponent(cloneFilePanel);

        cloneFragmentPanel.setPreferredSize(new Dimension(400, 57));
        cloneFragmentPanel.setLayout(new BorderLayout());

        jSplitPane2.setRightComponent(cloneFragmentPanel);

        jPanel5.add(jSplitPane2, BorderLayout.LINE_START);

        jTabbedPane1.addTab("Clone Files and Fragments", jPanel5);

        clonePairPanel.setLayout(new BorderLayout());
        jTabbedPane1.addTab("Clone Pairs", clonePairPanel);

        jPanel3.add(jTabbedPane1, BorderLayout.CENTER);

        jSplitPane1.setTopComponent(jPanel3);

        jPanel4.setLayout(new BorderLayout());

        jToolBar1.setRollover(true);

        // The button always reads the pair table's selection, whichever tab is showing.
        diffButton.setText("Differencer");
        diffButton.setFocusable(false);
        diffButton.setHorizontalTextPosition(SwingConstants.CENTER);
        diffButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        diffButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                diffButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(diffButton);

        jPanel4.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel9.setPreferredSize(new Dimension(400, 264));
        jPanel9.setLayout(new BorderLayout());
        jPanel9.add(leftCodePanelLabel, BorderLayout.PAGE_START);

        leftCodePanel.setPreferredSize(new Dimension(400, 114));
        leftCodePanel.setLayout(new BorderLayout());
        jPanel9.add(leftCodePanel, BorderLayout.CENTER);

        jSplitPane3.setLeftComponent(jPanel9);

        jPanel10.setLayout(new BorderLayout());
        jPanel10.add(rightCodePanelLabel, BorderLayout.PAGE_START);

        rightCodePanel.setLayout(new BorderLayout());
        jPanel10.add(rightCodePanel, BorderLayout.CENTER);

        jSplitPane3.setRightComponent(jPanel10);

        jPanel4.add(jSplitPane3, BorderLayout.CENTER);

        // On a vertical split the right component is the bottom one, so the code viewer sits below
        // the tables.
        jSplitPane1.setRightComponent(jPanel4);

        jPanel2.add(jSplitPane1, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.CENTER);
    }

    /**
     * Opens a diff window for the selected pair. The view row is converted to a model row because
     * sorting or filtering in the JXTable can reorder rows. Columns 1 and 7 of the model hold the
     * two clones' pcids.
     */
    private void diffButtonActionPerformed(ActionEvent evt) 
    {
        int selectedRow = clonePairTable.getSelectedRow();
        if(selectedRow==-1)
        {
            JOptionPane.showMessageDialog(SourceCodeBrowser.this, "You must select a clone pair first.", "Error in Operation", JOptionPane.ERROR_MESSAGE);
            return;
        }
        selectedRow = clonePairTable.convertRowIndexToModel(selectedRow);
        Clone c1 = (Clone)project.getHmCloneByPCID().get((Integer) clonePairTable.getModel().getValueAt(selectedRow, 1));
        Clone c2 = (Clone)project.getHmCloneByPCID().get((Integer) clonePairTable.getModel().getValueAt(selectedRow, 7));
        // Each fragment is read separately; if extraction fails the error is logged and that side
        // stays an empty string, so the diff window still opens.
        String first ="";
        try {
            // Only the characters between the clone's recorded start and end positions are taken,
            // unlike loadSourceCode, which reads the whole file.
            first = SourceExtractor.getSource(new File(project.getRootDirectoryPath()+"/"+c1.getSourcePath()), project.getCloneposition().getStartCharPosition(c1.getPcid()), project.getCloneposition().getEndCharPosition(c1.getPcid()));            
        } catch (Exception ex) {
            Logger.getLogger(SourceCodeBrowser.class.getName()).log(Level.SEVERE, null, ex);
        }        
        String second= "";
        try {
            second = SourceExtractor.getSource(new File(project.getRootDirectoryPath()+"/"+c2.getSourcePath()), project.getCloneposition().getStartCharPosition(c2.getPcid()), project.getCloneposition().getEndCharPosition(c2.getPcid()));            
        } catch (Exception ex) {
            Logger.getLogger(SourceCodeBrowser.class.getName()).log(Level.SEVERE, null, ex);
        }        
        DiffPanel diffPanel = new DiffPanel(c1, first, c2, second, project);
        diffPanel.setVisible(true);

        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.setTitle("Diff Viewer");
        frame.getContentPane().add(diffPanel);
        // pack sizes everything first, so the panel's width and height are known when the window
        // is centred: a 1920x1080 screen and an 800x600 panel put the corner at 560, 240.
        frame.pack();
        frame.setLocation((int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2) - diffPanel.getWidth() / 2,
                (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2) - diffPanel.getHeight() / 2);
        frame.setVisible(true);
    }

    /**
     * Reacts only to the pair table; a cleared selection (-1) is ignored, and any failure while
     * loading the two files is logged, not shown.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == clonePairTable.getSelectionModel()) {
            int selectedRow = clonePairTable.getSelectedRow();
            System.out.println("SelectedRow = " + selectedRow);
            if (selectedRow == -1) {
                return;
            }
            // The same view-to-model conversion and pcid columns (1 and 7) as in the Differencer
            // action.
            selectedRow = clonePairTable.convertRowIndexToModel(selectedRow);
            Clone c1 = (Clone)project.getHmCloneByPCID().get((Integer) clonePairTable.getModel().getValueAt(selectedRow, 1));
            Clone c2 = (Clone)project.getHmCloneByPCID().get((Integer) clonePairTable.getModel().getValueAt(selectedRow, 7));
            try {
                loadSourceCode(c1, c2);
            } catch (Exception ex) {
                Logger.getLogger(SourceCodeBrowser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Reads both clones' whole files into new read-only text areas, shades the cloned lines, swaps
     * the areas into the code panels, then moves each caret to the middle of its clone. Exceptions
     * from reading the source or from locating the middle line reach the caller.
     */
    private void loadSourceCode(Clone leftClone, Clone rightClone) throws Exception 
    {
        RSyntaxTextArea leftTextArea = new RSyntaxTextArea();
        leftTextArea.setCaretPosition(0);
        leftTextArea.requestFocusInWindow();
        // The project's language name is used directly as the syntax style key.
        leftTextArea.setSyntaxEditingStyle(project.getLanguageName());
        // The file path is the project root, the platform separator, then the clone's relative
        // source path.
        leftTextArea.setText(SourceExtractor.getSource(new File(project.getRootDirectoryPath() + System.getProperty("file.separator") + leftClone.getSourcePath())));
        leftTextArea.setEditable(false);
        RTextScrollPane leftScrollPane = new RTextScrollPane(leftTextArea, true);
        Gutter leftGutter = leftScrollPane.getGutter();
        leftGutter.setBookmarkingEnabled(true);
        // The gutter counts lines from 1, as the clone's start and end lines do.
        leftGutter.setLineNumberingStartIndex(1);
        // Lines from the start line through start + count - 1 are highlighted; the text area
        // counts lines from 0. For example, a start of 10 with 4 lines highlights lines 10 to 13.
        for (int i = leftClone.getStratLine(); i < leftClone.getStratLine() + leftClone.getNumClonedLines(); i++) {
            try {
                // A line beyond the end of the text raises BadLocationException; it is logged and
                // the remaining lines are still tried.
                leftTextArea.addLineHighlight(i - 1, Color.LIGHT_GRAY);
            } catch (BadLocationException ex) {
                Logger.getLogger(SourceCodeBrowser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        RSyntaxTextArea rightTextArea = new RSyntaxTextArea();
        rightTextArea.setCaretPosition(0);
        rightTextArea.requestFocusInWindow();
        rightTextArea.setSyntaxEditingStyle(project.getLanguageName());
        rightTextArea.setText(SourceExtractor.getSource(new File(project.getRootDirectoryPath() + System.getProperty("file.separator") + rightClone.getSourcePath())));
        rightTextArea.setEditable(false);
        RTextScrollPane rightScrollPane = new RTextScrollPane(rightTextArea, true);
        Gutter rightGutter = rightScrollPane.getGutter();
        rightGutter.setBookmarkingEnabled(true);
        // The right pane follows the same numbering and highlighting rules as the left pane.
        rightGutter.setLineNumberingStartIndex(1);
        for (int i = rightClone.getStratLine(); i < rightClone.getStratLine() + rightClone.getNumClonedLines(); i++) {
            try {
                rightTextArea.addLineHighlight(i - 1, Color.LIGHT_GRAY);
            } catch (BadLocationException ex) {
                Logger.getLogger(SourceCodeBrowser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        rightCodePanelLabel.setText(rightClone.getSourcePath());
        leftCodePanelLabel.setToolTipText(leftClone.getSourcePath());
        rightCodePanelLabel.setToolTipText(rightClone.getSourcePath());
        leftCodePanelLabel.setText(leftClone.getSourcePath());
        // Old panes are removed first so each panel holds exactly one pane after every selection;
        // revalidate then lays out the new ones.
        leftCodePanel.removeAll();
        rightCodePanel.removeAll();
        leftCodePanel.add(leftScrollPane, BorderLayout.CENTER);
        rightCodePanel.add(rightScrollPane, BorderLayout.CENTER);
        revalidate();
        leftTextArea.setCaretPosition(leftTextArea.getLineStartOffset(leftClone.getStratLine() + leftClone.getNumClonedLines() / 2));
        rightTextArea.setCaretPosition(rightTextArea.getLineStartOffset(rightClone.getStratLine() + rightClone.getNumClonedLines() / 2));

    }

    /**
     * Keeps the filter maps in step with checkbox edits. Column 0 is read as a Boolean, and only
     * e.getLastRow() is examined, so each event is treated as a single-row edit. Every branch
     * builds a new FilterPipeline instead of altering the old one, so each filter is created over
     * the current maps.
     */
    public void tableChanged(TableModelEvent e) {
        System.out.println("Table Model Evemnt");
        if (e.getSource() == cloneFileTable.getModel()) {
            System.out.println("selectd" + e.getLastRow());
            int row = e.getLastRow();
            // An unchecked file: its path goes into the file map, and each clone it contains goes
            // into the fragment map unless that pcid is already there.
            if ((Boolean) cloneFileTable.getModel().getValueAt(row, 0) != true) {
                //un selectd
                String relativePath = (String)cloneFileTable.getModel().getValueAt(row, 2);
                // The file map is keyed by absolute path, built from the project root, the
                // platform separator and the relative path in column 2.
                ClonedFile cf = (ClonedFile)project.getHmCloneFileByName().get(project.getRootDirectoryPath() + System.getProperty("file.separator") + relativePath);
                System.out.println("ClonedFile" + cf.getPath());
                hmFilteredCloneFile.put(cf.getPath(), cf);
                Filter[] filter = {new CloneFilter(cloneFragmentTable, hmFilteredCloneFile, project)};
                cloneFragmentTable.setFilters(new FilterPipeline(filter));
                for (int i = 0; i < cf.getNumOfClone(); i++) {
                    Clone c = cf.getCloneAtIndex(i);
                    System.out.println("CloneParFiltrer");
                    if (hmFilteredCloneFragment.get(c.getPcid()) == null) {
                        hmFilteredCloneFragment.put(c.getPcid(), c);
                    }
                }
                Filter[] clonePairFilter = {new ClonePairFilter(clonePairTable, hmFilteredCloneFragment, project)};
                clonePairTable.setFilters(new FilterPipeline(clonePairFilter));
                revalidate();
            } else {
                // A re-checked file: its path and all its clones' pcids are removed, even pcids
                // that were unchecked one by one in the fragment table.
                String relativePath = (String)cloneFileTable.getModel().getValueAt(row, 2);
                ClonedFile cf = (ClonedFile)project.getHmCloneFileByName().get(project.getRootDirectoryPath() + System.getProperty("file.separator") + relativePath);
                hmFilteredCloneFile.remove(cf.getPath());
                Filter[] filter = {new CloneFilter(cloneFragmentTable, hmFilteredCloneFile, project)};
                cloneFragmentTable.setFilters(new FilterPipeline(filter));
                revalidate();

                for (int i = 0; i < cf.getNumOfClone(); i++) {
                    Clone c = cf.getCloneAtIndex(i);
                    if (hmFilteredCloneFragment.get(c.getPcid()) != null) {
                        hmFilteredCloneFragment.remove(c.getPcid());
                    }

                }
                Filter[] clonePairFilter = {new ClonePairFilter(clonePairTable, hmFilteredCloneFragment, project)};
                clonePairTable.setFilters(new FilterPipeline(clonePairFilter));
                revalidate();
            }

        }
        // Fragment edits change only the pair filter. Column 1 holds the pcid, and the clone
        // stored under it is looked up from the project by that pcid.
        if (e.getSource() == cloneFragmentTable.getModel()) {
            int row = e.getLastRow();
            if ((Boolean) cloneFragmentTable.getModel().getValueAt(row, 0) != true) {
                int pcid = (Integer) cloneFragmentTable.getModel().getValueAt(row, 1);
                hmFilteredCloneFragment.put(pcid, project.getHmCloneByPCID().get(pcid));
                Filter[] filter = {new ClonePairFilter(clonePairTable, hmFilteredCloneFragment, project)};
                clonePairTable.setFilters(new FilterPipeline(filter));
                revalidate();
            } else {
                int pcid = (Integer)cloneFragmentTable.getModel().getValueAt(row, 1);
                hmFilteredCloneFragment.remove(pcid);
                Filter[] filter = {new ClonePairFilter(clonePairTable, hmFilteredCloneFragment, project)};
                clonePairTable.setFilters(new FilterPipeline(filter));
                revalidate();
            }

            System.out.println("Data Change in clone Fragment Table");
        }


    }

    private JPanel cloneFilePanel;
    private JPanel cloneFragmentPanel;
    private JPanel clonePairPanel;
    private JButton diffButton;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel9;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JSplitPane jSplitPane3;
    private JTabbedPane jTabbedPane1;
    private JToolBar jToolBar1;
    private JPanel leftCodePanel;
    private JLabel leftCodePanelLabel;
    private JPanel rightCodePanel;
    private JLabel rightCodePanelLabel;
}
