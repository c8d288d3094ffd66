package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import java.awt.Color;
import java.awt.Dimension;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Builds the pie chart of one directory: its cloned lines against the rest of its lines of code,
 * counting the directory and everything below it.
 */
public class PieChartView {

    /**
     * The total comes from the project's metrics (TLOC of the directory), the cloned part from the
     * directory's cloned files, as the directory metrics table computes PTCLOC.
     */
    public static ChartPanel createPieChart(Directory directory, Project project) {
        // Unboxing throws if the metrics map has no entry for this path, so the directory must
        // belong to this project's metrics.
        int total = (Integer) project.getMetrics().getHmTotalLOCByDirectory().get(directory.getPath());
        int cloned = directory.getTotalClonedline();

        DefaultPieDataset dataset = new DefaultPieDataset();
        dataset.setValue("Cloned lines", cloned);
        // E.g. a total of 120 with 30 cloned gives 90 non-cloned lines, labelled 75%.
        dataset.setValue("Non-cloned lines", total - cloned);

        // Legend and tooltips on, URLs off.
        JFreeChart chart = ChartFactory.createPieChart(directory.getName(), dataset, true, true, false);
        PiePlot plot = (PiePlot) chart.getPlot();
        // Labels show the count and the share, e.g. "Cloned lines: 30 (25%)".
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0}: {1} ({2})"));
        // Colours are keyed by the section names, which must match the keys given to the dataset
        // above.
        plot.setSectionPaint("Cloned lines", new Color(185, 78, 72));
        plot.setSectionPaint("Non-cloned lines", Color.lightGray);
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(300, 250));
        return chartPanel;
    }
}
