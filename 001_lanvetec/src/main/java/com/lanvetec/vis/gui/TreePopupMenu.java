/*
 * Context menu for the project tree: it appears only when the clicked row is the anchor selection
 * and holds a Directory with clones or cloned files, and each chosen item opens a view for that
 * directory. actionPerformed finds the owning Project from the position of the selected node's
 * top-level ancestor under the root. It then dispatches on which menu item fired and hands the new
 * panel to the main window.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.scatterplot.HeatMapScatterPlotView;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.SystemParameter;
import com.lanvetec.vis.gui.metric.CloneClassMetricViewer;
import com.lanvetec.vis.gui.metric.DirectoryMetricViewer;
import com.lanvetec.vis.gui.metric.FileMetricViewer;
import com.lanvetec.vis.gui.overlapping.OverlapViewer;
import com.lanvetec.vis.gui.radialmap.RadialMapView;
import com.lanvetec.vis.gui.treemap.TreeMapViewer;
import com.lanvetec.vis.nodeLinkTreeView.DependencyGraphViewController;
import com.lanvetec.vis.nodeLinkTreeView.NodeLinkTreeViewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TreePopupMenu extends JPopupMenu implements ActionListener {
	private TreePath path;
	/**
	 * Projects in the same order as the root's children; actionPerformed indexes it by a top-level
	 * node's position.
	 */
	private ArrayList projectList;
	private ViscadMain mainJForm;	
	private JTree tree;
	private JMenuItem cloneTreeViewMenuItem;
	private JMenuItem ocl;
	private JMenuItem ocfl;
	private JMenuItem info;
	private JMenuItem omv;
	private JMenuItem export;
	private JMenuItem isc;
	private JMenuItem QFCM;

	private JMenuItem eisc;
	private JMenuItem pieView;
	private JMenuItem barView;
	private JMenuItem treemapView;
	private JMenuItem nodeLinkTreeView;
	private JMenuItem ipcs;
	private JMenuItem radialView;
	private JMenuItem scatterPlotView;
	private JMenuItem dirMetricsMenuItem;
	private JMenuItem fileMetricsMenuItem;
	private JMenuItem cloneClassMenuItem;
	private JMenuItem analyzeOverlappingMenuItem;
	private JMenuItem radialMapMenuItem;
	private JMenu metricMenu;
	public TreePopupMenu(JTree tree, ArrayList projectList, ViscadMain mainJForm){
		this.projectList = projectList;
		this.mainJForm = mainJForm;
		this.tree = tree;	

		dirMetricsMenuItem = new JMenuItem("Metrics for directories");
		fileMetricsMenuItem = new JMenuItem("Metrics for Files");
		cloneClassMenuItem = new JMenuItem("Metrics for clone class");
		analyzeOverlappingMenuItem = new JMenuItem("Analyze Overlapping");
		radialMapMenuItem = new JMenuItem("Radial Map");
		ocl = new JMenuItem("Open Clone List");
		ocfl = new JMenuItem("Open Clone File List");
		info = new JMenuItem("View Dependency");
		metricMenu = new JMenu("Metrics");

		metricMenu.add(dirMetricsMenuItem);
		metricMenu.add(fileMetricsMenuItem);
		metricMenu.add(cloneClassMenuItem);
		
		export = new JMenuItem("Export Metrics Value");
		isc = new JMenuItem("Compare Subsystem");
		eisc = new JMenuItem("Export Subsystem Comparison value");
		ipcs = new JMenuItem("Get inter project Clone statistics");
		QFCM = new JMenuItem("Obtain Files By QFCM Value");		
		pieView = new JMenuItem("Obtain Pie View");
		barView = new JMenuItem("Obtain Bar View");		

		treemapView = new JMenuItem("Show TreeMap");
		radialView = new JMenuItem("RadialView");
		scatterPlotView = new JMenuItem("ScatterPlotView");
		nodeLinkTreeView = new JMenuItem("Hierarchical Dependency Graph");
		
		// All items share this object as listener, so actionPerformed tells them apart by
		// comparing the event source.
		nodeLinkTreeView.addActionListener(this);
		ocl.addActionListener(this);
		ocfl.addActionListener(this);
		info.addActionListener(this);
		dirMetricsMenuItem.addActionListener(this);
		fileMetricsMenuItem.addActionListener(this);
		cloneClassMenuItem.addActionListener(this);
		
		analyzeOverlappingMenuItem.addActionListener(this);
		export.addActionListener(this);
		isc.addActionListener(this);
		eisc.addActionListener(this);
		QFCM.addActionListener(this);		
		pieView.addActionListener(this);
		barView.addActionListener(this);
		treemapView.addActionListener(this);
		ipcs.addActionListener(this);
		radialView.addActionListener(this);
		scatterPlotView.addActionListener(this);

		radialMapMenuItem.addActionListener(this);


		// Only these entries, plus the three metric items in the submenu, appear in the menu.
		add(ocl);
		add(ocfl);
		add(metricMenu);
		add(analyzeOverlappingMenuItem);
		add(treemapView);
		add(scatterPlotView);
		add(nodeLinkTreeView);
	}

	/**
	 * Opens the menu only for a qualifying Directory row and otherwise returns without showing
	 * anything; c is cast, so it must be the JTree.
	 */
	public void show(Component c, int x, int y) {
		JTree tree = (JTree) c;

		// Both items are re-enabled on each call because a previous call may have disabled one.
		ocl.setEnabled(true);
		ocfl.setEnabled(true);

		path = tree.getPathForLocation(x, y);

		// The menu is shown only when the clicked path is the same TreePath object as the anchor
		// selection.
		if (path != null && path == tree.getAnchorSelectionPath()) {
			System.out.println("Path = " + path);

			// The node is taken from the tree's selection rather than from path.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			Object object = node.getUserObject();

			if (object != null && object instanceof Directory) {
				Directory d = (Directory) object;

				// A directory with neither clones nor cloned files gets no menu.
				if (d.getAllCloneList().size() == 0 && d.getAllClonedFileList().size() == 0)
					return;

				// The both-empty case has already returned, so at most one item is disabled: no
				// clones disables Open Clone List, and otherwise no cloned files disables Open
				// Clone File List.
				if (d.getAllCloneList().size() == 0)
					ocl.setEnabled(false);
				else if (d.getAllClonedFileList().size() == 0)
					ocfl.setEnabled(false);

				super.show(c, x, y);
			}
			else
				return;
		}
		else {
			return;
		}
	}

	public void actionPerformed(ActionEvent evt) {
		// Null when nothing is selected, so no view is opened.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if(node == null){
			return;
		}
		Object object = node.getUserObject();
		JPanel panel = null;
		if (object != null && object instanceof Directory) {
			// getPath runs from the root down, so treeNode[1] is the top-level node above the
			// selection; its index under the root picks the project, which assumes the selected
			// node lies below the root.
			TreeNode[] treeNode = node.getPath();
			int i = treeNode[0].getIndex(treeNode[1]);
			Project project = (Project) projectList.get(i);
			if (evt.getSource() == ocl) {
				project.getViscadMain().addToMiddleViewPanel("Clone Code Browser", new SourceCodeBrowser(null, (Directory) node.getUserObject(), project, IConstant.FOLDER_LEVEL_EXPLORATION));
			} else if (evt.getSource() == ocfl) {
				// Two browsers built with the same arguments are passed together to the source
				// code panel as left and right.
				CloneBrowser leftBrowser = new CloneBrowser(object, project, mainJForm, SystemParameter.BROWSE_CLONE_BY_CLONED_FILE_LIST);
				CloneBrowser rightBrowser = new CloneBrowser(object, project, mainJForm, SystemParameter.BROWSE_CLONE_BY_CLONED_FILE_LIST);
				project.getViscadMain().addToSourceCodepanel(leftBrowser, rightBrowser);
			} 
			else if(evt.getSource() == cloneTreeViewMenuItem){
				project.getViscadMain().addCloneTreeView(project);			
			}
			else if(evt.getSource() == 	cloneClassMenuItem){
				project.getViscadMain().addToMiddleViewPanel("Clone Class Metric Values",new CloneClassMetricViewer(project));
			}
			else if(evt.getSource() == fileMetricsMenuItem){
				project.getViscadMain().addToMiddleViewPanel("File Metric Values",new FileMetricViewer((Directory) node.getUserObject(),project));
			}
			else if(evt.getSource() == dirMetricsMenuItem){
				project.getViscadMain().addToMiddleViewPanel("Directory Metric Values",new DirectoryMetricViewer((Directory) node.getUserObject(),project));
				System.out.println("SystemMetricView");     
			}
			else if(evt.getSource() == analyzeOverlappingMenuItem){
				project.getViscadMain().addToMiddleViewPanel("Overlapping",new OverlapViewer((Directory) node.getUserObject(),project));
			}
			else if (evt.getSource() == treemapView) {
				project.getViscadMain().addToMiddleViewPanel("Treemap ",new TreeMapViewer(project,(Directory)node.getUserObject()));				
			}
			else if (evt.getSource() == nodeLinkTreeView) {
				// The user sets up a DependencyGraphViewController in a dialog before the graph
				// view is built from it.
				JDialog dialog = new JDialog();
				dialog.setLayout(new BorderLayout());		

				DependencyGraphViewController dgvc = new DependencyGraphViewController(dialog);			
				dialog.getContentPane().add(dgvc);

				// Modal, so setVisible below blocks until the dialog closes. The NodeLinkTreeViewer
				// below is therefore built after the user is done with dgvc.
				dialog.setModal(true);

				// Must precede setLocation, which uses the dialog's own width and height.
				dialog.setSize(new Dimension(500, 280));

				// Centres the dialog over the main frame using both windows' sizes.
				dialog.setLocation(project.getViscadMain().getFrame().getWidth() / 2 - dialog.getWidth() / 2, project.getViscadMain().getFrame().getHeight() / 2 - dialog.getHeight() / 2);
				dialog.setVisible(true);
				// A cancelled dialog opens no view.
				if (dgvc.isIsCancel()) {
					return;
				}

				// dgvc is handed to the viewer only after the dialog has closed.
				project.getViscadMain().addToMiddleViewPanel("Hierarchical Dependency Graph",new NodeLinkTreeViewer((Directory)node.getUserObject(),project,dgvc));
			}
			else if (evt.getSource() == radialMapMenuItem) {
			    // Unlike the other branches, the view here is only constructed, and the main
			    // window is refreshed afterwards.
			    new RadialMapView(project,(Directory)node.getUserObject());
			    project.getViscadMain().refresh();
			}
			else if (evt.getSource() == scatterPlotView) {
				project.getViscadMain().addToMiddleViewPanel("Scatter Plot",new HeatMapScatterPlotView(project,(Directory)node.getUserObject()));
			}
		}
	}
}
