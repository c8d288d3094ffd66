/*
 * Filters rows of a clone-pair table. A row passes only when neither of its PCIDs, read from model
 * columns 1 and 7, is a key in the given map, so pairs involving any listed clone are hidden. The
 * constructor stores its arguments and prints the map's keys.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.Project;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.PatternFilter;

class ClonePairFilter extends PatternFilter {

    private JXTable table;
    private HashMap hm;
    private Project project;

    public ClonePairFilter(JXTable table, HashMap hm, Project project) {
        this.table = table;
        this.hm = hm;
        this.project = project;
        Set keys = hm.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            System.out.println("Keys = " + iterator.next());
        }


    }

    @Override
    public boolean test(int row) {
        // Each int PCID is boxed to an Integer for the lookup, so the map keys must be Integers to
        // match. The second PCID is checked only when the first one is absent from the map.
        int pcid = (Integer) table.getModel().getValueAt(row, 1);
        Clone clone = (Clone) project.getHmCloneByPCID().get(pcid);
        boolean result;
        if (hm.get(pcid) == null) {

            result = true;

        } else {
            result = false;
        }
        if (result == true) {
            pcid = (Integer) table.getModel().getValueAt(row, 7);
            clone = (Clone) project.getHmCloneByPCID().get(pcid);


            if (hm.get(pcid) == null) {
                result = true;

            } else {
                result = false;
            }

        }
        System.out.println("Testing for CPresult = " + result + "checking pcid" + pcid);
        return result;
    }
}
