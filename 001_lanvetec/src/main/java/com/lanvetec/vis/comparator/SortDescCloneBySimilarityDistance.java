/*
 * Its compare method returns 0 for any two objects, so it ranks none of them above another.
 */
package com.lanvetec.vis.comparator;

public class SortDescCloneBySimilarityDistance {

	public int compare(Object o1, Object o2) {
		return 0;
	}

}
