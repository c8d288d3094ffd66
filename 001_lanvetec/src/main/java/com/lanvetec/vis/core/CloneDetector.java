/*
 * Defines integer codes 0 to 3, each naming a clone detection tool.
 */
package com.lanvetec.vis.core;

public interface CloneDetector {
	static final int LANVETEC = 0;
	static final int CCFINDER = 1;
	static final int SIMIAN = 2;
	static final int SIMSCAN = 3;
}
