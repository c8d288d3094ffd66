package com.lanvetec.vis;

import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.gui.ViscadMain;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * A small source tree "sys" (a: A1, A2; b: B1; b/inner: B2; c: C1 without clones) and its result
 * in the viewer's own format, imported through the main window as a user's import does.
 * Class 1: A1 1-3 / B1 1-3; class 2: A1 5-7 / A2 2-4 / B2 1-3; class 3: A2 6-8 alone.
 */
public class SmallProject {

    public ViscadMain main;
    public Project project;

    public SmallProject(File tmp) throws Exception {
        File root = new File(tmp, "sys");
        write(new File(root, "a/A1.java"), 12, "a1");
        write(new File(root, "a/A2.java"), 10, "a2");
        write(new File(root, "b/B1.java"), 10, "b1");
        write(new File(root, "b/inner/B2.java"), 8, "b2");
        write(new File(root, "c/C1.java"), 5, "c1");
        final File result = new File(tmp, "result.xml");
        FileWriter w = new FileWriter(result);
        w.write("<cloneDetectionResult>\n<info tool=\"test\"/>\n"
                + "<class ccid=\"1\" nlines=\"3\" nfragments=\"2\">\n"
                + source("a/A1.java", 1, 3, 1) + source("b/B1.java", 1, 3, 2)
                + "</class>\n<class ccid=\"2\" nlines=\"3\" nfragments=\"3\">\n"
                + source("a/A1.java", 5, 7, 3) + source("a/A2.java", 2, 4, 4)
                + source("b/inner/B2.java", 1, 3, 5)
                + "</class>\n<class ccid=\"3\" nlines=\"3\" nfragments=\"1\">\n"
                + source("a/A2.java", 6, 8, 6)
                + "</class>\n</cloneDetectionResult>\n");
        w.close();
        final String path = tmp.getAbsolutePath();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                main = new ViscadMain();
                main.setVisible(true);
                project = main.importProject(1001, "sys", path, result.getAbsolutePath(), false,
                        "text/java", new ArrayList());
            }
        });
    }

    private static String source(String file, int start, int end, int pcid) {
        return "<source file=\"sys/" + file + "\" startline=\"" + start + "\" endline=\"" + end
                + "\" pcid=\"" + pcid + "\"/>\n";
    }

    /** Line n of a file tagged t reads "int t_n = n;". */
    private static void write(File f, int lines, String tag) throws IOException {
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        for (int i = 1; i <= lines; i++) {
            w.write("int " + tag + "_" + i + " = " + i + ";\n");
        }
        w.close();
    }

    /** The directory at a path relative to the root, e.g. "" for sys or "b/inner". */
    public Directory dir(String relative) {
        Directory d = project.getRootDirectory();
        for (String name : relative.split("/")) {
            for (int i = 0; !name.isEmpty() && i < d.getNumOfChildDirectory(); i++) {
                if (d.getChildDirectoryAtIndex(i).getName().equals(name)) {
                    d = d.getChildDirectoryAtIndex(i);
                    break;
                }
            }
        }
        return d;
    }

    /** The main window's middle tab pane, where the views open. */
    public JTabbedPane tabs() {
        return find(main, JTabbedPane.class).get(0);
    }

    /** The component of the last opened tab. */
    public Component lastTab() {
        return tabs().getComponentAt(tabs().getTabCount() - 1);
    }

    public void close() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                main.dispose();
            }
        });
    }

    public static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
