/*
 * Sorts clone classes in ascending order by the integer the given map holds for each class id,
 * such as the per-class count from the report parsers.
 */
package com.lanvetec.vis.core;

import java.util.Comparator;
import java.util.HashMap;

public class CloneClassSystemComparator implements Comparator {
	
	HashMap hmCloneClassToSystemNumRelation;
	
	public CloneClassSystemComparator(HashMap hm) {
		this.hmCloneClassToSystemNumRelation = hm; 
	}
	public int compare(Object o1, Object o2) {
		CloneClass cc1 = (CloneClass) o1;
		CloneClass cc2 = (CloneClass) o2;
		
		// Unboxing requires an entry for both class ids; a missing one throws
		// NullPointerException.
		int cc1System = (Integer) hmCloneClassToSystemNumRelation.get(cc1.getccId());
		int cc2System = (Integer) hmCloneClassToSystemNumRelation.get(cc2.getccId());
		if(cc1System > cc2System) 
			return 1;
		else if(cc1System < cc2System)
			return  -1;
		else
			return 0;
	}

}
