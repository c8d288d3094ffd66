/*
 * Shows one clone class metric as a horizontal bar chart, one bar per row of a table model shared
 * with the viewer that opens this panel. The combo box selects which metric column is drawn. Each
 * selection change discards the scroll pane and builds a fresh chart from the table's current
 * model. The nested label generator names each bar after the CCID in column 0 of the same model,
 * so the chart and the table must keep the same row order.
 */
package com.lanvetec.vis.gui.metric;

import com.lanvetec.vis.core.Project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.AbstractCategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * This panel is used to plot the clone class metric. 
 */
public class CloneClassMetricPlotter extends javax.swing.JPanel {

	private Project project;
    /**
     * The same table the viewer shows; its model supplies the bar values from the selected column
     * and the bar labels from column 0.
     */
    private JXTable cloneClassMetricTable;
    private ChartPanel barChartPanel;
    private JScrollPane scrollPane;
    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JComboBox metricComboBox;
    private JPanel plotPanel;
    
    /**
     * The order matters: initComponents must create metricComboBox and the table must be assigned
     * before plot() runs, because plot() reads both.
     */
    public CloneClassMetricPlotter(Project project, JXTable ccmt) {
        initComponents();
        this.project = project;
        cloneClassMetricTable = ccmt;
        scrollPane = new JScrollPane(plot());
        add(scrollPane, BorderLayout.CENTER);
    }
    
    private void initComponents() {
        jPanel3 = new JPanel();
        jButton1 = new JButton();
        jPanel1 = new JPanel();
        metricComboBox = new JComboBox();
        plotPanel = new JPanel();
        jPanel4 = new JPanel();
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
                );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
                );
        jButton1.setText("jButton1");
        setLayout(new BorderLayout());
        jPanel1.setPreferredSize(new Dimension(400, 30));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Item index i is read from model column i + 1, so this list must stay in the same order
        // as the model's column names after CCID.
        metricComboBox.setModel(new DefaultComboBoxModel(new String[] { "Clone Class Size", "Clone Class Length", "Clone Class Maximum Length", "Clone Class Minimum Length", "Clone Class Average Length", "Files Associated With Clone Classes", "Clone Class Radius" }));
        metricComboBox.setToolTipText("Select the metrix to plot the result");
        metricComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                metricComboBoxItemStateChanged(evt);
            }
        });
        jPanel1.add(metricComboBox);
        add(jPanel1, BorderLayout.PAGE_START);
        plotPanel.setPreferredSize(new Dimension(400, 25));
        GroupLayout plotPanelLayout = new GroupLayout(plotPanel);
        plotPanel.setLayout(plotPanelLayout);
        plotPanelLayout.setHorizontalGroup(
                plotPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 400, Short.MAX_VALUE)
                );
        plotPanelLayout.setVerticalGroup(
                plotPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 25, Short.MAX_VALUE)
                );
        add(plotPanel, BorderLayout.PAGE_END);
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 400, Short.MAX_VALUE)
                );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 245, Short.MAX_VALUE)
                );
        add(jPanel4, BorderLayout.CENTER);
    }
    
    /**
     * JComboBox reports both the deselected and the selected item, so one change runs this twice;
     * each run reads the current selection, so both charts are the same.
     */
    private void metricComboBoxItemStateChanged(ItemEvent evt) {
        
        System.out.println("Selection Change");
        // The old pane is removed first so that only one chart is added under CENTER; revalidate
        // then lays the panel out again with the new chart.
        remove(scrollPane);
        scrollPane = new JScrollPane(plot());
        add(scrollPane, BorderLayout.CENTER);
        revalidate();
    }
    
    /**
     * Returns the instance of the chart panel not the JScrollPane
     */
    public ChartPanel plot() {
        int selection = metricComboBox.getSelectedIndex();
        DefaultCategoryDataset dataset = new DefaultCategoryDataset( );
        
        for (int i = 0; i < cloneClassMetricTable.getModel().getRowCount(); i++) {
            double newValue = 0;
            // The offset skips the CCID column; for example, selecting "Clone Class Length" (index
            // 1) reads column 2, CCL.
            Object object = cloneClassMetricTable.getModel().getValueAt(i, selection + 1);
            // Each cell must be an Integer or a Float; anything else fails the cast, and a null
            // cell fails on getClass().
            if (object.getClass().getSimpleName().equals("Integer")) {
                newValue = (Integer) object;
            } else {
                newValue = (Float) object;
            }

            // Each row becomes its own series in one shared category, so series index i is table
            // row i, which LabelGenerator relies on to find the CCID.
            dataset.addValue(newValue, "row" + i, "column" + selection);
        }

        JFreeChart chart = ChartFactory.createBarChart(
                "Plotting of data", // chart title
                "Clone Classes", // domain axis label
                metricComboBox.getSelectedItem().toString(), // range axis label
                dataset, // data
                PlotOrientation.HORIZONTAL, // orientation
                false, // include legend
                true, // tooltips?
                false // URLs?
                );

        chart.setBorderPaint(Color.WHITE);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
       
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Adds 30% of the range as empty space past the longest bar, where the item labels are
        // drawn.
        rangeAxis.setUpperMargin(0.3);

        CategoryItemRenderer renderer = plot.getRenderer();
        // The generator gets the table so that it can look up CCIDs; the values shown by the bars
        // come from the dataset.
        renderer.setBaseItemLabelGenerator(new LabelGenerator(cloneClassMetricTable));
        renderer.setBaseItemLabelFont(new Font("Serif", Font.PLAIN, 10));
        renderer.setBaseItemLabelsVisible(true);

        BarRenderer barRenderer = (BarRenderer) plot.getRenderer();
        // All bars share one category, so this item margin is what spaces the bars apart: half of
        // the category's width goes to gaps between bars.
        barRenderer.setItemMargin(0.5);

        ChartPanel barChartPanel = new ChartPanel(chart);
        // The chart is sized explicitly rather than left to fill the view.
        barChartPanel.setSize(new Dimension(2000, 2000));
        return barChartPanel;
    }

    /**
     * Labels bars by clone class ID rather than by their value, mapping the series index straight
     * to a model row.
     */
    static class LabelGenerator extends AbstractCategoryItemLabelGenerator
            implements CategoryItemLabelGenerator {

        private JXTable cloneClassMetricTable;

        /**
         * Creates a new label generator for the specified table.
         *
         * @param table	the table that contains the data for the chart.
         */
        public LabelGenerator(JXTable table) {
            // The format passed here is not used for the text, because generateLabel builds the
            // whole label itself.
            super("", NumberFormat.getInstance());
            this.cloneClassMetricTable = table;
        }

        /**
         * Generates a label for the specified item.
         *
         * @param dataset the dataset.
         * @param series the series index.
         * @param category the category index.
         *
         * @return The label.
         */

        public String generateLabel(CategoryDataset dataset, int series,
                int category) {
            String result = null;
            Number value = dataset.getValue(series, category);
            if (value != null) {
                double y = value.doubleValue();
            }
            // For example, series 3 is the fourth table row, so its label is "Clone Class "
            // followed by that row's CCID.
            return "Clone Class " + cloneClassMetricTable.getModel().getValueAt(series, 0);
        }

    }
}
