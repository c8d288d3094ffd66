package com.lanvetec.vis.core;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A source file holding clones, with the clones found in it.
 */
public class ClonedFile {

    private File file;
    /**
     * Clones in the order added; they may overlap within the file.
     */
    private ArrayList<Clone> cloneList = new ArrayList<Clone>();

    public ClonedFile(File file) {
        this.file = file;
    }

    public void addToCloneList(Clone clone) {
        cloneList.add(clone);
    }

    public ArrayList<Clone> getCloneList() {
        return cloneList;
    }

    public Clone getCloneAtIndex(int index) {
        return cloneList.get(index);
    }

    public int getNumOfClone() {
        return cloneList.size();
    }

    public String getName() {
        return file.getName();
    }

    /**
     * The absolute path: root directory path + separator + the clones' source path.
     */
    public String getPath() {
        return file.getAbsolutePath();
    }

    /**
     * Cloned lines of the file: the lines of all its clones added up, overlaps counted again.
     */
    public int getClonedLine() {
        int lines = 0;
        for (int i = 0; i < cloneList.size(); i++) {
            lines += cloneList.get(i).getNumClonedLines();
        }
        return lines;
    }

    /**
     * Counts the line terminators of the file, as DirectoryInitializer does for source files.
     */
    public int getNumOfLine() {
        int lines = 0;
        try {
            // Only terminators are counted, so a last line without one is not: "a\nb" gives 1.
            LineNumberReader lnr = new LineNumberReader(new FileReader(file));
            lnr.skip(Long.MAX_VALUE);
            lines = lnr.getLineNumber();
            lnr.close();
        } catch (Exception e) {
            // Failures are logged, not thrown; a file that cannot be opened counts 0 lines.
            Logger.getLogger(ClonedFile.class.getName()).log(Level.SEVERE, null, e);
        }
        return lines;
    }

    public String toString() {
        return getName();
    }
}
