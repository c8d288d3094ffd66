/*
 * Builds and shows a JUNG dependency graph for one directory. createGraph finds every clone class
 * with a fragment in the directory and collects the files of those classes that lie outside it.
 * createGraphT then draws a directed edge from the directory vertex to each such file and hands
 * the viewer to the main window. As the mouse listener, graphClicked picks the clicked vertex with
 * its successors and collapses them into one cluster vertex. createGraphT must run before any
 * click, since it sets g, layout, vv, collapser and fills nodeList.
 */
package com.lanvetec.vis.core;

import com.lanvetec.vis.gui.ViscadMain;

import edu.uci.ics.jung.algorithms.layout.KKLayout;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseMultigraph;
import edu.uci.ics.jung.graph.util.EdgeType;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.AbstractModalGraphMouse;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.GraphMouseListener;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;
import edu.uci.ics.jung.visualization.subLayout.GraphCollapser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.collections15.Transformer;

public class GraphManager implements GraphMouseListener<Object> {

    private Directory directory;
    private Project project;
    private ViscadMain mainJForm;
    /**
     * Vertex labels in insertion order: the directory path first, then each outside file.
     * graphClicked matches clicked vertices against these by reference.
     */
    private ArrayList nodeList;
    VisualizationViewer<String, String> vv;
    AbstractModalGraphMouse graphMouse;
    Graph<String, String> g;
    Layout<String, String> layout;
    GraphCollapser collapser;

    public GraphManager(Directory d, Project project, ViscadMain mainJForm) {
        this.directory = d;
        this.project = project;
        this.mainJForm = mainJForm;
        nodeList = new ArrayList();
    }

    public void createGraph() {
        int ccBelongToDirectory = 0;
        CloneClassList originalccl = project.getCcl();
        ArrayList customCCL = new ArrayList();
        Hashtable nodeTable = new Hashtable();

        Hashtable ht = new Hashtable();
        Hashtable statusHT = new Hashtable();
        // Maps each clone class id to its class, so each clone in the directory can find its class
        // by ccid.
        for (int i = 0; i < originalccl.getNumOfCloneClass(); i++) {
            ht.put(originalccl.getCloneClassAtIndex(i).getccId(), originalccl.getCloneClassAtIndex(i));
        }

        ArrayList cloneList = directory.getAllCloneList();
        System.out.println("Directory " + directory.getPath());
        for (int i = 0; i < cloneList.size(); i++) {
            Clone c = (Clone) cloneList.get(i);
            // statusHT marks ids already taken, so each class enters customCCL once, in order of
            // its first fragment in the directory.
            if (statusHT.get(c.getccid()) == null) {
                customCCL.add(ht.get(c.getccid()));
                statusHT.put(c.getccid(), true);
            }
        }
        System.out.println("Clone Classes Covered By this");
        for (int i = 0; i < customCCL.size(); i++) {
            System.out.println("Clone class id =" + ((CloneClass) customCCL.get(i)).getccId() + " Num of Fragment= " + ((CloneClass) customCCL.get(i)).getCloneList().size());
            CloneClass cc = (CloneClass) customCCL.get(i);
            for (int j = 0; j < cc.getCloneList().size(); j++) {
                Clone c = cc.getCloneList().get(j);
                // Only fragments whose full path does not start with the directory path become nodes.
                // nodeTable is keyed by path, so each outside file gets exactly one node.
                if (!((project.getRootDirectoryPath() + project.getPathSeparator() + c.getSourcePath()).startsWith(directory.getPath()))) {
                    if (nodeTable.get(c.getSourcePath()) == null) {
                        nodeTable.put(c.getSourcePath(), c);
                        System.out.println("element put");
                    }
                    System.out.println("Size of the Table: = " + nodeTable.size());
                }


            }
        }

        // Only the first Clone per path is stored; createGraphT reads just its source path.
        createGraphT(nodeTable);


    }

