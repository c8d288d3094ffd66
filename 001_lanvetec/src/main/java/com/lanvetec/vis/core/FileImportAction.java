/*
 * Swing action that, each time it fires, opens a new ProjectImporterLanvetec on the parent frame
 * given at construction. It passes false as the second argument and keeps the latest importer in a
 * field.
 */
package com.lanvetec.vis.core;

import com.lanvetec.vis.gui.ProjectImporterLanvetec;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FileImportAction extends AbstractAction{
     ProjectImporterLanvetec pImporter;
     Frame parentFrame = null;
    
    /**
     * Creates a new instance of FileImportAction
     */
    public FileImportAction(Frame parentFrame) {
        super("FileImportAction");
        this.parentFrame = parentFrame;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        pImporter = new ProjectImporterLanvetec(parentFrame,false);
    }
    
}
