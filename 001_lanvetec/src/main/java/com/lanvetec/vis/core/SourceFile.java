/*
 * Holds a source file's name, absolute path and line count, and collects the fragments found in it
 * as they are added.
 */
package com.lanvetec.vis.core;

import java.io.File;
import java.util.ArrayList;

/**
 * A source file of the project with its line count and the fragments found in it.
 */
public class SourceFile {

    private String name;
    private String path;
    /**
     * Stays 0 until setNumOfLine stores a count; nothing in this class counts the lines itself.
     */
    private int numOfLine;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    public SourceFile(String name, String absolutePath) {
        this.name = name;
        this.path = absolutePath;
    }

    /**
     * A relative file is resolved against the working directory here, so the stored path stays
     * fixed afterwards.
     */
    public SourceFile(File file) {
        this(file.getName(), file.getAbsolutePath());
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getNumOfLine() {
        return numOfLine;
    }

    public void setNumOfLine(int numOfLine) {
        this.numOfLine = numOfLine;
    }

    public void addToFragmentList(Fragment fragment) {
        fragmentList.add(fragment);
    }

    public String toString() {
        return name;
    }
}
