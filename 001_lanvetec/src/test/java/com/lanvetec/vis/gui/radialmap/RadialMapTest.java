package com.lanvetec.vis.gui.radialmap;

import static com.lanvetec.vis.SmallProject.onEdt;
import static org.junit.Assert.assertEquals;

import com.lanvetec.vis.SmallProject;

import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;

import net.sf.jtreemap.swing.TreeMapNode;

import org.junit.Rule;
import org.junit.Test;

public class RadialMapTest {

    @Rule
    public SmallProject sp = new SmallProject();

    /**
     * With level 1 from sys the walk goes one directory down: b's child inner is built, but not
     * inner's file B2.
     */
    @Test
    public void levelLimitsTheDepth() throws Exception {
        Set<String> labels = onEdt(() -> {
            Set<String> l = new TreeSet<String>();
            // Labels go into a TreeSet, so neither the walk order nor the place of each label in
            // the tree affects the check.
            for (Enumeration e = new RadialMap(sp.project, sp.dir(""), 1).getRootNode().depthFirstEnumeration(); e.hasMoreElements();) {
                l.add(((TreeMapNode) e.nextElement()).getLabel());
            }
            return l;
        });
        assertEquals("[A1.java, A2.java, B1.java, a, b, inner, sys]", labels.toString());
    }
}
