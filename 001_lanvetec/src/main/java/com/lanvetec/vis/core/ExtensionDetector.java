/*
 * Collects the file extensions found in the project's clone source paths and answers whether a
 * given path ends in one of them.
 */
package com.lanvetec.vis.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ExtensionDetector {
    private HashMap hmExtensions;
    private Project project;
    
    public ExtensionDetector(Project project){
        this.project = project;
        hmExtensions = new HashMap();
        buildExtensionList();
    }
    
    /*
     *  looks through all the clones in the project and 
     *  keeps a map from each extension to a clone with that extension
     */
    public void buildExtensionList(){
        Clone clone = null;
        String extension = null;
        CloneClassList ccl = project.getCcl();
        for(int i=0; i<ccl.getNumOfCloneClass(); i++){
            CloneClass cc = ccl.getCloneClassAtIndex(i);
            for(int j=0; j<cc.getNumOfClonefragments(); j++){
                clone = cc.getCloneAtIndex(j);
                // Takes the text after the last dot, so "src/A.java" yields "java"; a path with no
                // dot yields the whole path, since -1 plus 1 is 0.
                extension = clone.getSourcePath().substring(clone.getSourcePath().lastIndexOf('.')+1);
                
                // Only the first clone seen for an extension is kept, so calling this again adds
                // only new extensions.
                if(!this.hmExtensions.containsKey(extension)){
                    this.hmExtensions.put(extension, clone);
                }
            }
        }
    }
    
    public boolean isAcceptable(String s){
        int index = s.lastIndexOf('.');
        // Paths with no dot, or ending in a dot, are refused before the lookup; the lookup itself
        // is case sensitive.
        if(index == -1){
            return false;
        }
        if(index == (s.length()-1)){
           return false; 
        }
        if(hmExtensions.containsKey(s.substring((index+1)))){
            return true;
        }
        return false;
    }
    
    public void print(){
        Set keySet = hmExtensions.keySet();
        Iterator iterator = keySet.iterator();
        while(iterator.hasNext()){
            System.out.println("Extension = "+iterator.next());
        }
    }
}
