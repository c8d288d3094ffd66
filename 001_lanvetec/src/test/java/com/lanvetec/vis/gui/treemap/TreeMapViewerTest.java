package com.lanvetec.vis.gui.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Timer;

import net.sf.jtreemap.swing.TreeMapNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TreeMapViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SmallProject sp;

    @Before
    public void setUp() throws Exception {
        sp = new SmallProject(tmp.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        sp.close();
    }

    /**
     * The setup dialog is closed with its defaults (800 x 600, files sized by their number of
     * clones); the tree map then holds the directories with clones and their cloned files, each
     * node carrying its Directory or ClonedFile and labelled by its name.
     */
    @Test
    public void buildsTheTreeMapFromTheSetupDialogsChoices() throws Exception {
        final TreeMapViewer[] viewer = new TreeMapViewer[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // The dialog is modal: close it once it shows, as a user pressing OK.
                final Timer closer = new Timer(100, null);
                closer.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof TreeMapSetupDialog && w.isShowing()) {
                                w.setVisible(false);
                                closer.stop();
                            }
                        }
                    }
                });
                closer.start();
                viewer[0] = new TreeMapViewer(sp.project, sp.dir(""));
            }
        });

        Map<String, String> nodes = new TreeMap<String, String>();
        TreeMapNode root = null;
        for (Object o : viewer[0].getParentMap().entrySet()) {
            Map.Entry e = (Map.Entry) o;
            TreeMapNode n = (TreeMapNode) e.getKey();
            if (e.getValue() == null) {
                root = n;
            }
            Object obj = n.getUserObject();
            String kind = obj instanceof Directory ? "dir" : obj instanceof ClonedFile ? "file " + (int) n.getWeight() : "?";
            nodes.put(n.getLabel() + "@" + n.getLevel(), kind);
        }
        assertEquals("{A1.java@2=file 2, A2.java@2=file 2, B1.java@2=file 1, B2.java@3=file 1, a@1=dir, b@1=dir, inner@2=dir, sys@0=dir}",
                nodes.toString());
        assertNull(root.getParent());
        assertEquals(800, root.getWidth());
        assertEquals(600, root.getHeight());
    }
}
