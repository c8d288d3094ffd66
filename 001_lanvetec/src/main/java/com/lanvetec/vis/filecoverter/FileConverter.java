package com.lanvetec.vis.filecoverter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public abstract class FileConverter {
    /**
     * The contents of the list depend on the converter, for example a Version or a base path.
     */
    public abstract String convert(File fileToConvert, ArrayList list);

    /**
     * Creates the temporary file a converter writes its cloneDetectionResult to. It is removed
     * when the JVM exits, so callers must read it during the same run.
     */
    protected static File createOutputFile() throws IOException {
        File temp = File.createTempFile("viscadInputFileForLanveTec", ".tmp");
        temp.deleteOnExit();
        return temp;
    }

    /**
     * Writes a cloneDetectionResult with the info element and the class elements to a new
     * temporary file and returns the file's absolute path.
     */
    protected static String write(Map info, CharSequence classes) throws IOException {
        File temp = createOutputFile();
        Writer out = openOutput(temp);
        out.write("<cloneDetectionResult>" + info(info) + classes + "\n</cloneDetectionResult>\n");
        out.close();
        return temp.getAbsolutePath();
    }

    /**
     * Opens the file for writing in UTF-8, the encoding an XML file without a declaration is read in.
     */
    public static Writer openOutput(File file) throws IOException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
    }

    /**
     * Escapes a value for a double-quoted XML attribute.
     */
    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Returns the info element with the given names and values. Each name is made a valid XML
     * name, and a name already used gets a numeric suffix, so no attribute repeats (a repeated
     * attribute makes the whole file unreadable).
     */
    public static String info(Map properties) {
        HashSet used = new HashSet();
        String element = "\n<info";
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String name = ((String) entry.getKey()).trim().replaceAll("[^A-Za-z0-9_.-]", "_");
            if (!name.matches("[A-Za-z_].*")) {
                name = "_" + name;
            }
            String unique = name;
            for (int i = 2; !used.add(unique); i++) {
                unique = name + "_" + i;
            }
            element += " " + unique + "=\"" + escape((String) entry.getValue()) + "\"";
        }
        return element + "/>";
    }

    /**
     * Returns one fragment; lines are 1-based and inclusive.
     */
    public static String source(String file, int startLine, int endLine, int pcid) {
        return "\n<source file=\"" + escape(file) + "\" startline=\"" + startLine + "\" endline=\""
                + endLine + "\" pcid=\"" + pcid + "\"/>";
    }

    /**
     * Returns a class element holding the given source elements.
     */
    public static String cloneClass(String ccid, int nlines, ArrayList sources) {
        String element = "\n<class ccid=\"" + escape(ccid) + "\" nlines=\"" + nlines + "\" nfragments=\""
                + sources.size() + "\">";
        for (int i = 0; i < sources.size(); i++) {
            element += sources.get(i);
        }
        return element + "\n</class>";
    }
}
