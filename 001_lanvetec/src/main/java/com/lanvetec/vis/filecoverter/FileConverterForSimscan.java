package com.lanvetec.vis.filecoverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts a Simscan result directory into a cloneDetectionResult file. The directory holds
 * duplicates_summary.txt, whose lines "pcid path" give each fragment's file, log_simscan.txt,
 * whose "name = value" (or "name: value") lines are the scan settings for the info element, and one
 * sub-directory per clone class, named by the class id, with one file per fragment whose name has
 * "Node" followed by the pcid and the lines as "(start-end)", e.g. "Node12(30-45).txt". A file in
 * the result directory may be given instead of the directory. The list is not used.
 */
public class FileConverterForSimscan extends FileConverter {

    /**
     * A pcid, a separator (colon, equals sign, tab or space), then a path that is trimmed and may
     * hold spaces: "12: src/A.java" gives 12 and "src/A.java".
     */
    private static final Pattern SUMMARY = Pattern.compile("\\s*(\\d+)\\s*[:=\\t ]\\s*(\\S.*?)\\s*");
    /**
     * The name ends at the first '=' or ':', so the value may hold more: "a = b=c" gives a and
     * "b=c".
     */
    private static final Pattern SETTING = Pattern.compile("\\s*([^=:]+?)\\s*[=:]\\s*(.*?)\\s*");
    /**
     * Non-digits may come between "Node" and the number.
     */
    private static final Pattern PCID = Pattern.compile("Node\\D*(\\d+)");
    private static final Pattern LINES = Pattern.compile("\\((\\d+)\\s*-\\s*(\\d+)\\)");

    /**
     * Returns the path of the file written, or null if the directory cannot be read.
     */
    @Override
    public String convert(File f, ArrayList list) {
        // getAbsoluteFile first, so a bare file name still has a parent directory.
        File dir = f.isDirectory() ? f : f.getAbsoluteFile().getParentFile();
        try {
            Map info = new LinkedHashMap();
            info.put("tool", "Simscan");
            File log = new File(dir, "log_simscan.txt");
            if (log.exists()) {
                for (String line : readLines(log)) {
                    Matcher m = SETTING.matcher(line);
                    // The first value of a repeated name wins, and a setting named "tool" cannot
                    // replace it.
                    if (m.matches() && !info.containsKey(m.group(1))) {
                        info.put(m.group(1), m.group(2));
                    }
                }
            }
            HashMap files = new HashMap();
            // The log is optional, but the summary must exist: without it the result is null.
            for (String line : readLines(new File(dir, "duplicates_summary.txt"))) {
                Matcher m = SUMMARY.matcher(line);
                if (m.matches()) {
                    // A later line for the same pcid replaces the earlier path.
                    files.put(Integer.valueOf(m.group(1)), m.group(2));
                }
            }

            File[] classDirs = dir.listFiles();
            // Shorter names first, then by text: "2", "10", "100" instead of "10", "100", "2".
            // Entries that are no class directories are sorted too and skipped below.
            Arrays.sort(classDirs, new Comparator<File>() {
                public int compare(File a, File b) {
                    // numeric names in numeric order
                    int d = a.getName().length() - b.getName().length();
                    return d != 0 ? d : a.getName().compareTo(b.getName());
                }
            });
            StringBuilder output = new StringBuilder();
            for (File classDir : classDirs) {
                // Only directories named by digits alone are classes.
                if (!classDir.isDirectory() || !classDir.getName().matches("\\d+")) {
                    continue;
                }
                String[] names = classDir.list();
                // Sorted as text, so "Node10" comes before "Node9"; the first of this order sets
                // nlines.
                Arrays.sort(names);
                ArrayList sources = new ArrayList();
                int nlines = 0;
                for (String name : names) {
                    Matcher pcid = PCID.matcher(name);
                    Matcher lines = LINES.matcher(name);
                    // Skipped: non-.txt files, names without a Node number or a line range, and
                    // pcids the summary does not list.
                    if (!name.endsWith(".txt") || !pcid.find() || !lines.find() || files.get(Integer.valueOf(pcid.group(1))) == null) {
                        continue;
                    }
                    int start = Integer.parseInt(lines.group(1));
                    int end = Integer.parseInt(lines.group(2));
                    if (sources.isEmpty()) {
                        // The first fragment kept gives the length: "Node12(30-45).txt" gives 16.
                        nlines = end - start + 1;
                    }
                    sources.add(source((String) files.get(Integer.valueOf(pcid.group(1))), start, end, Integer.parseInt(pcid.group(1))));
                }
                // A class directory without a usable fragment writes no class.
                if (!sources.isEmpty()) {
                    output.append(cloneClass(classDir.getName(), nlines, sources));
                }
            }
            return write(info, output);
        } catch (IOException ex) {
            Logger.getLogger(FileConverterForSimscan.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    private static ArrayList<String> readLines(File file) throws IOException {
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        while ((line = br.readLine()) != null) {
            lines.add(line);
        }
        br.close();
        return lines;
    }
}
