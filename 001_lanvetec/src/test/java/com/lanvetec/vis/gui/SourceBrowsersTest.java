package com.lanvetec.vis.gui;

import static com.lanvetec.vis.SmallProject.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvetec.vis.SmallProject;
import com.lanvetec.vis.core.IConstant;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * Open Clone List and Open Clone File List as a user runs them from the project tree's
 * popup. Line n of a file tagged t in SmallProject reads "int t_n = n;".
 */
public class SourceBrowsersTest {

    @Rule
    public SmallProject sp = new SmallProject();

    /**
     * Runs after every test and disposes each Diff Viewer window, so diffViewer() in a later test
     * never finds one left over from an earlier test. The frames are touched on the EDT.
     */
    @After
    public void close() throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                if ("Diff Viewer".equals(f.getTitle())) {
                    f.dispose();
                }
            }
        });
    }

    @Test
    public void cloneListShowsAPairShadedAndItsDiff() throws Exception {
        SourceCodeBrowser browser = (SourceCodeBrowser) sp.popup(sp.dir(""), "Open Clone List");
        JXTable pairs = onEdt(() -> table(browser, "PCID-1"));
        // Pairs read as "pcid-pcid" and are sorted because the test does not rely on the table's
        // row order.
        assertEquals("[1-2, 3-4, 3-5, 4-5]", sorted(onEdt(() -> SmallProject.pairs(pairs))).toString());

        List<RSyntaxTextArea> viewers = new ArrayList<RSyntaxTextArea>();
        EventQueue.invokeAndWait(() -> {
            int row = SmallProject.pairs(pairs).indexOf("3-4");
            pairs.setRowSelectionInterval(row, row);
            // Validating lays out the viewers that the selection added. shaded() needs a non-zero
            // width and height, because BufferedImage rejects a zero size.
            browser.validate();
            viewers.addAll(SmallProject.find(browser, RSyntaxTextArea.class));
        });
        onEdt(() -> {
            // A1 5-7 and A2 2-4: the whole files, the lines around each clone's first line and past
            // its last one shaded as the clone (its last line holds the caret)
            RSyntaxTextArea a1 = viewers.get(0).getText().startsWith("int a1_") ? viewers.get(0) : viewers.get(1);
            RSyntaxTextArea a2 = a1 == viewers.get(0) ? viewers.get(1) : viewers.get(0);
            assertEquals("[false, true, true, false]", shaded(a1, 4, 5, 6, 8).toString());
            assertEquals("[false, true, true, false]", shaded(a2, 1, 2, 3, 5).toString());
            return null;
        });

        EventQueue.invokeAndWait(() -> {
            SmallProject.button(browser, "Differencer").doClick();
            List<RSyntaxTextArea> diff = diffViewer();
            assertEquals(2, diff.size());
            String c1 = diff.get(0).getText(), c2 = diff.get(1).getText();
            // containsAll is used because either side of the diff may hold either clone.
            assertTrue(Arrays.asList(c1, c2).containsAll(Arrays.asList(lines("a1", 5, 7), lines("a2", 2, 4))));
            assertTrue(diff.get(0).getHighlighter().getHighlights().length > 0);
            assertTrue(diff.get(1).getHighlighter().getHighlights().length > 0);
        });
    }

    /**
     * A file unticked in the file table sorted by name hides that file's fragments, and a fragment
     * unticked in the fragment table that this untick filters still hides exactly its own pairs:
     * table events carry model rows, not view rows.
     */
    @Test
    public void untickingInAFilteredTableHidesTheDependentPairs() throws Exception {
        SourceCodeBrowser browser = (SourceCodeBrowser) sp.popup(sp.dir(""), "Open Clone List");
        // Starts with every PCID (1 to 6) hidden. Each fragment still listed before the last row
        // is then removed, which leaves the fragments of the unticked file plus the one unticked
        // below.
        List<Integer> hidden = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6));
        List<String> shown = onEdt(() -> {
            JXTable files = table(browser, "Name"), fragments = table(browser, "PCID"), pairs = table(browser, "PCID-1");
            // by name, the file table's view order is not its model order
            files.toggleSortOrder(1);
            // untick the file of the fragment model's first row, so every visible fragment's
            // model row is past its view row
            String path = (String) fragments.getModel().getValueAt(0, 3);
            for (int i = 0; i < files.getRowCount(); i++) {
                if (((String) files.getValueAt(i, 2)).endsWith(path)) {
                    files.setValueAt(Boolean.FALSE, i, 0);
                }
            }
            // The last view row is unticked. Its model row lies past its view row, so a handler
            // that read view rows would hide another fragment's pairs instead.
            int last = fragments.getRowCount() - 1;
            for (int i = 0; i < last; i++) {
                assertFalse(path.equals(fragments.getValueAt(i, 3)));
                // getValueAt returns Object, so List.remove(Object) is called here, not remove(int
                // index).
                hidden.remove(fragments.getValueAt(i, 1));
            }
            fragments.setValueAt(Boolean.FALSE, last, 0);
            return SmallProject.pairs(pairs);
        });
        List<String> expected = new ArrayList<String>();
        for (String pair : Arrays.asList("1-2", "3-4", "3-5", "4-5")) {
            // Reads single-digit PCIDs only, for example "3-5" gives 3 and 5. Each int is boxed to
            // Integer for contains.
            if (!hidden.contains(pair.charAt(0) - '0') && !hidden.contains(pair.charAt(2) - '0')) {
                expected.add(pair);
            }
        }
        assertEquals(expected, sorted(shown));
    }

    @Test
    public void cloneFileListBrowsesFilesAndTheirClones() throws Exception {
        sp.popup(sp.dir(""), "Open Clone File List");
        CloneBrowser left = onEdt(() -> {
            List<CloneBrowser> browsers = SmallProject.find(sp.main, CloneBrowser.class);
            assertEquals(2, browsers.size());
            // both file lists are in view at the window's start size
            assertTrue(SmallProject.visible(list(browsers.get(0))));
            assertTrue(SmallProject.visible(list(browsers.get(1))));
            return browsers.get(0);
        });
        EventQueue.invokeAndWait(() -> {
            JComboBox sameClass = combo(left, "Class"), sameFile = combo(left, "File");
            // Opening A1 lists its clones in the File combo.
            doubleClick(left, "a/A1.java");
            // A1's clones; the first is shown and its class fills the other combo
            assertEquals("[PCID 1, PCID 3]", items(sameFile));
            assertEquals(lines("a1", 1, 3), shown(left));
            assertEquals("[PCID 1, PCID 2]", items(sameClass));

            select(sameFile, "PCID 3");
            assertEquals(lines("a1", 5, 7), shown(left));
            assertEquals("[PCID 3, PCID 4, PCID 5]", items(sameClass));
            select(sameClass, "PCID 5");
            assertEquals(lines("b2", 1, 3), shown(left));
            assertEquals(5, left.getSelectedClone().getPcid());
        });

        // the list popup's details open the selected file's clones in a clone list
        EventQueue.invokeAndWait(() -> {
            // The tab count is taken first, so the check is that exactly one tab is added.
            int tabs = sp.tabs().getTabCount();
            SmallProject.item(list(left).getComponentPopupMenu(), "Get Details of the Selection").doClick();
            assertEquals(tabs + 1, sp.tabs().getTabCount());
            // A1 has two clones, PCID 1 and PCID 3, so the new list has two fragment rows.
            assertEquals(2, table((SourceCodeBrowser) sp.lastTab(), "PCID").getRowCount());
        });
    }

    /**
     * In the clone list of a directory, a double-clicked clone stays shown and selected while the
     * clones of its class fill the class combo.
     */
    @Test
    public void directoryCloneListKeepsTheClickedClone() throws Exception {
        EventQueue.invokeAndWait(() -> {
            CloneBrowser browser = new CloneBrowser(sp.dir(""), sp.project, sp.main, 10);
            doubleClick(browser, "b/inner/B2.java");
            assertEquals(lines("b2", 1, 3), shown(browser));
            assertEquals(5, browser.getSelectedClone().getPcid());
            assertEquals("[PCID 3, PCID 4, PCID 5]", items(combo(browser, "Class")));
        });
    }

    /**
     * An empty file list, and an empty pair list (Browse Code of a single-fragment clone class
     * gives one), show empty tables whose columns still have a class.
     */
    @Test
    public void emptyListsShowEmptyTables() throws Exception {
        EventQueue.invokeAndWait(() -> {
            // Each browser holds two tables, which gives four.
            List<JXTable> tables = SmallProject.find(new SourceCodeBrowser(new ArrayList(), null, sp.project, IConstant.FILE_LEVEL_EXPLORATION), JXTable.class);
            tables.addAll(SmallProject.find(new ClonePairBrowser("none", null, new ArrayList(), sp.project), JXTable.class));
            assertEquals(4, tables.size());
            for (JXTable t : tables) {
                assertEquals(0, t.getRowCount());
                for (int c = 0; c < t.getColumnCount(); c++) {
                    assertEquals(Object.class, t.getColumnClass(c));
                }
            }
        });
    }

    /** The list popup's Differencer compares the clone shown on each side of the source panel. */
    @Test
    public void listPopupDiffersTheClonesOfBothBrowsers() throws Exception {
        sp.popup(sp.dir(""), "Open Clone File List");
        EventQueue.invokeAndWait(() -> {
            List<CloneBrowser> browsers = SmallProject.find(sp.main, CloneBrowser.class);
            CloneBrowser left = browsers.get(0), right = browsers.get(1);
            doubleClick(left, "a/A2.java");
            doubleClick(right, "b/B1.java");
            JPopupMenu menu = list(left).getComponentPopupMenu();
            // The enabled state is checked while the menu shows. The menu is hidden again before
            // the click, so no popup stays open.
            menu.show(list(left), 5, 5);
            assertTrue(SmallProject.item(menu, "Differencer").isEnabled());
            menu.setVisible(false);
            SmallProject.item(menu, "Differencer").doClick();
            List<RSyntaxTextArea> diff = diffViewer();
            assertEquals(lines("a2", 2, 4), diff.get(0).getText());
            assertEquals(lines("b1", 1, 3), diff.get(1).getText());
        });
    }

    /** Showing the pairs' whole files again and again leaves no file open. */
    @Test
    public void showingPairsLeavesNoSourceFileOpen() throws Exception {
        // Relies on Linux's /proc. Where it is absent, the test is skipped rather than failed.
        Assume.assumeTrue(new File("/proc/self/fd").isDirectory());
        SourceCodeBrowser browser = (SourceCodeBrowser) sp.popup(sp.dir(""), "Open Clone List");
        JXTable pairs = onEdt(() -> table(browser, "PCID-1"));
        // The baseline count excludes files held open before the selections.
        int open = openSourceFiles();
        // Three passes over every row, so a file left open by each selection raises the count.
        for (int i = 0; i < 3; i++) {
            EventQueue.invokeAndWait(() -> {
                for (int row = 0; row < pairs.getRowCount(); row++) {
                    pairs.setRowSelectionInterval(row, row);
                }
            });
        }
        assertEquals(open, openSourceFiles());
    }

    /** The number of this process's open files in the source tree. */
    private int openSourceFiles() throws Exception {
        // The path is made canonical because the link targets under /proc/self/fd are real paths.
        // This matters when the temp directory sits behind a symlink.
        String root = sp.tmp.getRoot().getCanonicalPath();
        int n = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                n += Files.readSymbolicLink(fd.toPath()).toString().startsWith(root) ? 1 : 0;
            } catch (IOException e) {
                // closed while listing
            }
        }
        return n;
    }

    /** The browser's table whose column 1 is named so. */
    private static JXTable table(SourceCodeBrowser browser, String column1) {
        for (JXTable t : SmallProject.find(browser, JXTable.class)) {
            // The model's column name is used, so sorting or moving the view columns does not
            // matter.
            if (column1.equals(t.getModel().getColumnName(1))) {
                return t;
            }
        }
        throw new AssertionError("no table " + column1);
    }

    /**
     * Sorts in place and returns the same list.
     */
    private static List<String> sorted(List<String> l) {
        Collections.sort(l);
        return l;
    }

    /**
     * Whether each line (1-based) is painted with the clone's grey line highlight, at the right
     * edge of the text area's visible part once the line is scrolled into view.
     */
    private static List<Boolean> shaded(RSyntaxTextArea area, int... lines) throws Exception {
        BufferedImage img = new BufferedImage(area.getWidth(), area.getHeight(), BufferedImage.TYPE_INT_RGB);
        List<Boolean> shaded = new ArrayList<Boolean>();
        for (int line : lines) {
            // Lines are 1-based here and 0-based in getLineStartOffset.
            Rectangle r = area.modelToView(area.getLineStartOffset(line - 1));
            area.scrollRectToVisible(r);
            area.paint(img.getGraphics());
            Rectangle visible = area.getVisibleRect();
            // The pixel two columns in from the right edge of the visible part, on the line's
            // middle row, falls past the short lines' text. It shows only the background or the
            // line highlight.
            shaded.add(new Color(img.getRGB(visible.x + visible.width - 2, r.y + r.height / 2)).equals(Color.LIGHT_GRAY));
        }
        return shaded;
    }

    private static List<RSyntaxTextArea> diffViewer() {
        for (Frame f : Frame.getFrames()) {
            // isShowing skips a viewer that has already been disposed.
            if ("Diff Viewer".equals(f.getTitle()) && f.isShowing()) {
                return SmallProject.find(f, RSyntaxTextArea.class);
            }
        }
        throw new AssertionError("no Diff Viewer");
    }

    /**
     * lines("a1", 5, 7) gives three lines, "int a1_5 = 5;\n" to "int a1_7 = 7;\n", each 14
     * characters long.
     */
    private static String lines(String tag, int from, int to) {
        String s = "";
        for (int i = from; i <= to; i++) {
            s += "int " + tag + "_" + i + " = " + i + ";\n";
        }
        return s;
    }

    private static JList list(CloneBrowser browser) {
        for (JList l : SmallProject.find(browser, JList.class)) {
            // The file list is the only JList carrying a popup menu.
            if (l.getComponentPopupMenu() != null) {
                return l;
            }
        }
        throw new AssertionError("no list");
    }

    /** Double-clicks the list entry of the file at the path relative to the root sys. */
    private static void doubleClick(CloneBrowser browser, String path) {
        JList list = list(browser);
        for (int i = 0; i < list.getModel().getSize(); i++) {
            // The "sys/" prefix stops a path such as "xa/A1.java" from matching "a/A1.java".
            if (list.getModel().getElementAt(i).toString().endsWith("sys/" + path)) {
                // The selection is set first, because a dispatched click does not change a JList's
                // selection.
                list.setSelectedIndex(i);
                // A click count of 2 at (5, 5), with no real mouse involved.
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
                return;
            }
        }
        throw new AssertionError("no entry " + path);
    }

    /** The browser's combo box labelled "Cloned Fragments Within Same " + what. */
    private static JComboBox combo(CloneBrowser browser, String what) {
        for (JComboBox c : SmallProject.find(browser, JComboBox.class)) {
            // The label is looked for among the combo's parent's components.
            for (JLabel l : SmallProject.find(c.getParent(), JLabel.class)) {
                if (l.getText().endsWith("Same " + what)) {
                    return c;
                }
            }
        }
        throw new AssertionError("no combo " + what);
    }

    private static void select(JComboBox combo, String item) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).toString().equals(item)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static String items(JComboBox combo) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i).toString());
        }
        // Sorted, so the assertions do not depend on combo order.
        Collections.sort(items);
        return items.toString();
    }

    /** The text of the clone the browser shows. */
    private static String shown(CloneBrowser browser) {
        List<CloneDesJPanel> panels = SmallProject.find(browser, CloneDesJPanel.class);
        // Fails with an assertion, not an IndexOutOfBoundsException, when no clone is shown.
        assertFalse(panels.isEmpty());
        return SmallProject.find(panels.get(0), RSyntaxTextArea.class).get(0).getText();
    }
}
