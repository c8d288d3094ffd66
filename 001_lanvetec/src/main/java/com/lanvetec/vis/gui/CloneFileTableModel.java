/*
 * Supplies a fixed table of cloned files, one row per file with status, name, root-relative path,
 * total lines, cloned lines and clone count. The rows are copied once in the constructor; in
 * folder-level mode the file list comes from the directory instead of the list passed in. Only the
 * Boolean status, initially true, and the name can be edited, and edits change only the table's
 * copy.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Project;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class CloneFileTableModel extends AbstractTableModel {

    private Project project;
    private Directory directory;
    private ArrayList<ClonedFile> cloneFileList;
    private static String[] columnNames = {"Status", "Name", "Path", "LOC",   "CLOC", "Clones"};
    private Object[][] tableData;
    private int columnCount;
    private int rowCount;
    private int mode;

    public CloneFileTableModel(ArrayList cloneFileList, Directory directory, Project project, int mode) {
        this.project = project;
        this.directory = directory;
        this.cloneFileList = cloneFileList;
        this.mode = mode;
        // A null directory is only reported here; in folder-level mode initData then fails when it
        // asks the directory for its files.
        if(directory==null)
        {
            System.out.println("Error");
        }
        initData();
    }

    private void initData() {
        if (mode == IConstant.FOLDER_LEVEL_EXPLORATION) {
            cloneFileList = directory.getAllClonedFileList();
        }
        
        System.out.println("Size= " + cloneFileList.size());
        tableData = new Object[cloneFileList.size()][columnNames.length];
        columnCount = columnNames.length;
        rowCount = cloneFileList.size();
        for (int i = 0; i < cloneFileList.size(); i++) {
            System.out.println("I am here");
            ClonedFile cf = cloneFileList.get(i);
            tableData[i][0] = new Boolean(true);
            tableData[i][1] = cf.getName();
            // The root path plus one separator character is cut off, so root /p and file
            // /p/src/A.java show as src/A.java; the file path must start with the root and be
            // longer than it.
            tableData[i][2] = cf.getPath().substring(project.getRootDirectoryPath().length() + 1);
            // Total lines are looked up by the full path, not by the shortened one shown in column
            // 2.
            tableData[i][3] = project.getMetrics().getHmTotalLOCByFile().get(cf.getPath());
            tableData[i][4] = cf.getClonedLine();
            tableData[i][5] = cf.getNumOfClone();
            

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

    /**
     * The column type is read from row 0, so it needs a non-null value there; with no rows every
     * column is an Object column.
     */
    @Override
    public Class getColumnClass(int c) {
        return rowCount == 0 ? Object.class : getValueAt(0, c).getClass();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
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
