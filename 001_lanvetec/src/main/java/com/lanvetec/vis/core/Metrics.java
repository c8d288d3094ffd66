package com.lanvetec.vis.core;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Computes every stored metric in the constructor, so an instance is complete once built. Maps are
 * keyed by clone class id, or by the full file or directory path.
 */
public class Metrics {

	/*
	 * It is responsible for calculating the various metrics and stores them for further analysis.
	 */
	
	private Project project;
	private HashMap hmMaxCloneClassLength;
	private HashMap hmTotalCloneClassLength;
	private HashMap hmAvgCloneClassLength;
	private HashMap hmMinCloneClassLength;
	private HashMap hmFilesAssociatedWithCloneClass;
	private HashMap hmAvgFilesAssociatedWithCloneClass;
	private HashMap hmRadCloneClass;
	private HashMap hmTotalLOCByDirectory;
	private HashMap hmTotalLOCofCloneFileByDirectory;
	private HashMap hmTotalLOCByFile;
	private HashMap hmTotalCloneLOCByFile;	
	private HashMap hmTotalCloneLOCByDirectory;
	private HashMap hmTotalCloneSnippets;	
	/**
	 * Keyed by directory path; the value is a percentage from 0 to 100, not a fraction.
	 */
	private HashMap hmPFAWC;// percentage of files associated with clone.
	/**
	 * Keyed by full cloned-file path; the value is cloned lines divided by total lines of that
	 * file.
	 */
	private HashMap hmCRFL;// clone ratio of each file
	private HashMap hmCohesion;
	private HashMap hmCoupling;
	private HashMap hmCRFLAvg;
	private HashMap hmExternalFileRelationByFile;
	private HashMap hmExternalFileRelationByDirectory;
	private HashMap hmInternalClones;
	/**
	 * Filled only by calcExternalClones(Directory, int), which the constructor never calls.
	 */
	private HashMap hmExternalClones;// stores path->number of external clones

	public Metrics(Project project) {
		this.project = project;
		this.hmMaxCloneClassLength = new HashMap();
		this.hmTotalCloneClassLength = new HashMap();
		this.hmAvgCloneClassLength = new HashMap();
		this.hmMinCloneClassLength = new HashMap();
		this.hmFilesAssociatedWithCloneClass = new HashMap();
		this.hmAvgFilesAssociatedWithCloneClass = new HashMap();
		this.hmRadCloneClass = new HashMap();
		this.hmTotalLOCByDirectory = new HashMap();
		this.hmTotalLOCofCloneFileByDirectory = new HashMap();
		this.hmTotalLOCByFile = new HashMap();
		this.hmTotalCloneLOCByFile = new HashMap();
		this.hmTotalCloneLOCByDirectory = new HashMap();
		this.hmTotalCloneSnippets = new HashMap();
		this.hmPFAWC = new HashMap();
		this.hmCRFL = new HashMap();
		this.hmInternalClones = new HashMap();
		this.hmExternalClones = new HashMap();
		this.hmCohesion = new HashMap();
		this.hmCoupling = new HashMap();
		this.hmCRFLAvg = new HashMap();
		this.hmExternalFileRelationByFile = new HashMap();
		this.hmExternalFileRelationByDirectory = new HashMap();
		
		// The order of these calls matters. Per-file LOC must exist before the per-directory sums
		// that read it. Per-file clone LOC must exist before the directory clone LOC and CRFL.
		// CRFL must exist before its directory average.
		calculateCloneClassLength();System.out.println("calculateCloneClassLength completed");
		calculateFilesAssociatedWithCloneClass();System.out.println("calculateFilesAssociatedWithCloneClass");
		calculateRadCloneClass();System.out.println("Radius determination completed");
		// Fills hmTotalCloneLOCByFile and hmTotalCloneSnippets, which
		// calculateTotalCloneLOCByDirectory and calcCRFL read by cloned-file path.
		calculateTotalCLOCAndSnippets();System.out.println("Calculated total LOC and snippet completed");
		
		// Must run before any directory LOC sum. Those sums unbox each file's entry, and a missing
		// entry throws.
		calculateTotalLOCByFile();System.out.println("calculateTotalLOCByFile completed");
		calculateTotalLOCByDirectory(project.getRootDirectory());System.out.println("calculateTotalLOCByDirectory completed");
		calculateTotalLOCofClonedFileByDirectory(project.getRootDirectory());System.out.println("calculateTotalLOCofClonedFileByDirectory");
		calculateTotalCloneLOCByDirectory(project.getRootDirectory());System.out.println("TotalCloneLOCByDirectory completed");
		
		calcPFAC(project.getRootDirectory());System.out.println("calcPFAC completed");
		calcCRFL(project.getRootDirectory());System.out.println("calcCRFL completed");
		calcCRFLAvgForDirectory(project.getRootDirectory());System.out.println("calcCRFL Avg completed");
		calculateExternalFileRelationByFile(project.getRootDirectory());System.out.println("ccalculateExternalFileRelationByFile completed");
		// Only prints; calculateExternalFileRelationByDirectory itself is not called here.
		System.out.println("calculateExternalFileRelationByDirectory");
		
		// Runs last; it needs project.getHmCloneClassByCCID() but none of the maps above.
		calculateCohesionAndCoupling(project.getRootDirectory());System.out.println("calculateCohesionAndCoupling");
	}
	
	
	/*
	 * Assuming that source file path of ClonedFile in CloneFragment is relative to
	 * directory.getPath()
	 */
	public HashMap getHmExternalFileRelationByDirectory() {
		return hmExternalFileRelationByDirectory;
	}

	public HashMap getHmExternalFileRelationByFile() {
		return hmExternalFileRelationByFile;
	}

	public HashMap getHmTotalLOCofCloneFileByDirectory() {
		return hmTotalLOCofCloneFileByDirectory;
	}
	
	public HashMap getHmTotalCloneLOCByDirectory() {
		return hmTotalCloneLOCByDirectory;
	}
		
	public HashMap getHmTotalLOCByDirectory() {
		return hmTotalLOCByDirectory;
	}
	
