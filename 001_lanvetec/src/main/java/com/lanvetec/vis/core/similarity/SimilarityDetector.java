/*
 * Abstract base holding two code fragments and the last similarity score between them, which
 * subclasses compute in measureSimilarity and store through setSimilarity.
 */
package com.lanvetec.vis.core.similarity;

public abstract class  SimilarityDetector {
    
    private String firstCodeFragment;
    private String secondCodeFragment;
    private float similarity;
    
    public SimilarityDetector(String firstCodeFragment, String secondCodeFragment){
        this.firstCodeFragment = firstCodeFragment;
        this.secondCodeFragment = secondCodeFragment;
        // -1 marks a score not yet measured, since getSimilarity returns it until a subclass calls
        // setSimilarity.
        this.similarity = -1;
    }
    
public String getFirstCodeFragment() {
        return firstCodeFragment;
    }

    protected void setFirstCodeFragment(String firstCodeFragment) {
        this.firstCodeFragment = firstCodeFragment;
    }

    public String getSecondCodeFragment() {
        return secondCodeFragment;
    }

    protected void setSecondCodeFragment(String secondCodeFragment) {
        this.secondCodeFragment = secondCodeFragment;
    }

    public float getSimilarity() {        
        return similarity;
    }

    protected void setSimilarity(float similarity) {
        this.similarity = similarity;
    }

    /**
     * Implementations return the score; LcsSimilarityDetector also stores it, giving a value from
     * 0 to 1.
     */
    public abstract float measureSimilarity();

    public void print(){
        System.out.println("First Code Fragment:"+ getFirstCodeFragment());
        System.out.println("Second Code Fragment:" + secondCodeFragment);
        System.out.println("Similarity"+ getSimilarity());
    }

}
