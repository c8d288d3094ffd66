/*
 * Turns a set of clones into a table of unique clone pairs, with the same 13 columns as the
 * browser's nested model. In folder-level mode the clones come from the directory's full clone
 * list; in any other mode they come from every clone of every file in the given list.
 * createClonePairList asks project.getCpm() for each clone's pairs and keeps each pair id once, in
 * first-seen order. initData then fills the array that the accessor methods read.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.ClonePair;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Project;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

class ClonePairTableModel extends AbstractTableModel {

    private Project project;
    private Directory directory;
    /**
     * Elements must be ClonedFile objects; the raw list passed in is stored unchecked, and each
     * element is cast when initData reads it.
     */
    private ArrayList<ClonedFile> cloneFileList;
    /**
     * Compared only with IConstant.FOLDER_LEVEL_EXPLORATION; any other value selects the file
     * list.
     */
    private int mode;
    private static String[] columnNames = {"No", "PCID-1", "CCID-1", "Path-1", "SL-1", "EL-1", "CLOC-1", "PCID-2", "CCID-2", "Path-2", "SL-2", "EL-2", "CLOC-2"};
    private Object[][] tableData;
    private int columnCount;
    private int rowCount;

    /**
     * initData reads directory only in folder-level mode and cloneFileList only in the other mode,
     * so the unused argument is never dereferenced.
     */
    public ClonePairTableModel(ArrayList cloneFileList, Directory directory, Project project, int mode) {
        this.project = project;
        this.directory = directory;
        this.cloneFileList = cloneFileList;
        this.mode = mode;
        initData();
    }

    private ArrayList createClonePairList(ArrayList clones) {
        ArrayList<ClonePair> clonePairList = new ArrayList<>();
        // Keyed by clone pair id, so a pair reached through both of its clones is added once. For
        // example, if clones A and B share pair 7, A's pairs add 7, and B's lookup finds 7 already
        // stored and skips it.
        HashMap hmClonePair = new HashMap<>();
        // The raw list is assigned to a typed one, and each element is cast to Clone when it is
        // read.
        ArrayList<Clone> cloneList = clones;
        // trace the clone list in the clone pair data structure
        // and put all the unique clone pairs in the clone pair list

        for (int i = 0; i < cloneList.size(); i++) {

            Clone clone = cloneList.get(i);
            ArrayList clonePairsForAClone = project.getCpm().getClonePairsForAClone(clone);


            for (int j = 0; j < clonePairsForAClone.size(); j++) {

                ClonePair cp = (ClonePair) clonePairsForAClone.get(j);

                // Rows follow the clone order, and within a clone, the order of its pairs as
                // returned.
                if (hmClonePair.get(cp.getClonePairId()) == null) {

                    hmClonePair.put(cp.getClonePairId(), cp);
                    clonePairList.add(cp);
                }

            }
        }
        return clonePairList;
    }

    private void initData() {

        ArrayList<ClonePair> clonePairList = null;


        if (mode == IConstant.FOLDER_LEVEL_EXPLORATION) {
            clonePairList = createClonePairList(directory.getAllCloneList());


        } else {
            // Collects the clones file by file, and in index order within each file.
            ArrayList cloneList = new ArrayList<>();
            for (int i = 0; i < cloneFileList.size(); i++) {
                ClonedFile cf = cloneFileList.get(i);
                for (int j = 0; j < cf.getNumOfClone(); j++) {
                    cloneList.add(cf.getCloneAtIndex(j));

                }
            }
            clonePairList = this.createClonePairList(cloneList);


        }


        // One row per unique pair; an empty pair list gives a table with no rows.
        tableData = new Object[clonePairList.size()][columnNames.length];
        columnCount = columnNames.length;
        rowCount = clonePairList.size();
        for (int i = 0; i < clonePairList.size(); i++) {
            ClonePair cp = clonePairList.get(i);
            // Row numbers are 1-based.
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
     * The column type is read from row 0; with an empty pair list every column is an Object
     * column.
     */
    public Class getColumnClass(int c) {
        return rowCount == 0 ? Object.class : getValueAt(0, c).getClass();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Columns 0 and 1 accept edits, which setValueAt stores in the array.
        if (col < 2) {
            return true;
        }
        return false;
    }

    public void setValueAt(Object value, int row, int col) {
        tableData[row][col] = value;
        fireTableCellUpdated(row, col);
    }
}
