/*
 * Builds a fixed table of metrics once, at construction. It has one row for each child directory
 * from getAllChildDirectoryList that has at least one clone. Each such directory is also put into
 * a map the caller supplies, keyed by its full path. Counts come from the Directory objects. LOC,
 * CRFL, cohesion and coupling come from the project's metrics maps, keyed by the same full path.
 * The getters only read the arrays filled here.
 */
package com.lanvetec.vis.gui.metric;

import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * This class define the data model of directory metric table.
 * 
 */
class DirectoryMetricTableModel extends AbstractTableModel {

	private Project project;

	private Directory directory;

	/**
	 * Column order is relied on elsewhere: column 1 holds the relative path used for labels and
	 * lookups, and the plotter maps combo item k to column k + 2.
	 */
	private static String[] columnNames = { "Name", "Path", "Clone", "TLOC",
			"TLOC(Clone File only)", "TCLOC", "PTCLOC", "TF", "FAWC", "PFAWC",
			"Avg. CRFL", "CCH", "CCP" };

	/**
	 * One row per child directory with clones; directories without clones get no row.
	 */
	private Object[][] tableData;

	private int columnCount;

	private int rowCount;

	private HashMap directoryMap;

	/**
	 * 
	 * @param directorytmp
	 * @param projecttmp
	 */
	public DirectoryMetricTableModel(Directory directorytmp,
			Project projecttmp, HashMap directoryMaptmp) {
		this.project = projecttmp;
		directoryMap = directoryMaptmp;
		directory = directorytmp;
		initData();

	}

	private void initData() {
		java.util.ArrayList<Directory> directoryList = new java.util.ArrayList<Directory>();
		for (Directory child : directory.getAllChildDirectoryList()) {
			if (child.getAllCloneList().size() != 0) {
				directoryList.add(child);
			}
		}

		// Rows are sized from the filtered list, so row i matches directoryList.get(i).
		tableData = new Object[directoryList.size()][columnNames.length];

		this.columnCount = columnNames.length;
		this.rowCount = directoryList.size();

		for (int i = 0; i < directoryList.size(); i++) {
			Directory d = directoryList.get(i);
			// Every listed directory goes into the shared map under its full path. The viewer's
			// Browse button looks it up there.
			directoryMap.put(d.getPath(), d);
			// Repeats the filter applied when the list was built.
			if (d.getAllCloneList().size() != 0) {

				tableData[i][0] = d.getName();
				// Drops the root path and one separator: with root /p and path /p/src/a, the cell
				// is src/a.
				tableData[i][1] = d
						.getPath()
						.substring(
								project.getRootDirectoryPath().length() + 1);
				tableData[i][2] = d.getAllCloneList().size();
				// A path missing from a metrics map leaves null in its cell.
				tableData[i][3] = project.getMetrics()
						.getHmTotalLOCByDirectory().get(d.getPath());
				tableData[i][4] = project.getMetrics()
						.getHmTotalLOCofCloneFileByDirectory()
						.get(d.getPath());
				tableData[i][5] = project.getMetrics()
						.getHmTotalCloneLOCByDirectory().get(d.getPath());
				// Percent of TLOC that is cloned, taken from the directory's own cloned-line count
				// rather than column 5: 50 cloned lines over a TLOC of 200 give 25.0. Column 3
				// must hold an Integer.
				tableData[i][6] = (float) d.getTotalClonedline() * 100
						/ ((Integer) tableData[i][3]);
				tableData[i][7] = d.getAllSourceFileList().size();
				tableData[i][8] = d.getAllClonedFileList().size();
				// Percent of source files that have clones: 3 cloned files out of 12 give 25.0.
				tableData[i][9] = (float) ((Integer) tableData[i][8]) * 100
						/ ((Integer) tableData[i][7]);
				tableData[i][10] = project.getMetrics().getHmCRFLAvg()
						.get(d.getPath());
				tableData[i][11] = project.getMetrics().getHmCohesion()
						.get(d.getPath());
				tableData[i][12] = project.getMetrics().getHmCoupling()
						.get(d.getPath());

			}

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
