/*
 * Supplies a fixed table of clone fragments, one row per clone with status, PCID, CCID, source
 * path, start line, end line and cloned line count. Rows are copied once in the constructor. Only
 * the Boolean status and the PCID columns can be edited, and edits change only the table's copy.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Project;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class CloneFragmentTableModel extends AbstractTableModel {

    private Project project;
    private Directory directory;
    private ArrayList<ClonedFile> cloneFileList;
    private int mode;
    private static String[] columnNames = {"Status", "PCID", "CCID", "Path", "SL", "EL", "CLOC"};
    private Object[][] tableData;
    private int columnCount;
    private int rowCount;

    public CloneFragmentTableModel(ArrayList cloneFileList, Directory directory, Project project, int mode) {
        this.project = project;
        this.directory = directory;
        this.cloneFileList = cloneFileList;
        this.mode = mode;
        initData();
    }

    private void initData() {
       
            ArrayList<Clone> cloneList;
            // Folder-level mode takes every clone of the directory. Otherwise each listed file's
            // clones are appended in list order, so a file with three clones gives three
            // consecutive rows, and the directory is not used.
            if (mode == IConstant.FOLDER_LEVEL_EXPLORATION) {
                cloneList = directory.getAllCloneList();
            } else {
                cloneList = new ArrayList<Clone>();
                for (int i = 0; i < cloneFileList.size(); i++) {
                    ClonedFile cf = cloneFileList.get(i);
                    for (int j = 0; j < cf.getNumOfClone(); j++) {
                        cloneList.add(cf.getCloneAtIndex(j));
                    }
                }
            }

            tableData = new Object[cloneList.size()][columnNames.length];
            columnCount = columnNames.length;
            rowCount = cloneList.size();
            for (int i = 0; i <cloneList.size(); i++) {
               
                Clone c = cloneList.get(i);
                tableData[i][0]=new Boolean(true);
                // CloneFilter casts model column 1 to Integer to find the clone again, so the PCID
                // must stay in this column and box to Integer.
                tableData[i][1] = c.getPcid();
                tableData[i][2] = c.getccid();
                tableData[i][3] = c.getSourcePath();
                tableData[i][4] = c.getStratLine();
                tableData[i][5] = c.getEndLine();
                tableData[i][6] = c.getNumClonedLines();
                
            }
       

    }

    public int getRowCount() {
        return rowCount;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public int getColumnCount() {
        return columnCount;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return tableData[rowIndex][columnIndex];
    }

    @Override
    public Class getColumnClass(int c) {
        // The column type is read from row 0, so it needs a non-null value there; with no rows
        // every column is an Object column.
        return rowCount == 0 ? Object.class : getValueAt(0, c).getClass();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // The PCID column is editable, and a changed value there is what CloneFilter would then
        // use to look up the clone.
        if (col < 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        tableData[row][col] = value;
        fireTableCellUpdated(row, col);
    }
}
