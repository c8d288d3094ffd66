/*
 * Shows, inside a Swing panel, a radial node-link tree of the project directories that have a
 * cloning relation with one target directory, with each directory's own cloned files as small
 * child nodes. The constructor first builds a JUNG forest from the project root through
 * createGraph. That pass also fills valueList with external-clone counts and fills the per-edge
 * clone class or clone pair maps, and those collected ranges then drive the color, stroke and
 * tooltip transformers installed on the viewer. Directories whose cloned files all sit directly in
 * them start collapsed, and single clicks collapse or expand subtrees through the one shared
 * TreeCollapser. A popup plugin opens clone pair browsers for a picked edge or directory node,
 * while zoom buttons and a mode box drive the scaling control and the graph mouse.
 */
package com.lanvetec.vis.nodeLinkTreeView;

import com.lanvetec.vis.core.ClonePair;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.ColorPalette;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.HashTableWithDups;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Metrics;
import com.lanvetec.vis.core.Project;

import edu.uci.ics.jung.algorithms.layout.BalloonLayout;
import edu.uci.ics.jung.algorithms.layout.GraphElementAccessor;
import edu.uci.ics.jung.algorithms.layout.PolarPoint;
import edu.uci.ics.jung.algorithms.layout.RadialTreeLayout;
import edu.uci.ics.jung.graph.DelegateForest;
import edu.uci.ics.jung.graph.Forest;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Tree;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.Layer;
import edu.uci.ics.jung.visualization.VisualizationServer;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.AbstractModalGraphMouse;
import edu.uci.ics.jung.visualization.control.AbstractPopupGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.GraphMouseListener;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ScalingControl;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;
import edu.uci.ics.jung.visualization.subLayout.TreeCollapser;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.apache.commons.collections15.Factory;
import org.apache.commons.collections15.Transformer;

