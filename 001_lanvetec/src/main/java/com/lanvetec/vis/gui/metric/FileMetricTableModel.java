/*
 * Builds a fixed table once, at construction, with one row per file in the directory's cloned-file
 * list, in list order. Each row holds a 1-based number, the file's name, its path relative to the
 * project root and its clone count. It also holds LOC, clone LOC and CRFL values read from the
 * project's metrics maps, keyed by the file's full path. The getters only read the arrays filled
 * here.
 */
package com.lanvetec.vis.gui.metric;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * This class define the data model of file metric table.
 * 
 */
class FileMetricTableModel extends AbstractTableModel {

	private Project project;

	private Directory directory;

	/**
	 * FileMetricPlotter maps combo item k to column k + 3, and uses column 1 for bar labels and
	 * column 2 for tooltips.
	 */
	private static String[] columnNames = { "No.", "Name", "Path",
			"Total Clone fragments", "Total LOC", "Clone LOC", "CRFL" };

	private Object[][] tableData;

	private int columnCount;

	private int rowCount;

	private HashMap hashMap;

	/**
	 * 
	 * @param directorytmp
	 * @param projecttmp
	 */
	public FileMetricTableModel(Directory directorytmp, Project projecttmp) {
		this.project = projecttmp;
		this.directory = directorytmp;
		hashMap = new HashMap();
		initData();

	}

	private void initData() {

		tableData = new Object[directory.getAllClonedFileList().size()][columnNames.length];

		this.columnCount = columnNames.length;
		this.rowCount = directory.getAllClonedFileList().size();

		for (int i = 0; i < directory.getAllClonedFileList().size(); i++) {
			ClonedFile cf = directory.getAllClonedFileList().get(i);
			hashMap.put(directory.getAllClonedFileList().get(i).getPath(),
					directory.getAllClonedFileList().get(i));
			// Numbering starts at 1, so the first file in the list is No. 1.
			tableData[i][0] = i + 1;
			tableData[i][1] = directory.getAllClonedFileList().get(i).getName();
			// Strips the root and one separator: root /p with file /p/a/B.java gives a/B.java.
			tableData[i][2] = directory.getAllClonedFileList().get(i).getPath()
					.substring(project.getRootDirectoryPath().length() + 1);
			tableData[i][3] = directory.getAllClonedFileList().get(i)
					.getNumOfClone();
			// A path missing from a metrics map leaves null in that cell.
			tableData[i][4] = project.getMetrics().getHmTotalLOCByFile()
					.get(cf.getPath());
			tableData[i][5] = project.getMetrics().getHmTotalCloneLOCByFile()
					.get(cf.getPath());
			tableData[i][6] = project.getMetrics().getHmCRFL().get(cf.getPath());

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
