/*
 * Draws a horizontal bar chart of one metric column of the file metric table, one bar per cloned
 * file, and redraws it when another metric is picked in the combo box. initComponents() places the
 * combo box at the top, an empty strip at the bottom and a placeholder panel in the centre. The
 * constructor then puts the first chart's scroll pane in the centre. plot() reads the chosen
 * column from the table's model, with one series per row. The label and tooltip generators map
 * each series index back to that model row to show the file's name and relative path.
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
public class FileMetricPlotter extends javax.swing.JPanel {

	private Project project;

	/**
	 * Its model supplies the values, names and paths; the view's sort order is not used.
	 */
	private JXTable fileMetricTable;

	private ChartPanel barChartPanel;

	private JScrollPane scrollPane;

	/**
	 * This method instantiate the plot result panel with a particular type of
	 * metric.
	 * 
	 * @param projecttmp
	 * @param table
	 */
	public FileMetricPlotter(Project projecttmp, JXTable table) {
		// Must come before plot(), which reads metricComboBox; the table field must also be set
		// first.
		initComponents();
		this.project = projecttmp;
		fileMetricTable = table;
		scrollPane = new JScrollPane(plot());
		// BorderLayout lays out only the last component added to CENTER, so this scroll pane takes
		// the place of jPanel4.
		this.add(scrollPane, java.awt.BorderLayout.CENTER);

	}

	private void initComponents() {
		jPanel3 = new javax.swing.JPanel();
		jButton1 = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		metricComboBox = new javax.swing.JComboBox();
		plotPanel = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();

		org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(
				jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(0, 100,
				Short.MAX_VALUE));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(0, 100,
				Short.MAX_VALUE));

		jButton1.setText("jButton1");

		setLayout(new java.awt.BorderLayout());

		jPanel1.setPreferredSize(new java.awt.Dimension(400, 30));
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// Item k plots table column k + 3, so this order must follow FileMetricTableModel's
		// columns: index 0 reads Total Clone fragments and index 3 reads CRFL.
		metricComboBox.setModel(new javax.swing.DefaultComboBoxModel(
				new String[] { "Total Clone Snippets",
						"Total Lines of code (LOC)", "Total clone LOC", "CRFL" }));
		metricComboBox.setToolTipText("Select the metrix to plot the result");
		metricComboBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				metricComboBoxItemStateChanged(evt);
			}
		});
		jPanel1.add(metricComboBox);

		add(jPanel1, java.awt.BorderLayout.PAGE_START);

		// An empty 25-pixel strip under the chart.
		plotPanel.setPreferredSize(new java.awt.Dimension(400, 25));

		org.jdesktop.layout.GroupLayout plotPanelLayout = new org.jdesktop.layout.GroupLayout(
				plotPanel);
		plotPanel.setLayout(plotPanelLayout);
		plotPanelLayout.setHorizontalGroup(plotPanelLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(0, 400,
				Short.MAX_VALUE));
		plotPanelLayout.setVerticalGroup(plotPanelLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(0, 25,
				Short.MAX_VALUE));

		add(plotPanel, java.awt.BorderLayout.PAGE_END);

		org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(
				jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(0, 400,
				Short.MAX_VALUE));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(0, 245,
				Short.MAX_VALUE));

		// Placeholder only; the constructor's scroll pane replaces it in the centre.
		add(jPanel4, java.awt.BorderLayout.CENTER);

	}

	/**
	 * Swing fires this for both the deselected and the selected item, so one change builds the
	 * chart twice. Removing the old pane first keeps a single chart in the centre.
	 */
	private void metricComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {

		System.out.println("Selection Change");
		this.remove(scrollPane);
		scrollPane = new JScrollPane(plot());
		this.add(scrollPane, BorderLayout.CENTER);
		this.revalidate();

	}

	public ChartPanel plot() {

		int selection = metricComboBox.getSelectedIndex();
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// One series per model row, so series index i is model row i.
		for (int i = 0; i < fileMetricTable.getModel().getRowCount(); i++) {
			double newValue = 0;

			Object object = fileMetricTable.getModel().getValueAt(i,
					selection + 3);
			// Integer cells are widened, and any other value is cast to Float, so the selected
			// column must hold non-null Integer or Float values.
			if (object.getClass().getSimpleName().equals("Integer")) {
				newValue = (Integer) object;

			} else {
				newValue = (Float) object;
			}

			dataset.addValue(newValue, "row" + i, "column" + selection);

		}
		// Legend off, tooltips on, URLs off.
		JFreeChart chart = ChartFactory.createBarChart("Plotting of data",
				"Clone Files",
				metricComboBox.getSelectedItem().toString(), dataset,
				PlotOrientation.HORIZONTAL, false, true, false);

		chart.setBorderPaint(Color.WHITE);
		CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// 30% headroom past the longest bar keeps the item labels inside the plot.
		rangeAxis.setUpperMargin(0.30);
		// label each bar with the name of its table row

		CategoryItemRenderer renderer = plot.getRenderer();

		renderer.setBaseItemLabelGenerator(new LabelGenerator(fileMetricTable));
		renderer.setBaseItemLabelFont(new java.awt.Font("Serif",
				java.awt.Font.PLAIN, 10));
		renderer.setBaseItemLabelsVisible(true);

		renderer.setBaseToolTipGenerator(new ToolTipGenerator(fileMetricTable));
		BarRenderer barRenderer = (BarRenderer) plot.getRenderer();

		// With all series in one category, half of its width goes to the gaps between bars.
		barRenderer.setItemMargin(0.50);

		barChartPanel = new ChartPanel(chart);
		barChartPanel.setSize(new java.awt.Dimension(1500, 1500));
		return barChartPanel;
	}

	/**
	 * Labels each bar with column 1, the file name, of the model row whose index equals the
	 * series; the value itself is not shown.
	 */
	static class LabelGenerator extends AbstractCategoryItemLabelGenerator
			implements CategoryItemLabelGenerator {

		private JXTable fileMetricTable;

		public LabelGenerator(JXTable table) {

			super("", NumberFormat.getInstance());
			fileMetricTable = table;
		}

		public String generateLabel(CategoryDataset dataset, int series,
				int category) {
			String result = null;
			java.lang.Number value = dataset.getValue(series, category);

			if (value != null) {
				double v = value.doubleValue();
			}

			return " "
					+ fileMetricTable.getModel().getValueAt(series, 1);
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

		private JXTable fileMetricTable;

		public ToolTipGenerator(JXTable table) {
			fileMetricTable = table;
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

			// Column 2 is the file path relative to the project root; row is the series index, and
			// so the model row.
			return "Location details: "
					+ fileMetricTable.getModel().getValueAt(row, 2);
		}
	}

	private javax.swing.JButton jButton1;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JPanel jPanel3;

	private javax.swing.JPanel jPanel4;

	private javax.swing.JComboBox metricComboBox;

	private javax.swing.JPanel plotPanel;

}
