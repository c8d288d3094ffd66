/*
 * Asks for an overlap threshold through a modal OK/Cancel dialog holding a 0 to 100 slider, and
 * keeps the chosen position for getValue after show returns.
 */
package com.lanvetec.vis.gui.overlapping;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OverlapFilterSlider {
    
    private JComponent parent;
    /**
     * Threshold in percent, written by the slider's change listener.
     */
    private int value;
    private JOptionPane optionPane;

    public OverlapFilterSlider(JComponent parent) {
        this.parent = parent;
        optionPane = null;
    }
 /**
  * Blocks until the modal dialog closes, so a caller can read getValue right after this returns.
  */
 public void show() {
        optionPane = new JOptionPane();        

        JSlider slider = getSlider(optionPane);

        optionPane.setMessage(new Object[] { "Select overlapping threshold to perform filtering: ", slider });
        optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
        optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog= optionPane.createDialog(parent, "Overlapping Filter");        
         dialog.setModal(true);
         dialog.setVisible(true);
        
        System.out.println("Value = " + optionPane.getValue());
    }

    public int getValue()
    {// the threshold last chosen on the slider
        return this.value;
    }
    public void setValue(Integer value) {
        
       this.value = value;    
        System.out.println("Value Changed = " + value);
    }

    /**
     * Each call resets the stored value to 50, the position a new JSlider starts at.
     */
    public JSlider getSlider(final JOptionPane optionPane) {
        JSlider slider = new JSlider();
        slider.setMajorTickSpacing(10);        
        slider.setPaintTicks(true);
        slider.setPaintLabels(true); 
        setValue(50);
        ChangeListener changeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                JSlider theSlider = (JSlider) changeEvent.getSource();
                
                // Only settled positions are stored, so dragging updates the value once, when the
                // knob is released.
                if (!theSlider.getValueIsAdjusting()) {
                     setValue(theSlider.getValue());
                }
            }
        };
        slider.addChangeListener(changeListener);

        return slider;
    }
}
