/*
 * Asks for the tree map's width, height and sizing choice through two spinners and a combo box.
 * The OK button and the window's close button both only hide the dialog, so a modal caller's
 * setVisible(true) returns and the caller then reads the values through the getters. Nothing is
 * reset between showings, so a reused dialog opens with the values last chosen.
 */
package com.lanvetec.vis.gui.treemap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog that asks for the size of the tree map in pixels and for what sizes each file: its number
 * of clones (choice 0) or its cloned lines (choice 1). Closing the dialog keeps the values shown.
 */
public class TreeMapSetupDialog extends JDialog {

    private JSpinner horizontalSpinner;
    private JSpinner verticalSpinner;
    private JComboBox choiceComboBox;

    /**
     * The dialog is sized here, so a caller can centre it before showing it.
     */
    public TreeMapSetupDialog(Frame parent, boolean modal) {
        super(parent, "TreeMap Setup", modal);
        initComponents();
        pack();
    }

    private void initComponents() {
        // Width starts at 800 and height at 600, both stepping by 50 within 100 to 10000; a typed
        // value outside that range is not taken by the model.
        horizontalSpinner = new JSpinner(new SpinnerNumberModel(800, 100, 10000, 50));
        verticalSpinner = new JSpinner(new SpinnerNumberModel(600, 100, 10000, 50));
        // The item order fixes the index that getChoiceIndex returns, so reordering these strings
        // changes what callers receive.
        choiceComboBox = new JComboBox(new String[] { "Number of clones", "Cloned lines" });

        JPanel fieldPanel = new JPanel(new GridLayout(3, 2, 5, 5));
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fieldPanel.add(new JLabel("Width (pixels)"));
        fieldPanel.add(horizontalSpinner);
        fieldPanel.add(new JLabel("Height (pixels)"));
        fieldPanel.add(verticalSpinner);
        fieldPanel.add(new JLabel("Size files by"));
        fieldPanel.add(choiceComboBox);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        // Pressing Enter anywhere in the dialog acts as OK.
        getRootPane().setDefaultButton(okButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fieldPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
        // Hiding rather than disposing keeps the components, and so the chosen values, alive after
        // the window is closed.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    public int getHorizontalWidth() {
        // The model was built from int arguments, so its values are Integers and the cast holds.
        return (Integer) horizontalSpinner.getValue();
    }

    public int getVerticalWidth() {
        return (Integer) verticalSpinner.getValue();
    }

    public int getChoiceIndex() {
        // The combo box starts on its first item, so this is 0 for "Number of clones" or 1 for
        // "Cloned lines" unless the items change.
        return choiceComboBox.getSelectedIndex();
    }
}
