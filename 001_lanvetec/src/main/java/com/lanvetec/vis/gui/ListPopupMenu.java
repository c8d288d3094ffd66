package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.SourceExtractor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Popup over a CloneBrowser's list. "Differencer" compares the first two selected clones in a
 * DiffPanel, or else the clone shown in this browser with the one shown in its peer; "Get
 * Details of the Selection" opens the selected files, or the files of the selected clones, in a
 * SourceCodeBrowser.
 */
class ListPopupMenu extends JPopupMenu implements ActionListener {
	private JList list;
	private Project project;
	private ViscadMain mainJForm; // main frame of the Project
	private Object browsedObject;
	private JMenuItem diff;
	private JMenuItem details;

	public ListPopupMenu(JList list, Project project, ViscadMain mainJForm, Object browsedObject) {
		this.list = list;
		this.project = project;
		this.mainJForm = mainJForm;
		this.browsedObject = browsedObject;

		diff = new JMenuItem("Differencer");
		diff.addActionListener(this);
		add(diff);
		details = new JMenuItem("Get Details of the Selection");
		details.addActionListener(this);
		add(details);
	}

	/**
	 * The Differencer is offered only when at least two clones are selected or both browsers
	 * show a clone.
	 */
	public void show(Component c, int x, int y) {
		// The selection comes from getSelection, which is empty for any other browsed object; with
		// no selection the menu does not appear at all.
		ArrayList selection = getSelection();
		if (selection.size() == 0)
			return;
		// && binds tighter than ||, so this reads: two or more selected and the first is a Clone,
		// or else both browsers show a clone.
		diff.setEnabled(selection.size() >= 2 && selection.get(0) instanceof Clone || getBrowserClones() != null);
		super.show(c, x, y);
	}

	/**
	 * The clone shown in the CloneBrowser of this list and the one shown in its peer, or null
	 * unless both show one.
	 */
	private Clone[] getBrowserClones() {
		// Walks up the component tree; null when the list does not sit inside a CloneBrowser.
		CloneBrowser browser = (CloneBrowser) SwingUtilities.getAncestorOfClass(CloneBrowser.class, list);
		if (browser == null || browser.getSelectedClone() == null || browser.getPeerCloneBrowser() == null || browser.getPeerCloneBrowser().getSelectedClone() == null)
			return null;
		return new Clone[] { browser.getSelectedClone(), browser.getPeerCloneBrowser().getSelectedClone() };
	}

	/**
	 * Maps the selected list rows to the objects CloneBrowser listed for them, in the same order:
	 * the clones of a CloneClass, the cloned files of a Directory (the listing of every option
	 * but 10), or the ClonedFile entries of an ArrayList.
	 */
	private ArrayList getSelection() {
		ArrayList selection = new ArrayList();
		ArrayList entries = null;
		if (browsedObject instanceof CloneClass)
			entries = ((CloneClass) browsedObject).getCloneList();
		else if (browsedObject instanceof Directory)
			entries = ((Directory) browsedObject).getAllClonedFileList();
		else if (browsedObject instanceof ArrayList)
			entries = (ArrayList) browsedObject;
		// Any other browsed object gives an empty selection.
		if (entries == null)
			return selection;
		// Row numbers index the entry list directly, so the list must show these entries in this
		// same order.
		int[] rows = list.getSelectedIndices();
		for (int i = 0; i < rows.length; i++)
			selection.add(entries.get(rows[i]));
		return selection;
	}

	public void actionPerformed(ActionEvent evt) {
		ArrayList selection = getSelection();
		if (evt.getSource() == diff) {
			// Same test as in show: a selection of clones takes precedence over the clones shown
			// in the two browsers.
			if (selection.size() >= 2 && selection.get(0) instanceof Clone)
				showDiff((Clone) selection.get(0), (Clone) selection.get(1));
			else
				showDiff(getBrowserClones()[0], getBrowserClones()[1]);
		} else if (evt.getSource() == details) {
			ArrayList cloneFileList = new ArrayList();
			for (int i = 0; i < selection.size(); i++) {
				Object o = selection.get(i);
				// A clone stands for its file, looked up by absolute path as the metric viewers do.
				if (o instanceof Clone)
					o = project.getHmCloneFileByName().get(project.getRootDirectoryPath() + System.getProperty("file.separator") + ((Clone) o).getSourcePath());
				// A file reached through several selected clones is listed only once.
				if (!cloneFileList.contains(o))
					cloneFileList.add((ClonedFile) o);
			}
			// The file-level browser gets the files, not the clones that led to them.
			mainJForm.addToMiddleViewPanel("Clone Browser", new SourceCodeBrowser(cloneFileList, null, project, IConstant.FILE_LEVEL_EXPLORATION));
		}
	}

	/**
	 * Opens the two clones' source ranges in a DiffPanel in its own "Diff Viewer" frame, as the
	 * clone pair browsers do.
	 */
	private void showDiff(Clone c1, Clone c2) {
		// Empty defaults let the viewer open even when reading a source fails; the failure is only
		// logged.
		String first = "", second = "";
		try {
			// The character range comes from the project's clone positions, keyed by pcid, not
			// from the clone's line numbers.
			first = SourceExtractor.getSource(new File(project.getRootDirectoryPath() + "/" + c1.getSourcePath()), project.getCloneposition().getStartCharPosition(c1.getPcid()), project.getCloneposition().getEndCharPosition(c1.getPcid()));
			second = SourceExtractor.getSource(new File(project.getRootDirectoryPath() + "/" + c2.getSourcePath()), project.getCloneposition().getStartCharPosition(c2.getPcid()), project.getCloneposition().getEndCharPosition(c2.getPcid()));
		} catch (Exception ex) {
			Logger.getLogger(ListPopupMenu.class.getName()).log(Level.SEVERE, null, ex);
		}
		DiffPanel diffPanel = new DiffPanel(c1, first, c2, second, project);
		JFrame frame = new JFrame();
		frame.setTitle("Diff Viewer");
		frame.getContentPane().add(diffPanel);
		// Sizes the frame around the panel's preferred 1000x600 first, so that the panel's width
		// and height read below are set.
		frame.pack();
		// Centres the panel on screen; e.g. with a screen 1920 wide, x = 960 - 500 = 460.
		frame.setLocation((int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2) - diffPanel.getWidth() / 2,
				(int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2) - diffPanel.getHeight() / 2);
		frame.setVisible(true);
	}
}
