package com.lanvetec.vis.core;

/**
 * A code fragment of the fragment list: lines startLine to endLine of the file at path, and the
 * character offsets of its text in the fragment list file.
 */
public class Fragment {

    private String path;
    private int startLine;
    private int endLine;
    /**
     * Offsets into the fragment list file, not the source file.
     */
    private long startChar;
    private long endChar;

    public Fragment(String path, int startLine, int endLine, long startChar, long endChar) {
        this.path = path;
        this.startLine = startLine;
        this.endLine = endLine;
        this.startChar = startChar;
        this.endChar = endChar;
    }

    /**
     * Prints one line with all five fields to standard output.
     */
    public void print() {
        System.out.println("Fragment: " + path + " startline=" + startLine + " endline=" + endLine
                + " startchar=" + startChar + " endchar=" + endChar);
    }
}
