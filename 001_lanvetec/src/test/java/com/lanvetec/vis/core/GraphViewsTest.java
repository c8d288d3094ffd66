package com.lanvetec.vis.core;

import static com.lanvetec.vis.SmallProject.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;

import edu.uci.ics.jung.graph.Graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/** The dependency graph of a directory and the system view of clone classes and files. */
public class GraphViewsTest {

    /**
     * The rule supplies the small project with its tree "sys", its result and its main window,
     * used by both views below.
     */
    @Rule
    public SmallProject sp = new SmallProject();

    /**
     * The graph of directory a links it to the files outside it that share its classes; clicking
     * the directory collapses it with them, and clicking the collapsed cluster leaves it as it is.
     */
    @Test
    public void dependencyGraphOfADirectory() throws Exception {
        final Directory a = sp.dir("a");
        final GraphManager gm = new GraphManager(a, sp.project, sp.main);
        // The graph is built on the event thread; onEdt hands back whatever the block returns.
        onEdt(() -> {
            gm.createGraph();
            return null;
        });
        // The vertices are the directory itself and the files outside it that share a class with
        // it: B1 through class 1 and B2 through class 2. A1 and A2 lie inside a and are not
        // vertices.
        assertEquals(new HashSet<String>(Arrays.asList(a.getPath(), "sys/b/B1.java", "sys/b/inner/B2.java")),
                new HashSet<String>(gm.g.getVertices()));

        onEdt(() -> {
            // The loop walks a copy because clicking a vertex changes the vertex set it came from.
            for (String v : new ArrayList<String>(gm.g.getVertices())) {
                if (v.equals(a.getPath())) {
                    gm.graphClicked(v, null);
                }
            }
            // After the collapse one vertex is left, a nested Graph that holds the cluster.
            List vertices = new ArrayList(gm.g.getVertices());
            assertEquals(1, vertices.size());
            assertTrue(vertices.get(0) instanceof Graph);
            // A click on the cluster must leave the vertex list exactly as it was.
            gm.graphClicked(vertices.get(0), null);
            assertEquals(vertices, new ArrayList(gm.g.getVertices()));
            return null;
        });
    }

    /**
     * A file node stands at X = its number of clone classes and Y = its cloned lines, placed below
     * the rows of the clone-class nodes (the highest class row is 3 files).
     */
    @Test
    public void systemViewPlacesFilesByClassesAndClonedLines() throws Exception {
        final SystemView view = new SystemView(sp.dir("b/inner"), sp.project, sp.main);
        List<String> files = onEdt(() -> {
            view.createGraph();
            List<String> found = new ArrayList<String>();
            for (Node n : view.g.getVertices()) {
                // Only the nodes of type 2 are kept, and their objects are cast to ClonedFile.
                if (n.getType() == 2) {
                    found.add(((ClonedFile) n.getObject()).getName() + " " + n.getX() + "," + n.getY());
                }
            }
            return found;
        });
        // X is 1, the single class B2 belongs to (class 2). Y is written as a sum so each part
        // shows: 3 for the highest class row, then 5, then B2's 3 cloned lines (1-3).
        assertEquals(Arrays.asList("B2.java 1," + (3 + 5 + 3)), files);
    }
}
