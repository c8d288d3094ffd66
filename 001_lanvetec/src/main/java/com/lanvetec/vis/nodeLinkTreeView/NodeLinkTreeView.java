package com.lanvetec.vis.nodeLinkTreeView;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.HashTableWithDups;
import com.lanvetec.vis.core.Project;

import edu.uci.ics.jung.algorithms.layout.BalloonLayout;
import edu.uci.ics.jung.algorithms.layout.PolarPoint;
import edu.uci.ics.jung.algorithms.layout.RadialTreeLayout;
import edu.uci.ics.jung.graph.DelegateForest;
import edu.uci.ics.jung.graph.Forest;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.Layer;
import edu.uci.ics.jung.visualization.VisualizationServer;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.AbstractModalGraphMouse;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;
import edu.uci.ics.jung.visualization.subLayout.GraphCollapser;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.commons.collections15.Transformer;

/**
 * A radial tree of directories and their cloned files, with grey rings drawn at each tree depth.
 * It observes NodeLinkTreeViewData to pick up changes to the aspect ratio sliders.
 */
public class NodeLinkTreeView extends JPanel implements Observer {
    private boolean displayLeaf;
    private boolean displayLeafLabel;
    private boolean displayLevel;
    private boolean displayAllLabel;
    private int minNodeWidth;  // width of smallest node
    private int minNodeHeight; // height of smallest node
    private float nodeHAR; // Horizontal aspect ratio
    private float nodeVAR; // Vertical aspect ratio
    
    Directory directory;
    Project project;
    
    private HashTableWithDups htwd;
    
    // The graph
    VisualizationViewer<MyNode,MyEdge> vv;
    
    // provides a Crosshair cursor for the picked or current node
    // and a Box cursor for the popup menus associated with the picked node(s)
    AbstractModalGraphMouse graphMouse;
     
    // This is the graph object that represents the hierarchical data
    // interact with directories and file
    Forest<MyNode,MyEdge> graph;
    // A variant of the radial layout that assigns radial angle
    // based on the subtree size of a node
    BalloonLayout<MyNode,MyEdge> layout;
    
    //Creates a new GraphCollapser with the specified edge factory. 
    GraphCollapser collapser;
    
     //an interface for adding visualizations to the visualization space
    VisualizationServer.Paintable rings;

    private int horizontalWidth;
    private int verticallWidth;

    // Constant rotational angle is used to achieve a 'balanced'
    // spacing for each node's children
    RadialTreeLayout<MyNode,MyEdge> radialLayout;

    /**
     * Maps each directory path that becomes a node to its Directory.
     */
    private HashMap map;
    
    
    private Directory targetDirectory = null;
        
        
    public NodeLinkTreeView(Directory directory, Project project) {
        //minimum bounds for vertex rendering
        minNodeHeight = 10;
        // minNodeWidth is never set here, so it keeps the int default of 0.
        
        nodeHAR = 1.0f;
        nodeVAR = 1.0f;
        
        this.project = project;
        targetDirectory = directory;
        map = new HashMap();
        
        // Forest is an interface for a graph where edges
        // imposes a hierarchical structure
        graph = new DelegateForest<>();
        // Level 0 makes the root node itself. Since parentDirectoryNode is null here, the graph
        // must be filled before the layout is built.
        createGraph(directory, directory, 0, graph, null);
        
        radialLayout = new RadialTreeLayout<>(graph);
        
        // object that will take care of creating Rings
        rings = new Rings();
        
        radialLayout.setSize(new Dimension(1000,1000));
        vv = new VisualizationViewer<>(radialLayout,new Dimension(600,600));
        vv.setBackground(Color.white);
        vv.getRenderContext().setEdgeShapeTransformer(new EdgeShape.Line());
        vv.setVertexToolTipTransformer(new ToStringLabeller());

        Transformer<MyNode,Shape> vertexShape = new Transformer<MyNode,Shape>() {

            private final Shape[] styles = new Shape[]{
                new Ellipse2D.Double(-10, -10, 20, 20),
                new Ellipse2D.Double(-5, -5, 10, 10),
                new Rectangle2D.Double(-10, -10, 10, 10)};

            @Override
            public Shape transform(MyNode imageNode) {
                if(imageNode.getType() == MyNode.DIRECTORY_NODE)
                    return styles[0];
                return styles[1];
            }
        };
        // Line Shape
        Transformer<MyEdge,Stroke> edgeStroke = new Transformer<MyEdge,Stroke>() {
            
            @Override
            public Stroke transform(MyEdge edge) {
                float size = 1.0f;
                if(edge.getFirstObj().getType() == MyNode.DIRECTORY_NODE &&
                   edge.getSecondObj().getType() == MyNode.DIRECTORY_NODE){
                    Directory d1 = (Directory)(edge.getFirstObj().getObj());
                    Directory d2 = (Directory)(edge.getSecondObj().getObj());
                    // fixed weight used in place of the number of common clone pairs
                    int commonClonePairs = 1;
                    size = 1.0f+ (1.0f*commonClonePairs);
                    return new BasicStroke(size);
                }
                
                return new BasicStroke(size);
            } 
            };
        
        // Vertex Stroke
        Transformer<MyNode, Stroke> vertexStroke = new Transformer<MyNode, Stroke>(){
            @Override
            public Stroke transform(MyNode s) {
                float size = 1.0f;
                return new BasicStroke(size);
            }
        };

        Transformer<MyNode, Paint> vertexPaint = new Transformer<MyNode, Paint>(){
            @Override
            public Paint transform(MyNode s){
                return new Color(255,0,0,100);
            }
        };

        
        // transformer of string to customize the leaf label
        Transformer<MyNode, String> leafVertexText = new Transformer<MyNode, String>(){
            @Override
            public String transform(MyNode s){
                if(s.getType() == MyNode.DIRECTORY_NODE){
                    Directory d = (Directory)(s.getObj());
                    return d.getName();
                } else {
                    ClonedFile cf = (ClonedFile)(s.getObj());
                    return cf.getName();
                }
            }
            
        };
        
        
        vv.getRenderContext().setVertexShapeTransformer(vertexShape);
        vv.addPreRenderPaintable(rings);
        
        // return the panel consists of the tree graph of directories and files with zoom capabilities
        GraphZoomScrollPane panel = new GraphZoomScrollPane(vv);
        
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        add(new NodeLinkTreeViewController(this), BorderLayout.NORTH);
    }
    
