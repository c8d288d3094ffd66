package com.lanvetec.vis.gui;

import com.lanvetec.vis.gui.overlapping.OverlapFilterSlider;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSlider;

/**
 * The overlap filter's slider dialog, asking for the distance threshold, in percent, that the
 * similarity filter uses. The value defaults to 50.
 */
public class JOptionPaneWithSlider extends OverlapFilterSlider {

    private JComponent parent;

    public JOptionPaneWithSlider(JComponent parent) {
        super(parent);
        this.parent = parent;
    }

    /**
     * Blocks until the dialog closes. The value is kept whether the user presses OK or Cancel.
     */
    public void show() {
        JOptionPane optionPane = new JOptionPane();
        JSlider slider = getSlider(optionPane);

        // An Object array as message puts each element on its own row, with the prompt text above
        // the slider.
        optionPane.setMessage(new Object[] { "Select distance threshold to perform filtering: ", slider });
        optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
        optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = optionPane.createDialog(parent, "Similarity Filter");
        // createDialog already returns a modal dialog; setVisible(true) blocks here until a button
        // or the close box ends it.
        dialog.setModal(true);
        dialog.setVisible(true);
    }
}