public class NodeLinkTreeViewer extends javax.swing.JPanel
		implements GraphMouseListener<Object> {

	// *********Fields*************** //
	private boolean displayLeaf;
	private boolean displayLeafLabel;
	private boolean displayLevel;
	private boolean displayAllLabel;
	private float nodeHAR;
	private float nodeVAR;
	Directory directory;
	Project project;

	private HashTableWithDups htwd;

	VisualizationViewer<Object, MyEdge> vv;
	AbstractModalGraphMouse graphMouse;
	/**
	 * Vertices are MyNode objects until a collapse replaces a subtree with a Forest vertex, which
	 * is why the transformers and graphClicked accept Object and branch on the runtime class.
	 */
	Forest<Object, MyEdge> graph;
	BalloonLayout<MyNode, MyEdge> layout;
	/**
	 * Shared by collapseTheNode during construction and by graphClicked afterwards, so both act on
	 * the same graph and layout.
	 */
	TreeCollapser collapser;
	VisualizationServer.Paintable rings;
	private int horizontalWidth;
	private int verticallWidth;
	RadialTreeLayout<Object, MyEdge> radialLayout;
	/**
	 * Maps the path of every directory added as a node in createGraph to its Directory.
	 */
	private HashMap map;
	/**
	 * graphClicked records each node it collapses here, using the node as both key and value.
	 */
	private HashMap collapsedNodeMap;
	/**
	 * Holds the external-clone count between the target directory and each directory node. The
	 * constructor sorts it, so index 0 is the minimum and the last index is the maximum for the
	 * vertex color scale.
	 */
	private ArrayList<Integer> valueList;
	private Directory targetDirectory = null;
	ScalingControl scaler;
	private ArrayList externalClonesList;
	private ArrayList internalCloneList;
	// Below we are encoding number of clone classes overlapped between two
	// directories as the edge widith,
	// or number of clone pairs overlapped between source dir and target dir or
	// uniform width for edges
	private int edgeWidthChoice;
	private boolean isNodeSizeEnabled;
	/**
	 * Keyed by the longer of the two directory paths on an edge, as chosen in updateEdgeWidthInfo;
	 * it is filled only in clone class mode.
	 */
	private HashMap hmCloneClassNumber;
	/**
	 * Same key as hmCloneClassNumber, but filled in every mode other than clone class mode.
	 */
	private HashMap hmClonePairNumber;
	/**
	 * Sorted copy of the hmClonePairNumber values, so the first and last elements bound the edge
	 * color scale.
	 */
	private ArrayList clonePairNumberList;
	/**
	 * Added to the scaled cohesion and coupling values so that a directory with zero metrics still
	 * gets a 4 by 4 shape.
	 */
	private int minNodeWidth;
	private int minNodeHeight;

	Factory<MyNode> vertexFactory;
	Factory<MyEdge> edgeFactory;

	private DependencyGraphViewController controller;

	
	private JPanel clonedependencyPanel;
	private JButton jButton1;
	private JButton jButton2;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JSplitPane jSplitPane1;
	private JTabbedPane jTabbedPane1;
	private JComboBox modeComboBox;
	// End of variables declaration

	/**
	 * Builds the radial tree of the directories that have a cloning relation
	 * with the given target directory.
	 */
	public NodeLinkTreeViewer(Directory directory, Project project,
			DependencyGraphViewController controller) {

		// Runs first because the last step of the constructor adds the graph pane to
		// clonedependencyPanel, which initComponents creates.
		initComponents();
		this.controller = controller;
		this.isNodeSizeEnabled = false;
		// When edge width encoding is switched off in the controller, the NONE choice makes every
		// transformer below fall back to uniform black edges of width 1.
		edgeWidthChoice = controller.isIsEdgeWidthEnabled() ? controller.getEdgeWidthChoice()
				: IConstant.DEPENDENCY_VIEW_NONE;
		hmCloneClassNumber = new HashMap();
		hmClonePairNumber = new HashMap();
		this.minNodeHeight = 4;
		this.minNodeWidth = 4;
		scaler = new CrossoverScalingControl();
		nodeHAR = 1f;
		nodeVAR = 1f;
		this.project = project;
		targetDirectory = directory;
		map = new HashMap();
		collapsedNodeMap = new HashMap();
		valueList = new ArrayList();
		graph = new DelegateForest();
		// Starts at level 0 with no parent node, so createGraph creates the root node itself; that
		// path always adds at least one value to valueList, which is why get(0) below has an
		// element.
		createGraph(project.getRootDirectory(), directory, 0, graph, null);
		Collections.sort(valueList);
		System.out.println("First = " + valueList.get(0));
		System.out.println("First = " + valueList.get(valueList.size() - 1));
		// In clone class mode this map stays empty, and so does the list; it is read only under
		// clone pair mode.
		clonePairNumberList = new ArrayList(Arrays.asList(hmClonePairNumber
				.values().toArray()));
		Collections.sort(clonePairNumberList);

		radialLayout = new RadialTreeLayout<Object, MyEdge>(graph);
		// Rings reads the polar locations of all vertices when it is constructed, so its circles
		// match the layout as it stands at this point.
		rings = new Rings();
		radialLayout.setSize(new Dimension(1000, 1000));
		vv = new VisualizationViewer<Object, MyEdge>(radialLayout,
				new Dimension(600, 600));
		vv.setBackground(Color.white);
		// A wedge gives each edge an area that EdgePaintTransformer can fill with the clone pair
		// color; a plain line has no fill.
		if (edgeWidthChoice == IConstant.DEPENDENCY_VIEW_CLONE_PAIR_NUMBER) {

			vv.getRenderContext()
					.setEdgeShapeTransformer(new EdgeShape.Wedge(10));
		} else {
			vv.getRenderContext().setEdgeShapeTransformer(new EdgeShape.Line());
		}
		vv.setVertexToolTipTransformer(new ToStringLabeller());
		// vv.setGraphMouse near the end of the constructor replaces this mouse, while its mode key
		// listener stays attached to the viewer.
		DefaultModalGraphMouse gm = new DefaultModalGraphMouse();
		vv.setGraphMouse(gm);
		vv.addKeyListener(gm.getModeKeyListener());
		collapser = new TreeCollapser();
		// Must come after vv is created, because collapsing uses vv.getGraphLayout().
		collapseLeafNodes();

		// Gives the target directory a pentagon, other directories a 16 pixel ellipse (or a square
		// once collapsed), and file nodes a 6 pixel circle. With node size enabled, width is 100
		// times cohesion plus 4 and height is 100 times coupling plus 4. For example, cohesion
		// 0.25 and coupling 0.5 give a 29 by 54 shape whose corner is at (-14, -27) after integer
		// division.
		Transformer<Object, Shape> vertexShape = new Transformer<Object, Shape>() {
			private final Shape[] styles = { new Ellipse2D.Double(-8, -8, 16, 16),
					new Ellipse2D.Double(-3, -3, 6, 6),
					new Rectangle2D.Double(-8, -8, 16, 16),

			};

			public Shape transform(Object object) {

				if (object.getClass().getSimpleName().equals("MyNode")) {
					MyNode node = (MyNode) object;
					// Directory nodes carry type MyNode.DIRECTORY_NODE and cloned-file nodes carry
					// MyNode.FILE_NODE, as assigned in createGraph.
					if (node.getType() == MyNode.DIRECTORY_NODE) {
						if (node.getObj() == targetDirectory) {
							Directory d = ((Directory) node.getObj());
							if (controller.isIsNodeSizeEnabled()) {
								// Cohesion and coupling maps are keyed by directory path and hold
								// Float values in the 0 to 1 range implied by the factor 100.
								int cch = (int) (100 * (Float) (project
										.getMetrics().getHmCohesion().get(d
										.getPath())));
								int ccp = (int) (100 * (Float) (project
										.getMetrics().getHmCoupling().get(d
										.getPath())));
								return createPentagon(cch + minNodeWidth);
							} else {
								return createPentagon(10);
							}
						} else {

							Directory d = ((Directory) node.getObj());
							if (controller.isIsNodeSizeEnabled()) {
								int cch = (int) (100 * (Float) (project
										.getMetrics().getHmCohesion().get(d
										.getPath())));
								int ccp = (int) (100 * (Float) (project
										.getMetrics().getHmCoupling().get(d
										.getPath())));
								return new Ellipse2D.Double(-(cch + minNodeWidth) / 2,
										-(ccp + minNodeHeight) / 2, cch
												+ minNodeWidth,
										ccp + minNodeHeight);
							} else {
								return styles[0];
							}

						}

					} else {
						return styles[1];
					}

				}

				else {
					// a collapsed subtree is drawn by the node at its top
					Forest forest = (Forest) object;
					// For a collapsed vertex, takes the parent of the first listed vertex inside
					// the collapsed forest, or that vertex itself when it has no parent, as the
					// node whose shape is drawn.
					Object[] forestVertices = forest.getVertices().toArray();
					Object parent = forest.getParent(forestVertices[0]);
					if (parent == null)
						parent = forestVertices[0];

					MyNode node = (MyNode) parent;
					System.out.println("Calling collapsedv vertex===" + node);
					// Tests the class of the wrapped object instead of the node type; collapsed
					// directories other than the target are drawn as rectangles to set them apart
					// from expanded ellipses.
					if ((node.getObj()).getClass().getSimpleName()
							.equals("Directory")) {
						if (node.getObj() == targetDirectory) {
							Directory d = ((Directory) node.getObj());
							if (controller.isIsNodeSizeEnabled()) {
								int cch = (int) (100 * (Float) (project
										.getMetrics().getHmCohesion().get(d
										.getPath())));
								int ccp = (int) (100 * (Float) (project
										.getMetrics().getHmCoupling().get(d
										.getPath())));
								return createPentagon(cch + minNodeWidth);
							} else {
								return createPentagon(10);
							}
						} else {
							Directory d = ((Directory) node.getObj());
							if (controller.isIsNodeSizeEnabled()) {
								int cch = (int) (100 * (Float) (project
										.getMetrics().getHmCohesion().get(d
										.getPath())));
								int ccp = (int) (100 * (Float) (project
										.getMetrics().getHmCoupling().get(d
										.getPath())));
								return new Rectangle2D.Double(
										-(cch + minNodeWidth) / 2,
										-(ccp + minNodeHeight) / 2,
										cch + minNodeWidth,
										ccp + minNodeHeight);
							} else {
								return styles[2];
							}
						}
					} else {
						return styles[1];
					}

				}

			}
		};

		// Only edges between two directory nodes carry encoded widths. In clone class mode the
		// width is 1 plus the overlap count, so 3 overlapped clone classes give a stroke of 4.
		// Clone pair mode uses a thin 0.5 stroke because color carries the count there.
		Transformer<MyEdge, Stroke> EdgeStrokeTransformer = new Transformer<MyEdge, Stroke>() {

			public Stroke transform(MyEdge edge) {
				int value = 0;
				if (edge.getFirstObj().getType() == MyNode.DIRECTORY_NODE
						&& edge.getSecondObj().getType() == MyNode.DIRECTORY_NODE) {
					Directory d1 = (Directory) edge.getFirstObj().getObj();
					Directory d2 = (Directory) edge.getSecondObj().getObj();
					String key = "";
					// Same longer-path key as updateEdgeWidthInfo; for equal lengths the second
					// directory's path is used.
					if (d1.getPath().length() > d2.getPath().length()) {
						key = d1.getPath();
					} else {
						key = d2.getPath();
					}
					if (edgeWidthChoice == IConstant.DEPENDENCY_VIEW_CLONE_CLASS_NUMBER) {

						value = (Integer) hmCloneClassNumber.get(key);
						System.out.println("CloneClass Number=" + value);
						return (new BasicStroke(1 + value));
					} else if (edgeWidthChoice == IConstant.DEPENDENCY_VIEW_CLONE_PAIR_NUMBER) {

						return (new BasicStroke(0.5f));
					} else {
						return (new BasicStroke(1));
					}

				} else {
					return (new BasicStroke(1));
				}

			}
		};
		// In clone pair mode, colors directory-to-directory edges by passing the largest count,
		// the smallest count and this edge's count to ColorPalette; all other edges are black.
		Transformer<MyEdge, Paint> EdgePaintTransformer = new Transformer<MyEdge, Paint>() {

			public Paint transform(MyEdge edge) {

				if (edgeWidthChoice == IConstant.DEPENDENCY_VIEW_CLONE_PAIR_NUMBER
						&& edge.getFirstObj().getType() == MyNode.DIRECTORY_NODE
						&& edge.getSecondObj().getType() == MyNode.DIRECTORY_NODE) {
					Directory d1 = (Directory) edge.getFirstObj().getObj();
					Directory d2 = (Directory) edge.getSecondObj().getObj();
					String key = "";
					if (d1.getPath().length() > d2.getPath().length()) {
						key = d1.getPath();
					} else {
						key = d2.getPath();
					}
					ArrayList cpl = clonePairNumberList;
					return ColorPalette
							.getInstance()
							.getColor((Integer) cpl.get(cpl.size() - 1),
									(Integer) cpl.get(0),
									(Integer) hmClonePairNumber.get(key));

				} else {
					return Color.BLACK;
				}

			}
		};
		Transformer<MyNode, Stroke> VertexStrokeTransformer = new Transformer<MyNode, Stroke>() {

			public Stroke transform(MyNode node) {
				return (new BasicStroke(1));
			}
		};
		// Colors a directory node by its external-clone count against the valueList range,
		// recomputed on each paint. File nodes are red with alpha 100 of 255, so the rings and
		// edges beneath show through.
		Transformer<Object, Paint> VertexPaintTransformer = new Transformer<Object, Paint>() {

			public Paint transform(Object object) {

				if (object.getClass().getSimpleName().equals("MyNode")) {
					MyNode node = (MyNode) object;
					if (node.getType() == MyNode.DIRECTORY_NODE) {

						int currentValue = Metrics.calcExternalClones(
								targetDirectory, ((Directory) node.getObj()));

						return ColorPalette.getInstance().getColor(
								valueList.get(valueList.size() - 1),
								valueList.get(0), currentValue);
					} else {
						return new Color(255, 0, 0, 100);
					}

				}

				else {
					// Collapsed vertices are colored like the node chosen the same way as in the
					// shape transformer.
					Forest forest = (Forest) object;
					Object[] forestVertices = forest.getVertices().toArray();
					Object parent = forest.getParent(forestVertices[0]);
					if (parent == null)
						parent = forestVertices[0];

					MyNode node = (MyNode) parent;
					System.out.println("Calling collapsedv vertex===" + node);
					if (node.getType() == MyNode.DIRECTORY_NODE) {
						int currentValue = Metrics.calcExternalClones(targetDirectory,
								((Directory) node.getObj()));

						return ColorPalette.getInstance().getColor(
								valueList.get(valueList.size() - 1),
								valueList.get(0), currentValue);
					} else {
						return new Color(255, 0, 0, 100);
					}

				}

			}
		};

		Transformer<Object, String> VertexLableTransformer = new Transformer<Object, String>() {

			public String transform(Object node) {

				if (node.getClass().getSimpleName().equals("MyNode")) {
					MyNode myNode = (MyNode) node;

					if (myNode.getType() == MyNode.DIRECTORY_NODE) {
						Directory directory = (Directory) myNode.getObj();
						return directory.getPath().substring(
								project.getRootDirectoryPath().length() + 1);

					} else {
						ClonedFile cf = (ClonedFile) myNode.getObj();
						return "";
					}
				} else {
					Forest forest = (Forest) node;
					Tree tree = (Tree) forest.getTrees().iterator().next();

					return tree.getRoot().toString();
				}

			}
		};

		// Strips the project root path plus one separator character: with root "/p/src" and
		// directory "/p/src/a/b" the tooltip path is "a/b". A collapsed vertex is described by the
		// root of the first tree in its forest.
		Transformer<Object, String> VertexToolTipTransformer = new Transformer<Object, String>() {

			public String transform(Object node) {

				if (node.getClass().getSimpleName().equals("MyNode")) {
					MyNode myNode = (MyNode) node;

					if (myNode.getType() == MyNode.DIRECTORY_NODE) {
						Directory directory = (Directory) myNode.getObj();
						return "Name: " + directory.getName()
								+ "   Path: "
								+ directory.getPath().substring(
										project.getRootDirectoryPath().length() + 1);

					} else {
						ClonedFile cf = (ClonedFile) myNode.getObj();
						return "Name: " + cf.getName()
								+ "   Path: "
								+ cf.getPath().substring(
										project.getRootDirectoryPath().length() + 1);
					}
				} else {
					Forest forest = (Forest) node;
					Tree tree = (Tree) forest.getTrees().iterator().next();
					MyNode myNode = (MyNode) tree.getRoot();
					if (myNode.getType() == MyNode.DIRECTORY_NODE) {
						Directory directory = (Directory) myNode.getObj();
						return "Collapsed, Directory Name= " + directory.getName()
								+ "  Path: "
								+ directory.getPath().substring(
										project.getRootDirectoryPath().length() + 1);
					} else {
						return tree.toString();
					}
				}

			}
		};

		// Reports the same per-edge count that sets the edge's width or color in the current mode,
		// looked up with the same longer-path key.
		Transformer<MyEdge, String> EdgeToolTipTransformer = new Transformer<MyEdge, String>() {

			public String transform(MyEdge edge) {
				MyNode firstNode = edge.getFirstObj();
				MyNode secondNode = edge.getSecondObj();
				if (firstNode.getType() == MyNode.DIRECTORY_NODE
						&& secondNode.getType() == MyNode.DIRECTORY_NODE) {
					if (edgeWidthChoice == IConstant.DEPENDENCY_VIEW_CLONE_CLASS_NUMBER) {
						Directory d1 = (Directory) firstNode.getObj();
						Directory d2 = (Directory) secondNode.getObj();
						String key = "";
						if (d1.getPath().length() > d2.getPath().length()) {
							key = d1.getPath();
						} else {
							key = d2.getPath();
						}
						return "Spreaded clone classes: "
								+ (Integer) hmCloneClassNumber.get(key);
					} else if (edgeWidthChoice == IConstant.DEPENDENCY_VIEW_CLONE_PAIR_NUMBER) {
						Directory d1 = (Directory) firstNode.getObj();
						Directory d2 = (Directory) secondNode.getObj();
						String key = "";
						if (d1.getPath().length() > d2.getPath().length()) {
							key = d1.getPath();
						} else {
							key = d2.getPath();
						}
						return "Spreaded clone pairs: "
								+ (Integer) hmClonePairNumber.get(key);
					} else {
						return "No special encoding made";
					}
				} else {
					return "No special encoding made";
				}
			}
		};

		vv.getRenderContext().setEdgeFillPaintTransformer(EdgePaintTransformer);
		vv.getRenderContext().setEdgeStrokeTransformer(EdgeStrokeTransformer);
		vv.setEdgeToolTipTransformer(EdgeToolTipTransformer);
		vv.getRenderContext().setVertexShapeTransformer(vertexShape);
		vv.setVertexToolTipTransformer(VertexToolTipTransformer);
		// Pre-render paintables are drawn before the graph, so the rings stay behind vertices and
		// edges.
		vv.addPreRenderPaintable(rings);
		vv.getRenderContext().setVertexFillPaintTransformer(VertexPaintTransformer);
		GraphZoomScrollPane panel = new GraphZoomScrollPane(vv);
		// Replaces the mouse set earlier. PICKING matches index 0 of the mode combo box, so the
		// box and the mouse agree at start.
		graphMouse = new DefaultModalGraphMouse();
		vv.addGraphMouseListener(this);
		vv.setGraphMouse(graphMouse);
		graphMouse.setZoomAtMouse(true);
		graphMouse.setMode(ModalGraphMouse.Mode.PICKING);
		// Adds the popup menus to this mouse, the one that stays active.
		graphMouse.add(new MyPopupGraphMousePlugin(this, project));
		clonedependencyPanel.add(panel, BorderLayout.CENTER);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		jButton1 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		modeComboBox = new javax.swing.JComboBox();
		jPanel2 = new javax.swing.JPanel();
		jSplitPane1 = new javax.swing.JSplitPane();
		clonedependencyPanel = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jTabbedPane1 = new javax.swing.JTabbedPane();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setPreferredSize(new java.awt.Dimension(400, 30));

		jButton1.setFont(new java.awt.Font("DejaVu Sans", 0, 12)); // NOI18N
		jButton1.setText("Zoom in");
		jButton1.setToolTipText("Zoom In");
		jButton1.setPreferredSize(new java.awt.Dimension(76, 20));
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jPanel1.add(jButton1);

		jButton2.setFont(new java.awt.Font("DejaVu Sans", 0, 12)); // NOI18N
		jButton2.setText("Zoom out");
		jButton2.setToolTipText("Zoom Out");
		jButton2.setPreferredSize(new java.awt.Dimension(76, 20));
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		jPanel1.add(jButton2);

		jLabel1.setText("Mode");
		jPanel1.add(jLabel1);

		modeComboBox
				.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
						"Picking", "Transforming" }));
		modeComboBox
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						modeComboBoxItemStateChanged(evt);
					}
				});
		modeComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				modeComboBoxActionPerformed(evt);
			}
		});
		jPanel1.add(modeComboBox);

		add(jPanel1, java.awt.BorderLayout.PAGE_START);

		jPanel2.setLayout(new java.awt.BorderLayout());

		jSplitPane1.setDividerLocation(600);
		jSplitPane1.setDividerSize(5);
		jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

		clonedependencyPanel.setPreferredSize(new java.awt.Dimension(100, 600));
		clonedependencyPanel.setLayout(new java.awt.BorderLayout());
		jSplitPane1.setTopComponent(clonedependencyPanel);

		// In a vertical split the right and bottom slots are the same slot, so the tabbed pane set
		// next takes it and ends up below the graph.
		jSplitPane1.setRightComponent(jPanel4);

		jSplitPane1.setBottomComponent(jTabbedPane1);

		jPanel2.add(jSplitPane1, java.awt.BorderLayout.CENTER);

		add(jPanel2, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Scales the view by 1.15 around its center; jButton2ActionPerformed divides by the same
	 * factor, so one zoom in and one zoom out cancel.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

		scaler.scale(vv, 1.15f, vv.getCenter());

	}

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {

		scaler.scale(vv, 1 / 1.15f, vv.getCenter());

	}

	private void modeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Indices follow the model order set in initComponents: 0 is Picking and 1 is Transforming.
	 */
	private void modeComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {

		if (modeComboBox.getSelectedIndex() == 0) {
			graphMouse.setMode(ModalGraphMouse.Mode.PICKING);
		} else if (modeComboBox.getSelectedIndex() == 1) {
			graphMouse.setMode(ModalGraphMouse.Mode.TRANSFORMING);
		}

	}

	/**
	 * A mouse plugin that shows a popup menu for the picked node or edge.
	 */
	protected class MyPopupGraphMousePlugin extends
			AbstractPopupGraphMousePlugin implements MouseListener {

		private NodeLinkTreeViewer nodeLinktreeViewer;
		private Project project;

		public MyPopupGraphMousePlugin(NodeLinkTreeViewer nltv, Project project) {
			this(512);
			nodeLinktreeViewer = nltv;
			this.project = project;
		}

		public MyPopupGraphMousePlugin(int modifiers) {
			super(modifiers);
		}

		/**
		 * When the point is over an edge, the edge menu wins even if a vertex is also under the
		 * point. An edge that touches a file node gets an error dialog and no menu.
		 */
		@Override
		protected void handlePopup(MouseEvent e) {
			final VisualizationViewer<MyNode, MyEdge> vv = (VisualizationViewer<MyNode, MyEdge>) e
					.getSource();
			final Point2D p = e.getPoint();

			GraphElementAccessor<MyNode, MyEdge> pickSupport = vv
					.getPickSupport();
			System.out.println("picksupport=" + pickSupport);
			if (pickSupport != null) {
				Object object = pickSupport.getVertex(
						vv.getGraphLayout(), p.getX(), p.getY());
				Object edgeObject = pickSupport.getEdge(
						vv.getGraphLayout(), p.getX(), p.getY());
				if (edgeObject != null
						&& edgeObject.getClass().getSimpleName().equals("MyEdge")) {
					final MyEdge station = (MyEdge) edgeObject;
					JPopupMenu popup = new JPopupMenu();
					if (!(station.getFirstObj().getType() == MyNode.DIRECTORY_NODE
							&& station.getSecondObj().getType() == MyNode.DIRECTORY_NODE)) {

						JOptionPane.showMessageDialog(nodeLinktreeViewer,
								"Invalid Selection", "Error in Operation",
								JOptionPane.ERROR_MESSAGE);

						return;
					}

					popup.add(new AbstractAction("Get Spreaded Clone Classes") {

						public void actionPerformed(ActionEvent e) {
							// Collects the clone pairs of the clone classes that overlap the two
							// directories at the edge's ends; edge widths count these in clone
							// class mode.
							ArrayList<ClonePair> clonePairList = Metrics
									.pairsOfOverlappedCloneClass((Directory) station
											.getFirstObj().getObj(), (Directory) station
											.getSecondObj().getObj(), project);
							project.getViscadMain().addToMiddleViewPanel(
									"Spreaded clone class pairs",
									new com.lanvetec.vis.gui.ClonePairBrowser(
											"Clone pairs of the clone classes speaded between"
													+ ((Directory) station.getFirstObj()
															.getObj()).getPath()
													+ "  and     "
													+ ((Directory) station.getSecondObj()
															.getObj()).getPath(), null,
											clonePairList, project));

						}
					});

					popup.add(new AbstractAction("Get Spreaded Clone Pairs") {

						public void actionPerformed(ActionEvent e) {
							// The clone pairs between the two directories, as counted for the
							// edge width in updateEdgeWidthInfo.
							ArrayList clonePairList = new ArrayList(Arrays.asList(project
									.getCpm().getClonePairForDir((Directory) station
											.getFirstObj().getObj(), (Directory) station
											.getSecondObj().getObj())));
							project.getViscadMain().addToMiddleViewPanel(
									"Spreaded clone pairs",
									new com.lanvetec.vis.gui.ClonePairBrowser(
											((Directory) station.getFirstObj().getObj()).getPath(),
											((Directory) station.getSecondObj().getObj()).getPath(),
											clonePairList, project));

						}
					});

					popup.show(vv, e.getX(), e.getY());
				} else if (object != null
						&& object.getClass().getSimpleName().equals("MyNode")) {

					final MyNode station = (MyNode) object;
					JPopupMenu popup = new JPopupMenu();
					popup.add(new AbstractAction("Get Internal Clones") {

						public void actionPerformed(ActionEvent e) {
							// Internal and external clone listings need a Directory, so file nodes
							// get an error dialog instead.
							if (station.getType() == MyNode.DIRECTORY_NODE) {
								ArrayList<ClonePair> internalClonePairList = project
										.getCpm()
										.getInternalClonePairs(
												(Directory) station.getObj());

								project.getViscadMain().addToMiddleViewPanel(
										"Internal clone pairs",
										new com.lanvetec.vis.gui.ClonePairBrowser(
												"Internal clone pairs for the directory: "
														+ ((Directory) station.getObj())
																.getPath(), null,
												internalClonePairList, project));
							} else {
								JOptionPane.showMessageDialog(nodeLinktreeViewer,
										"You need select a directory node",
										"Error in Operation",
										JOptionPane.ERROR_MESSAGE);
							}

						}
					});

					popup.add(new AbstractAction("Get External Clones") {

						public void actionPerformed(ActionEvent e) {
							if (station.getType() == MyNode.DIRECTORY_NODE) {
								ArrayList<ClonePair> externalClonePairList = project
										.getCpm()
										.getExternalClonePairs(
												(Directory) station.getObj());
								project.getViscadMain().addToMiddleViewPanel(
										"external clone pairs",
										new com.lanvetec.vis.gui.ClonePairBrowser(
												"External clone pairs for the directory: "
														+ ((Directory) station.getObj())
																.getPath(), null,
												externalClonePairList, project));
							} else {
								JOptionPane
										.showMessageDialog(
												nodeLinktreeViewer,
												"You need select a directory node");
							}
						}
					});

					popup.show(vv, e.getX(), e.getY());
				}

			}

		}
	}

	/**
	 * Builds a fixed pentagon with radius 15 centered on the origin, with vertices at 0, 72, 144,
	 * 216 and 288 degrees. The coordinates are truncated to int: at 72 degrees, 15·cos gives 4.63,
	 * which becomes 4, and 15·sin gives 14.27, which becomes 14.
	 */
	public Shape createPentagon(float s) {

		Polygon p = new Polygon();
		int edgecount = 5;
		for (int i = 0; i < edgecount; i++)
			p.addPoint((int) (0.0 + 15
					* Math.cos(i * 2 * Math.PI / edgecount)),
					(int) (0.0 + 15 * Math.sin(i * 2 * Math.PI / edgecount)));

		return p;

	}

	/**
	 * A double click does nothing. A single click on a MyNode collapses its subtree into one
	 * Forest vertex and records the node, and a click on such a Forest vertex expands it back into
	 * the layout's graph. Swing reports click count 1 before count 2, so the first click of a
	 * double click already collapses.
	 */
	public void graphClicked(Object v, MouseEvent me) {

		if (me.getClickCount() == 2) {
			if (v.getClass().getSimpleName().equals("MyNode")) {
			}

		} else {
			Object root = v;

			if (v.getClass().getSimpleName().equals("MyNode")) {
				try {
					collapser.collapse(vv.getGraphLayout(), graph, root);
					collapsedNodeMap.put(v, v);
				} catch (InstantiationException ex) {
					Logger.getLogger(NodeLinkTreeViewer.class.getName()).log(
							Level.SEVERE, null, ex);
				} catch (IllegalAccessException ex) {
					Logger.getLogger(NodeLinkTreeViewer.class.getName()).log(
							Level.SEVERE, null, ex);
				}
			} else {
				Forest inGraph = (Forest) radialLayout.getGraph();
				collapser.expand(inGraph, (Forest) root);
				vv.repaint();
			}
		}

	}

	public void browseSource() {

	}

	public void graphPressed(Object v, MouseEvent me) {
	}

	public void graphReleased(Object v, MouseEvent me) {
	}

	/**
	 * Draws one light gray circle around the layout center for each distinct vertex radius,
	 * marking the tree levels.
	 */
	class Rings implements VisualizationServer.Paintable {

		Collection<Double> depths;

		public Rings() {
			depths = getDepths();
		}

		private Collection<Double> getDepths() {
			// A set keeps one entry per radius, so every vertex on the same level adds a single
			// circle.
			Set<Double> depths = new HashSet<Double>();
			Map<Object, PolarPoint> polarLocations = radialLayout
					.getPolarLocations();
			for (Object v : graph.getVertices()) {
				PolarPoint pp = polarLocations.get(v);
				depths.add(pp.getRadius());
			}
			return depths;
		}

		public void paint(Graphics g) {
			g.setColor(Color.lightGray);

			Graphics2D g2d = (Graphics2D) g;
			Point2D center = radialLayout.getCenter();

			Ellipse2D ellipse = new Ellipse2D.Double();
			for (double d : depths) {
				// The circle is built in layout coordinates and then mapped through the layout
				// transformer; useTransform returning true lets the view transform apply as well,
				// so rings follow zoom and pan.
				ellipse.setFrameFromDiagonal(center.getX() - d, center.getY() - d,
						center.getX() + d, center.getY() + d);
				Shape shape = vv
						.getRenderContext()
						.getMultiLayerTransformer()
						.getTransformer(Layer.LAYOUT)
						.transform(
								ellipse);
				g2d.draw(shape);
			}
		}

		public boolean useTransform() {
			return true;
		}
	}

	// Node type MyNode.DIRECTORY_NODE marks a directory node, MyNode.FILE_NODE a cloned file node.
	protected void createGraph(Directory parentDirectory,
			Directory targetDirectory, int level, Graph graph,
			MyNode parentDirectoryNode) {
		Directory childDirectory = null;
		MyNode childDirectoryNode = null;

		// At level 0, while a directory has no own clones and exactly one child holding cloned
		// files, the walk descends into that child still at level 0. A root whose only cloned
		// content sits under "src" is skipped, and "src" becomes the tree root.
		if (level == 0) {
			if (parentDirectory.getOwnCloneList().size() == 0) {
				int counter = 0;
				int index = -1;
				for (int i = 0; i < parentDirectory.getNumOfChildDirectory(); i++) {
					if (parentDirectory.getChildDirectoryAtIndex(i)
							.getAllClonedFileList().size() > 0) {
						counter = counter + 1;
						index = i;
					}
				}
				if (counter == 1) {
					createGraph(
							parentDirectory.getChildDirectoryAtIndex(index),
							targetDirectory, level, graph, null);
					return;
				}
			}

			// Only at level 0 does this method create the node for parentDirectory; at deeper
			// levels the caller passes the node in.
			parentDirectoryNode = new MyNode(parentDirectory,
					MyNode.DIRECTORY_NODE, true);
			graph.addVertex(parentDirectoryNode);
			map.put(parentDirectory.getPath(), parentDirectory);
			valueList.add(Metrics.calcExternalClones(targetDirectory,
					parentDirectory));

		}

		for (int j = 0; j < parentDirectory.getOwnClonedFileList().size(); j++) {
			ClonedFile cloneFile = (ClonedFile) parentDirectory
					.getOwnClonedFileList().get(j);
			MyNode cloneFileNode = new MyNode(cloneFile,
					MyNode.FILE_NODE, false);

			graph.addEdge(new MyEdge(parentDirectoryNode, cloneFileNode),
					parentDirectoryNode, cloneFileNode);

		}

		for (int i = 0; i < parentDirectory.getNumOfChildDirectory(); i++) {
			childDirectory = parentDirectory.getChildDirectoryAtIndex(i);
			// A child without clones or without a cloning relation to the target is left out
			// together with its whole subtree.
			if (childDirectory.getAllCloneList().size() > 0
					&& Metrics.hasCloningRelation(childDirectory, targetDirectory)) {

				childDirectoryNode = new MyNode(childDirectory,
						MyNode.DIRECTORY_NODE, false);

				map.put(childDirectory.getPath(), childDirectory);
				graph.addEdge(new MyEdge(parentDirectoryNode, childDirectoryNode),
						parentDirectoryNode, childDirectoryNode);

				valueList.add(Metrics.calcExternalClones(targetDirectory,
						childDirectory));
				updateEdgeWidthInfo(parentDirectory, childDirectory);

				// The value of level is only ever compared with 0, so once a child is added,
				// recursive calls skip the root block whatever the count reaches.
				level = level + 1;

				createGraph(childDirectory, targetDirectory, level, graph,
						childDirectoryNode);
			}

		}

	}

	/**
	 * Takes the first tree of the forest, which is the single tree createGraph builds, and hands
	 * each directory child of its root to collapseTheNode.
	 */
	protected void collapseLeafNodes() {

		Tree tree = graph.getTrees().iterator().next();
		Object root = tree.getRoot();

		for (Iterator iterator = tree.getChildren(root).iterator(); iterator
				.hasNext();) {
			Object object = iterator.next();

			if (object.getClass().getSimpleName().equals("MyNode")) {
				MyNode node = (MyNode) object;
				if (node.getType() == MyNode.DIRECTORY_NODE) {
					collapseTheNode(tree, node);
				}
			}

		}

	}

	/**
	 * Stores the overlap measure for the edge between d1 and d2 under the longer path, which for a
	 * parent and child is normally the child's path. Clone class mode stores overlapped clone
	 * classes, and any other mode stores the number of clone pairs between the two directories.
	 */
	public void updateEdgeWidthInfo(Directory d1, Directory d2) {
		String key = "";
		if (d1.getPath().length() > d2.getPath().length()) {
			key = d1.getPath();
		} else {
			key = d2.getPath();
		}
		if (edgeWidthChoice == IConstant.DEPENDENCY_VIEW_CLONE_CLASS_NUMBER) {
			int olCloneClasses = Metrics.calcOverlappedCloneClass(d1, d2);
			hmCloneClassNumber.put(key, olCloneClasses);
		} else {

			int olClonePairs = project.getCpm().getClonePairForDir(d1, d2).length;
			hmClonePairNumber.put(key, olClonePairs);
		}
	}

	/**
	 * Collapses a directory's whole subtree when all its cloned files sit directly in it, meaning
	 * no subdirectory holds any. Otherwise it recurses into the directory children, so collapsing
	 * stops at the highest such directory on each branch.
	 */
	public void collapseTheNode(Tree tree, MyNode myNode) {

		Directory directory = (Directory) myNode.getObj();

		if (directory.getOwnClonedFileList().size() == directory
				.getAllClonedFileList().size()) {
			System.out.println("Collapsed Directory = " + directory.getName());

			try {
				// Uses the viewer's layout, so this must run after vv exists.
				collapser.collapse(vv.getGraphLayout(), graph, myNode);
			} catch (InstantiationException ex) {
				Logger.getLogger(NodeLinkTreeViewer.class.getName()).log(
						Level.SEVERE, null, ex);
			} catch (IllegalAccessException ex) {
				Logger.getLogger(NodeLinkTreeViewer.class.getName()).log(
						Level.SEVERE, null, ex);
			}

		} else {
			for (Iterator iterator = tree.getChildren(myNode).iterator(); iterator
					.hasNext();) {
				Object object = iterator.next();

				if (object.getClass().getSimpleName().equals("MyNode")) {
					MyNode node = (MyNode) object;
					if (node.getType() == MyNode.DIRECTORY_NODE) {
						collapseTheNode(tree, node);
					}
				}

			}

		}

	}

}