    public void createGraphT(Hashtable t) {
        // Each call replaces the graph, but nodeList keeps growing across calls.
        g
                = new SparseMultigraph<String, String>();
        // Hashtable enumeration order is unspecified, so the edge numbering follows whatever order
        // it yields.
        Enumeration e = t.keys();
        String str = directory.getPath();
        nodeList.add(str);
        g.addVertex(str);
        Clone c; 
        int counter = 0;
        while (e.hasMoreElements()) {
            c = (Clone) t.get(e.nextElement());
            System.out.println("Test");
            str = c.getSourcePath();
            nodeList.add(str);
            g.addVertex(str);
            // The counter gives each edge a distinct name ("depends on 0", "depends on 1", ...).
            // Directing edges from the directory makes every file a successor of the directory
            // vertex.
            g.addEdge("depends on " + counter, directory.getPath(), c.getSourcePath(), EdgeType.DIRECTED);
            counter++;

        }

        System.out.println("Graph Prints:" + g.toString());
        // The collapser is bound here and reused by graphClicked to build and collapse clusters.
        collapser = new GraphCollapser(g);
        layout = new KKLayout<String, String>(g);
        // The layout and the viewer share the same 600 by 600 size.
        layout.setSize(new Dimension(600, 600));
        vv = new VisualizationViewer<String, String>(layout, new Dimension(600, 600));
        vv.getRenderContext().setVertexLabelTransformer((Transformer) new ToStringLabeller());

        GraphZoomScrollPane panel = new GraphZoomScrollPane(vv);

        graphMouse = new DefaultModalGraphMouse();
        vv.setGraphMouse(graphMouse);
        vv.addKeyListener(graphMouse.getModeKeyListener());
        vv.setToolTipText("<html><center>Type 'p' for Pick mode<p>Type 't' for Transform mode");

        // Registers this object so graphClicked receives vertex clicks.
        vv.addGraphMouseListener((GraphMouseListener) this);
        GraphViewer p = new GraphViewer(vv);
        p.getGraphPanel().setLayout(new BorderLayout());
        p.getGraphPanel().add(panel);
        p.validate();
        // Hands the finished panel to the main window under the title "Dependency".
        mainJForm.addToMiddleViewPanel("Dependency", p);
        mainJForm.validate();
    }

    @Override
    public void graphClicked(Object vertex, MouseEvent e) {
        System.out.println("%%%%%%%%%%%%%%%You Clicked on a vertex STR=%%%%%%%%%%%%%%%%%%%%%" + vertex);
        String s = null;
        int match = 0;
        for (int i = 0; i < nodeList.size(); i++) {
            s = (String) nodeList.get(i);
            // The reference comparison works for original vertices because the graph and nodeList
            // hold the same String objects. A cluster vertex matches nothing.
            if (s == vertex) {
                System.out.println("Match found by the selected node");
                match = 1;
                break;
            }
        }
        // s is the matched label, or the last nodeList entry when nothing matched.
        vv.getPickedVertexState().pick(s, true);

        Collection p1 = new HashSet(vv.getPickedVertexState().getPicked());
        Object[] obj = p1.toArray();

        // obj[0] is an arbitrary element of the picked set. A Graph there means a collapsed
        // cluster is picked, and collapsing is skipped.
        if (match == 1 && !(obj[0] instanceof Graph)) {
            // Only the directory vertex has outgoing edges. Clicking a file vertex finds no
            // successors, so nothing collapses.
            Collection<String> successors = g.getSuccessors(s);
            System.out.println("Successors = " + successors);
            Iterator iterator = successors.iterator();
            while (iterator.hasNext()) {
                String temp = (String) iterator.next();
                vv.getPickedVertexState().pick(temp, true);
            }
            vv.getPickedVertexState().pick(s, true);

            if (successors.size() >= 1) {
                Collection picked = new HashSet(vv.getPickedVertexState().getPicked());
                // A cluster needs at least two picked vertices.
                if (picked.size() > 1) {
                    Graph inGraph = layout.getGraph();
                    Graph clusterGraph = collapser.getClusterGraph(inGraph, picked);
                    // The picked vertices are replaced by one vertex holding their subgraph. g now
                    // refers to the collapsed graph, which later clicks query.
                    g = collapser.collapse(layout.getGraph(), clusterGraph);

                    double sumx = 0;
                    double sumy = 0;
                    Point2D cp = new Point2D.Double(sumx / picked.size(), sumy / picked.size());
                    // The edge set has changed, so cached parallel-edge indices are reset before
                    // redrawing.
                    vv.getRenderContext().getParallelEdgeIndexFunction().reset();
                    layout.setGraph(g);
                    // Clears the selection so the next click starts from nothing picked.
                    vv.getPickedVertexState().clear();
                    vv.repaint();
                }
            }
        } else {
            System.out.println("Vertex already Picked");
        }


    }

    /**
     * Required by the listener interface; pressing and releasing do nothing.
     */
    @Override
    public void graphPressed(Object vertex, MouseEvent me) {
    }

    @Override
    public void graphReleased(Object vertex, MouseEvent me) {
    }
}
