package com.lanvetec.vis.core;

import java.util.ArrayList;

/**
 * A directory of the project tree. The own lists hold its direct contents; after buildList the
 * all lists also hold those of every directory below it.
 */
public class Directory {

    private String name;
    private String path;
    /**
     * The own lists are filled by callers; the all lists change only in buildList.
     */
    private ArrayList<Directory> childDirectoryList = new ArrayList<Directory>();
    private ArrayList<SourceFile> ownSourceFileList = new ArrayList<SourceFile>();
    private ArrayList<Clone> ownCloneList = new ArrayList<Clone>();
    private ArrayList<ClonedFile> ownClonedFileList = new ArrayList<ClonedFile>();
    /**
     * Fragments stay per directory: buildList gathers no all list for them.
     */
    private ArrayList<Fragment> ownFragmentList = new ArrayList<Fragment>();
    private ArrayList<Directory> allChildDirectoryList = new ArrayList<Directory>();
    private ArrayList<SourceFile> allSourceFileList = new ArrayList<SourceFile>();
    private ArrayList<Clone> allCloneList = new ArrayList<Clone>();
    private ArrayList<ClonedFile> allClonedFileList = new ArrayList<ClonedFile>();
    /**
     * 0 until buildList runs, and unchanged after later edits to the lists until it runs again.
     */
    private int totalClonedline;

    /**
     * @param name name of the directory
     * @param path absolute path: the parent's path + separator + name
     */
    public Directory(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * Builds the all lists of this directory and, first, of every directory below it: its own
     * contents followed by those of each child directory in turn. The all child directory list
     * holds each descendant, a child before the directories below that child.
     */
    public void buildList() {
        // Fresh lists on every call, so a second buildList rebuilds instead of appending; the own
        // lists are copied, never changed here.
        allChildDirectoryList = new ArrayList<Directory>();
        allSourceFileList = new ArrayList<SourceFile>(ownSourceFileList);
        allCloneList = new ArrayList<Clone>(ownCloneList);
        allClonedFileList = new ArrayList<ClonedFile>(ownClonedFileList);
        for (int i = 0; i < childDirectoryList.size(); i++) {
            Directory child = childDirectoryList.get(i);
            // The child must be built first, since its all lists are read right after.
            child.buildList();
            allChildDirectoryList.add(child);
            // Each child comes before its own descendants: with children b and d of this directory
            // and c below b, the list is b, c, d.
            allChildDirectoryList.addAll(child.getAllChildDirectoryList());
            allSourceFileList.addAll(child.getAllSourceFileList());
            allCloneList.addAll(child.getAllCloneList());
            allClonedFileList.addAll(child.getAllClonedFileList());
        }
        // Summed over the all cloned file list, so files below count too, each with its overlaps
        // counted again.
        totalClonedline = 0;
        for (int i = 0; i < allClonedFileList.size(); i++) {
            totalClonedline += allClonedFileList.get(i).getClonedLine();
        }
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * The live list: directories added here join the all lists at the next buildList.
     */
    public ArrayList<Directory> getChildDirectoryList() {
        return childDirectoryList;
    }

    public int getNumOfChildDirectory() {
        return childDirectoryList.size();
    }

    public Directory getChildDirectoryAtIndex(int index) {
        return childDirectoryList.get(index);
    }

    public ArrayList<SourceFile> getOwnSourceFileList() {
        return ownSourceFileList;
    }

    public ArrayList<Clone> getOwnCloneList() {
        return ownCloneList;
    }

    public ArrayList<ClonedFile> getOwnClonedFileList() {
        return ownClonedFileList;
    }

    public ArrayList<Fragment> getOwnFragmentList() {
        return ownFragmentList;
    }

    /**
     * Empty until buildList has run on this directory or one above it.
     */
    public ArrayList<Directory> getAllChildDirectoryList() {
        return allChildDirectoryList;
    }

    public ArrayList<SourceFile> getAllSourceFileList() {
        return allSourceFileList;
    }

    public ArrayList<Clone> getAllCloneList() {
        return allCloneList;
    }

    public ArrayList<ClonedFile> getAllClonedFileList() {
        return allClonedFileList;
    }

    /**
     * Cloned lines of all cloned files in this directory and below it.
     */
    public int getTotalClonedline() {
        return totalClonedline;
    }

    public String toString() {
        return name;
    }
}
