package com.lanvetec.vis.gui;

import static org.junit.Assert.assertEquals;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.Clone;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.Test;

public class DiffPanelTest {

    /**
     * The diff is EQUAL "x = compute(", DELETE "first", INSERT "second", EQUAL ");\nprint(x);\n",
     * INSERT "log(x);\n": the original side marks "first" at 12-17, the other side "second" at
     * 12-18 and "log(x);\n" at 31-39, past the equal text between them.
     */
    @Test
    public void highlightsDeletionsAndInsertionsAtTheirOffsets() throws Exception {
        EventQueue.invokeAndWait(() -> {
            // "x = compute(" is 12 characters, so "first" spans 12-17 and "second" spans 12-18. On
            // the other side, ");\n" and "print(x);\n" bring the offset to 31, and "log(x);\n"
            // ends at 39.
            DiffPanel panel = new DiffPanel(new Clone(1, 2, 1, "sys/A.java"), "x = compute(first);\nprint(x);\n",
                    new Clone(1, 3, 2, "sys/B.java"), "x = compute(second);\nprint(x);\nlog(x);\n", null);

            List<RSyntaxTextArea> areas = SmallProject.find(panel, RSyntaxTextArea.class);
            // There is one text area for each side of the diff.
            assertEquals(2, areas.size());
            assertEquals("[12-17]", ranges(areas.get(0)));
            assertEquals("[12-18, 31-39]", ranges(areas.get(1)));
        });
    }

    /** The diff highlights only (the painters CloneDesJPanel adds), as "start-end" ranges. */
    private static String ranges(RSyntaxTextArea area) {
        List<String> r = new ArrayList<String>();
        // Only DefaultHighlightPainter highlights come from the diff.
        for (Highlighter.Highlight h : area.getHighlighter().getHighlights())
            if (h.getPainter() instanceof DefaultHighlighter.DefaultHighlightPainter)
                r.add(h.getStartOffset() + "-" + h.getEndOffset());
        return r.toString();
    }
}
