/*
 * Shows the directory metric table for one directory, with three buttons: export to CSV, plot, and
 * browse the clone files of a selected row. The constructor creates an empty map before building
 * DirectoryMetricTableModel, which fills it with the listed directories keyed by full path. Browse
 * rebuilds that full path from a row's relative path to find the Directory again. Plot passes this
 * same table to DirectoryMetricPlotter. Both Plot and Browse open their result in the main
 * window's middle panel through the project.
 */
package com.lanvetec.vis.gui.metric;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.gui.SourceCodeBrowser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

/**
 * This class is used to display metric values in the middle panel region of
 * GUI.
 * 
 */
public class DirectoryMetricViewer extends javax.swing.JPanel {

	private JXTable directoryMetricTable;

	private Project project;

	private Directory directory;

	private HashMap directoryMap;

	/**
	 * 
	 * @param directoryTmp
	 * @param projecttmp
	 */
	public DirectoryMetricViewer(Directory directoryTmp, Project projecttmp) {

		project = projecttmp;
		directory = directoryTmp;
		// Must exist before the table model is built, because the model's constructor fills it.
		directoryMap = new HashMap();
		initComponents();
		directoryMetricTable = new JXTable(new DirectoryMetricTableModel(
				directory, project, directoryMap));
		// Single selection lets Browse act on exactly one row.
		directoryMetricTable
				.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(directoryMetricTable);
		directoryMetricTable.setFillsViewportHeight(true);
		this.add(scrollPane, java.awt.BorderLayout.CENTER);
		this.setVisible(true);
	}

	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		exportButton = new javax.swing.JButton();
		plotButton = new javax.swing.JButton();
		browseButton = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setPreferredSize(new java.awt.Dimension(400, 30));
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.LINE_AXIS));

		exportButton.setText("Export Metric Values");
		exportButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportButtonActionPerformed(evt);
			}
		});
		jPanel1.add(exportButton);

		plotButton.setText("Plot");
		plotButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				plotButtonActionPerformed(evt);
			}
		});

		jPanel1.add(plotButton);

		browseButton.setText("Browse Code");
		browseButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				browseButtonActionPerformed(evt);
			}
		});

		jPanel1.add(browseButton);

		add(jPanel1, java.awt.BorderLayout.PAGE_START);

	}

	private void exportButtonActionPerformed(java.awt.event.ActionEvent evt) {

		JFileChooser chooser = new JFileChooser();

		// Reached unless the dialog is approved, as on cancel; nothing is written.
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {// for user clicking cancel
			return;
		}
		// The .csv suffix is always appended: choosing report writes report.csv.
		File f = new File(chooser.getSelectedFile().getAbsolutePath() + ".csv");

		FileWriter fw = null;
		try {
			// An existing file of that name is overwritten without asking.
			fw = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(fw);

			// Header line: the column names joined by commas, with no trailing comma.
			for (int i = 0; i < directoryMetricTable.getModel()
					.getColumnCount(); i++) {

				bw.write(directoryMetricTable.getModel().getColumnName(i));
				if (i < directoryMetricTable.getModel().getColumnCount() - 1) {
					bw.write(",");
				}

			}
			bw.write("\n");

			for (int i = 0; i < directoryMetricTable.getModel().getRowCount(); i++) {
				for (int j = 0; j < directoryMetricTable.getModel()
						.getColumnCount(); j++) {

					// Exports in model order, ignoring any sort in the view. Values are written
					// unquoted.
					bw.write("" + directoryMetricTable.getModel().getValueAt(i, j));
					if (j < directoryMetricTable.getModel().getColumnCount() - 1) {
						bw.write(",");
					}

				}
				bw.write("\n");
			}
			// Closing the BufferedWriter flushes the buffered rows to the file. Any exception is
			// only printed to standard error, and the user sees no message.
			bw.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the live map filled by the table model, keyed by full directory path.
	 */
	public HashMap getDirectoryMap() {
		return directoryMap;
	}

	private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {

		ArrayList<ClonedFile> cloneFileList = new ArrayList<ClonedFile>();

		int selectedRow = directoryMetricTable.getSelectedRow();

		if (directoryMetricTable.getSelectedRow() == -1) // no row selected
		{
			JOptionPane.showMessageDialog(this,
					"You must select at least one row.", "Error in selection",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Converts the view index to the model index, because the table view can be sorted while
		// the data sits in model order.
		int row = directoryMetricTable.convertRowIndexToModel(selectedRow);
		// Rebuilds the full path from the root and the relative path. It must match
		// Directory.getPath() exactly for the map lookup.
		String str = (project.getRootDirectoryPath()
				+ System.getProperty("file.separator") + (String) directoryMetricTable
				.getModel().getValueAt(row, 1));

		System.out.println("Str = " + str);
		System.out.println("root = " + project.getRootDirectoryPath());

		// A miss, such as a path built differently from the stored key, ends the action with only
		// a console message.
		Directory d = (Directory) directoryMap.get(str);
		System.out.println("Keyset size= " + directoryMap.keySet().size());
		if (d == null) {
			System.out.println("D is null");
			return;
		}

		// All cloned files of the chosen directory are handed to the browser for file-level
		// exploration.
		cloneFileList.addAll(d.getAllClonedFileList());

		project.getViscadMain().addToMiddleViewPanel(
				"Clone Browser",
				new SourceCodeBrowser(cloneFileList, null, project,
						IConstant.FILE_LEVEL_EXPLORATION));
		this.revalidate();

	}

	private void plotButtonActionPerformed(java.awt.event.ActionEvent evt) {

		// Passes this viewer's own table, so the plot reads the same model rows shown here.
		project.getViscadMain().addToMiddleViewPanel(
				"Plot",
				new DirectoryMetricPlotter(project, directoryMetricTable));

	}

	// Variables declaration - do not modify
	private javax.swing.JButton browseButton;

	private javax.swing.JButton exportButton;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JButton plotButton;
	// End of variables declaration

}
