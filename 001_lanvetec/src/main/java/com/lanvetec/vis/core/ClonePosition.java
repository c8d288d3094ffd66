/*
 * Computes, for each clone of every clone class, the file offset where the clone begins and the
 * offset just past where it ends. It does this by reading the clone's source file line by line
 * with RandomAccessFile. Each clone id gets two entries, start then end, in the HashTableWithDups
 * handed in by the caller, and the getters read them back by position. readSourceLocation must run
 * before either getter, since an id with no entries makes them throw.
 */
package com.lanvetec.vis.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;

public class ClonePosition{

    String pathSeparator;
    CloneClassList ccl;
    private String rootDirectoryPath;
    /**
     * The table passed to the constructor replaces this initial one, so the offsets land in a
     * table the caller also holds.
     */
    private HashTableWithDups htwdClonePosition = new HashTableWithDups();
  
    public ClonePosition(String rootDirectoryPath,String pathSeparator, CloneClassList ccl, HashTableWithDups htwdClonePosition){
    
        this.pathSeparator = pathSeparator;
        System.out.println("Root Directory Path = " + rootDirectoryPath);
        this.rootDirectoryPath = rootDirectoryPath;
        this.ccl  = ccl ;
        this.htwdClonePosition = htwdClonePosition ;
    }

  
    /**
     * Calculating Clone start Character Position and End Character Position
     */
    protected void readSourceLocation() {
        long startCharPosition = 0;
        long endCharPosition = 0;
        Clone clone = null;
        FileReader fr = null;
        BufferedReader br = null;
        RandomAccessFile randomAccessFile = null;
        LineNumberReader lineReader = null;

        for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
            CloneClass cloneClass = ccl.getCloneClassAtIndex(i);
            for (int j = 0; j < cloneClass.getCloneList().size(); j++) {
                clone = cloneClass.getCloneAtIndex(j);
                try {
                    // The path joins the root path, the separator and the clone's source path, so
                    // the source path is taken as relative to the root.
                    randomAccessFile = new RandomAccessFile(new File(rootDirectoryPath + pathSeparator + clone.getSourcePath()), "r");

                    // skip the lines before the clone's start line
                    for (int k = 0; k < clone.getStratLine() - 1; k++) {
                        randomAccessFile.readLine();
                    }

                    startCharPosition = randomAccessFile.getFilePointer();


                    for (int k = 0; k < clone.getEndLine() - clone.getStratLine() + 1; k++) {
                        randomAccessFile.readLine();
                    }

                    endCharPosition = randomAccessFile.getFilePointer();

                    // The getters take index 0 as the start and index 1 as the end, so these two
                    // puts must stay in this order.
                    this.getHtwdClonePosition().putDuplicate(clone.getPcid(), startCharPosition);
                    this.getHtwdClonePosition().putDuplicate(clone.getPcid(), endCharPosition);

                    randomAccessFile.close();
                } catch (Exception e) {
                    // A read failure is printed and the loop moves on; that clone then has no
                    // offsets, and its getters throw.
                    e.printStackTrace();

                }


            }
        }
    }

    /**
     * @return the htwdClonePosition
     */
    public HashTableWithDups getHtwdClonePosition() {
        return htwdClonePosition;
    }

    public long getStartCharPosition(int cloneId) throws Exception {
        Object[] obj = this.getHtwdClonePosition().getDuplicates(cloneId);

        if (obj == null) {
            throw new Exception("Unsupported cloneId. No start char position found for the clone id " + cloneId);
        }
        return (Long) obj[0];
    }

    public long getEndCharPosition(int cloneId) throws Exception {
        Object[] obj = this.getHtwdClonePosition().getDuplicates(cloneId);

        if (obj == null) {
            throw new Exception("Unsupported cloneId. No end char position found for the clone id " + cloneId);
        }
        // The stored offset is just past the last line; the last character is one before it.
        return (Long) obj[1] - 1;
    }
}
