/*
 * Closes the selected tab of the given tabbed pane each time an action fires.
 */
package com.lanvetec.vis.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;

class TabbedItemCloseHandler implements ActionListener{
	private JTabbedPane tab;	
	TabbedItemCloseHandler(JTabbedPane tab){
		this.tab = tab; 
	} 
	
	public void actionPerformed(ActionEvent evt){		
		// The tab removed is the selected one, which need not be the tab whose control fired the
		// event.
		tab.remove(tab.getSelectedIndex());
	}
}
