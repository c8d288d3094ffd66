/*
 * Shows a table of clone pairs and, for the selected row, shows both clones' source files side by
 * side with the cloned lines shaded. The constructor builds the Swing layout, wraps the given pair
 * list in the nested table model, and registers the panel as selection and model listener on the
 * table. Selecting a row makes valueChanged look up both clones through the project by the PCIDs
 * in columns 1 and 7 and pass them to loadSourceCode, which replaces the two code panels. The
 * Differencer button looks up the same two clones, extracts each clone's character range, and
 * opens a DiffPanel in a new frame.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.ClonePair;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.SourceExtractor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXTable;

public class ClonePairBrowser extends javax.swing.JPanel implements ListSelectionListener, TableModelListener {

    /**
     * This is a JXTable, whose view row order can differ from the model's, so every row index read
     * from it is converted to a model index before the model is queried.
     */
    private JXTable clonePairTable;
    /**
     * The same list object is passed to the table model, which builds its rows from it once, in
     * its constructor; rows are not rebuilt from the list afterwards.
     */
    private ArrayList clonePairList;
    /**
     * Supplies the PCID-to-clone map, the root directory, the clone character positions and the
     * language name that the selection and Differencer handlers use.
     */
    private Project project;
    private String first;
    private String second;

    /**
     * When second is null, first is the whole label text; otherwise both are shown in brackets as
     * the two sides whose common clone pairs are listed.
     */
    public ClonePairBrowser(String first, String second, ArrayList clonePairList, Project project) {
        // Must run first, because the panels and the label it creates are used by every later line
        // here.
        initComponents();
        this.clonePairList = clonePairList;
        this.project = project;
        // Resolves to the private nested ClonePairTableModel below, which shadows the
        // package-level class of the same name inside this class, so rows come straight from the
        // given pair list.
        clonePairTable = new JXTable(new ClonePairTableModel(this.clonePairList, this.project));
        JScrollPane clonePairTableScrollPane = new JScrollPane(clonePairTable);

        // Added without a constraint, so BorderLayout places the scroll pane in CENTER, under the
        // info label that initComponents put at PAGE_START.
        clonePairListPanel.add(clonePairTableScrollPane);
        if (second == null) {
            infoLabel.setText(first);
        } else {
            infoLabel.setText("List of Clone pairs common beteen [" + first + "]" + "[" + second + "]");
        }
        // Both listeners are this panel: a row selection calls valueChanged, and model changes
        // call tableChanged.
        clonePairTable.getSelectionModel().addListSelectionListener(this);
        clonePairTable.getModel().addTableModelListener(this);


    }

    /**
     * Builds a vertical split. The top holds a tab with the info label, the pair table and the two
     * path fields. The bottom holds the Differencer toolbar over a horizontal split of left and
     * right code panels, which start empty and are filled by loadSourceCode.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        clonePairPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        leftClone = new javax.swing.JTextField();
        rightClone = new javax.swing.JTextField();
        clonePairListPanel = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        infoLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        diffButton = new javax.swing.JButton();
        sourceCodePanel = new javax.swing.JPanel();
        jSplitPane2 = new javax.swing.JSplitPane();
        rightCodePanel = new javax.swing.JPanel();
        leftCodePanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // The top pane starts 300 pixels tall; the rest of the height goes to the source view.
        jSplitPane1.setDividerLocation(300);
        jSplitPane1.setDividerSize(4);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanel1.setLayout(new java.awt.BorderLayout());

        clonePairPanel.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(594, 60));
        jPanel3.setSize(new java.awt.Dimension(100, 60));
        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.PAGE_AXIS));

        leftClone.setEditable(false);
        leftClone.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        leftClone.setText("Path of left clone fragment >");
        jPanel3.add(leftClone);

        rightClone.setEditable(false);
        rightClone.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        rightClone.setText("Path of right clone fragment >");
        jPanel3.add(rightClone);

        // The two path fields sit under the table, and valueChanged rewrites them on each
        // selection.
        clonePairPanel.add(jPanel3, java.awt.BorderLayout.PAGE_END);

        clonePairListPanel.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        infoLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 3, 1));
        jPanel4.add(infoLabel, java.awt.BorderLayout.CENTER);

        clonePairListPanel.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        clonePairPanel.add(clonePairListPanel, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Clone Pair Browser", clonePairPanel);

        jPanel1.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jSplitPane1.setTopComponent(jPanel1);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setRollover(true);

        diffButton.setText("Differencer");
        diffButton.setFocusable(false);
        diffButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        diffButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        diffButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diffButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(diffButton);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        sourceCodePanel.setLayout(new java.awt.BorderLayout());

        // The left code pane starts 400 pixels wide.
        jSplitPane2.setDividerLocation(400);

        rightCodePanel.setLayout(new java.awt.BorderLayout());
        jSplitPane2.setRightComponent(rightCodePanel);

        leftCodePanel.setPreferredSize(new java.awt.Dimension(300, 73));
        leftCodePanel.setLayout(new java.awt.BorderLayout());
        jSplitPane2.setLeftComponent(leftCodePanel);

        sourceCodePanel.add(jSplitPane2, java.awt.BorderLayout.CENTER);

        jPanel2.add(sourceCodePanel, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }

/**
 * Needs a selected row; without one it shows a message and returns without opening anything.
 */
