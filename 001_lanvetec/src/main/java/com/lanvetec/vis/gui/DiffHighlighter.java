package com.lanvetec.vis.gui;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaHighlighter;

/**
 * Highlighter installed on the text areas that show a diff. RSyntaxTextArea accepts only its own
 * highlighter type, so the diff painters are added through this subclass.
 */
public class DiffHighlighter extends RSyntaxTextAreaHighlighter {
}
