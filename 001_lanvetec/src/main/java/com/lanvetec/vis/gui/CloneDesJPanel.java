/*
 * Displays one clone fragment's source in a Java syntax-highlighting editor with a bookmarkable
 * gutter, under header fields for the source path, PCID, start line and end line. The constructor
 * first builds the Swing layout through initComponents, then loads the text. When a diff list is
 * supplied, it swaps in a DiffHighlighter and colours spans through highlightDiffs, which reads
 * the diffs and originalSource fields and so needs them set beforehand. Unless
 * IConstant.readClonedCodeOnly is set, it also shades the clone's line range through
 * highlightTextArea and moves the caret to the clone's end position taken from the project.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.diff_match_patch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CloneDesJPanel extends javax.swing.JPanel {
    private RSyntaxTextArea textArea;
   
    private final Highlighter.HighlightPainter samePainter;
    /**
     * Deleted spans are painted in RGB (210,105,30) and inserted spans, below, in RGB
     * (95,158,160); each side of the diff uses only one of the two.
     */
    private final Highlighter.HighlightPainter deletePainter;
    private final Highlighter.HighlightPainter insertPainter;
    /**
     * Diff entries between the two fragments, in order; null when no diff colouring is wanted.
     */
    LinkedList<diff_match_patch.Diff> diffs;
    /**
     * True when this panel shows the first (original) text of the diff, so DELETE entries are the
     * ones present here; false for the second text, where INSERT entries are present.
     */
    boolean originalSource;
    
    /**
     * diffs may be null, which skips diff colouring; originalSource picks which side of the diff this
     * text is, and so which entries get coloured.
     */
    public CloneDesJPanel(String path, int pcid, int startLine, int endLine, String source, Project project, LinkedList<diff_match_patch.Diff> diffs, boolean originalSource) {
        // Must run first, because it creates the header text fields and sourceJpanel that are
        // filled in and added to at the end of the constructor.
        initComponents();
        this.diffs=diffs;
        System.out.println("Original Source = "+originalSource);
        System.out.println("Diffs = "+diffs);
        samePainter = new DefaultHighlighter.DefaultHighlightPainter(Color.lightGray);
        deletePainter = new DefaultHighlighter.DefaultHighlightPainter(new Color(210,105,30));
        insertPainter = new DefaultHighlighter.DefaultHighlightPainter(new Color(95,158,160));
        // Both diffs and originalSource are assigned before highlightDiffs runs below, since it
        // reads these fields rather than taking parameters.
        this.originalSource=originalSource;
        textArea = new RSyntaxTextArea(25, 70);
        textArea.setCaretPosition(0);
        textArea.requestFocusInWindow();
        textArea.setMarkOccurrences(true);
        // The text is loaded before any highlight is added, because diff highlights are character
        // offsets into this text and fail with BadLocationException if the text is shorter.
        textArea.setText(source);
        textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVA);
        
        
        if (diffs!=null)
        {
            
            System.out.println("Calling from Diff = "+originalSource);
            // The highlighter is replaced before highlightDiffs runs, which adds its spans to
            // whatever getHighlighter returns at that moment.
            textArea.setHighlighter(new DiffHighlighter());
            
            highlightDiffs();
               
        }
        textArea.setEditable(true);
        textArea.setCaretPosition(0);
        textArea.setFont(new Font(textArea.getFont().getFontName(), Font.PLAIN, 12));
        if (IConstant.readClonedCodeOnly==false)
        {
            
            // The start line is turned from 1-based into a 0-based line index while the end is
            // passed unchanged to the inclusive loop, so startLine 5 and endLine 8 shade line
            // indices 4 to 8.
            highlightTextArea(startLine-1,endLine,Color.LIGHT_GRAY);
            try {
                System.out.println("Position = " + project.getCloneposition().getEndCharPosition(pcid));
                // The end position added to itself and then reduced by itself again comes back to
                // the end character position of clone pcid. If that position is outside the text
                // or the lookup throws, the exception is only logged and the panel is still built.
                textArea.setCaretPosition((int) ((project.getCloneposition().getEndCharPosition(pcid)+project.getCloneposition().getEndCharPosition(pcid))-project.getCloneposition().getEndCharPosition(pcid)));
            } catch (Exception ex) {
                Logger.getLogger(CloneDesJPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
            

        }
        
        
        RTextScrollPane scrollPane = new RTextScrollPane(textArea, true);
        
        Gutter gutter = scrollPane.getGutter();
        gutter.setBookmarkingEnabled(true);
        
        
        pathJTextField.setText(path);
        startLineJTextField.setText(startLine + "");
        endLineJtextField.setText(endLine + "");
        pcidJTextField.setText(pcid + "");
        
        
        // Added at CENTER of the BorderLayout that initComponents gave sourceJpanel, so the editor
        // fills all the space below the header.
        sourceJpanel.add(scrollPane, BorderLayout.CENTER);
        System.out.println("Selection Color = "+textArea.getSelectionColor());
        System.out.println("Calling in RSyntaxArea");
        System.out.println("Line Count = " + textArea.getLineCount());
        
    }
    /**
     * Colours the diff entries that exist in this panel's text by walking the list in order with a
     * running character offset. On the original side EQUAL and DELETE text is present, so both
     * advance the offset and DELETE spans get deletePainter; INSERT text is absent and is skipped
     * without moving. On the other side INSERT and EQUAL advance and INSERT spans get
     * insertPainter, while DELETE is skipped. For EQUAL "ab", DELETE "c", INSERT "xy", EQUAL "d",
     * the original "abcd" gets a delete span from 2 to 3 and the other text "abxyd" an insert span
     * from 2 to 4. A null diffs list throws NullPointerException.
     */
    public void highlightDiffs()
    {
        int characterCount=0;
        System.out.println("Calling from highlightDiff = "+originalSource);
        if (originalSource==true)
        {
            
            for (int i=0;i<diffs.size();i++)
            {
                diff_match_patch.Diff diff = diffs.get(i);
                if (diff.operation==diff_match_patch.Operation.EQUAL)
                {
                    System.out.println("Equal =  "+diff);
                    
                    characterCount=characterCount+diff.text.length();
                }
            else if (diff.operation==diff_match_patch.Operation.DELETE)
            {
                try {
                    System.out.println("Delete =  "+diff);
                    
                    textArea.getHighlighter().addHighlight(characterCount, characterCount+diff.text.length(), deletePainter);
                    characterCount=characterCount+diff.text.length();
                } catch (BadLocationException ex) {
                    Logger.getLogger(CloneDesJPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
                    
            }
            else if (diff.operation==diff_match_patch.Operation.INSERT)
            {
                //nothing will happen
            }
               
            
            }
        }
        
        else if (originalSource==false)
        {
            
            for (int i=0;i<diffs.size();i++)
            {
                diff_match_patch.Diff diff = diffs.get(i);
                if (diff.operation==diff_match_patch.Operation.INSERT)
                {
                try {
                        System.out.println("insert =  "+diff);
                    
                        textArea.getHighlighter().addHighlight(characterCount, characterCount+diff.text.length(), insertPainter);
                        characterCount=characterCount+diff.text.length();
                    } catch (BadLocationException ex) {
                        Logger.getLogger(CloneDesJPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                else if (diff.operation==diff_match_patch.Operation.EQUAL)
                {
                    characterCount=characterCount+diff.text.length();
                }
               
            
            }
        }
        
    }
    /**
     * Shades 0-based line indices startLine through endLine inclusive in colour c after clearing
     * every earlier line highlight, so repeated calls replace the range rather than add to it. A
     * line that cannot be highlighted, such as an index past the last line, has its exception
     * printed and the loop moves on to the next line.
     */
    public void highlightTextArea(int startLine,int endLine,Color c)
    {
        textArea.removeAllLineHighlights();
        for (int i = startLine; i <=endLine; i++) {
            try {
                textArea.addLineHighlight(i, c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.out.println("Calling highlighter");
            this.revalidate();
    }

    /**
     * Builds the header and the empty source area. jPanel1 stacks a path row (jPanel2) over a
     * PCID, start line and end line row (jPanel3). The GroupLayout keeps that header at its
     * preferred height above sourceJpanel, which takes all the remaining height and width.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        pathJTextField = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        pcidJTextField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        startLineJTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        endLineJtextField = new javax.swing.JTextField();
        sourceJpanel = new javax.swing.JPanel();

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.LINE_AXIS));

        jLabel4.setText("Source Path");
        jLabel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 4, 1, 1));
        jPanel2.add(jLabel4);
        jPanel2.add(pathJTextField);

        jPanel1.add(jPanel2);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        jLabel1.setText("PCID");
        jLabel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 4, 1, 1));
        jPanel3.add(jLabel1);
        jPanel3.add(pcidJTextField);

        jLabel2.setText("Start Line");
        jPanel3.add(jLabel2);
        jPanel3.add(startLineJTextField);

        jLabel3.setText("End Line");
        jPanel3.add(jLabel3);
        jPanel3.add(endLineJtextField);

        jPanel1.add(jPanel3);

        // BorderLayout is needed because the constructor adds the scroll pane at
        // BorderLayout.CENTER.
        sourceJpanel.setLayout(new java.awt.BorderLayout());

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, sourceJpanel, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(sourceJpanel, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE))
        );
    }

    private javax.swing.JTextField endLineJtextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField pathJTextField;
    private javax.swing.JTextField pcidJTextField;
    private javax.swing.JPanel sourceJpanel;
    private javax.swing.JTextField startLineJTextField;
}
