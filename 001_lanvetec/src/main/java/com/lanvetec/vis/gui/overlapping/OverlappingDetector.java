/*
 * Finds overlapping clone pairs: for each key of the project's getHtwdBycfn table it compares
 * every two clones listed under that key and keeps the pairs whose inclusive line ranges share at
 * least one line. The constructor runs the detection once, and the resulting list is handed out by
 * reference to callers such as the table model and the filter.
 */
package com.lanvetec.vis.gui.overlapping;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.ClonePair;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * This class is responsible for overlapping detection 
 * - It is used to calculating the overlapped lines for clone pairs
 * - It is used as data engine for filtering
 * 
 *
 */
public class OverlappingDetector {
    private    Directory directory;
    private    Project project;
    /**
     * Pairs in key enumeration order, then by the clones' positions within each group.
     */
    private    ArrayList overlapClonePairList;
    public OverlappingDetector(Directory directory, Project project)
    {
        this.directory=directory;
        this.project=project;
        overlapClonePairList=new ArrayList();
        detectOverlap();
       
    }
    public ArrayList getOverlapClonePairList()
    {
        return overlapClonePairList;
    }
   /**
    * Counts shared lines of two inclusive ranges by testing, in order, identical ranges, either
    * range containing the other, and each partial overlap. Example: 10-20 and 15-30 fall in the
    * fourth case and give 20-15+1 = 6; 10-20 and 20-25 give 1; 10-20 and 21-25 match no case and
    * give 0.
    */
   public static int overlappedLines(Clone c1, Clone c2)
    {
          if(c1.getStratLine()==c2.getStratLine() &&
          c1.getEndLine()==c2.getEndLine())
              return c1.getEndLine()-c1.getStratLine()+1;
          if(c1.getStratLine()<=c2.getStratLine() && 
          c1.getEndLine()>=c2.getEndLine())
              return c2.getEndLine()-c2.getStratLine()+1;
          if(c2.getStratLine()<=c1.getStratLine() && 
          c2.getEndLine()>=c1.getEndLine())
              return  c1.getEndLine()-c1.getStratLine()+1;
          if(c1.getStratLine()<=c2.getStratLine() &&
            c2.getStratLine()<=c1.getEndLine() &&
          c1.getEndLine()<=c2.getEndLine())
              return c1.getEndLine()-c2.getStratLine()+1;
            if(c2.getStratLine()<=c1.getStratLine() &&
            c1.getStratLine()<=c2.getEndLine() &&
            c2.getEndLine()<=c1.getEndLine())
              return c2.getEndLine()-c1.getStratLine()+1;
            return 0;//not overlapped
    }
    public void  detectOverlap()
    {
        // Clearing first lets a repeated call rebuild the list rather than extend it.
        this.overlapClonePairList.clear();
       
        for(Enumeration enumeration=this.project.getHtwdBycfn().keys(); enumeration.hasMoreElements();)
        {
            Object filePath=enumeration.nextElement();
             Object cloneSet[]=
                     this.project.getHtwdBycfn().getDuplicates(filePath);
            // Each unordered pair i<j is tested once; groups with fewer than two clones produce no
            // pairs.
            for(int i=0;i<cloneSet.length-1;i++)
            {
                Clone c1=(Clone)cloneSet[i];
                for(int j= i+1 ;j<cloneSet.length;j++)
                {
                      Clone c2=(Clone)cloneSet[j];
                      if(c1.getPcid()==c2.getPcid())
                          System.out.println("Same");
                    if(this.isOverlap((Clone)cloneSet[i], 
                            (Clone)cloneSet[j]))
                    {
                        ClonePair cp=new ClonePair((Clone)cloneSet[i],
                                (Clone)cloneSet[j]);
                        this.overlapClonePairList.add(cp);
                        
                    }
                        
                }
            }
            
        }
     
    }
    /**
     * Tests the same five conditions in the same order as overlappedLines, so it is true exactly
     * when that method returns from one of its first five branches.
     */
    public boolean isOverlap(Clone c1, Clone c2)
    {  
          if(c1.getStratLine()==c2.getStratLine() &&
          c1.getEndLine()==c2.getEndLine())
              return true;
          if(c1.getStratLine()<=c2.getStratLine() && 
          c1.getEndLine()>=c2.getEndLine())
              return true;
          if(c2.getStratLine()<=c1.getStratLine() && 
          c2.getEndLine()>=c1.getEndLine())
              return true;
          if(c1.getStratLine()<=c2.getStratLine() &&
            c2.getStratLine()<=c1.getEndLine() &&
          c1.getEndLine()<=c2.getEndLine())
              return true;
            if(c2.getStratLine()<=c1.getStratLine() &&
            c1.getStratLine()<=c2.getEndLine() &&
            c2.getEndLine()<=c1.getEndLine())
              return true;
   //No overlap 
            return false;
    }
}
