/*
 * Orders scatter-plot nodes by cloned line count, largest first. The choice argument matches
 * HeatMapScatterPlot's granularity constants: at directory granularity both objects must be
 * Directory instances, and at file granularity both must be ClonedFile instances. Any other choice
 * value means a mixed list, where each pair is dispatched on the two objects' simple class names.
 * A directory is measured by getTotalClonedline() and a file by getClonedLine(). The project field
 * is stored but never read by compare.
 */
package com.lanvetec.scatterplot;

import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;

import java.util.Comparator;

/**
 * Raw Comparator, so compare takes Object arguments and casts them according to choice.
 */
class SortScatterPlotNodeByCLOC implements Comparator {

    int choice;
    Project project;

    public SortScatterPlotNodeByCLOC(int choice, Project project) {
        this.choice = choice;
        this.project = project;
    }

    public int compare(Object objectX, Object objectY) {
        if (choice == HeatMapScatterPlot.granularityDirectory) {
            // Returning -1 when the first value is larger gives descending order: 40 against 25
            // returns -1, so the 40-line node comes first.
            if (((Directory) objectX).getTotalClonedline() > ((Directory) objectY).getTotalClonedline()) {
                return -1;
            } else if (((Directory) objectX).getTotalClonedline() < ((Directory) objectY).getTotalClonedline()) {
                return 1;
            } else {
                // Equal counts return 0, so the relative order of ties depends on the sort that
                // uses this comparator.
                return 0;
            }
        } else if (choice == HeatMapScatterPlot.granularityFile) {
            // At file granularity, files are ranked by cloned lines.
            if (((ClonedFile) objectX).getClonedLine() > ((ClonedFile) objectY).getClonedLine()) {
                return -1;
            } else if (((ClonedFile) objectX).getClonedLine() < ((ClonedFile) objectY).getClonedLine()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // Matching on the simple class name means a subclass with another name fails these
            // tests.
            if (((objectX).getClass().getSimpleName()).equals("ClonedFile") == true && ((objectY).getClass().getSimpleName()).equals("ClonedFile") == true) {

                if (((ClonedFile) objectX).getClonedLine() > ((ClonedFile) objectY).getClonedLine()) {
                    return -1;
                } else if (((ClonedFile) objectX).getClonedLine() < ((ClonedFile) objectY).getClonedLine()) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (((objectX).getClass().getSimpleName()).equals("Directory") == true && ((objectY).getClass().getSimpleName()).equals("Directory") == true) {
                if (((Directory) objectX).getTotalClonedline() > ((Directory) objectY).getTotalClonedline()) {
                    return -1;
                } else if (((Directory) objectX).getTotalClonedline() < ((Directory) objectY).getTotalClonedline()) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (((objectX).getClass().getSimpleName()).equals("ClonedFile") == true && ((objectY).getClass().getSimpleName()).equals("Directory") == true) {

                // A file's cloned lines are compared directly with a directory's total cloned
                // lines. For example, a file with 50 cloned lines sorts before a directory with 30.
                if (((ClonedFile) objectX).getClonedLine() > ((Directory) objectY).getTotalClonedline()) {
                    return -1;
                } else if (((ClonedFile) objectX).getClonedLine() < ((Directory) objectY).getTotalClonedline()) {
                    return 1;
                } else {
                    return 0;
                }

            } else {
                if (((Directory) objectX).getTotalClonedline() > ((ClonedFile) objectY).getClonedLine()) {
                    return -1;
                } else if (((Directory) objectX).getTotalClonedline() < ((ClonedFile) objectY).getClonedLine()) {
                    return 1;
                } else {
                    return 0;
                }
            }

        }
        

    }
}
