package com.lanvetec.vis.filecoverter;

import java.io.File;
import java.util.ArrayList;

public abstract class FileConverter {
    /**
     * The contents of the list depend on the converter, for example a Version or a base path.
     */
    public abstract String convert(File fileToConvert, ArrayList list);
}
