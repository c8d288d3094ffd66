package com.lanvetec.vis.nodeLinkTreeView;

import java.util.Observable;

/**
* Class to hold the data for the node-link tree view
* Basically we are just providing an abstract data container here
* needed by NodeLinkTreeViewController, and NodeLinkTreeView.
 */

class NodeLinkTreeViewData extends Observable {   
    private int horizontalAspectRatio;  // horizontal Aspect Ratio
    private int verticalAspectRatio;  // vertical Aspect Ratio
    
    public NodeLinkTreeViewData(int horizontalAspectRatio, int verticalAspectRatio) {
        this.horizontalAspectRatio = horizontalAspectRatio;
        this.verticalAspectRatio = verticalAspectRatio;
    }

    public int getHorizontalAspectRatio() {
        return horizontalAspectRatio;
    }

    /**
     * setChanged must come before notifyObservers, or the Observable sends nothing.
     */
    public void setHorizontalAspectRatio(int horizontalAspectRatio) {
        this.horizontalAspectRatio = horizontalAspectRatio;
        setChanged();
        notifyObservers();
    }

    public int getVerticalAspectRatio() {
        return verticalAspectRatio;
    }

    /**
     * Each call notifies observers even if the value has not changed.
     */
    public void setVerticalAspectRatio(int verticalAspectRatio) {
        this.verticalAspectRatio = verticalAspectRatio;
        setChanged();
        notifyObservers();
    }
    
}
