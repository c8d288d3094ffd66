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
 * Converts Simian's plain-text report into a cloneDetectionResult file. Each block
 * "Found N duplicate lines in the following files:" becomes a class (ccids counted from 1) and each
 * " Between lines S and E in <path>" line after it a fragment (pcids counted from 1). The first
 * line (tool and version), the option line and the closing summary go into the info element. The
 * list is not used.
 */
public class FileConverterForSimian extends FileConverter {

    /**
     * Text may sit between "lines" and "in"; both patterns must match the whole trimmed line.
     */
    private static final Pattern BLOCK = Pattern.compile("Found (\\d+) duplicate lines.* in the following files:");
    /**
     * The path is all the text after "in ", spaces included.
     */
    private static final Pattern FRAGMENT = Pattern.compile("Between lines (\\d+) and (\\d+) in (.+)");

    /**
     * Returns the path of the file written, or null if the report cannot be read.
     */
    @Override
    public String convert(File f, ArrayList list) {
        try {
            Map info = new LinkedHashMap();
            info.put("tool", "Simian");
            StringBuilder output = new StringBuilder();
            ArrayList sources = null;
            int nlines = 0;
            int ccid = 0;
            // pcid runs on across blocks; ccid is raised before each class, so the first class is
            // 1.
            int pcid = 1;
            BufferedReader br = new BufferedReader(new FileReader(f));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                Matcher block = BLOCK.matcher(line);
                Matcher fragment = FRAGMENT.matcher(line);
                // Fragment lines count only inside a block: three fragments in the first block
                // make the second block start at pcid 4.
                if (fragment.matches() && sources != null) {
                    sources.add(source(fragment.group(3), Integer.parseInt(fragment.group(1)),
                            Integer.parseInt(fragment.group(2)), pcid++));
                    continue;
                }
                // any other line ends the block
                if (sources != null) {
                    // Any other line, a blank one too, closes the class; fragment lines after it
                    // are not collected.
                    output.append(cloneClass("" + ccid, nlines, sources));
                    sources = null;
                }
                if (block.matches()) {
                    ccid++;
                    // N is taken as every fragment's length; S and E are not used for it.
                    nlines = Integer.parseInt(block.group(1));
                    sources = new ArrayList();
                } else if (info.size() == 1 && line.length() > 0) {
                    // Only "tool" is in info until now, so the first non-empty line outside a
                    // block is the version line.
                    info.put("version", line);
                } else if (line.startsWith("{")) {
                    info.put("options", line);
                } else if (line.startsWith("Found ")) {
                    // Reached only when BLOCK did not match, so this is the closing summary, not a
                    // block header.
                    info.put("summary", line);
                } else if (line.startsWith("Processed ")) {
                    info.put("processed", line);
                } else if (line.startsWith("Processing time:")) {
                    // Keeps the text after the label: "Processing time: 0.2sec" gives "0.2sec".
                    info.put("time", line.substring("Processing time:".length()).trim());
                }
            }
            br.close();
            // A report that ends inside a block still writes that block's class.
            if (sources != null) {
                output.append(cloneClass("" + ccid, nlines, sources));
            }
            return write(info, output);
        } catch (IOException ex) {
            Logger.getLogger(FileConverterForSimian.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
