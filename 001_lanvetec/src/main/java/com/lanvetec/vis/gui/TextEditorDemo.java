/*
 * Builds a frame holding an RSyntaxTextArea with a fixed Java snippet, after printing two things
 * to the console: the diff of two fixed strings, and the lexemes of the snippet's tokens other
 * than comments, braces and whitespace. A DiffHighlighter is installed and then given one red
 * highlight over the first ten characters. main creates and shows the frame on the Swing event
 * thread.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.diff_match_patch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * A simple text editor application that demonstrates the abilities of
 * RSyntaxTextArea.
 * 
 */
public class TextEditorDemo extends JFrame {

	private static final long serialVersionUID = 1L;
	private final Highlighter.HighlightPainter cyanPainter;
	private final Highlighter.HighlightPainter redPainter;

	/**
	 * Creates the text editor.
	 */
	public TextEditorDemo() {
		diff_match_patch diffMatchPatch  = new diff_match_patch();
		LinkedList<diff_match_patch.Diff> diffs = diffMatchPatch.diff_main("This is a text","Another text");
		// Rewrites the diff list in place, folding trivial equal fragments into neighbouring edits
		// before the list is printed.
		diffMatchPatch.diff_cleanupSemantic(diffs);

		for(int i = 0 ; i < diffs.size() ; i++)
			System.out.println("Diff ["+i+"]"+diffs.get(i));


		JPanel cp = new JPanel(new BorderLayout());

		cyanPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.cyan);
		redPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.red);

		RSyntaxTextArea textArea = new RSyntaxTextArea();
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVA);		

		// The preferred size is set on the text area, so pack sizes the frame around the scroll
		// pane from it.
		textArea.setPreferredSize(new Dimension(600,500));
		textArea.setText("public static void main(String[] args) { \n /*asdasdasdad*/ SwingUtilities.invokeLater(new Runnable() {public void run() {\n new TextEditorDemo().setVisible(true)}})}");
		// Installed before the highlight below is added, so that highlight goes through this
		// highlighter.
		textArea.setHighlighter( new DiffHighlighter());
		System.out.println("Line COunt = "+textArea.getLineCount());
		ArrayList tokenList = new ArrayList();
		for(int i=0; textArea.getLineCount() > i ; i++ ){
			// The first token of line i; the rest are reached through getNextToken.
			Token t = textArea.getTokenListForLine(i);			
			while(t != null && t.type != Token.NULL ){//a NULL-type token marks the end of the line
				System.out.println("i="+t);
				// Comment tokens are only reported and are never collected.
				if(t.type != Token.COMMENT_EOL && t.type != Token.COMMENT_MULTILINE && t.type != Token.COMMENT_DOCUMENTATION)
				{	
					// Braces and whitespace are dropped; t must advance before continue, or the
					// loop would spin on the same token.
					if(t.isLeftCurly() || t.isRightCurly() || t.isWhitespace()){
						t = t.getNextToken();
						continue;
					}

					System.out.print(t+"Added");
					tokenList.add(t.getLexeme());
				}	
				else
					System.out.println("Comment");
				t = t.getNextToken();
				
			}
		}
		System.out.print("Print the token list");


		for(int j = 0 ; j < tokenList.size() ; j++){

			System.out.println("Token ="+ j+" = " + (String)tokenList.get(j));
		}

		RTextScrollPane sp = new RTextScrollPane(textArea);
		cp.add(sp);

		try {
			// Offsets 0 to 10 cover the first ten characters of the snippet; a
			// BadLocationException is only reported.
			textArea.getHighlighter().
			addHighlight(0, 10, redPainter);
		} catch (BadLocationException ble) {
			System.err.println("Ignored in this example");
		}

		setContentPane(cp);
		setTitle("RSyntaxTextArea 1.4 - Example 1 - Text Editor Demo");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		// A null argument centres the frame on the screen.
		setLocationRelativeTo(null);
	}

	public static void main(String[] args) {

		// Builds the frame on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new TextEditorDemo().setVisible(true);
			}
		});
	}

}