	public HashMap getHmTotalLOCByFile() {
		return hmTotalLOCByFile;
	}
	
	public HashMap getHmTotalCloneLOCByFile() {
		return hmTotalCloneLOCByFile;
	}
	
	
	
	/*
	 * Calculates total length of each clone class(cc), where the length of cc is
	 * defined by total lines in all the clone segments constituting that cc.
	 * Also calculate maximum length, minimum length and the average
	 * lengths of the clone segments.
	 * All data is directly stored in the object to be used later.
	 */
	
	public void calculateCloneClassLength() {
		// Min and max are seeded from fragment 0, so every clone class must hold at least one
		// fragment.
		int totalLength = 0;
		int maxLength = 0;
		int minLength = 0;
		CloneClassList ccl = project.getCcl();

		for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
			totalLength = 0;
			
			CloneClass cc = ccl.getCloneClassAtIndex(i);
			maxLength = (cc.getCloneAtIndex(0)).getNumClonedLines();
			minLength = (cc.getCloneAtIndex(0)).getNumClonedLines();
			totalLength += (cc.getCloneAtIndex(0)).getNumClonedLines();
			
			for (int j = 1; j < cc.getNumOfClonefragments(); j++) {
				Clone clone = cc.getCloneAtIndex(j);
				totalLength += clone.getNumClonedLines();
				if (maxLength < clone.getNumClonedLines()) {
					maxLength = clone.getNumClonedLines();
				}
				if (minLength > clone.getNumClonedLines()) {
					minLength = clone.getNumClonedLines();
				}
			}// for, j
			hmMaxCloneClassLength.put(cc.getccId(), maxLength);
			hmMinCloneClassLength.put(cc.getccId(), minLength);
			hmTotalCloneClassLength.put(cc.getccId(), totalLength);
			// The average is a float over fragments. For example, fragments of 10, 12 and 14 lines
			// store total 36, min 10, max 14 and average 12.0.
			hmAvgCloneClassLength.put(cc.getccId(), totalLength / (cc.getNumOfClonefragments() * 1.0f));
		}// for, i
	}// calculateCloneClassLength
	
	/*
	 * Calculates the files associated with each clone class(cc) and the average
	 * as number_of_files and avarage number_of_files/number_of_clone_segments 
	 * constituting a clone class respectively.
	 * There might be multiple clone segments in a source files, so to calculate exact number
	 * of source files we we use HashTableWithDups for a clone class. File( relative to
	 * project root directory) is treated as key and Clone as value.
	 */

	public void calculateFilesAssociatedWithCloneClass() {
		CloneClassList ccl = project.getCcl();
		for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
			int fawcc = 0;
			// A new table per clone class, so only distinct source paths within one class are
			// counted.
			HashTableWithDups htwd = new HashTableWithDups();
			CloneClass cc = ccl.getCloneClassAtIndex(i);
			for (int j = 0; j < cc.getNumOfClonefragments(); j++) {
				Clone clone = cc.getCloneAtIndex(j);
				htwd.put(clone.getSourcePath(), clone);
			}// for, j
			// Number of distinct files holding a fragment of this class; several fragments in one
			// file count once.
			hmFilesAssociatedWithCloneClass.put(cc.getccId(), htwd.keySet().size());
			// Ratio of distinct files to fragments, from above 0 up to 1.0. For example, 4
			// fragments in 2 files gives 0.5.
			hmAvgFilesAssociatedWithCloneClass.put(cc.getccId(), (htwd.keySet().size() * 1.0f) / cc.getNumOfClonefragments());
		}// for,i
	}

	/*
	 * Before we calculate radius of a clone class(pair), we need computation for
	 * total number of directories associated with a clone class(pair). For a
	 * clone class, if it constitutes 3 clone segments, then directories associated
	 * with it is the sum of the directories where those clone segments occurs.
	 */
	
	public void calculateRadCloneClass() {
		CloneClassList ccl = project.getCcl();
		// Shared across all clone classes, yet nothing is stored in it.
		HashTableWithDups htwd = new HashTableWithDups();
		for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
			CloneClass cc = ccl.getCloneClassAtIndex(i);
			int commonPrefix = 0;
			boolean terminate = false;
			// Counts the leading characters that all fragment paths share. Counting stops at the
			// first position where any path differs from fragment 0.
			for (int j = 0; j < cc.getCloneAtIndex(0).getSourcePath().length() && !terminate; j++) {
				char c = (cc.getCloneAtIndex(0)).getSourcePath().charAt(j);// one of the pair
				for (int k = 1; k < cc.getNumOfClonefragments() && !terminate; k++) {
					Clone clone = cc.getCloneAtIndex(k);
					if (c != clone.getSourcePath().charAt(j)) {
						terminate = true;
					}
				}// for, k
				if (terminate == false)
					commonPrefix++;
			}// for, j
			// Sums, per fragment, the number of separators left after the common prefix. For
			// example, with "a/b/X.java" and "a/c/Y.java" the prefix is "a/". Each remainder
			// splits into 2 parts, giving 1 each, so the radius is 2 / 2 = 1.0.
			int length = 0;
			for (int j = 0; j < cc.getNumOfClonefragments(); j++) {
				Clone clone = cc.getCloneAtIndex(j);
				// split takes a regular expression, so the separator property is quoted as a
				// pattern.
				length = length + clone.getSourcePath().substring(commonPrefix)
								  .split(Pattern.quote(System.getProperty("file.separator"))).length-1;
			}//for, j
			// The radius is the mean directory depth below the common prefix, as a float.
			float rad = (length * 1.0f) / cc.getNumOfClonefragments();
			hmRadCloneClass.put(cc.getccId(), rad);
		}// for, i
	}
	
	public HashMap getHmAvgCloneClassLength() {
		return hmAvgCloneClassLength;
	}

	public HashMap getHmAvgFilesAssociatedWithCloneClass() {
		return hmAvgFilesAssociatedWithCloneClass;
	}

	public HashMap getHmFilesAssociatedWithCloneClass() {
		return hmFilesAssociatedWithCloneClass;
	}

	public HashMap getHmMaxCloneClassLength() {
		return hmMaxCloneClassLength;
	}

	public HashMap getHmMinCloneClassLength() {
		return hmMinCloneClassLength;
	}

	public HashMap getHmRadCloneClass() {
		return hmRadCloneClass;
	}

	public HashMap getHmTotalCloneClassLength() {
		return hmTotalCloneClassLength;
	}

	/**
	 * Calculates the total LOC of each file present in Directory iteratively
	 */
	public void calculateTotalLOCByFile() {
		Directory rootDirectory = project.getRootDirectory();
		
		// Reads each source file from disk via sf.getPath(); these full paths become the keys of
		// hmTotalLOCByFile.
		for (int i = 0; i < rootDirectory.getAllSourceFileList().size(); i++) {
			LineNumberReader lnr = null;
			try{
				SourceFile sf = rootDirectory.getAllSourceFileList().get(i);
				lnr = new LineNumberReader(new FileReader(sf.getPath()));
				// Skipping to the end makes the reader count every line terminator. getLineNumber
				// then gives the number of terminators read, so a last line with no trailing
				// newline is not counted.
				lnr.skip(Long.MAX_VALUE);
				hmTotalLOCByFile.put(sf.getPath(), lnr.getLineNumber());
				lnr.close();
			}catch (Exception ex) {
				Logger.getLogger(Metrics.class.getName()).log(Level.SEVERE, null, ex);
			}finally {
				try {
					if (lnr != null)
						lnr.close();
				} catch (IOException ex) {
					Logger.getLogger(Metrics.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}
	
	/**
	 * Calculates the total LOC of each directory in that system
	 */
	public void calculateTotalLOCByDirectory(Directory directory) {

		// Children are handled first, but this directory's sum does not reuse their results. It
		// adds every file in getAllSourceFileList() directly.
		for (int i = 0; i < directory.getNumOfChildDirectory(); i++) {
			calculateTotalLOCByDirectory(directory.getChildDirectoryAtIndex(i));
		}
		int length = 0;
		for (int i = 0; i < directory.getAllSourceFileList().size(); i++) {
			// Each source file must already have an entry in hmTotalLOCByFile.
			length += (Integer) hmTotalLOCByFile.get(directory.getAllSourceFileList().get(i).getPath());
		}
		hmTotalLOCByDirectory.put(directory.getPath(), length);
	}
	
	/**
	 * Calculates the total LOC of cloned source files in that particular directories
	 * 
	 */
	public void calculateTotalLOCofClonedFileByDirectory(Directory directory) {
		// Sums whole-file LOC, not cloned LOC, over the cloned files listed for this directory.
		int length = 0;
		for (int i = 0; i < directory.getAllClonedFileList().size(); i++) {
			length += (Integer) hmTotalLOCByFile.get(directory.getAllClonedFileList().get(i).getPath());
		}
		hmTotalLOCofCloneFileByDirectory.put(directory.getPath(), length);

		// The parent is stored before its children; no child result is reused.
		for (int i = 0; i < directory.getNumOfChildDirectory(); i++) {
			calculateTotalLOCofClonedFileByDirectory(directory.getChildDirectoryAtIndex(i));
		}		
	}
	
	/**
	 * Calculates the total lines of code in a cloned source files in that particular directory
	 * including its children directories.
	 * @param directory
	 */

	public void calculateTotalCloneLOCByDirectory(Directory directory) {

		for (int i = 0; i < directory.getNumOfChildDirectory(); i++) {
			calculateTotalCloneLOCByDirectory(directory.getChildDirectoryAtIndex(i));
		}
		int length = 0;
		// Each cloned file must have an entry in hmTotalCloneLOCByFile, which
		// calculateTotalCLOCAndSnippets builds.
		for (int i = 0; i < directory.getAllClonedFileList().size(); i++) {
			length += (Integer) hmTotalCloneLOCByFile
					.get(directory.getAllClonedFileList().get(i).getPath());
		}
		hmTotalCloneLOCByDirectory.put(directory.getPath(), length);
	}
	
	/**
	 * Determines the total cloned LOC and the number of clone snippets present in
	 * each cloned file
	 */
	public void calculateTotalCLOCAndSnippets() {
		CloneClassList ccl = project.getCcl();
		// The prefix turns the clone's relative source path into the same full path used as the
		// key for the file maps.
		String prefix = project.getRootDirectoryPath() + System.getProperty("file.separator");
		for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
			CloneClass cc = ccl.getCloneClassAtIndex(i);
			for (int j = 0; j < cc.getNumOfClonefragments(); j++) {
				Clone clone = cc.getCloneAtIndex(j);
				// The first fragment seen in a file creates both entries; later fragments in the
				// same file add to them.
				if (hmTotalCloneLOCByFile.containsKey(prefix.concat(clone.getSourcePath()))) {
					// Cloned LOC in each Cloned file
					int valueClonedLOC = (Integer) hmTotalCloneLOCByFile.get(prefix.concat(clone.getSourcePath()));
					hmTotalCloneLOCByFile.put(prefix.concat(clone.getSourcePath()),
							valueClonedLOC + cc.getNumOfClonelines());
					System.out.println("Strtimg = "+ prefix.concat(clone.getSourcePath()));
					// Number of clone fragments in each Cloned file
					int valueClonedSnippets = (Integer) hmTotalCloneSnippets.get(prefix.concat(clone.getSourcePath()));
					hmTotalCloneSnippets.put(prefix.concat(clone.getSourcePath()), valueClonedSnippets + 1);
				} else {
					hmTotalCloneLOCByFile.put(prefix.concat(clone.getSourcePath()), cc.getNumOfClonelines());
					System.out.println("Strtimg = "+ prefix.concat(clone.getSourcePath()));
					// Number of clone fragments in each Cloned file
					hmTotalCloneSnippets.put(prefix.concat(clone.getSourcePath()), 1);
				}
			}
		}
	}
	
	/**
	 * Calculates the Percentage of files associated with clones
	 * @param directory
	 */
	
	public void calcPFAC(Directory directory) {
		// The percentage is cloned files times 100 over source files, so 3 of 12 files gives 25.0.
		// A directory with no source files yields a NaN or infinite value.
		Float value = (directory.getAllClonedFileList().size()*100f)/directory.getAllSourceFileList().size();
		hmPFAWC.put(directory.getPath(), value);
		
		for(int i=0;i< directory.getNumOfChildDirectory();i++){
			Directory d = directory.getChildDirectoryAtIndex(i);
			// Children without source files are skipped, so they get no entry and no division by
			// zero.
			if (d.getAllSourceFileList().size() != 0) {
				calcPFAC(d);
			}
		}
	}
	
	/**
	 * Determines the clone ratio of each file. 
	 * The output is stored properly with the file as key and the CRFL as the value.
	 * @param rootDirectory
	 */
	
	public void calcCRFL(Directory rootDirectory) {
		// Iterates only the list passed in, which the constructor takes from the root. Both LOC
		// maps must hold every cloned file.
		for (int i = 0; i < rootDirectory.getAllClonedFileList().size(); i++) {
			ClonedFile cf = rootDirectory.getAllClonedFileList().get(i);
			int tloc = (Integer) hmTotalLOCByFile.get(cf.getPath());
			int cloc = (Integer) hmTotalCloneLOCByFile.get(cf.getPath());
			// Float division; for example, 30 cloned lines in a 120-line file gives 0.25.
			float crflValue = (cloc * 1.0f) / tloc;
			hmCRFL.put(cf.getPath(), crflValue);
		}
	}
	/**
	 * Determines the average clone ratio of each file in the hierarchy. 
	 * The output is stored properly with the directory name as key and the CRFL as the value.
	 * @param directory
	 */
	
	public void calcCRFLAvgForDirectory(Directory directory) {
		// Uses the per-file CRFL from calcCRFL, so that must run first.
		float crfl = 0;
		for (int i = 0; i < directory.getAllClonedFileList().size(); i++) {
			ClonedFile cf = directory.getAllClonedFileList().get(i);
			crfl += (Float) hmCRFL.get(cf.getPath());
		}
		
		// A plain mean of file ratios, unweighted by size. A directory with no cloned files stores
		// NaN, since 0f / 0 is NaN.
		hmCRFLAvg.put(directory.getPath(), crfl / directory.getAllClonedFileList().size());
		for (int j = 0; j < directory.getNumOfChildDirectory(); j++) {
			Directory d = directory.getChildDirectoryAtIndex(j);
			calcCRFLAvgForDirectory(d);
		}
	}
	/**
	 * This function determines the Clone List which is given by user
	 * "value" is the threshold given by user below which not to display the file names with respect to the CRFL
	 * @param directory
	 * @param value
	 * @return
	 */
	
	public HashMap determineQFCL(Directory directory, float value) {
		HashMap hm = new HashMap();
		for (int i = 0; i < directory.getAllClonedFileList().size(); i++) {
			ClonedFile cf = directory.getAllClonedFileList().get(i);
			float crflValue = (Float) hmCRFL.get(cf.getPath());
			// The threshold is inclusive: a file whose CRFL equals value is kept.
			if (crflValue >= value) {
				hm.put(cf.getPath(), crflValue);
			}
		}
		return hm;
	}
	
	/**
	 * calculate the cohesion and coupling for a particular directory
	 * @param directory
	 */
	
	public void calculateCohesionAndCoupling(Directory directory) {
		int cloneClassId = 0;
		int totalMembersInCloneClass = 0;
		int numberOfCloneClass = 0;
		int localMembers = 0;
		int foreignMembers = 0;
		float cohesion = 0;
		float coupling = 0;
		HashMap hm = new HashMap();
		HashMap cloneMap = new HashMap();
		// cloneMap holds this directory's clones keyed by getPcid(). hm keeps one clone per
		// distinct clone class id.
		for (int i = 0; i < directory.getAllCloneList().size(); i++) {
			Clone c = directory.getAllCloneList().get(i);
			cloneMap.put(c.getPcid(), c);
			if (!hm.containsKey(c.getccid())) {
				hm.put(c.getccid(), c);
			}
		}
		numberOfCloneClass = hm.keySet().size();
		for (Iterator iterator = hm.keySet().iterator(); iterator.hasNext();) {
			cloneClassId = (Integer) iterator.next();
			// Each class id must be present in project.getHmCloneClassByCCID().
			CloneClass cc = (CloneClass) project.getHmCloneClassByCCID().get(cloneClassId);
			totalMembersInCloneClass = cc.getNumOfClonefragments();
			for (int i = 0; i < cc.getNumOfClonefragments(); i++) {
				Clone c = cc.getCloneAtIndex(i);
				// A fragment is local when its getPcid() is among this directory's clones;
				// otherwise it is foreign.
				if (cloneMap.get(c.getPcid()) != null) {
					localMembers++;
				} else {
					foreignMembers++;
				}
			}
			// Cohesion adds each class's local share and coupling its foreign share, so the two
			// sum to 1 per class. For example, a class of 4 with 3 fragments here adds 0.75 and
			// 0.25.
			cohesion += (localMembers * 1.0f) / totalMembersInCloneClass;
			coupling += (foreignMembers * 1.0f) / totalMembersInCloneClass;
			localMembers = 0;
			foreignMembers = 0;
		}
		// Both are averaged over the distinct classes. A directory with no clones divides 0 by 0
		// and stores NaN.
		cohesion /= numberOfCloneClass;
		coupling /= numberOfCloneClass;
		hmCohesion.put(directory.getPath(), cohesion);
		hmCoupling.put(directory.getPath(), coupling);
		System.out.println("Cohesion coupling completed for" +directory.getPath());
		for (int i = 0; i < directory.getNumOfChildDirectory(); i++) {
			// Children are visited only when this directory has cloned files, so a subtree below a
			// clone-free directory gets no entries.
			if (directory.getAllClonedFileList().size() > 0)
				calculateCohesionAndCoupling(directory.getChildDirectoryAtIndex(i));
		}
	}

	/**
	 * Counts, for each cloned file of the directory, the other files that share
	 * a clone class with the clones of the directory.
	 * @param directory
	 */
	public void calculateExternalFileRelationByFile(Directory directory) {
		int cloneClassId = 0;
		HashMap hm = null;
		int numberOfCloneClass = 0;
		// iterate over cloned file
		for (int i = 0; i < directory.getAllClonedFileList().size(); i++) {
			ClonedFile cf = directory.getAllClonedFileList().get(i);
			hm = new HashMap();
			// create list of clone classes
			for (int j = 0; j < directory.getAllCloneList().size(); j++) {
				Clone c = directory.getAllCloneList().get(j);
				if (!hm.containsKey(c.getccid())) {
					hm.put(c.getccid(), c);
				}
			}
			numberOfCloneClass = hm.keySet().size();
			// stores the other files of the clone classes, removing duplicates
			HashTableWithDups htwd = new HashTableWithDups();
			for (Iterator iterator = hm.keySet().iterator(); iterator.hasNext();) {
				cloneClassId = (Integer) iterator.next();
				CloneClass cc = (CloneClass) project.getHmCloneClassByCCID().get(cloneClassId);
				for (int k = 0; k < (cc.getNumOfClonefragments()); k++) {
					Clone c = cc.getCloneAtIndex(k);
					// Matches by suffix, because cf.getPath() is a full path while getSourcePath()
					// is relative to the project root.
					if(!cf.getPath().endsWith(c.getSourcePath())){
						htwd.put(c.getSourcePath(), c);
					}
				}
			}
			// Counts distinct other files sharing any clone class of the directory, not only the
			// classes of cf.
			hmExternalFileRelationByFile.put(cf.getPath(), htwd.keySet().size());
		}
	}

	public HashMap getHmCRFL() {
		return hmCRFL;
	}

	public HashMap getHmCRFLAvg() {
		return hmCRFLAvg;
	}

	public HashMap getHmCohesion() {
		return hmCohesion;
	}

	public HashMap getHmCoupling() {
		return hmCoupling;
	}

	public HashMap getHmPFAWC() {
		return hmPFAWC;
	}

	public HashMap getHmTotalCloneSnippets() {
		return hmTotalCloneSnippets;
	}

	/**
	 * Counts the files outside the directory that share a clone class with the
	 * clones of the directory, for the directory and its children.
	 * @param directory
	 */
	public void calculateExternalFileRelationByDirectory(Directory directory){
		
		// Strips the root path and one separator so the prefix can be compared with relative
		// source paths. This directory must therefore lie below the root path.
		String prefix = directory.getPath().substring(project.getRootDirectoryPath().length() + 1);
		for(int i=0;i<directory.getAllClonedFileList().size();i++){
			ClonedFile cf = directory.getAllClonedFileList().get(i);
			HashMap hm = null;
			int numberOfCloneClass=0;
			// iterate over cloned file
			for(int index=0;index<directory.getAllClonedFileList().size();index++){
				ClonedFile cloneFile = directory.getAllClonedFileList().get(index);
				hm = new HashMap();
				// create list of clone classes
				for(int j=0;j<directory.getAllCloneList().size();j++ ){
					Clone c = directory.getAllCloneList().get(j);
					if (!hm.containsKey(c.getccid())) {
						hm.put(c.getccid(), c);
					}
				}
				numberOfCloneClass=hm.keySet().size();
				// stores the files outside the directory, removing duplicates
				HashTableWithDups htwd = new HashTableWithDups();
				for (Iterator iterator = hm.keySet().iterator(); iterator.hasNext();){
					int cloneClassId = (Integer) iterator.next();
					CloneClass cc = (CloneClass) project.getHmCloneClassByCCID().get(cloneClassId);
					for (int k = 0; k < (cc.getNumOfClonefragments()); k++) {
						Clone clone = cc.getCloneAtIndex(k);
						// A fragment is external when its relative path does not start with this
						// directory's relative prefix.
						if(!clone.getSourcePath().startsWith(prefix)){
							htwd.put(clone.getSourcePath(), clone);
						}
					}
				}
				// Writes to the per-directory map under the directory path, and the nested loops
				// rewrite the same value each pass.
				hmExternalFileRelationByDirectory.put(directory.getPath(), htwd.keySet().size());
			}
		}
		for (int i = 0; i < directory.getNumOfChildDirectory(); i++) {
			Directory d = directory.getChildDirectoryAtIndex(i);
			calculateExternalFileRelationByDirectory(d);
		}
	}
	
	/**
	 * Stores the number of external clones of the directory and its children;
	 * at level 0 also of each cloned file of the directory.
	 * @param directory
	 * @param level
	 */
	public void calcExternalClones(Directory directory,int level){
		int value = calcExternalClones(directory,project);
		hmExternalClones.put(directory.getPath(), value);
		
		// Only the initial call with level 0 also stores per-file values.
		if(level==0){
			for(int i=0;i<directory.getAllClonedFileList().size();i++){
				ClonedFile cf = directory.getAllClonedFileList().get(i);
				value = calcExternalClones(cf,project);
				hmExternalClones.put(cf.getPath(), value);
			}
		}
		for(int i=0;i<directory.getNumOfChildDirectory(); i++){
			Directory d = directory.getChildDirectoryAtIndex(i);
			// level grows with each child visited, so every child call gets level 1 or more.
			level++;
			calcExternalClones(d,level);
		}
	}
	
	/**
	 * Determines the "Clone Constituency Ratio": the percentage of the clones of d1
	 * whose clone class also occurs in d2.
	 * @param d1
	 * @param d2
	 * @return
	 */
	
	public static float calcCCR(Directory d1, Directory d2){
		// Counts clones of d1, duplicates included, whose class id occurs anywhere in d2.
		float value=0;
		HashTableWithDups htwd = new HashTableWithDups();
		// store clone segments of d2 in htwd
		for(int i=0; i<d2.getAllCloneList().size();i++){
			Clone c = d2.getAllCloneList().get(i);
			//store ccid of clone segment
			htwd.putDuplicate(c.getccid(), c);
		}
		
		for(int i=0; i<d1.getAllCloneList().size();i++)
		{
			Clone c = d1.getAllCloneList().get(i);
			if(htwd.containsKey(c.getccid())){
				value+=1;
			}
		}
		// Returned as a percentage; an empty d1 divides 0 by 0 and gives NaN.
		return (value*100)/d1.getAllCloneList().size(); 
	}
	/**
	 * This function calculates if the two directories are having any clone classes in common
	 * between them. That is, the externalClones, that is the clones related to the specified
	 * directory to other.  
	 * @param d1
	 * @param d2
	 * @return
	 */

	public static int calcExternalClones(Directory d1,Directory d2){
		
		// Counts every clone of d2, duplicates included, whose class also has a clone in d1.
		int value=0;
		HashTableWithDups htwd=new HashTableWithDups();
		for(int i=0;i<d1.getAllCloneList().size();i++){
			Clone clone=d1.getAllCloneList().get(i);
			htwd.putDuplicate(clone.getccid(), clone);
		}
		for(int i=0; i<d2.getAllCloneList().size();i++){
			Clone clone=d2.getAllCloneList().get(i);
			if(htwd.containsKey(clone.getccid())){
				value+=1;
			}
		}
		return value;
	}
	
	/**
	 * Counts the clones of d1 whose clone class also occurs in the file f.
	 * @param d1
	 * @param f
	 * @return
	 */
	public static int calcExternalClones(Directory d1,ClonedFile f){
		int value=0;
		HashTableWithDups htwd = new HashTableWithDups();
		for(int i=0;i<f.getCloneList().size();i++){
			Clone c = f.getCloneList().get(i);
			htwd.putDuplicate(c.getccid(), c);
		}
		for(int i=0; i<d1.getAllCloneList().size();i++)
		{
			Clone c = d1.getAllCloneList().get(i);
			if(htwd.containsKey(c.getccid())){
				value+=1;
			}
		}
		return value;
	}
	
	/**
	 * Counts the clones of the file f whose clone class also occurs in d2.
	 * @param f 
	 * @param d2
	 * @return
	 */
	public static int calcExternalClones(ClonedFile f,Directory d2){
		int value=0;
		HashTableWithDups htwd = new HashTableWithDups();
		for(int i=0;i<d2.getAllCloneList().size();i++)
		{
			Clone c = d2.getAllCloneList().get(i);
			htwd.putDuplicate(c.getccid(), c);
		}
		
		
		for(int i=0; i<f.getCloneList().size();i++)
		{
			Clone c = f.getCloneList().get(i);
			if(htwd.containsKey(c.getccid())){
				value+=1;
			}
		}
		
		return value;
	}
	
	/**
	 * Counts the clones of f1 whose clone class also occurs in f2.
	 * @param f1
	 * @param f2
	 * @return
	 */
	public static int calcExternalClones(ClonedFile f1 ,ClonedFile f2){
		int value=0;
		HashTableWithDups htwd = new HashTableWithDups();
		for(int i=0;i<f2.getCloneList().size();i++){
			Clone c = f2.getCloneList().get(i);
			htwd.putDuplicate(c.getccid(), c);
		}
		
		for(int i=0; i<f1.getCloneList().size();i++)
		{
			Clone c = f1.getCloneList().get(i);
			if(htwd.containsKey(c.getccid())){
				value+=1;
			}
		}
		return value;
	}
	
	/**
	 * Determine the number of External Clones present in that directory. In this
	 * function we are considering the total clones of all the files present in that
	 * directory. To do that first we will determine the total clone classes present
	 * in that directory and then for all the clone classes present there is going to
	 * be a total clone list inherent to that clone class so from that list we will take a 
	 * difference with the total number of clones present in that particular directory
	 * to all the files
	 * @param directory
	 * @param project
	 * @return
	 */
	public static int calcExternalClones(Directory directory,Project project){
		// Each distinct clone class adds its total fragment count once.
		int value=0;
		HashTableWithDups htwd=new HashTableWithDups();	
		for(int i=0;i<directory.getAllCloneList().size();i++){
			Clone clone=directory.getAllCloneList().get(i);
			if(!htwd.containsKey(clone.getccid())){
				htwd.putDuplicate(clone.getccid(), clone);
				value=value+(project.getHtwdByCCID().getDuplicates(clone.getccid())).length;				
			}			
		}
		// Subtracting the directory's own clones leaves the fragments outside it. For example,
		// classes of 3 and 4 fragments with 3 clones here give 7 - 3 = 4.
		return value-directory.getAllCloneList().size();
	}
	
	/**
	 * Determine the number of external clones of a cloned file.
	 * @param cf
	 * @param project
	 * @return
	 */
	
	public static int calcExternalClones(ClonedFile cf,Project project){
		
		int value =0;
		
		HashTableWithDups htwd=new HashTableWithDups();
		
		for(int i=0;i<cf.getCloneList().size();i++){
			Clone clone=cf.getCloneList().get(i);
			
			if(!htwd.containsKey(clone.getccid())){
				htwd.putDuplicate(clone.getccid(), clone);
				value=value+(project.getHtwdByCCID().getDuplicates(clone.getccid())).length;
			}						
		}
		// Same rule for one file: class sizes summed once per class, minus the file's own clones.
		return value-cf.getCloneList().size();	
	}
	
	/**
	 * Determine the number of internal clones present in that particular file
	 * @param cf
	 * @param project
	 * @return
	 */
	public static int calcInternalClones(ClonedFile cf,Project project){	
		return cf.getNumOfClone();
	}
	
	/**
	 * Determine the number of internal clones present in that particular directory
	 * @param directory
	 * @param project
	 * @return
	 */
	public static int calcInternalClones(Directory directory, Project project){		
		return directory.getAllCloneList().size();		
	}	

	/**
	 * Counts distinct clone class ids present in both directories.
	 */
	public static int calcOverlappedCloneClass(Directory d1, Directory d2) {
		HashMap tempHashMap = new HashMap();
		HashMap anotherHashMap = new HashMap();
		// common clones between the parent and child class
		int olCloneClassNum = 0;
		// store all class present in the parent directories clones list
		for (int i = 0; i < d1.getAllCloneList().size(); i++) {
			Clone clone = d1.getAllCloneList().get(i);
			if (!tempHashMap.containsKey(clone.getccid())) {
				tempHashMap.put(clone.getccid(), clone);
			}
		}
		// find common in the child classes clone list
		for (int i = 0; i < d2.getAllCloneList().size(); i++) {
			Clone clone = d2.getAllCloneList().get(i);
			if (tempHashMap.containsKey(clone.getccid())
					&& !anotherHashMap.containsKey(clone.getccid())) {
				anotherHashMap.put(clone.getccid(), clone);
				// anotherHashMap ensures each shared class is counted once, however many of its
				// clones d2 holds.
				olCloneClassNum += 1;
			}
		}
		System.out.println("CloneClasses= "+ (tempHashMap.keySet()).size() +olCloneClassNum+"D1="+ d1.getPath()+ " " +" d2="+ d2.getPath());
		
		return olCloneClassNum;
	}
	
	/**
	 * Collects the clone pairs of the clone classes that occur in both directories.
	 * @param d1
	 * @param d2
	 * @param project
	 * @return
	 */
	public static ArrayList pairsOfOverlappedCloneClass(Directory d1,Directory d2,Project project){
		HashMap tempHashMap = new HashMap();
		HashMap anotherHashMap = new HashMap();		
		for(int i=0;i<d1.getAllCloneList().size();i++){
			Clone clone=d1.getAllCloneList().get(i);
			if(!tempHashMap.containsKey(clone.getccid())){
				tempHashMap.put(clone.getccid(),clone );
			}
		}	
		for(int i=0;i<d2.getAllCloneList().size();i++){
			Clone clone=d2.getAllCloneList().get(i);
			if(tempHashMap.containsKey(clone.getccid())&& !anotherHashMap.containsKey(clone.getccid())){
				anotherHashMap.put(clone.getccid(), clone);
			}
		}
		
		ArrayList<ClonePair> clonePairList=new ArrayList<ClonePair>();
		Object[]keyObjects=anotherHashMap.keySet().toArray();		
		for(int i=0;i<keyObjects.length;i++){
			int ccid=(Integer)keyObjects[i];
			// Collects every clone pair recorded under each shared class id.
			Object[] clonePairObjects=project.getCpm().getCpmByCloneClasses().getDuplicates(ccid);
			// A class with a single clone has no stored pairs.
			if (clonePairObjects == null) {
				continue;
			}
			clonePairList.addAll(new ArrayList(Arrays.asList(clonePairObjects)));
		}
		return clonePairList;
	}
	
	/**
	 * Percentage of the clone classes of d1 that also occur in d2.
	 * @param d1
	 * @param d2
	 * @param project
	 * @return
	 */
	
	public static float calcOverlappedCloneClassRatio(Directory d1,Directory d2,Project project){
		// Counts distinct classes in d1, and distinct classes of d2 also found in d1.
		int classInParent=0;
		int classInChild=0;		
		HashTableWithDups htwd=new HashTableWithDups();
		HashTableWithDups htwdChild=new HashTableWithDups();
		
		for(int i=0;i<d1.getAllCloneList().size();i++){
			Clone clone=d1.getAllCloneList().get(i);
			if(!htwd.containsKey(clone.getccid())){
				htwd.putDuplicate(clone.getccid(),clone );
				classInParent=classInParent+1;
			}
			
		}
		for(int i=0;i<d2.getAllCloneList().size();i++){
			Clone clone=d2.getAllCloneList().get(i);
			if(!htwdChild.containsKey(clone.getccid())){
				htwdChild.putDuplicate(clone.getccid(), clone);
				if(htwd.containsKey(clone.getccid())){
					classInChild+=1;				}						
			}
		}
		// A percentage of d1's classes; a d1 with no clones divides 0 by 0 and gives NaN.
		return (classInChild*100f)/classInParent;
	}
	
	/**
	 * Determines whether the two directories have any cloning relation between them
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static boolean hasCloningRelation(Directory d1,Directory d2){
	
		// Returns true as soon as one shared class id is found; empty lists give false.
		HashTableWithDups htwd=new HashTableWithDups();
		for(int i=0;i<d2.getAllCloneList().size();i++){
			Clone clone=d2.getAllCloneList().get(i);
			htwd.putDuplicate(clone.getccid(), clone);
		}
		for(int i=0;i<d1.getAllCloneList().size();i++){
			Clone clone=d1.getAllCloneList().get(i);		
			if(htwd.containsKey(clone.getccid())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sums the sizes of all clone classes that occur in the directory.
	 * @param d
	 * @param p
	 * @return
	 */
	public static int getCloneExtendedList(Directory d,Project p){
		// A class is summed once even when several of its clones lie in d.
		int value=0;
		HashTableWithDups htwd=new HashTableWithDups();
		for(int i=0;i<d.getAllCloneList().size();i++){
			Clone c=d.getAllCloneList().get(i);
			if(!htwd.containsKey(c.getccid())){
				htwd.putDuplicate(c.getccid(), c);
				value=value+(p.getHtwdByCCID().getDuplicates(c.getccid())).length;
			}
		}
		return value;
	}	
	
	/**
	 * Determines that whether two directories have any overlapped clone class
	 * present in them or not.
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static boolean isOverlappedClonePairs(Directory d1,Directory d2){
		
		HashTableWithDups htwd=new HashTableWithDups();
		
		for(int i=0;i<d2.getAllCloneList().size();i++){
			Clone clone=d2.getAllCloneList().get(i);
			htwd.putDuplicate(clone.getccid(), clone);
		}
		for(int i=0;i<d1.getAllCloneList().size();i++){
			Clone clone=d1.getAllCloneList().get(i);
			
			if(htwd.containsKey(clone.getccid())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Determines whether two directories share any clone class.
	 * @param d1
	 * @param d2
	 * @return
	 */
	
	public static boolean calcOverlappedClonePairs(Directory d1,Directory d2){
		HashTableWithDups htwd=new HashTableWithDups();
		for(int i=0;i<d2.getAllCloneList().size();i++){
			Clone clone=d2.getAllCloneList().get(i);
			htwd.putDuplicate(clone.getccid(), clone);
		}
		for(int i=0;i<d1.getAllCloneList().size();i++){
			Clone clone=d1.getAllCloneList().get(i);
			
			if(htwd.containsKey(clone.getccid())){

				return true;
			}
		}
		return false;
	}
	
	
	public void printMetrics(){
	}
	
	/**
	 * This is the function which is used for calculating the ubiquity on the transitory directories
	 * @param ccid
	 */
	
	public int calculateUbiquity(int ccid){
		// Ubiquity is the number of distinct top-level directories under the root that hold a
		// fragment of this class.
		CloneClass cc = (CloneClass)project.getHmCloneClassByCCID().get(ccid);
		ArrayList<Directory> directoryList = project.getRootDirectory().getChildDirectoryList();
		HashTableWithDups htwd = new HashTableWithDups();
		int numOfSystem=0;
		for(int i=0;i<cc.getNumOfClonefragments();i++){
			Clone c = cc.getCloneAtIndex(i);
			String s = project.getRootDirectoryPath() + System.getProperty("file.separator") + c.getSourcePath() ;
			for (int j=0;j<directoryList.size();j++){
				Directory directory = directoryList.get(j);
				System.out.println("s = "+ s +"   directory= "+ directory.getPath());
				// The first top-level directory whose path prefixes the fragment's full path
				// claims it. The break stops that fragment from being counted twice.
				if (s.startsWith(directory.getPath())){
					htwd.put(directory.getPath(), directory);
					break;
				}
			}
		}
		return htwd.keySet().size();
		
	}
	
	/**
	 * This is the function which is used for calculating the ubiquity on the
	 *  transitory directories
	 *  
	 * @param d
	 */

	public int calculateUbiquity(Directory d){
		// Counts distinct top-level directories that hold any clone of d.
		ArrayList<Directory> directoryList = project.getRootDirectory().getChildDirectoryList();
		HashTableWithDups htwd = new HashTableWithDups();
		int numOfSystem=0;
		for(int i=0;i<d.getAllCloneList().size();i++){
			Clone c = d.getAllCloneList().get(i);
			String s = project.getRootDirectoryPath() + System.getProperty("file.separator") + c.getSourcePath() ;
			for (int j=0;j<directoryList.size();j++){
				Directory directory = directoryList.get(j);
				System.out.println("s = "+ s +"   directory= "+ directory.getPath());
				if (s.startsWith(directory.getPath())){
					htwd.put(directory.getPath(), directory);
					break;
				}
			}
		}
		return htwd.keySet().size();
		
	}
	
	
	
	/**
	 * Groups the clone segment by Class and check whether they all occur inside the same 
	 * sub-directories are not
	 * return Number of internal clones present in the child directories.
	 * @param directory
	 * @return
	 */
	
	public int calculateIpInternalClones(Directory directory){
		// Counts fragments of the directory's clone classes that lie in the same top-level
		// directory as this directory. Each class is counted once, with all its fragments.
		int internalClones = 0;
		HashTableWithDups htwd = new HashTableWithDups();
		for(int i=0;i<directory.getAllCloneList().size();i++){
			Clone c = directory.getAllCloneList().get(i);
			CloneClass cc = (CloneClass) project.getHmCloneClassByCCID().get(c.getccid());
			htwd.put(cc, cc);
		}
		Enumeration e = htwd.keys();
		while(e.hasMoreElements()){
			CloneClass cc = (CloneClass)e.nextElement();
			for(int i=0;i<cc.getNumOfClonefragments();i++){
				Clone c = cc.getCloneAtIndex(i);
				String s = project.getRootDirectoryPath() + System.getProperty("file.separator") + c.getSourcePath() ;
				ArrayList<Directory> directoryList = project.getRootDirectory().getChildDirectoryList();
				for (int j=0;j<directoryList.size();j++){
					Directory d = directoryList.get(j);
					// Only the top-level directory whose path prefixes this directory's path is
					// considered.
					if (directory.getPath().startsWith(d.getPath())){
						if (s.startsWith(d.getPath())){
							internalClones+=1;
							break;
						}
					}
				}
			}
		}
		return internalClones;
	}
	
	/**
	 * This helps to compute the number of external clones present in the  sub-directories 
	 * or the children directories.
	 * @param directory
	 * @return
	 */

	public int calculateIpExternalClones(Directory directory){
		int internalClones = 0;
		int totalClones =0;
		HashTableWithDups htwd = new HashTableWithDups();
		for(int i=0;i<directory.getAllCloneList().size();i++){
			Clone c = directory.getAllCloneList().get(i);
			CloneClass cc = (CloneClass) project.getHmCloneClassByCCID().get(c.getccid());
			htwd.put(cc, cc);
		}
		Enumeration e = htwd.keys();
		while(e.hasMoreElements()){
			CloneClass cc = (CloneClass)e.nextElement();
			for(int i=0;i<cc.getNumOfClonefragments();i++){
				Clone c = cc.getCloneAtIndex(i);
				totalClones+=1;
				String s = project.getRootDirectoryPath() + System.getProperty("file.separator") + c.getSourcePath() ;
				ArrayList<Directory> directoryList = project.getRootDirectory().getChildDirectoryList();
				
				for (int j=0;j<directoryList.size();j++){
					Directory d = directoryList.get(j);
					if (directory.getPath().startsWith(d.getPath())){
						if (s.startsWith(d.getPath())){
							internalClones+=1;
							break;
						}
					}				
				}
			}
		}
		// External clones are all fragments of the directory's classes minus those counted as
		// internal by the same top-level-directory rule.
		return totalClones - internalClones;
		
	}
	
}