    public void graphClicked(Object v, MouseEvent me) {

    }

    public void graphPressed(Object v, MouseEvent me) {
    }

    public void graphReleased(Object v, MouseEvent me) {
    }


    
    @Override
    public void update(Observable o, Object arg) {
        NodeLinkTreeViewData data = (NodeLinkTreeViewData) o;
        // Divide the slider value by base 250 to derive a number that is small enough for the radial label placement
        nodeHAR = data.getHorizontalAspectRatio() / 250.0f;
        nodeVAR = data.getVerticalAspectRatio() / 250.0f;

        updateDisplay();
    }

    public void updateDisplay() {
        repaint();
    }

    
    class Rings implements VisualizationServer.Paintable {
        // radii of the distinct tree levels, drawn as circles around the graph center
        Collection<Double> depths;
        
        public Rings() {
            depths = getDepths();
        }
        
        /**
         * Each distinct radius is stored once, because vertices at the same depth share a radius.
         */
        private Collection<Double> getDepths() {
            Set<Double> depths = new HashSet<Double>();
            // polar coordinates of every vertex in the radial layout
            Map<MyNode,PolarPoint> polarLocations = radialLayout.getPolarLocations();
            for(MyNode v : graph.getVertices()) {
                PolarPoint pp = polarLocations.get(v);
                depths.add(pp.getRadius());
            }
            return depths; 
        }
        
	@Override
        public void paint(Graphics g) {
            g.setColor(Color.lightGray);

            Graphics2D g2d = (Graphics2D)g;
            // center coord of graph
            Point2D center = radialLayout.getCenter();

            Ellipse2D ellipse = new Ellipse2D.Double();
            for(double d : depths) {
                ellipse.setFrameFromDiagonal(center.getX()-d, center.getY()-d,
                        center.getX()+d, center.getY()+d);
                // The ring is defined in layout coordinates and mapped through the LAYOUT
                // transformer, so it follows panning and zooming.
                Shape shape = vv.getRenderContext().getMultiLayerTransformer().getTransformer( Layer.LAYOUT ).transform( ellipse );
                g2d.draw(shape);
            }
        }

	@Override
        public boolean useTransform() {
            return true;
        }
    }
    
    
    /**
     * Directories are added only if their getAllCloneList() is non-empty. Each directory's own
     * cloned files are attached as leaves.
     */
    protected void createGraph(Directory parentDirectory, Directory targetDirectory, int level, Graph graph, MyNode parentDirectoryNode){
        Directory childDirectory = null;
        MyNode childDirectoryNode = null;

        // Only the top call creates the root and records its path. Deeper calls receive their node
        // from the caller.
        if(level == 0){ //create the root and recursively insert the rest
            parentDirectoryNode = new MyNode(parentDirectory,MyNode.DIRECTORY_NODE,true);

        graph.addVertex(parentDirectoryNode);
        map.put(parentDirectory.getPath(), parentDirectory);
        }
        for(int j = 0; j < parentDirectory.getOwnClonedFileList().size(); j++){
            ClonedFile cloneFile = parentDirectory.getOwnClonedFileList().get(j);
            MyNode cloneFileNode = new MyNode(cloneFile,MyNode.FILE_NODE, false);
            graph.addEdge(new MyEdge(parentDirectoryNode, cloneFileNode), parentDirectoryNode, cloneFileNode);
        }
        for(int i = 0; i < parentDirectory.getNumOfChildDirectory(); i++){
            childDirectory = parentDirectory.getChildDirectoryAtIndex(i);
            if(childDirectory.getAllCloneList().size() > 0){
                childDirectoryNode = new MyNode(childDirectory,MyNode.DIRECTORY_NODE, false);
                map.put(childDirectory.getPath(), childDirectory);
                graph.addEdge(new MyEdge(parentDirectoryNode, childDirectoryNode), parentDirectoryNode, childDirectoryNode);
                // level is incremented inside the loop, so it is only ever non-zero in nested
                // calls. Its exact value beyond that has no effect.
                level++;
                createGraph(childDirectory, targetDirectory, level, graph, childDirectoryNode);
            }
        }
    }
    
}
