/*
 * Collects fixed settings as compile-time constants: absolute locations of the tool, a sample
 * system and its clone output files, the root directory name, browse-mode and granularity codes,
 * and threshold strings.
 */
package com.lanvetec.vis.core;

public interface SystemParameter {
    
		/**
		 * As static final String constants these are copied into every class that uses them, so
		 * changing a value requires recompiling those classes, not just this one.
		 */
		public static final String LANVETEC_LOCATION = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10";
                public static final String SYSTEM_LOCATION = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10/Tomcat4.1.37";
		public static final String SYSTEM_NAME = "Tomcat4.1.37";
		public static final String CLONE_LOCATION = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10/Tomcat4.1.37_functions-clones";
		/**
		 * The four threshold files sit in CLONE_LOCATION and differ only in the number before
		 * ".xml", which matches the UPI_THRESHOLD_* strings below.
		 */
		public static final String THRESHOLD_ZERO_SUFFIX = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10/Tomcat4.1.37_functions-clones/Tomcat4.1.37_functions-clones-0.0.xml";
		public static final String THRESHOLD_ONE_SUFFIX = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10/Tomcat4.1.37_functions-clones/Tomcat4.1.37_functions-clones-0.1.xml";
		public static final String THRESHOLD_TWO_SUFFIX = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10/Tomcat4.1.37_functions-clones/Tomcat4.1.37_functions-clones-0.2.xml";
		public static final String THRESHOLD_THREE_SUFFIX = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10/Tomcat4.1.37_functions-clones/Tomcat4.1.37_functions-clones-0.3.xml";
		public static final String LANVETEC_TOOL_LOCATION = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10";
		public static final String ROOT_NAME = "SystemDirectory";
		/**
		 * Output directory named after ROOT_NAME; the two files below live inside it.
		 */
		public static final String LANVETEC_OUTPUT_DIRECTORY = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10/SystemDirectory_functions-clones";
		public static final String THRESHOLD_ZERO_FILE = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10/SystemDirectory_functions-clones/SystemDirectory_functions-clones-0.0.xml";
		/**
		 * Same 0.0 result as THRESHOLD_ZERO_FILE but with "-withsource" before the extension.
		 */
		public static final String THRESHOLD_ZERO_WITH_SOURCE_FILE = "/Users/jdoe/LanveTecVis/LanveTec-v2.2-13may10/SystemDirectory_functions-clones/SystemDirectory_functions-clones-0.0-withsource.xml";
                /**
                 * Browse codes run from 10 to 12; QFCM_BROWSER and FUNCTION_GRANULARITY both equal
                 * 12, so a bare int does not show which group it came from.
                 */
                public static final  int  BROWSE_CLONE_BY_CLONE_LIST = 10;
                public static final  int  BROWSE_CLONE_BY_CLONED_FILE_LIST = 11;
		public static final  int  QFCM_BROWSER = 12;           
                /**
                 * Thresholds are kept as Strings, the same type as Project's upiThreshold.
                 */
                public static final String UPI_THRESHOLD_ZERO  = "0.0";
                public static final String UPI_THRESHOLD_DOTONE  = "0.1";
		public static final String UPI_THRESHOLD_DOTTWO  = "0.2";
		public static final String UPI_THRESHOLD_DOTTHREE  = "0.3";
		public static final int FUNCTION_GRANULARITY = 12;
		public static final int BLOCK_GRANULARITY = 13;	

    
   
}
