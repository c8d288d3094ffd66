/*
 * Runs the demo's main and then, on the event thread, finds the showing demo frame. It checks that
 * the frame's text area uses a DiffHighlighter and collects the text under each highlight drawn in
 * red by a default painter. The frame is disposed in the same pass.
 */
package com.lanvetec.vis.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.Test;

/** The demo window from its main, with its red highlight over the first ten characters. */
public class TextEditorDemoTest {

    @Test
    public void mainShowsTheHighlightedText() throws Exception {
        TextEditorDemo.main(new String[0]);
        List<String> marked = new ArrayList<String>();
        // main queued the window, so it is showing once this runs
        EventQueue.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                // Frame.getFrames also lists disposed frames, so only the showing one is
                // inspected.
                if (f instanceof TextEditorDemo && f.isShowing()) {
                    RSyntaxTextArea area = SmallProject.find(f, RSyntaxTextArea.class).get(0);
                    assertTrue(area.getHighlighter() instanceof DiffHighlighter);
                    for (Highlighter.Highlight h : area.getHighlighter().getHighlights()) {
                        // Only red default painters count, so a highlight drawn in any other way
                        // or colour is ignored.
                        if (h.getPainter() instanceof DefaultHighlighter.DefaultHighlightPainter
                                && Color.red.equals(((DefaultHighlighter.DefaultHighlightPainter) h.getPainter()).getColor())) {
                            marked.add(area.getText().substring(h.getStartOffset(), h.getEndOffset()));
                        }
                    }
                    f.dispose();
                }
            }
        });
        // There is exactly one red span, offsets 0 to 10: "public sta" is ten characters.
        assertEquals("[public sta]", marked.toString());
    }
}
