/*
 * Scores two code fragments by the longest common subsequence of their whitespace-separated
 * tokens, averaging the share of each fragment's tokens that lie in it, and stores the score
 * through setSimilarity.
 */
package com.lanvetec.vis.core.similarity;

public class LcsSimilarityDetector extends SimilarityDetector {
    
    public LcsSimilarityDetector(String firstCodeFragment,String secondCodeFragment){
        super(firstCodeFragment, secondCodeFragment);
    }

    @Override
    public float measureSimilarity() {
    
        float ts=0;        
        String[] frag1 = getFirstCodeFragment().split("\\s+");
        String[] frag2 = getSecondCodeFragment().split("\\s+");

        int common = findLCS(frag1, frag2);
        // Each ratio lies within 0 to 1 because the LCS cannot exceed either length; for main's
        // input, tokens [This, is, a] and [This, is] give 2/3 and 2/2, averaging about 0.83.
        float commonA = (float)common/frag1.length;
        
        float commonB = (float)common/frag2.length;
        
        ts = (commonA+commonB)/2;        
        setSimilarity(ts);       
        return ts;
    }
    
    private int findLCS(String []frag1, String []frag2){
        
        // lcs[i][j] holds the LCS length of the first i tokens of frag1 and the first j of frag2;
        // tokens match only when exactly equal, case included.
        int [][]lcs = new int[frag1.length+1][frag2.length+1];
        
        for(int i=0;i<=frag1.length;i++){
            lcs[i][0]=0;
        }
        
        for(int j=0;j<=frag2.length;j++){
            lcs[0][j]=0;
        }
        
        for(int i=1;i<=frag1.length;i++){
            for(int j=1;j<=frag2.length;j++){
                if(frag1[i-1].equals(frag2[j-1])){
                    lcs[i][j]=lcs[i-1][j-1]+ 1;
                }
                else{
                    lcs[i][j]=Math.max(lcs[i-1][j], lcs[i][j-1]);
                }
            }
        }
        
        return lcs[frag1.length][frag2.length];
        
    }    
      
    public static void main(String []args){       
        SimilarityDetector sd = new LcsSimilarityDetector("This is a ", "This is");
        System.out.println("Text Similarity"+sd.measureSimilarity());
    }    

    
}
