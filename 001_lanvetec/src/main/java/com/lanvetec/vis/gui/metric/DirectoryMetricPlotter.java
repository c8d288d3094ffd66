/*
 * Draws a horizontal bar chart of one metric column of the directory metric table, and redraws it
 * whenever another metric is picked in the combo box above the chart. The constructor builds the
 * combo box first. plot() then reads the chosen index, pulls that column from the table's model
 * and turns each row into its own series. The label and tooltip generators map the series index
 * back to the same model row to show its relative path. Only the table's model is read, so the
 * chart follows model row order, not any sort in the table's view.
 */
package com.lanvetec.vis.gui.metric;

import com.lanvetec.vis.core.Project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.AbstractCategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * This class plots the result of a particular metric of logical components.
 * 
 */
public class DirectoryMetricPlotter extends javax.swing.JPanel {

	private Project project;

	/**
	 * Table whose model supplies every plotted value and every bar label; it is the same table the
	 * caller displays.
	 */
	private JXTable directoryMetricTable;

	private ChartPanel barChartPanel;

	private JScrollPane scrollPane;

	/**
	 * This method instantiate the plot result panel with a particular type of
	 * metric.
	 * 
	 * @param projecttmp
	 * @param table
	 */
	public DirectoryMetricPlotter(Project projecttmp, JXTable table) {
		// Must run before plot(), which reads the selected index of metricComboBox; the table
		// field must also be set before plot() is called, so the order of these steps matters.
		initComponents();
		this.project = projecttmp;
		directoryMetricTable = table;
		scrollPane = new JScrollPane(plot());
		this.add(scrollPane, BorderLayout.CENTER);
	}

	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		metricComboBox = new javax.swing.JComboBox();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setPreferredSize(new java.awt.Dimension(400, 30));
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// Item k of this list is plotted from table column k + 2, so the order here must match
		// DirectoryMetricTableModel's columns: index 0 reads column 2 (Clone) and index 10 reads
		// column 12 (CCP).
		metricComboBox
				.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
						"Total Clone Fragments", "Total LOC",
						"Total LOC(Clone File Only)", "Total Clone LOC",
						"Percentage of Total Clone LOC", "Total Files",
						"Files Associated With Clone ",
						"Percentage of Files Associated with Clones",
						"Average CRFL value", "Cohesion", "Coupling" }));
		metricComboBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				metricComboBoxItemStateChanged(evt);
			}
		});

		jPanel1.add(metricComboBox);

		add(jPanel1, java.awt.BorderLayout.PAGE_START);

	}

	/**
	 * Swing sends one ItemEvent for the deselected item and one for the selected item, so a single
	 * change rebuilds the chart twice. The old scroll pane is removed first so CENTER holds only
	 * the new chart, and revalidate() lays the panel out again.
	 */
	private void metricComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {

		System.out.println("Selection Change");
		this.remove(scrollPane);
		scrollPane = new JScrollPane(plot());
		this.add(scrollPane, BorderLayout.CENTER);
		this.revalidate();

	}

	public ChartPanel plot() {

		// With the default model the first item is selected, so the first chart shows Total Clone
		// Fragments.
		int selection = metricComboBox.getSelectedIndex();
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// Each row becomes its own series "rowN" in a single category, so the series index equals
		// the model row index; LabelGenerator and ToolTipGenerator rely on this.
		for (int i = 0; i < directoryMetricTable.getModel().getRowCount(); i++) {
			double newValue = 0;

			Object object = directoryMetricTable.getModel().getValueAt(i,
					selection + 2);
			// Integer cells are widened to double, and every other cell is cast to Float, so the
			// selected column must hold only non-null Integer or Float values.
			if (object.getClass().getSimpleName().equals("Integer")) {
				newValue = (Integer) object;

			} else {
				newValue = (Float) object;
			}

			dataset.addValue(newValue, "row" + i, "column" + selection);

		}
		// Legend off, tooltips on, URLs off.
		JFreeChart chart = ChartFactory.createBarChart("Plotting of data",
				"Directories",
				metricComboBox.getSelectedItem().toString(), dataset,
				PlotOrientation.HORIZONTAL, false, true, false);

		chart.setBorderPaint(Color.WHITE);
		CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Leaves 30% of space past the longest bar so that its item label fits inside the plot.
		rangeAxis.setUpperMargin(0.30);
		// label each bar with the path of its table row

		CategoryItemRenderer renderer = plot.getRenderer();

		renderer.setBaseItemLabelGenerator(new LabelGenerator(
				directoryMetricTable));
		renderer.setBaseItemLabelFont(new java.awt.Font("Serif",
				java.awt.Font.PLAIN, 10));
		renderer.setBaseItemLabelsVisible(true);

		renderer.setBaseToolTipGenerator(new ToolTipGenerator(
				directoryMetricTable));

		BarRenderer barRenderer = (BarRenderer) plot.getRenderer();

		// With all series in one category, half of the category width goes to the gaps between
		// bars.
		barRenderer.setItemMargin(0.50);
		barChartPanel = new ChartPanel(chart);
		barChartPanel.setSize(new java.awt.Dimension(1500, 1500));
		return barChartPanel;
	}

	/**
	 * Ignores the bar's value and labels each bar with column 1 (the relative path) of the model
	 * row whose index equals the series.
	 */
	static class LabelGenerator extends AbstractCategoryItemLabelGenerator
			implements CategoryItemLabelGenerator {

		private JXTable directoryMetricTable;

		public LabelGenerator(JXTable table) {

			super("", NumberFormat.getInstance());
			directoryMetricTable = table;
		}

		public String generateLabel(CategoryDataset dataset, int series,
				int category) {
			String result = null;
			java.lang.Number value = dataset.getValue(series, category);

			if (value != null) {
				double v = value.doubleValue();
			}

			// series is the model row index because plot() makes one series per row.
			return " "
					+ directoryMetricTable.getModel().getValueAt(series, 1);
		}

	}

	/**
	 * 
	 * <p>
	 * Nested class <code>ToolTipGenerator</code> generates tooltip for bar chart.
	 * </p>
	 * 
	 */
	static class ToolTipGenerator implements CategoryToolTipGenerator {

		private JXTable directoryMetricTable;

		public ToolTipGenerator(JXTable table) {
			directoryMetricTable = table;
		}

		/**
		 * Returns a tooltip based on values.
		 * 
		 * @param dataset
		 *            the dataset ( not used here )
		 * @param row
		 *            the row of the value in dataset.
		 * @param column
		 *            the column of the value in dataset.
		 * @return the tooltip
		 */
		public String generateToolTip(CategoryDataset dataset, int row,
				int column) {

			// row is the series index, and so the model row; column 1 holds the path relative to
			// the project root.
			return "Location details: "
					+ directoryMetricTable.getModel().getValueAt(row, 1);
		}
	}

	private javax.swing.JPanel jPanel1;

	private javax.swing.JComboBox metricComboBox;

}
