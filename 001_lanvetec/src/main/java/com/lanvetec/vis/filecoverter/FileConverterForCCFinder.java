package com.lanvetec.vis.filecoverter;

import com.lanvetec.vis.filecoverter.ccfinder.testClone;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Converts the text output of CCFinderX ("ccfx p") into a cloneDetectionResult file. The list's
 * first element is the ccfxprep directory, in which the preprocessed file of each source file
 * gives the source line of every token.
 */
public class FileConverterForCCFinder extends FileConverter {

    /**
     * Returns the path of the file written, or null if the result or a preprocessed file cannot be
     * read.
     */
    @Override
    public String convert(File f, ArrayList list) {
        try {
            // A new testClone per call, so preprocessed files are read again for each conversion.
            // Only an IOException gives null; a list whose first element is not a String throws.
            return new testClone(createOutputFile()).convert(f.getAbsolutePath(), list);
        } catch (IOException ex) {
            Logger.getLogger(FileConverterForCCFinder.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
