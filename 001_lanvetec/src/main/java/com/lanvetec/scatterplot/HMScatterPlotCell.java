/*
 * Draws one square of the heat map. It is a Piccolo node that keeps its own rectangle in step with
 * its bounds. When painted, it fills the rectangle with a palette colour chosen from its "value"
 * attribute, measured against the owning plot's lowest and highest counts.
 */
package com.lanvetec.scatterplot;

import com.lanvetec.vis.core.ColorPalette;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

class HMScatterPlotCell extends PNode {
	/**
	 * Copy of the node's frame, kept in step by setBounds and read by intersects and paint.
	 */
	private Rectangle2D rectangle;
	public boolean selected=false;
	private HeatMapScatterPlot scatterPlot;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public HMScatterPlotCell(HeatMapScatterPlot sp) {
		scatterPlot=sp;
		rectangle = new Rectangle2D.Double();	
	}

	public HMScatterPlotCell() {
		rectangle = new Rectangle2D.Double();
	}

	public Rectangle2D getRectangle() {

		if (rectangle == null) {
			rectangle = new Rectangle2D.Double();
		}
		return (rectangle);
	}

	/**
	 * The new frame is copied into rectangle only when Piccolo reports that the bounds changed, so
	 * the two never drift apart.
	 */
	public boolean setBounds(double x, double y, double width, double height) {
		if (super.setBounds(x, y, width, height)) {
			rectangle.setFrame(x, y, width, height);
			return (true);
		}
		return (false);
	}

	public boolean intersects(Rectangle2D aBounds) {
		return (getRectangle().intersects(aBounds));
	}

	/**
	 * The fill colour depends on the whole plot: with cell values 0, 3 and 7, the palette gets 7
	 * as highest, 0 as lowest, and this cell's own count.
	 */
	public void paint(PPaintContext aPaintContext) {
		super.paint(aPaintContext);
		Graphics2D g2 = aPaintContext.getGraphics();
		g2.setPaint(Color.LIGHT_GRAY);
		g2.draw(rectangle);
		ColorPalette palette=ColorPalette.getInstance();
		
		g2.setPaint(
				palette.getColor(
								scatterPlot.getValueListHighestValue(), 
								scatterPlot.getValueListLowestValue(), 
								(Integer)this.getAttribute("value")
							 )
					);
		g2.fill(rectangle);

	}
}
