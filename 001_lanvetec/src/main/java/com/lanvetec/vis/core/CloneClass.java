package com.lanvetec.vis.core;

import java.util.ArrayList;

/**
 * A clone class: the clone fragments found similar to each other, in the order they were added.
 */
public class CloneClass {

    private int ccid;
    /**
     * 0 means not given, and getNumOfClonelines then takes the length from the first fragment.
     */
    private int nlines;
    private ArrayList<Clone> cloneList = new ArrayList<Clone>();

    /**
     * With this constructor nlines stays 0.
     */
    public CloneClass(int ccid) {
        this.ccid = ccid;
    }

    /**
     * nfragments is not kept: the number of fragments is always that of the clones added.
     */
    public CloneClass(int ccid, int nlines, int nfragments) {
        this.ccid = ccid;
        this.nlines = nlines;
    }

    /**
     * The clone keeps its own ccid, so filtered copies of a class can share the clones.
     */
    public void addClone(Clone clone) {
        cloneList.add(clone);
    }

    public Clone getCloneAtIndex(int index) {
        return cloneList.get(index);
    }

    /**
     * The live list: clones added through it count as fragments of this class.
     */
    public ArrayList<Clone> getCloneList() {
        return cloneList;
    }

    public int getNumOfClonefragments() {
        return cloneList.size();
    }

    /**
     * The lines of one fragment: the nlines given, otherwise those of the first fragment, as
     * FileSaver writes them.
     */
    public int getNumOfClonelines() {
        // With no nlines and no fragments the result is 0; fragments 30 to 45 give 16.
        if (nlines == 0 && !cloneList.isEmpty()) {
            return cloneList.get(0).getNumClonedLines();
        }
        return nlines;
    }

    public int getccId() {
        return ccid;
    }

    public String toString() {
        return "CCID " + ccid;
    }
}
