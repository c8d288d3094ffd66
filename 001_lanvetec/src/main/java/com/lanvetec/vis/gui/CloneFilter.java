/*
 * Table filter that keeps a row only when its clone's absolute source path is not a key of hm,
 * looking the clone up by the PCID found in model column 1.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.Project;

import java.util.HashMap;
import java.util.Set;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.PatternFilter;

class CloneFilter extends PatternFilter {

    private JXTable table;
    private HashMap hm;
    private Project project;

    public CloneFilter(JXTable table, HashMap hm, Project project) {
        this.table = table;
        this.hm = hm;
        this.project = project;
        Set keys = hm.keySet();
        keys.iterator();
    }

    @Override
    public boolean test(int row) {
        int pcid = (Integer) table.getModel().getValueAt(row, 1); 
        Clone clone=(Clone)project.getHmCloneByPCID().get(pcid);
        // The clone's relative path is joined to the project root with the platform separator so
        // it matches the map's keys, e.g. root /p and src/A.java give /p/src/A.java.
        String path=project.getRootDirectoryPath()+System.getProperty("file.separator")+clone.getSourcePath();
        boolean result;
        if(hm.get(path)==null)
            result=true;
        else
            result=false;
        System.out.println("Testing= "+pcid+"path = "+clone.getSourcePath()+"result ="+result+"  calculatedpath = "+path);
        return result;
        
    }
}
