package com.lanvetec.vis.filecoverter;

import java.io.File;
import java.util.ArrayList;

/**
 * The file is already a cloneDetectionResult, so it is read as it is; the list is not used.
 */
public class FileConverterForViscadInputFile extends FileConverter {

    @Override
    public String convert(File f, ArrayList list) {
        // Returns the given file's own path; nothing is written.
        return f.getAbsolutePath();
    }
}
