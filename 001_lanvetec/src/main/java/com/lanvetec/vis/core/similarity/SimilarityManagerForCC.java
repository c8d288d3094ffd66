/*
 * Builds, for every clone class of a project, a pairwise similarity table of its clones and picks
 * the class's most central clone, all eagerly in the constructor. Each clone's text is read from
 * its source file using character positions looked up by pcid, compared with
 * LcsSimilarityDetector, and stored in a HashTableWithMK keyed by the two pcids. The per-class
 * tables and central clones are kept in two Hashtables keyed by clone class id, which
 * getSimilarityMatrix and getCentralClone then serve.
 */
package com.lanvetec.vis.core.similarity;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.CloneClassList;
import com.lanvetec.vis.core.HashTableWithMK;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.SourceExtractor;

import java.io.File;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SimilarityManagerForCC {
    
    private Project project;
    private Hashtable ht;
    private Hashtable htCentralCloneForCC;   
    private CloneClassList ccl;
    
    public SimilarityManagerForCC(Project project){
        
        this.project = project;
        ht= new Hashtable();
        htCentralCloneForCC = new Hashtable();
        buildAdjacencyListAndCentrality();
    }

    /**
     * Hashtable.get returns null for an id with no stored entry.
     */
    public Clone getCentralClone(int ccid){
        return (Clone)htCentralCloneForCC.get(ccid);
    }
    
    public HashTableWithMK getSimilarityMatrix(int ccid){      
        
        return (HashTableWithMK)ht.get(ccid);
    }
    
    private void buildAdjacencyListAndCentrality(){
                                        
        CloneClassList ccl = project.getCcl();
        for(int i=0;i< ccl.getNumOfCloneClass();i++){                                          
            CloneClass cc = ccl.getCloneClassAtIndex(i);
            HashTableWithMK htWithMK = new HashTableWithMK();                          
            
            for(int j=0;j<cc.getNumOfClonefragments();j++)
            {                
                for(int k=0;k<cc.getNumOfClonefragments();k++){                    
                    // A pair that fails, for instance while reading its source, is printed and
                    // logged and left out of the table, and the loop carries on with the next
                    // pair.
                    try{
                    
                        // Every ordered pair is scored, so each pair of clones is measured twice,
                        // once per direction, and each clone's source is re-read for every pair it
                        // joins.
                        if(j!=k){
                            Clone c1 = cc.getCloneAtIndex(j);
                            Clone c2 = cc.getCloneAtIndex(k);
                           String c1CodeFragment = SourceExtractor.getSource(new File(this.project.getRootDirectoryPath()+"/"+c1.getSourcePath()), this.project.getCloneposition().getStartCharPosition(c1.getPcid()), this.project.getCloneposition().getEndCharPosition(c1.getPcid()));
                           String c2CodeFragment = SourceExtractor.getSource(new File(this.project.getRootDirectoryPath()+"/"+c2.getSourcePath()), this.project.getCloneposition().getStartCharPosition(c2.getPcid()), this.project.getCloneposition().getEndCharPosition(c2.getPcid()));
                           SimilarityDetector sd = new LcsSimilarityDetector(c1CodeFragment,c2CodeFragment);
                           htWithMK.putValueWithMK(c1.getPcid(), c2.getPcid(), sd.measureSimilarity());
                        }
                    }catch(Exception ex){
                        System.out.println("Exception= "+ex);
                        Logger.getLogger(SimilarityManagerForCC.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }                                  
            }                                   
            ht.put(cc.getccId(),htWithMK);   
            htWithMK.print();
            // The central clone is chosen only after the class's table is complete, since it sums
            // over that table.
            htCentralCloneForCC.put(cc.getccId(), determineCloneClassCentrality(cc, htWithMK));
        }
      
    }
    
    /**
     * The central clone is the one whose similarities to the other clones of its class sum
     * highest, counting only pairs present in the table; a later clone replaces the current one
     * only with a strictly higher sum, so ties keep the earlier clone. Example: with A-B 0.5, A-C
     * 0.4 and B-C 0.9, the sums are A 0.9, B 1.4 and C 1.3, so B is returned.
     */
    protected Clone determineCloneClassCentrality(CloneClass cc, HashTableWithMK htWithMK){
        
        //assume the first clone is central        
        Clone centralClone = cc.getCloneAtIndex(0);
        float centralCloneWeight=0;
        //weight of central clone
        for(int j=0;j<cc.getNumOfClonefragments();j++){
            
            Clone c = cc.getCloneAtIndex(j); 
            
            System.out.println("Clone pcid"+c.getPcid()+"  CPcid = "+centralClone.getPcid());
            if(c.getPcid()!=centralClone.getPcid() && htWithMK.containsKeys(centralClone.getPcid(), c.getPcid())){                                                             
                centralCloneWeight += (Float)htWithMK.getValueWithMK(centralClone.getPcid(), c.getPcid());
            }            
        }
             
        //pick any other clone whose total similarity weight is higher
        for(int k=0; k < cc.getNumOfClonefragments(); k++){
            Clone tempClone = cc.getCloneAtIndex(k);            
            float weight = 0.0f;
            for(int l=0;l < cc.getNumOfClonefragments(); l++){
                if(k!=l){
                    Clone tempC = cc.getCloneAtIndex(l);
                    if(tempClone.getPcid() != tempC.getPcid() && htWithMK.containsKeys(tempClone.getPcid(), tempC.getPcid())){
                        weight += (Float)htWithMK.getValueWithMK(tempClone.getPcid(), tempC.getPcid());
                    }
                }
            }            
            if(centralCloneWeight < weight){
                centralClone = tempClone;
                centralCloneWeight = weight;
            }
        }       
        System.out.println("For CloneClass"+centralClone.getPcid()+"  Central Clone= "+centralClone);
        return centralClone;
    }
}
