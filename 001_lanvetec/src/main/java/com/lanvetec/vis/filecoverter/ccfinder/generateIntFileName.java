/*
 * Turns source-file paths into names under the preparation directory. Both methods walk the path
 * once, rewrite every '\' or '/' to the platform separator, and keep the text from the second
 * separator on. generate wraps that tail with ccfxprepdir and the postfix given at construction,
 * while change returns the tail alone.
 */
package com.lanvetec.vis.filecoverter.ccfinder;

public class generateIntFileName {
	 
	private String postfix;
	private String baseName;
	private String ccfxprepdir;
	/**
	 * postFix is appended to every name generate builds, and ccfxprepdir becomes its prefix.
	 */
	public generateIntFileName(String postFix,String ccfxprepdir){
		postfix = postFix;
		
		
		baseName="";
		 this.ccfxprepdir=ccfxprepdir;

	}
	
	
	/*generate individual intermediate file names
	 * */
    String generate(String str){
    	char[] address=str.toCharArray();
    	
    	String base="";
    	String rest="";
    		
    	
    	int count=0;
    	for (int i=0;i<address.length;i++){
    		
    		if (address[i]=='\\'||address[i]=='/'){
    			// count rises before the test below, so the second separator itself opens the kept
    			// tail.
    			count++;
   			 char[] s=System.getProperty("file.separator").toCharArray();
   			 address[i]=s[0];    //changing path separator.
    		}
    		if (count>1)
    			rest=rest+address[i];
    		
    	}
    	
    	base=ccfxprepdir;
    	
		System.getProperty("file.separator").toCharArray();
		rest.substring(1); 
    	// On a '/' system, with ccfxprepdir 'prep' and postfix '.txt', 'a/b/c.java' gives
    	// 'prep/c.java.txt'. A path with fewer than two separators yields just ccfxprepdir plus
    	// postfix.
    	return base+rest+postfix;
    }
    
    String change(String str){
    	char[] address=str.toCharArray();
    	
    	String base="";
    	String rest="";
    		
    	
    	int count=0;
    	for (int i=0;i<address.length;i++){
    		// Both '\\' and '/' count as separators; a foreign one is converted to the platform's.
    		if ((address[i]=='\\'||address[i]=='/')&&System.getProperty("file.separator").equals("/")){
    			count++;
    			address[i]='/';
    		}
    		if ((address[i]=='/'||address[i]=='\\')&&System.getProperty("file.separator").equals("\\")){
    			count++;
    			address[i]='\\';
    		}
    		if (count>1)
    			rest=rest+address[i];
    		
    	}
    	
    	
    	// For example, on a '/' system 'C:\src\pkg\A.java' becomes '/pkg/A.java'. With fewer than
    	// two separators the result is empty.
    	return rest;
    }
    
}