private void diffButtonActionPerformed(java.awt.event.ActionEvent evt) {

    int selectedRow = clonePairTable.getSelectedRow();
    if (clonePairTable.getSelectedRow() == -1) {
        JOptionPane.showMessageDialog(this, "You need to select a row in the clone pair list table");
        return;
    }
    // The view index must become a model index, because sorting in the JXTable reorders rows;
    // without this the wrong pair would be read.
    selectedRow = clonePairTable.convertRowIndexToModel(selectedRow);
    // Column 1 holds the first clone's PCID and column 7 the second's; each value is cast to
    // Integer and used as the key into the project's clone map.
    Clone c1 = (Clone) project.getHmCloneByPCID().get((Integer) clonePairTable.getModel().getValueAt(selectedRow, 1));
    Clone c2 = (Clone) project.getHmCloneByPCID().get((Integer) clonePairTable.getModel().getValueAt(selectedRow, 7));
    // Both start empty so that, if an extraction below fails and is logged, the DiffPanel still
    // opens with that side empty.
    String first = "", second = "";
    try {
        // Reads only the clone's text, between the start and end character positions recorded for
        // its PCID, from its file under the project root.
        first = SourceExtractor.getSource(new File((project.getRootDirectoryPath() + "/" + c1.getSourcePath())), project.getCloneposition().getStartCharPosition(c1.getPcid()), project.getCloneposition().
                getEndCharPosition(
                c1.getPcid()));
    } catch (Exception ex) {
        Logger.getLogger(SourceCodeBrowser.class.getName()).log(Level.SEVERE, null, ex);
    }
    try {
        second = SourceExtractor.getSource(new File((project.getRootDirectoryPath() + "/" + c2.getSourcePath())), project.getCloneposition().getStartCharPosition(c2.getPcid()), project.getCloneposition().
                getEndCharPosition(
                c2.getPcid()));
    } catch (Exception ex) {
        Logger.getLogger(SourceCodeBrowser.class.getName()).log(Level.SEVERE, null, ex);
    }
    // Each click builds a new panel in a new frame, so several diff windows can be open at once.
    DiffPanel diffPanel = new DiffPanel(c1, first, c2, second, project);
    diffPanel.setVisible(true);
    JFrame frame = new JFrame();
    frame.setTitle("Diff Viewer");
    frame.getContentPane().add(diffPanel);


    frame.pack();
    // Runs after pack so that the panel has its real size, then centres the frame. For example, a
    // 1440-pixel-wide screen and an 800-pixel-wide panel give x = 720 - 400 = 320.
    frame.setLocation((int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2) - diffPanel.getWidth() / 2, (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2) - diffPanel.getHeight() / 2);
    frame.setVisible(true);
	    }
    private javax.swing.JPanel clonePairListPanel;
    private javax.swing.JPanel clonePairPanel;
    private javax.swing.JButton diffButton;
    private javax.swing.JLabel infoLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTextField leftClone;
    private javax.swing.JPanel leftCodePanel;
    private javax.swing.JTextField rightClone;
    private javax.swing.JPanel rightCodePanel;
    private javax.swing.JPanel sourceCodePanel;

    /**
     * Rows are built once, in initData, from the pair list; the column layout matches the
     * package-level model of the same name.
     */
    private class ClonePairTableModel extends AbstractTableModel {

        private Project project;
        private ArrayList clonePairList;
        /**
         * Indices into this array are the column numbers that the handlers read; 1 and 7 hold the
         * two PCIDs.
         */
        private String columnNames[] = {"No", "PCID-1", "CCID-1", "Path-1", "SL-1", "EL-1", "CLOC-1", "PCID-2", "CCID-2", "Path-2", "SL-2", "EL-2", "CLOC-2"};
        private Object[][] tableData;
        private int columnCount;
        private int rowCount;

        public ClonePairTableModel(ArrayList clonePairList, Project project) {
            this.project = project;
            this.clonePairList = clonePairList;
            initData();
        }

        private void initData() {
            tableData = new Object[clonePairList.size()][columnNames.length];
            columnCount = columnNames.length;
            rowCount = clonePairList.size();
            for (int i = 0; i < clonePairList.size(); i++) {
                ClonePair cp = (ClonePair) clonePairList.get(i);
                // Row numbers are 1-based, so the third pair gets No 3.
                tableData[i][0] = i + 1;
                tableData[i][1] = cp.getFirstClone().getPcid();
                tableData[i][2] = cp.getFirstClone().getccid();
                tableData[i][3] = cp.getFirstClone().getSourcePath();
                tableData[i][4] = cp.getFirstClone().getStratLine();
                tableData[i][5] = cp.getFirstClone().getEndLine();
                tableData[i][6] = cp.getFirstClone().getNumClonedLines();
                tableData[i][7] = cp.getSecondClone().getPcid();
                tableData[i][8] = cp.getSecondClone().getccid();
                tableData[i][9] = cp.getSecondClone().getSourcePath();
                tableData[i][10] = cp.getSecondClone().getStratLine();
                tableData[i][11] = cp.getSecondClone().getEndLine();
                tableData[i][12] = cp.getSecondClone().getNumClonedLines();
            }
        }

        public int getRowCount() {
            return rowCount;
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        public int getColumnCount() {
            return columnCount;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return tableData[rowIndex][columnIndex];
        }

        /**
         * The column type is taken from row 0; with an empty pair list every column is an Object
         * column.
         */
        public Class getColumnClass(int c) {
            return rowCount == 0 ? Object.class : getValueAt(0, c).getClass();
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only columns 0 and 1 (No and PCID-1) accept edits; an edit to column 1 changes the
            // PCID that selection and the Differencer look up for that row.
            if (col < 2) {
                return true;
            }
            return false;
        }

        public void setValueAt(Object value, int row, int col) {
            // Stores the value in the array and notifies listeners, which reaches tableChanged in
            // the browser.
            tableData[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * Acts only on events from this table's selection model and ignores events from any other
     * source.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == clonePairTable.getSelectionModel()) {
            int selectedRow = clonePairTable.getSelectedRow();
            System.out.println("SelectedRow = " + selectedRow);
            // selection was cleared, nothing to show
            if (selectedRow == -1) {
                return;
            }
            // Converted for the same reason as in the Differencer handler: sorting reorders view
            // rows.
            selectedRow = clonePairTable.convertRowIndexToModel(selectedRow);
            Clone c1 = (Clone) project.getHmCloneByPCID().get((Integer) clonePairTable.getModel().getValueAt(selectedRow, 1));
            Clone c2 = (Clone) project.getHmCloneByPCID().get((Integer) clonePairTable.getModel().getValueAt(selectedRow, 7));
            leftClone.setText("Left> " + c1.getSourcePath());
            rightClone.setText("right> " + c2.getSourcePath());

            // Any exception thrown while loading is logged, including one for a caret line past
            // the end of a file. Such a failure happens before the panels are cleared, so the
            // previous code panes stay in place.
            try {
                loadSourceCode(c1, c2);
            } catch (Exception ex) {
                Logger.getLogger(SourceCodeBrowser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Builds one read-only, syntax-coloured view for each clone, with the clone's lines shaded and
     * the caret placed inside the clone, then swaps both views into the code panels.
     */
    private void loadSourceCode(Clone leftClone, Clone rightClone) throws Exception {
        RSyntaxTextArea leftTextArea = new RSyntaxTextArea();
        // The project's language name is passed as the syntax style key.
        leftTextArea.setSyntaxEditingStyle(project.getLanguageName());
        // The one-argument getSource gets only the file, joined to the root with the platform
        // separator, and no character range.
        leftTextArea.setText(SourceExtractor.getSource(new File(project.getRootDirectoryPath() + System.getProperty("file.separator") + leftClone.getSourcePath())));
        leftTextArea.setEditable(false);
        // The true argument turns on line numbers in the gutter.
        RTextScrollPane leftScrollPane = new RTextScrollPane(leftTextArea, true);
        Gutter leftGutter = leftScrollPane.getGutter();
        leftGutter.setBookmarkingEnabled(true);
        // The gutter counts lines from 1, as the clone's start and end lines do.
        leftGutter.setLineNumberingStartIndex(1);
        // Highlights NumClonedLines lines starting at StratLine, e.g. start 10 with 5 lines marks
        // lines 10 to 14; the text area counts lines from 0.
        for (int i = leftClone.getStratLine(); i < leftClone.getStratLine() + leftClone.getNumClonedLines(); i++) {
            try {
                leftTextArea.addLineHighlight(i - 1, Color.LIGHT_GRAY);
            } catch (BadLocationException ex) {
                Logger.getLogger(SourceCodeBrowser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The right side repeats the left-side steps for the second clone.
        RSyntaxTextArea rightTextArea = new RSyntaxTextArea();
        rightTextArea.setSyntaxEditingStyle(project.getLanguageName());
        rightTextArea.setText(SourceExtractor.getSource(new File(project.getRootDirectoryPath() + System.getProperty("file.separator") + rightClone.getSourcePath())));
        rightTextArea.setEditable(false);
        RTextScrollPane rightScrollPane = new RTextScrollPane(rightTextArea, true);
        Gutter rightGutter = rightScrollPane.getGutter();
        rightGutter.setBookmarkingEnabled(true);
        rightGutter.setLineNumberingStartIndex(1);
        for (int i = rightClone.getStratLine(); i < rightClone.getStratLine() + rightClone.getNumClonedLines(); i++) {
            try {
                rightTextArea.addLineHighlight(i - 1, Color.LIGHT_GRAY);
            } catch (BadLocationException ex) {
                Logger.getLogger(SourceCodeBrowser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        leftTextArea.setCaretPosition(leftTextArea.getLineStartOffset(leftClone.getStratLine() + (leftClone.getNumClonedLines() / 2)));
        rightTextArea.setCaretPosition(rightTextArea.getLineStartOffset(rightClone.getStratLine() + (rightClone.getNumClonedLines() / 2)));
        // Clears the panes of the previous selection, so that each panel holds exactly one scroll
        // pane.
        leftCodePanel.removeAll();
        rightCodePanel.removeAll();
        leftCodePanel.add(leftScrollPane, BorderLayout.CENTER);
        rightCodePanel.add(rightScrollPane, BorderLayout.CENTER);
        // Revalidates so that the newly added scroll panes are laid out and shown.
        this.revalidate();
    }

    public void tableChanged(TableModelEvent tme) {
    }
}
