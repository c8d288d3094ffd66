/*
 * Shows a popup menu with one item for a graph viewer. Choosing the item reads the viewer's picked
 * vertices and prints a line for each, according to whether its Node type is 1.
 */
package com.lanvetec.vis.core;

import com.lanvetec.vis.gui.ViscadMain;

import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.picking.PickedState;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class CLVPopupMenu extends JPopupMenu implements ActionListener {
	private Project project;
	private ViscadMain mainJForm; // main frame of the Project
	private JList list;
	private JMenuItem details; 
	VisualizationViewer vv;
	
	
	public CLVPopupMenu(Project project, ViscadMain mainJForm, VisualizationViewer vv) {
		this.project = project;
		this.mainJForm = mainJForm;
				
		this.vv = vv;
		
		details = new JMenuItem("Get Details of the Selection");
		details.addActionListener(this);
		add(details);
	}
	
	public void show(Component c, int x, int y) {
		super.show(c, x, y);
	}
	
	/**
	 * Every picked vertex must be a Node, otherwise the cast throws ClassCastException. With
	 * nothing picked, only the opening line is printed.
	 */
	public void actionPerformed(ActionEvent evt) {
		System.out.println("You click on the item: ");
		
		PickedState p = vv.getPickedVertexState();
		Object[] obj = p.getSelectedObjects();
		
		for(int i=0; i < obj.length; i++)
		{
			if(((Node)obj[i]).getType()==1)
			{
				System.out.println("Type 1");
				
			}
			else{
				System.out.println("Type 1=2");
				
			}
			
		}
		
	}
}
