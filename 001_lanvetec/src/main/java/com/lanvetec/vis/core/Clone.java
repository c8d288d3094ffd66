package com.lanvetec.vis.core;

import java.io.File;

/**
 * One clone fragment: lines startLine to endLine (1-based, inclusive) of the file at sourcePath,
 * which is relative to the root directory's parent and starts with the root directory name.
 */
public class Clone {

    private int startLine;
    private int endLine;
    private int pcid;
    private int ccid;
    private String sourcePath;

    /**
     * The pcid belongs to the fragment itself; the ccid is set later, through setccid.
     */
    public Clone(int startLine, int endLine, int pcid, String sourcePath) {
        this.startLine = startLine;
        this.endLine = endLine;
        this.pcid = pcid;
        this.sourcePath = sourcePath;
        // 0 until Project stamps the id of the clone class onto the clone.
        this.ccid = 0;
    }

    public int getStratLine() {
        return startLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public int getPcid() {
        return pcid;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public int getccid() {
        return ccid;
    }

    /**
     * CloneClass.addClone never calls this, so the ccid changes only where a caller sets it.
     */
    public void setccid(int ccid) {
        this.ccid = ccid;
    }

    /**
     * Both end lines count: lines 10 to 14 give 5.
     */
    public int getNumClonedLines() {
        return endLine - startLine + 1;
    }

    /**
     * The directory part of the source path, "sys/src" for "sys/src/A.java".
     */
    public String getParentDir() {
        // Null when the source path has no directory part, as for "A.java".
        return new File(sourcePath).getParent();
    }

    public String toString() {
        // Shows only the pcid, so two clones with the same pcid print alike.
        return "PCID " + pcid;
    }
}
