/*
 * Builds an RCF store with the Bauhaus persistence API, holding one version based at the temporary
 * root and one clone class of two fragments. It then imports that store through the main window
 * and lists the clones that reach the similarity browser's tree.
 */
package com.lanvetec.vis.gui;

import static org.junit.Assert.assertEquals;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.Clone;

import de.sollenix.st.rcf.model.CloneClass;
import de.sollenix.st.rcf.model.Fragment;
import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.model.SourcePosition;
import de.sollenix.st.rcf.model.Version;
import de.sollenix.st.rcf.persistence.bauhaus.BauhausPersistenceManager;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;

/** An RCF file imported through the main window's Import menu and its dialog. */
public class RcfImportTest {

    @Rule
    public SmallProject sp = new SmallProject();

    @Test
    public void rcfFileShowsItsCloneClasses() throws Exception {
        File file = new File(sp.tmp.getRoot(), "sys.rcf");
        // Each object appended to the store is stored on its own, and rcf.save writes the whole
        // store to the file.
        RCF rcf = new BauhausPersistenceManager().create(file);
        Version v = rcf.getVersions().append();
        // With the temporary root as base path, the relative names "sys/a/A1.java" and
        // "sys/b/inner/B2.java" point into the tree under it.
        v.setBasepath(sp.tmp.getRoot().getAbsolutePath());
        v.store();
        CloneClass cc = rcf.getCloneClasses().append();
        cc.getFragments().add(fragment(rcf, rcf.getFiles().addFile("sys/a/A1.java", v), 5, 7));
        cc.getFragments().add(fragment(rcf, rcf.getFiles().addFile("sys/b/inner/B2.java", v), 1, 3));
        cc.store();
        // The class is stored before the version takes it, and the version is stored again so it
        // keeps the class.
        v.getCloneClasses().add(cc);
        v.store();
        rcf.save();

        // the dialog's source path and result file are chosen in its file choosers, then Ok
        assertEquals("0 []", sp.importAs("RCF File...", 0, List.of(new File(sp.tmp.getRoot(), "sys"), file),
                List.of("Source Path", "Result File", "Ok")));

        List<String> clones = new ArrayList<String>();
        EventQueue.invokeAndWait(() -> {
            // A breadth-first walk keeps only the Clone nodes, each written as "ccid:path
            // start-end".
            Enumeration e = SmallProject.find(sp.main, SimilarityBrowser.class).get(0).root.breadthFirstEnumeration();
            while (e.hasMoreElements()) {
                Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
                if (o instanceof Clone) {
                    Clone c = (Clone) o;
                    clones.add(c.getccid() + ":" + c.getSourcePath() + " " + c.getStratLine() + "-" + c.getEndLine());
                }
            }
        });
        // Both fragments arrive with class id 0, their relative paths and the lines given to
        // fragment().
        assertEquals("[0:sys/a/A1.java 5-7, 0:sys/b/inner/B2.java 1-3]", clones.toString());
    }

    /**
     * A fragment's start and end are separate positions, one at each given line, in the same file.
     */
    private static Fragment fragment(RCF rcf, de.sollenix.st.rcf.model.File file, int start, int end) {
        Fragment f = rcf.getFragments().append();
        f.setStart(position(rcf, file, start));
        f.setEnd(position(rcf, file, end));
        f.setNumTokens(10);
        f.store();
        return f;
    }

    /**
     * Appends one source position at the given line and column 1 of file and stores it before
     * returning it.
     */
    private static SourcePosition position(RCF rcf, de.sollenix.st.rcf.model.File file, int line) {
        SourcePosition p = rcf.getSourcePositions().append();
        p.setFile(file);
        p.setLine(line);
        p.setColumn(1);
        p.store();
        return p;
    }
}
