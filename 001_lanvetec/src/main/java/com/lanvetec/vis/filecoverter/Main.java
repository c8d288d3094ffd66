/*
 * Runs the CCFinder converter (factory code 1006) on a fixed text file, with a base path as the
 * list's only element, and prints the path of the file it produces.
 */
package com.lanvetec.vis.filecoverter;

import java.io.File;
import java.util.ArrayList;

public class Main {
    
    public static void main(String[] args){
        
        ArrayList list = new ArrayList();
        list.add("/Users/devuser/880Research/sample2/jhotdraw7.6/ccfxprepdir"); // Base path
        
      String output = new FileConverterFactory().createFileConverter(1006).convert(new File("/Users/devuser/880Research/sample2/jhotdraw.txt"), list);
      
      System.out.println(output);
        
        
    }

}
