/*
 * Holds a single selected object and tells registered observers each time it is set.
 */
package com.lanvetec.vis.gui.treemap;

import java.util.Observable;

/**
 * Data Model for storing the selected data
 */
class SelectionData extends Observable {

    private Object selectedObject = null;

    public SelectionData() {
    }

    public void setSelectedObject(Object object) {
	System.out.println("  Selection Data");
	selectedObject = object;
	// Without setChanged, notifyObservers would return without calling any observer.
	setChanged();
	notifyObservers();
	System.out.println("Observer COunt = " + countObservers());
    }

    public Object getSelectedObject() {
	return selectedObject;
    }

}
