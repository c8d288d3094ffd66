package com.lanvetec.vis.comparator;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.HashTableWithMK;

import java.util.Comparator;

/**
 * Orders clones by distance from the central clone, where distance is one minus the stored
 * similarity; the central clone itself always sorts first.
 */
public class SortAscCloneBySimilarityDistance implements Comparator {
	private HashTableWithMK htwmk;
	private Clone centralClone;
	
	public SortAscCloneBySimilarityDistance(HashTableWithMK htwmk, Clone clone) {
		this.htwmk = htwmk;
		centralClone = clone;
	}
	
	public int compare(Object o1, Object o2) {
		Clone c1 = (Clone) o1;
		Clone c2 = (Clone) o2;
		
		// Clones are matched by pcid, not by reference, so any clone sharing the central pcid
		// counts as the central one.
		if(c1.getPcid() == centralClone.getPcid())
			return -1;
		
		else if(c2.getPcid() == centralClone.getPcid())
			return 1;
		
		else {
		
		// The table holds similarity as a Float; a similarity of 0.8 gives distance 0.2, so more
		// similar clones come earlier. A clone whose similarity was not stored comes last.
		float distance1 = htwmk.containsKeys(centralClone.getPcid(), c1.getPcid()) ? 1 - (Float) htwmk.getValueWithMK(centralClone.getPcid(), c1.getPcid()) : Float.MAX_VALUE;
		float distance2 = htwmk.containsKeys(centralClone.getPcid(), c2.getPcid()) ? 1 - (Float) htwmk.getValueWithMK(centralClone.getPcid(), c2.getPcid()) : Float.MAX_VALUE;
		
		if(distance1 < distance2) {
			return -1;
		
		} else if (distance1 > distance2) {
			return 1;
		
		} else
			return 0;
		}
		
		
	}

}
