package com.lanvetec.vis.filecoverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts a LanveTec clone-result file into a cloneDetectionResult file. Each
 * <class classid nclones nlines similarity> becomes a class with the same id, and each
 * <source file startline endline pcid> in it a fragment. The "-withsource" form carries the raw
 * source text between <source ...> and </source>, which is no valid XML, so the file is read line
 * by line and that text is skipped. The list is not used.
 */
public class FileConverterForLanvetec extends FileConverter {

    /**
     * Names may hold letters, digits, '_', ':', '.' and '-'; a value ends at the next double
     * quote, so quotes inside it must be escaped.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*\"([^\"]*)\"");

    /**
     * Returns the path of the file written, or null if the result cannot be read.
     */
    @Override
    public String convert(File f, ArrayList list) {
        try {
            Map info = new LinkedHashMap();
            info.put("tool", "LanveTec");
            StringBuilder output = new StringBuilder();
            Map cloneClass = null;
            ArrayList sources = new ArrayList();
            BufferedReader br = new BufferedReader(new FileReader(f));
            String line;
            while ((line = br.readLine()) != null) {
                // Trimmed, so indented tags are found.
                line = line.trim();
                if (line.startsWith("<source ")) {
                    Map source = attributes(line);
                    // The tag needs file, startline, endline and pcid as numbers where numeric;
                    // otherwise it throws, and only IOException is caught here.
                    sources.add(source(source.get("file").toString(), Integer.parseInt(source.get("startline").toString()),
                            Integer.parseInt(source.get("endline").toString()), Integer.parseInt(source.get("pcid").toString())));
                    if (cloneClass.get("nlines") == null) {
                        cloneClass.put("nlines", "" + (Integer.parseInt(source.get("endline").toString())
                                - Integer.parseInt(source.get("startline").toString()) + 1));
                    }
                    // the source text, if any, runs up to the line that starts with </source>
                    if (!line.endsWith("/>") && line.indexOf("</source>") < 0) {
                        // A self-closing tag, or one with </source> on the same line, has no text
                        // to skip. Only the end test trims; an unclosed text runs to end of file.
                        while ((line = br.readLine()) != null && !line.trim().startsWith("</source>")) {
                        }
                    }
                } else if (line.startsWith("<class ")) {
                    // A new class tag drops any sources gathered since the last one.
                    cloneClass = attributes(line);
                    sources = new ArrayList();
                } else if (line.startsWith("</class>")) {
                    // Classes are written in the order their closing tags appear, each needing a
                    // classid and an nlines.
                    output.append(cloneClass(cloneClass.get("classid").toString(), Integer.parseInt(cloneClass.get("nlines").toString()), sources));
                    cloneClass = null;
                } else if (line.startsWith("<") && line.endsWith("/>") && cloneClass == null) {
                    // systeminfo, cloneinfo, runinfo, classinfo: the detection settings
                    Map settings = attributes(line);
                    // Keys already present keep their first value: "tool" stays LanveTec, and a
                    // setting repeated in a later tag is ignored.
                    settings.keySet().removeAll(info.keySet());
                    info.putAll(settings);
                }
            }
            br.close();
            return write(info, output);
        } catch (IOException ex) {
            Logger.getLogger(FileConverterForLanvetec.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * The attributes of the tag on the line, with the XML escapes resolved.
     */
    private static Map attributes(String line) {
        Map attributes = new LinkedHashMap();
        // Only the text before the first '>' is searched, so nothing after the tag is read as an
        // attribute.
        Matcher m = ATTRIBUTE.matcher(line.substring(0, line.indexOf('>') < 0 ? line.length() : line.indexOf('>')));
        while (m.find()) {
            // &amp; is resolved last, so "&amp;lt;" becomes "&lt;", not "<".
            attributes.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&apos;", "'").replace("&amp;", "&"));
        }
        return attributes;
    }
}
