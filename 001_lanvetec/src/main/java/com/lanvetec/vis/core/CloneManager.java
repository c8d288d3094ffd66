/*
 * Builds a Directory tree mirroring a folder on disk and attaches clone and fragment data to the
 * directories that hold matching files.
 */
package com.lanvetec.vis.core;

import java.io.File;

public class CloneManager {
	
	private Directory rootDirectory; 
	
	/**
	 * Creates the root Directory from the name and path. The clone class list is not stored.
	 */
	public CloneManager(String name, String path, CloneClassList ccl) {
		this.rootDirectory = new Directory(name, path);
					
	}
	
	public Directory getRootDirectory() {
		return rootDirectory;
	}
	
	/**
	 * Recurses depth-first through f, adding a Directory for each subfolder with a path made from
	 * the parent's path, the project separator and the folder name. A regular file found as a key
	 * in hm becomes a ClonedFile holding all clones under that key. A file found as a key in
	 * htwdBysfn becomes a SourceFile, and its fragments are also added to parentDir's own fragment
	 * list. Keys must match File.getAbsolutePath exactly, and a file can appear in both tables. A
	 * non-directory f adds nothing.
	 */
	public void intializedirectoryStructureByClone(File f, CloneClassList ccl, Directory parentDir, HashTableWithDups hm, FragmentList fl, HashTableWithDups htwdBysfn, Project project) {
		
		boolean clonedDirectoryFound = false;
		
		String path = "";
		  
		if (f.isDirectory()) {
		   File[] files = f.listFiles();
		   
		   for (int i=0; i < files.length; i++) {
			   if(files[i].isDirectory()) {
				   
				   Directory childDir = new Directory(files[i].getName(), parentDir.getPath()+project.getPathSeparator()+files[i].getName());
				   parentDir.getChildDirectoryList().add(childDir);
				   intializedirectoryStructureByClone(files[i], ccl, childDir, hm, fl, htwdBysfn, project);		   
				   
			   } else {
			
				   if(hm.containsKey(files[i].getAbsolutePath())) {
					   Object[] object = hm.getDuplicates(files[i].getAbsolutePath());
					   ClonedFile cf = new ClonedFile(files[i]);
					   System.out.println("Cloned File = " +cf.toString() + "NumofLine = " + cf.getNumOfLine());
					   for (int j = 0; j < object.length; j++) {
						   System.out.println("Found : "+ f.getAbsolutePath());
						   System.out.println("Found : "+ ((Clone) object[j]).getPcid());
						   cf.addToCloneList((Clone) object[j]);
					   }
					   
					   parentDir.getOwnClonedFileList().add(cf);
				    } 		
			   
				   if(htwdBysfn.containsKey(files[i].getAbsolutePath())) {

					   Object[] object = htwdBysfn.getDuplicates(files[i].getAbsolutePath());
				
					   SourceFile sf = new SourceFile(files[i]);
					   for(int k = 0; k < object.length; k++) {
						   sf.addToFragmentList((Fragment) object[k]);
						   parentDir.getOwnFragmentList().add((Fragment)object[k]);
					   }
					   parentDir.getOwnSourceFileList().add(sf);
				   }
			   
			   }
		   }
	   }

	}
	
}
