/*
 * Builds a read-only table of per-clone-class metrics, one row per clone class in the project's
 * list order. Column 0 holds the CCID and column 1 the fragment count; the other columns come from
 * the project's metric maps, looked up by CCID. All values are filled once, in the constructor.
 */
package com.lanvetec.vis.gui.metric;

import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.CloneClassList;
import com.lanvetec.vis.core.Project;

import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

class CloneClassMetricTableModel extends AbstractTableModel {

    private Project project;
    /**
     * Column order is relied on elsewhere: column 0 must be the CCID, and the plotter maps combo
     * index i to column i + 1.
     */
    private static String[] columnNames = {"CCID", "CCS", "CCL", "Max Length", "Min length", "Avg. Length", "Files Associated", "CCR"};
    private Object[][] tableData;
    private int columnCount;
    private int rowCount;
    private HashMap hashMap;

    public CloneClassMetricTableModel(Project project) {
        this.project = project;
        hashMap = new HashMap();
        initData();
    }

    /**
     * The row count is taken once here, so changes to the clone class list after construction do
     * not appear in the table.
     */
    private void initData() {
        CloneClassList ccl = project.getCcl();
        tableData = new Object[ccl.getNumOfCloneClass()][columnNames.length];
        columnCount = columnNames.length;
        rowCount = ccl.getNumOfCloneClass();

        DecimalFormat df = new DecimalFormat("#.##");

        for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
            CloneClass cc = ccl.getCloneClassAtIndex(i);
            tableData[i][0] = ccl.getCloneClassAtIndex(i).getccId();
            tableData[i][1] = ccl.getCloneClassAtIndex(i).getNumOfClonefragments();
            // Each metric is looked up by the clone class's CCID, not by its row index.
            tableData[i][2] = project.getMetrics().getHmTotalCloneClassLength().get(cc.getccId());
            tableData[i][3] = project.getMetrics().getHmMaxCloneClassLength().get(cc.getccId());
            tableData[i][4] = project.getMetrics().getHmMinCloneClassLength().get(cc.getccId());
            tableData[i][5] = project.getMetrics().getHmAvgCloneClassLength().get(cc.getccId());
            tableData[i][6] = project.getMetrics().getHmFilesAssociatedWithCloneClass().get(cc.getccId());
            tableData[i][7] = project.getMetrics().getHmRadCloneClass().get(cc.getccId());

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
}
