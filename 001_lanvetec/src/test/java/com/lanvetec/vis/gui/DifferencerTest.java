package com.lanvetec.vis.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.diff_match_patch;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** V9's Differencer: each side's highlights cover exactly its deleted or inserted text. */
public class DifferencerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SmallProject sp;

    @Before
    public void load() throws Exception {
        sp = new SmallProject(tmp.getRoot());
    }

    @After
    public void close() throws Exception {
        for (Frame f : Frame.getFrames()) {
            if ("Diff Viewer".equals(f.getTitle())) {
                f.dispose();
            }
        }
        sp.close();
    }

    @Test
    public void highlightsSitOnTheChangedTextOfBothSides() throws Exception {
        // class 2's pair A1 5-7 / A2 2-4
        Object[] pairs = sp.project.getCpm().getCpmByCloneClasses().getDuplicates(2);
        ClonePairBrowser browser = new ClonePairBrowser("pairs", null, new ArrayList(Arrays.asList(pairs)), sp.project);
        List<RSyntaxTextArea> areas = new ArrayList<RSyntaxTextArea>();
        EventQueue.invokeAndWait(() -> {
            SmallProject.find(browser, JXTable.class).get(0).setRowSelectionInterval(0, 0);
            for (AbstractButton b : SmallProject.find(browser, AbstractButton.class)) {
                if ("Differencer".equals(b.getText())) {
                    b.doClick();
                }
            }
            for (Frame f : Frame.getFrames()) {
                if ("Diff Viewer".equals(f.getTitle()) && f.isShowing()) {
                    areas.addAll(SmallProject.find(f, RSyntaxTextArea.class));
                }
            }
        });
        assertEquals(2, areas.size());
        String original = areas.get(0).getText(), other = areas.get(1).getText();
        assertTrue(original, original.startsWith("int a1_5 = 5;"));
        assertTrue(other, other.startsWith("int a2_2 = 2;"));
        LinkedList<diff_match_patch.Diff> diffs = new diff_match_patch().diff_main(original, other);
        new diff_match_patch().diff_cleanupSemantic(diffs);
        List<String> deleted = new ArrayList<String>(), inserted = new ArrayList<String>();
        for (diff_match_patch.Diff d : diffs) {
            if (d.operation == diff_match_patch.Operation.DELETE) {
                deleted.add(d.text);
            } else if (d.operation == diff_match_patch.Operation.INSERT) {
                inserted.add(d.text);
            }
        }
        assertTrue(inserted.size() > 1);
        assertEquals(deleted, highlighted(areas.get(0), new Color(210, 105, 30)));
        assertEquals(inserted, highlighted(areas.get(1), new Color(95, 158, 160)));
    }

    /** The text under each highlight of the given colour, in order. */
    private static List<String> highlighted(RSyntaxTextArea area, Color color) {
        List<String> texts = new ArrayList<String>();
        for (Highlighter.Highlight h : area.getHighlighter().getHighlights()) {
            if (h.getPainter() instanceof DefaultHighlighter.DefaultHighlightPainter
                    && color.equals(((DefaultHighlighter.DefaultHighlightPainter) h.getPainter()).getColor())) {
                texts.add(area.getText().substring(h.getStartOffset(), h.getEndOffset()));
            }
        }
        return texts;
    }
}
