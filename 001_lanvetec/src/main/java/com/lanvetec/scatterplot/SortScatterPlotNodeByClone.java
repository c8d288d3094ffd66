/*
 * Orders scatter-plot nodes by how many clones they contain, most first. The choice argument works
 * as in the cloned-line comparator: at directory granularity both objects must be Directory
 * instances, at file granularity both must be ClonedFile instances, and any other value means a
 * mixed list that is dispatched on simple class names. A directory is measured by the size of
 * getAllCloneList() and a file by getNumOfClone(). The project field is stored but not read by
 * compare.
 */
package com.lanvetec.scatterplot;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import java.util.Comparator;

/**
 * Sorts Nodes by number of clones
 */
class SortScatterPlotNodeByClone implements Comparator{
    int choice;
    Project project;
    
    public SortScatterPlotNodeByClone(int choice,Project project){
        this.choice = choice;
        this.project = project;
    }
    
    public int compare(Object objectX, Object objectY) {
        
        if(choice == HeatMapScatterPlot.granularityDirectory)   {   
            // Descending order: a directory with 7 clones against one with 3 returns -1, so the
            // 7-clone directory is placed first.
            if(((Directory)objectX).getAllCloneList().size() > ((Directory)objectY).getAllCloneList().size())
                return -1;
            else if(((Directory)objectX).getAllCloneList().size() < ((Directory)objectY).getAllCloneList().size())
                return 1;
            else
                return 0;
        }
        else if(choice == HeatMapScatterPlot.granularityFile)   {
            if(((ClonedFile)objectX).getNumOfClone() > ((ClonedFile)objectY).getNumOfClone())
                return -1;
            else if(((ClonedFile)objectX).getNumOfClone() < ((ClonedFile)objectY).getNumOfClone())
                return 1;
            else
                return 0;
        }
        else    {
            // In mixed mode each pair is dispatched on the two objects' simple class names, so
            // only objects whose class is named exactly ClonedFile or Directory match.
            if(((objectX).getClass().getSimpleName()).equals("ClonedFile") == true && ((objectY).getClass().getSimpleName()).equals("ClonedFile") == true){

                if(((ClonedFile)objectX).getNumOfClone() > ((ClonedFile)objectY).getNumOfClone())
                    return -1;
                else if(((ClonedFile)objectX).getNumOfClone() < ((ClonedFile)objectY).getNumOfClone())
                    return 1;
                else
                    return 0;
            }
            else if(((objectX).getClass().getSimpleName()).equals("Directory") == true && ((objectY).getClass().getSimpleName()).equals("Directory") == true){
                if(((Directory)objectX).getAllCloneList().size() > ((Directory)objectY).getAllCloneList().size())
                    return -1;
                else if(((Directory)objectX).getAllCloneList().size() < ((Directory)objectY).getAllCloneList().size())
                    return 1;
                else
                    return 0;
            }
            else if(((objectX).getClass().getSimpleName()).equals("ClonedFile") == true && ((objectY).getClass().getSimpleName()).equals("Directory") == true){

                // A file's clone count is compared directly with a directory's clone list size: a
                // file with 4 clones against a directory with 4 returns 0.
                if(((ClonedFile)objectX).getNumOfClone() > ((Directory)objectY).getAllCloneList().size())
                    return -1;
                else if(((ClonedFile)objectX).getNumOfClone() < ((Directory)objectY).getAllCloneList().size())
                    return 1;
                else
                    return 0;
            }
            else   {
                // Every pair not matched above is cast as Directory then ClonedFile, so any other
                // pairing of types throws ClassCastException.
                if(((Directory)objectX).getAllCloneList().size() > ((ClonedFile)objectY).getNumOfClone())
                    return -1;
                else if(((Directory)objectX).getAllCloneList().size() < ((ClonedFile)objectY).getNumOfClone())
                    return 1;
                else
                    return 0;
            }

        }
    }
}
