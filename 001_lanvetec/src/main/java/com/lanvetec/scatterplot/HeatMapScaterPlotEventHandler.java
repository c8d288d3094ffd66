/*
 * Opens a clone pair browser when a heat map cell is double-clicked. The handler reads the two
 * objects stored on the picked cell under "first" and "second". It asks the project's getCpm()
 * object for the clone pairs between them, choosing the query by the pairing of their runtime
 * class names. If an array comes back, the handler copies it into a list and adds a
 * ClonePairBrowser titled "Clone Pairs" to the middle view panel. The project is read from the
 * plot once, in the constructor.
 */
package com.lanvetec.scatterplot;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.gui.ClonePairBrowser;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.util.ArrayList;

class HeatMapScaterPlotEventHandler extends PBasicInputEventHandler {

	protected PCanvas canvas;

	private HeatMapScatterPlot heatMapScatterPlot;
	private Project project;

	/**
	 * The plot must already hold its project; HeatMapScatterPlot assigns it before building the
	 * cells that create this handler.
	 */
	HeatMapScaterPlotEventHandler(HeatMapScatterPlot hmsp) {
		heatMapScatterPlot = hmsp;
		project=heatMapScatterPlot.getProject();

	}

	public void mousePressed(PInputEvent e) {
		super.mousePressed(e);
		// Only a double click on a cell opens the browser; single clicks, labels and empty area
		// fall through to the default handling.
		if (e.getClickCount() == 2 && e.getPickedNode().getAttribute("first") != null) {
			//Invokes Clone Pair Browser
			System.out.println("You click on the method");
			PNode node = e.getPickedNode();
			Object first = node.getAttribute("first");
			Object second = node.getAttribute("second");
			Object[] clonePairs;
			// Types are matched by exact simple class name, so only Directory and ClonedFile
			// objects are handled, and any other pairing opens nothing.
			if(first.getClass().getSimpleName().equals("Directory")&&second.getClass().getSimpleName().equals("Directory")){
				Directory d1 = (Directory) node.getAttribute("first");
				Directory d2 = (Directory) node.getAttribute("second");
				System.out.println("Both are directory");
				System.out.println("d1" + d1.getPath() + "d2=" + d2.getPath());
				clonePairs = project.getCpm().getClonePairForDir(d1, d2);
				System.out.println("Clone Pais = " + (clonePairs == null ? 0 : clonePairs.length));
				// A null result opens no browser, while an empty array still opens one with an
				// empty list.
				if (clonePairs != null) {
					ArrayList list = new ArrayList();
					for (int i = 0; i < clonePairs.length; i++) {
						list.add(clonePairs[i]);
					}
					System.out.println("I am not null");
					project.getViscadMain().addToMiddleViewPanel("Clone Pairs",
							new ClonePairBrowser(d1.getPath(),
											d2.getPath(), 
											list, 
											project)
					);
				}

			}else if(first.getClass().getSimpleName().equals("ClonedFile")&&second.getClass().getSimpleName().equals("ClonedFile")){
				ClonedFile cf1 = (ClonedFile) node.getAttribute("first");
				ClonedFile cf2 = (ClonedFile) node.getAttribute("second");
				clonePairs = project.getCpm().getClonePairForFile(cf1, cf2);
				if (clonePairs != null) {
					ArrayList list = new ArrayList();
					for (int i = 0; i < clonePairs.length; i++) {
						list.add(clonePairs[i]);
					}
					project.getViscadMain().addToMiddleViewPanel("Clone Pairs",
							new ClonePairBrowser(cf1.getPath(),
									cf2.getPath(), list, project));
				}

			}else if(first.getClass().getSimpleName().equals("Directory")&&second.getClass().getSimpleName().equals("ClonedFile")){
				Directory dir=(Directory)node.getAttribute("first");
				ClonedFile cf=(ClonedFile)node.getAttribute("second");
				// The file/directory query always takes the file first, so this branch passes the
				// cell's objects in reverse order, while the browser still gets the paths in cell
				// order, directory first.
				clonePairs = project.getCpm().getClonePairForFileDir(cf, dir);
				if (clonePairs != null) {
					ArrayList list = new ArrayList();
					for (int i = 0; i < clonePairs.length; i++) {
						list.add(clonePairs[i]);
					}
					project.getViscadMain().addToMiddleViewPanel("Clone Pairs",
							new ClonePairBrowser(dir.getPath(),
									cf.getPath(), list,project));
				}
			}else if(first.getClass().getSimpleName().equals("ClonedFile")&&second.getClass().getSimpleName().equals("Directory")){
				ClonedFile cf=(ClonedFile)node.getAttribute("first");
				Directory dir=(Directory)node.getAttribute("second");
				clonePairs = project.getCpm().getClonePairForFileDir(cf, dir);
				if (clonePairs != null) {
					ArrayList list = new ArrayList();
					for (int i = 0; i < clonePairs.length; i++) {
						list.add(clonePairs[i]);
					}
					project.getViscadMain().addToMiddleViewPanel("Clone Pairs",
							new ClonePairBrowser(cf.getPath(),
									dir.getPath(), list,project));
				}
			}
			
		}

	}

	public void mouseDragged(PInputEvent e) {
		super.mouseDragged(e);
	}

	public void mouseReleased(PInputEvent e) {

		super.mouseReleased(e);
	}

	/**
	 * Does not call super, so enter events get no default handling.
	 */
	public void mouseEntered(PInputEvent e) {

	}

	public void mouseExited(PInputEvent e) {
		super.mouseExited(e);
	}

}
