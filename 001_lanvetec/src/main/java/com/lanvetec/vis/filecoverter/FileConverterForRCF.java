/*
 * Turns an RCF Version, taken as the first element of the list, into a cloneDetectionResult XML
 * document written to a temporary file, and returns that file's absolute path. Each clone class
 * becomes a class element and each of its fragments a source element.
 */
package com.lanvetec.vis.filecoverter;

import de.sollenix.st.rcf.model.CloneClass;
import de.sollenix.st.rcf.model.Fragment;
import de.sollenix.st.rcf.model.Version;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileConverterForRCF extends FileConverter {

    @Override
    public String convert(File f, ArrayList list) {

        File temp = null;
        BufferedWriter out = null;
        String output = "";
        try {
            temp = File.createTempFile("viscadInputFileForLanveTec", ".tmp");
            // Deleted at JVM exit, so the returned path can only be used within this run.
            temp.deleteOnExit();
            out = new BufferedWriter(new FileWriter(temp));
            Version version = (Version) list.get(0);
            String canonicalBasepath = version.getCanonicalBasepath();
            System.out.println("Version Path = " + version.getBasepath());
            System.out.println("CanonicalVersion Path = " +canonicalBasepath);
            output += "<cloneDetectionResult>"
                    + "\n<info tool=\"RCF-iClones\" version=\"" + version.getBasepath() + "\" source=\"rcf\"/>";

           out.write(output);
           output="";
            // pcid counts from 0 across all classes, so every fragment in the file gets a distinct
            // id, while ccid is the class's index in getCloneClasses().
            int pcid = 0;
            for (int i = 0; i < version.getCloneClasses().size(); i++) {
                CloneClass cc = version.getCloneClasses().get(i);

                int nlines = 0;
                String clonesInfo = "";
                for (int j = 0; j < cc.getFragments().size(); j++) {
                    Fragment fragment = cc.getFragments().get(j);                
                  
                    clonesInfo += "\n<source file=\""
                            + fragment.getStart().getFile().getAbsolutePath(version) 
                            + "\" startcolumn=\"" + fragment.getStart().getColumn()
                            + "\" endcolumn=\"" + fragment.getEnd().getColumn() + "\" ntoken=\""
                            + fragment.getNumTokens() + "\" startline=\"" + fragment.getStart().getLine() + "\""
                            + " endline=\"" + fragment.getEnd().getLine() + "\""
                            + " pcid=\"" + pcid++ + "\"/>";
                    nlines = nlines + fragment.getEnd().getLine() - fragment.getStart().getLine();

                }
                output = output + "\n<class ccid=\"" + i + "\" nlines=\"" + nlines + "\" nfragments=\""
                        + cc.getFragments().size() + "\">";
                output += clonesInfo + "\n</class>";
                // Each class is written and output cleared right away, so only one class's text is
                // held in memory at a time.
                out.write(output);
                output = "";
            }
            output = output + "\n</cloneDetectionResult>";
            out.write(output);
            out.close();
        } catch (IOException ex) {
            Logger.getLogger(FileConverterForLanvetec.class.getName()).log(Level.SEVERE, null, ex);
        }
        return temp.getAbsolutePath();
    }
}
