/*
 * Orders clone classes by their fragment count, fewest first. A class with 2 fragments sorts
 * before one with 5, and equal counts compare as 0.
 */
package com.lanvetec.vis.comparator;

import com.lanvetec.vis.core.CloneClass;

import java.util.Comparator;

public class SortAscCloneClassByNumFragment implements Comparator {

	public int compare(Object o1, Object o2) {
		CloneClass c1 = (CloneClass) o1;
		CloneClass c2 = (CloneClass) o2;
		
		if(c1.getNumOfClonefragments() > c2.getNumOfClonefragments())
			return 1;
		else if (c1.getNumOfClonefragments() < c2.getNumOfClonefragments())
			return -1;
		else
			return 0;
	}

}
