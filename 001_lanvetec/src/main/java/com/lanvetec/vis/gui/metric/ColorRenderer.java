/*
 * Draws a cloned file's clones as a row of blue bars inside a table cell, using a Piccolo canvas
 * as the cell renderer. One renderer instance serves every cell: each call stores the cell's
 * ClonedFile, sets the border and rebuilds the layer's bars. Each bar carries its Clone as a node
 * attribute, which the mouse handler reads to show the clone's ID, path and line range in a text
 * node attached to the camera.
 */
package com.lanvetec.vis.gui.metric;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Project;

import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolox.pswing.PSwingCanvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * This class is used to render the visual lines of a cloned file in a
 * table cell. It will also show information about the clones while the mouse
 * moves over the visual lines. 
 */
class ColorRenderer extends PSwingCanvas implements TableCellRenderer {

    Border unselectedBorder = null;
    Border selectedBorder = null;
    boolean isBordered = true;
    private PLayer layer;
    private float aspectRatio;
    private ClonedFile cf;
    private Project project;
    /**
     * The node is attached to the camera rather than the layer, so createView's removeAllChildren
     * never removes it.
     */
    PText toolTipNode;

    public ColorRenderer(boolean isBordered, Project project) {
        this.isBordered = isBordered;
        this.layer = getLayer();
        this.cf = null;
        this.project = project;
        setOpaque(true);
        setBackground(Color.BLUE);
        System.out.println("Size = " + getSize());

        toolTipNode = new PText();
        // Not pickable, so the text itself is never the picked node and cannot hide the bar under
        // the pointer.
        toolTipNode.setPickable(false);
        getCamera().addChild(toolTipNode);

        getCamera().addInputEventListener(new PBasicInputEventHandler() {

            @Override
            public void mouseMoved(PInputEvent event) {
                updateToolTip(event);
            }

            @Override
            public void mouseDragged(PInputEvent event) {
                updateToolTip(event);
            }

            public void updateToolTip(PInputEvent event) {
                PNode node = event.getPickedNode();
                System.out.println("Node = " + node);
                // Only the bars added in createView carry the "clone" attribute; any other picked
                // node hides the text.
                if (node.getAttribute("clone") != null) {
                    toolTipNode.setVisible(true);
                    Clone clone = (Clone) node.getAttribute("clone");
                    String clonePairInfo = "Clone Id" + clone.getPcid();
                    clonePairInfo = clonePairInfo + "\n" + "Path = " + clone.getSourcePath();
                    clonePairInfo = clonePairInfo + "\n" + "Start Line=" + clone.getStratLine() + " End Line=" + clone.getEndLine() + " Total Clone Line=" + clone.getNumClonedLines();
                    Point2D p = event.getCanvasPosition();
                    // Converts the pointer position into camera coordinates, where the text node
                    // lives; the offset then puts the text 8 pixels right of and above the
                    // pointer.
                    event.getPath().canvasToLocal(p, getCamera());
                    toolTipNode.setText(clonePairInfo);
                    toolTipNode.setOffset(p.getX() + 8, p.getY() - 8);
                } else {
                    toolTipNode.setVisible(false);
                }
            }
        });
    }

    public Component getTableCellRendererComponent(JTable table, Object clonedFile,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // The cell value must be a ClonedFile; the same component is reconfigured and returned for
        // every cell.
        cf = (ClonedFile) clonedFile;
        setBackground(Color.WHITE);

        if (isBordered) {
            if (isSelected) {
                // Each border is created on first use and then reused, with the table's colours as
                // they were at that moment.
                if (selectedBorder == null) {
                    selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5,
                            table.getSelectionBackground());
                }
                setBorder(selectedBorder);
            } else {
                if (unselectedBorder == null) {
                    unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5,
                            table.getBackground());
                }
                setBorder(unselectedBorder);
            }
        }

        createView(cf);
       
        return this;
    }

    public void createView(ClonedFile cloneFile) {
        layer.removeAllChildren();
        ClonedFile cf = cloneFile;
        // Scale the cloned lines of the file to a 400 pixel wide strip
        aspectRatio = 400f / cf.getClonedLine();
        System.out.println("Size= " + getSize());
        System.out.println("AspectRatio = " + aspectRatio);
        int x = 2;
        for (int i = 0; i < cf.getNumOfClone(); i++) {
            Clone c = cf.getCloneAtIndex(i);
            // A clone whose scaled width truncates to 0 is drawn 1 pixel wide; for example, a
            // 2-line clone in a file with 1000 cloned lines scales to 0.8, so it takes this branch
            // and x advances by 4.
            if ((int) (c.getNumClonedLines() * aspectRatio) < 1) {
                PNode node = PPath.createRectangle(x, 5, 1, 10);
                node.setPaint(new Color(90, 151, 206));
                x = x + 4;
                System.out.println("NodeA= " + node.getBounds());
                System.out.println("CloneA= " + c.getNumClonedLines());
                node.addAttribute("clone", c);
                layer.addChild(node);
            } else {
                PNode node = PPath.createRectangle(x, 5, c.getNumClonedLines() * aspectRatio, 10);
                x = x + (int) (c.getNumClonedLines() * aspectRatio) + 4;
                node.setPaint(new Color(90, 151, 206));
                System.out.println("NodeB= " + node.getBounds());
                System.out.println("CloneB= " + c.getNumClonedLines());
                node.addAttribute("clone", c);
                layer.addChild(node);
            }
        }
    }
}
