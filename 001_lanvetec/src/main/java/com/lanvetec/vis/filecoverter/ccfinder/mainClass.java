/*
 * Program entry that only constructs a testClone; command-line arguments are ignored.
 */
package com.lanvetec.vis.filecoverter.ccfinder;

import java.io.IOException;

public class mainClass {
	
		
	  public static void main(String[] args) throws IOException{
		  new testClone();
			
			
		}
	
	
}
