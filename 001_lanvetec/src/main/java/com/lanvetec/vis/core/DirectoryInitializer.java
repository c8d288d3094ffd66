/*
 * Walks a file tree depth first and mirrors it into Directory objects, giving each child a path
 * built from its parent's path, the separator and its name. Files whose extension the
 * ExtensionDetector accepts become SourceFile entries with a line count. Files whose absolute path
 * is a key of the clone table become ClonedFile entries carrying their clones.
 */
package com.lanvetec.vis.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DirectoryInitializer {

    public void intializedirectoryStructureByClone(File f, CloneClassList ccl, Directory parentDir, HashTableWithDups hm, FragmentList fl, HashTableWithDups htwdBysfn, String pathSeparator, ExtensionDetector extensionDetector) {

        boolean clonedDirectoryFound = false;
        String path = "";

        // A plain file passed as the root adds nothing.
        if (f.isDirectory()) {
            File[] files = f.listFiles();

            for (int i = 0; i < files.length; i++) {

                // The child is attached to its parent before recursing, so the tree is linked from
                // the top down.
                if (files[i].isDirectory()) {
                    Directory childDir = new Directory(files[i].getName(), (parentDir.getPath() + pathSeparator + files[i].getName()));
                    parentDir.getChildDirectoryList().add(childDir);
                    intializedirectoryStructureByClone(files[i], ccl, childDir, hm, fl, htwdBysfn, pathSeparator, extensionDetector);
                } else {
                    if (extensionDetector.isAcceptable(files[i].getAbsolutePath())) {
                        SourceFile sf = new SourceFile(files[i].getName(), files[i].getAbsolutePath());
                        try {
                            LineNumberReader lnr = new LineNumberReader(new FileReader(files[i].getAbsolutePath()));
                            // Skipping to the end makes the reader count every line terminator;
                            // the line number it then reports is that count.
                            lnr.skip(Long.MAX_VALUE);
                            sf.setNumOfLine(lnr.getLineNumber());
                            // The source file is listed only if its lines were counted without an
                            // exception.
                            parentDir.getOwnSourceFileList().add(sf);
                            lnr.close();

                        } catch (FileNotFoundException ex) {
                            Logger.getLogger(DirectoryInitializer.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (Exception e) {
                            Logger.getLogger(DirectoryInitializer.class.getName()).log(Level.SEVERE, null, e);
                        }
                    }


                    // This check is separate from the extension test, so clones are attached to a
                    // file whatever its extension.
                    if (hm.containsKey(files[i].getAbsolutePath())) {
                        Object[] object = hm.getDuplicates(files[i].getAbsolutePath());
                        ClonedFile cf = new ClonedFile(files[i]);


                        for (int j = 0; j < object.length; j++) {
                            cf.addToCloneList(((Clone) object[j]));
                            parentDir.getOwnCloneList().add(((Clone) object[j]));
                        }
                        parentDir.getOwnClonedFileList().add(cf);
                    }

                }

            }
        }
    }
}
