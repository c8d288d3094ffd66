/*
 * Compile-time constants naming the analysed system, the detection granularity, the working and
 * output paths, the report file name and MAX_FILE_NO.
 */
package com.lanvetec.vis.filecoverter.ccfinder;

public interface Parameter {
	String SYS_NAME="junit";
	String SYS_Dir="/home/jdoe/junit";
	String GRANULARITY="blocks";
	String BASE="/home/jdoe/ccfxprepdir";
	
	String CCFINDER_OUTPUT="/home/jdoe/result.txt";
	String WRITE_PATH="/home/jdoe/";
	String REPORT_NAME="lanvetec1.xml";
	
	int MAX_FILE_NO=50000;
}
