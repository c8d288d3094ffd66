/*
 * Writes the project's clone-detection result to a file as XML-style text. The output has a root
 * element, an info element built from the detection properties, and then one class element per
 * clone class, with a source child for each fragment. The constructor stores the project, the
 * clone class list and the destination, and prints the class count. save does all the writing in
 * one pass.
 */
package com.lanvetec.vis.core;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileSaver {
    private Project project;
    private CloneClassList ccl;
    private File destinationFile;
    public FileSaver(Project project, CloneClassList cloneClasslist ,File destination){
        this.project=project;
        this.ccl=cloneClasslist;
        System.out.println("Numberof CloneClass= "+ccl.getNumOfCloneClass());
        this.destinationFile = destination;
    }
    public void save(){
        BufferedWriter bw=null;
        FileWriter fw=null;
        String tempStr=null;
        try {
            // If the file cannot be opened, the IOException is rethrown unchecked and nothing is
            // written. Failures during the later writes are only logged.
            fw= new FileWriter(destinationFile);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        bw = new BufferedWriter(fw);
        try {
            bw.write("<cloneDetectionResult>");
            //writing information about the detection process
            String detectionInfo="\n<info  ";
            Properties properties = project.getDetectionProperties();
            if(properties!= null){
                Set set=properties.stringPropertyNames();
                Iterator iterator=set.iterator();
                while(iterator.hasNext()){
                    String key=(String)iterator.next();
                    // Each property becomes a key="value" attribute. Their order follows the
                    // iteration of the name set, which Properties does not fix.
                    detectionInfo+=key+"=\""+properties.getProperty(key)+"\"  ";
                }
                detectionInfo+="/>";
            }
            else{
                // With no properties, a placeholder Status attribute is written so the info
                // element still closes.
                detectionInfo+="Status=\"" +"information is not available"+"\" "+ "/>";
            }
            bw.write(detectionInfo);
            for(int i=0;i<ccl.getNumOfCloneClass();i++){
                CloneClass cc= ccl.getCloneClassAtIndex(i);
                // nlines is taken from the first fragment only, counting both end lines: startline
                // 10 and endline 14 give 5.
                bw.write("\n<class ccid=\""+cc.getccId()+"\""+" nlines=\""+(cc.getCloneAtIndex(0).getEndLine()-cc.getCloneAtIndex(0).getStratLine()+1)+"\""+"  nfragments=\""+cc.getNumOfClonefragments()+"\">");
                for(int j=0;j<cc.getNumOfClonefragments();j++){
                    Clone c=cc.getCloneAtIndex(j);
                    // pcid and the path are written exactly as the Clone reports them.
                    bw.write( "\n  <source file=\""+c.getSourcePath()+"\"" +"  startline=\""+c.getStratLine()+"\""+" endline=\""+c.getEndLine()+"\""+" pcid=\""+c.getPcid()+"\"/>");
                }
                bw.write("\n</class>");
            }
            bw.write("\n</cloneDetectionResult>");
            // Closing flushes the buffered text to the file. It is reached only when every write
            // before it succeeds.
            bw.close();
        } catch (IOException ex) {
            Logger.getLogger(FileSaver.class.getName()).log(Level.SEVERE, null, ex);
        }



    }
    

}
