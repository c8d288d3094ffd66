package com.lanvetec.vis.gui;

import static org.junit.Assert.assertEquals;

import com.lanvetec.vis.SmallProject;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PieChartViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SmallProject sp;

    @Before
    public void setUp() throws Exception {
        sp = new SmallProject(tmp.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        sp.close();
    }

    /**
     * The whole tree has 45 lines, 18 of them in its six 3-line clones; b has 18 lines (B1, B2)
     * with two clones.
     */
    @Test
    public void splitsADirectorysLinesIntoClonedAndNonCloned() {
        PieDataset root = dataset(PieChartView.createPieChart(sp.dir(""), sp.project));
        assertEquals(18, root.getValue("Cloned lines").intValue());
        assertEquals(27, root.getValue("Non-cloned lines").intValue());

        PieDataset b = dataset(PieChartView.createPieChart(sp.dir("b"), sp.project));
        assertEquals(6, b.getValue("Cloned lines").intValue());
        assertEquals(12, b.getValue("Non-cloned lines").intValue());
    }

    private static PieDataset dataset(ChartPanel panel) {
        return ((PiePlot) panel.getChart().getPlot()).getDataset();
    }
}
