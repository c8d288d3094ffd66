package com.lanvetec.vis.core;

import java.util.ArrayList;

/**
 * The clone classes of a project (or a filtered part of them) in the order they were added.
 */
public class CloneClassList {

    private ArrayList<CloneClass> cloneClassList = new ArrayList<CloneClass>();

    public void addToCloneClassList(CloneClass cloneClass) {
        cloneClassList.add(cloneClass);
    }

    public int getNumOfCloneClass() {
        return cloneClassList.size();
    }

    /**
     * The index runs from 0 to getNumOfCloneClass() - 1; any other index throws
     * IndexOutOfBoundsException.
     */
    public CloneClass getCloneClassAtIndex(int index) {
        return cloneClassList.get(index);
    }

    /**
     * Prints every clone class with its fragments to standard output.
     */
    public void print() {
        // One total line, then a line per class and an indented line per fragment, in the order
        // added.
        System.out.println("Number of Clone Classes: " + cloneClassList.size());
        for (int i = 0; i < cloneClassList.size(); i++) {
            CloneClass cc = cloneClassList.get(i);
            System.out.println("Clone Class ccid=" + cc.getccId() + " nfragments=" + cc.getNumOfClonefragments());
            for (int j = 0; j < cc.getNumOfClonefragments(); j++) {
                Clone c = cc.getCloneAtIndex(j);
                System.out.println("  " + c.getSourcePath() + " startline=" + c.getStratLine() + " endline=" + c.getEndLine() + " pcid=" + c.getPcid());
            }
        }
    }

    public String toString() {
        // The same text for every list, whatever it holds.
        return "Clone Classes";
    }
}
