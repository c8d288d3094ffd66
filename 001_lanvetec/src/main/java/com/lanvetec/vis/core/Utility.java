/*
 * Static file helpers for clone data: copy a file into a folder line by line, read a whole file
 * into a string, count its lines, and find where each clone's lines start and end in its source
 * file. I/O failures are printed as stack traces rather than thrown, and the helpers then return
 * or go on to the next item.
 */
package com.lanvetec.vis.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Utility
{
	/**
	 * Copies sourceFile into the destination folder under the same name, replacing any file there.
	 * Each line is rewritten with "\n", so a final newline is always present and other line
	 * separators become "\n".
	 */
	public static void makeCopy(File destination, File sourceFile)
	{
	    FileReader fr = null;
	    FileWriter fw = null;
	    BufferedReader br = null;
	    BufferedWriter bw = null;
	    File destFile =null;
	    String tempStr = null;
		String destFileAbsolutePath = destination.getAbsolutePath() + File.separator+ sourceFile.getName();

        System.out.println("Destination Folder:"+destination);
        System.out.println("Source :"+sourceFile);
        System.out.println("Destination File Path: "+destFileAbsolutePath);

        try
        {
            destFile = new File(destFileAbsolutePath);
            fr = new FileReader(sourceFile);
            fw = new FileWriter(destFile);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }
		
        // A file that failed to open above has ended the copy, so both are open here.
        br = new BufferedReader(fr);
        bw = new BufferedWriter(fw);

        try
        {
            while ((tempStr = br.readLine()) != null)
            {
                bw.write(tempStr + "\n");
            }

            // The buffered writer is closed first so its buffer is flushed before the underlying
            // writers close.
            bw.close();
            br.close();
            fr.close();
            fw.close();
        } catch (IOException ioe)
        {
            ioe.printStackTrace();
        }

	}
	
    /**
     * Runs makeCopy on two fixed files into a fixed output folder.
     */
    public static void main(String args[])
    {	 
	    makeCopy(new File("/Users/demo/LanveTecVis/LanveTec-v2.2-13may10/SystemDirectory_functions-clones/output"),new File("/Users/demo/LanveTecVis/LanveTec-v2.2-13may10/SystemDirectory_functions-clones/SystemDirectory_functions-clones-0.0.xml"));
	    makeCopy(new File("/Users/demo/LanveTecVis/LanveTec-v2.2-13may10/SystemDirectory_functions-clones/output"),new File("/Users/demo/LanveTecVis/LanveTec-v2.2-13may10/SystemDirectory_functions-clones/SystemDirectory_functions-clones-0.0-withsource.xml"));

    	
    }
    
	
	// Meant to return the source between the given lines; currently always returns an empty string
	public static String getSource(File f, long start, long end)
	{
		
		return "";
	}
   
    /**
     * Returns the whole text with each line ended by "\n"; a missing file gives an empty string,
     * and a read error gives what was read so far.
     */
    public static String getSource(File f)
	{
	    FileReader fr = null;
	    String content = "";
	    int numOfLine = 0;
	    
	    try
        {
            fr = new FileReader(f);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return content;
        }
	    
        BufferedReader br = new BufferedReader(fr);
        String temp;
        
        try
        {
            try
            {
                while ((temp = br.readLine()) != null)
                {
                    numOfLine++;
                    content += temp + "\n";
                }
                br.close();
                fr.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
        	
        }
        
        return content;
	}
    
    /**
     * Counts lines as readLine sees them; a missing file gives 0, and so does an empty file.
     */
    public static int getNumberOfLine(File f)
	{
	    FileReader fr = null;
	    String content = "";
	    int numOfLine = 0;
	    
	    try
        {
            fr = new FileReader(f);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return numOfLine;
        }
	    
        BufferedReader br = new BufferedReader(fr);
        String temp;
        
        try
        {
            try
            {
                while ((temp = br.readLine()) != null)
                {
                    numOfLine++;
                }
                br.close();
                fr.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
        	
        }
        
        return numOfLine;
	}
    
    public static void readSourceLocation(String rootDirectoryPath, CloneClassList ccl)
    {
    	long startCharPosition = 0;
    	long endCharPosition = 0;
    	Clone clone = null;
    	FileReader fr = null;
    	BufferedReader br = null;
		RandomAccessFile randomAccessFile = null;
    	
    	for(int i = 0; i < ccl.getNumOfCloneClass(); i++)
    	{
    		CloneClass cloneClass = ccl.getCloneClassAtIndex(i);
    		
    		for(int j = 0; j < cloneClass.getCloneList().size(); j++)
    		{
    			clone = cloneClass.getCloneList().get(j);
    	    	try
                {
    				randomAccessFile = new RandomAccessFile(new File(rootDirectoryPath + "/" + clone.getSourcePath()), "r");
    				for(int k = 0; k < clone.getStratLine()-1; k++)
    					randomAccessFile.readLine();
    				startCharPosition = randomAccessFile.getFilePointer();
    				for(int k = 0; k < clone.getEndLine()-clone.getStratLine() + 1; k++)
    					randomAccessFile.readLine();
                    endCharPosition = randomAccessFile.getFilePointer();
    			    randomAccessFile.close();
    			    System.out.println("Clone id: " + clone.getPcid());
    			    System.out.println("Clone StartLine: " + clone.getStratLine());
    			    System.out.println("Clone EndLine: " + clone.getEndLine());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
    		}
    		
    	}
    }
}
