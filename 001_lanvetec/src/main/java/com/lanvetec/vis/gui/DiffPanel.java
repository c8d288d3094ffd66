package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.diff_match_patch;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Shows two clone fragments side by side with their differences coloured: the first text is the
 * original side (deleted text marked), the second the other side (inserted text marked).
 */
public class DiffPanel extends JPanel {

    /**
     * Each side shows one clone's source path, pcid and line range, and paints its own half of the
     * shared diff.
     */
    private CloneDesJPanel originalPanel;
    private CloneDesJPanel otherPanel;

    public DiffPanel(Clone c1, String text1, Clone c2, String text2, Project project) {
        diff_match_patch diffMatchPatch = new diff_match_patch();
        // Semantic cleanup merges tiny edits into readable chunks, as in TextEditorDemo.
        LinkedList<diff_match_patch.Diff> diffs = diffMatchPatch.diff_main(text1, text2);
        diffMatchPatch.diff_cleanupSemantic(diffs);

        // Both panels read the same diff list; the flag picks which operations each one paints.
        originalPanel = new CloneDesJPanel(c1.getSourcePath(), c1.getPcid(), c1.getStratLine(), c1.getEndLine(), text1, project, diffs, true);
        otherPanel = new CloneDesJPanel(c2.getSourcePath(), c2.getPcid(), c2.getStratLine(), c2.getEndLine(), text2, project, diffs, false);

        // One row of two equal columns with a 4-pixel gap; the add order below puts the original
        // side on the left.
        setLayout(new GridLayout(1, 2, 4, 0));
        add(originalPanel);
        add(otherPanel);
        // The Diff Viewer frame is packed around this size before it is centred.
        setPreferredSize(new Dimension(1000, 600));
    }
}
