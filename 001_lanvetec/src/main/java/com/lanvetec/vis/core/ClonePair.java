/*
 * Pairs two clones and gives the pair an id built from their pcids in ascending order, so swapping
 * the clones keeps the same id. Equality and the same-file or same-directory checks rest on that
 * id and on the clones' paths.
 */
package com.lanvetec.vis.core;

public class ClonePair {
	private Clone firstClone;
	private Clone secondClone;
	private String clonePairId;
	
	public ClonePair(Clone firstClone, Clone secondClone) {
		this.firstClone = firstClone;
		this.secondClone = secondClone;
		
		int firstIdPart;
		int secondIdPart;
		
		// Puts the smaller pcid first, so clones with pcids 7 and 3 give "3-7" whichever one is
		// passed first.
		if(firstClone.getPcid() > secondClone.getPcid()) {
			firstIdPart = secondClone.getPcid();
			secondIdPart = firstClone.getPcid();
			
		} else {
			firstIdPart = firstClone.getPcid();
			secondIdPart = secondClone.getPcid();
		}
		
		// The separator keeps ids apart: pcids 1 and 23 give "1-23", 12 and 3 give "12-3".
		clonePairId = firstIdPart + "-" + secondIdPart;
		
	}
	
	public Clone getFirstClone() {
		return firstClone;
	}
	
	public Clone getSecondClone() {
		return secondClone;
	}
	
	public String getClonePairId() {
		return clonePairId;
	}
	
	/**
	 * Replaces the derived id, which also changes what equals compares.
	 */
	public void setClonePairId(String clonePairId) {
		this.clonePairId = clonePairId;
	}
	
	/**
	 * Two pairs match when their id strings are equal, so (A, B) equals (B, A).
	 */
	public boolean equals(ClonePair cp) {
		if(clonePairId.equals(cp.getClonePairId()))
			return true;
		else
			return false;
	}
	
	/**
	 * Compares the two clones' source paths with equals.
	 */
	public boolean isInSameFile() {
		if(firstClone.getSourcePath().equals(secondClone.getSourcePath()))
			return true;
		else
			return false;
	}
	
	public boolean isInSameDir() {
		if(firstClone.getParentDir().equals(secondClone.getParentDir()))
			return true;
		else
			return false;
		
	}
	
	/**
	 * Prints both clones' path, pcid and class id with no line break between or after them.
	 */
	public void print() {
		System.out.print("First Clone==" + firstClone.getSourcePath()
				+ "pcid= " + firstClone.getPcid() + "  ccid="	+ getFirstClone().getccid());
		System.out.print("First Clone==" + secondClone.getSourcePath()
				+ "pcid= " + secondClone.getPcid() + "  ccid="	+ getSecondClone().getccid());
	}

}
