package com.lanvetec.vis;

import com.lanvetec.vis.core.CloneClassList;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.gui.ProjectImporterCCFinder;
import com.lanvetec.vis.gui.ProjectImporterLanvetec;
import com.lanvetec.vis.gui.SystemTreeView;
import com.lanvetec.vis.gui.ViscadMain;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * A small source tree "sys" (a: A1, A2; b: B1; b/inner: B2; c: C1 without clones) in a temporary
 * folder and its result in the viewer's own format, imported through the main window as a user's
 * import does. Class 1: A1 1-3 / B1 1-3; class 2: A1 5-7 / A2 2-4 / B2 1-3; class 3: A2 6-8 alone.
 * As a rule it is built before each test, and the window closed after it.
 */
public class SmallProject extends ExternalResource {

    /**
     * This folder is created in before() and deleted in after() by hand, since it is a field of
     * this resource and not a rule of its own.
     */
    public final TemporaryFolder tmp = new TemporaryFolder();
    public ViscadMain main;
    public Project project;

    @Override
    protected void before() throws Throwable {
        // Must come before the writes, which put every file under its root.
        tmp.create();
        // The sources sit under a folder named "sys" because every path in the result starts
        // "sys/" and the import is given "sys" as the root name.
        File root = new File(tmp.getRoot(), "sys");
        // Each line count covers the clone ranges in that file. A1 has 12 lines for 1-3 and 5-7,
        // A2 has 10 for 2-4 and 6-8, and B2 has 8 for 1-3. C1 takes part in no class.
        write(new File(root, "a/A1.java"), 12, "a1");
        write(new File(root, "a/A2.java"), 10, "a2");
        write(new File(root, "b/B1.java"), 10, "b1");
        write(new File(root, "b/inner/B2.java"), 8, "b2");
        write(new File(root, "c/C1.java"), 5, "c1");
        final File result = new File(tmp.getRoot(), "result.xml");
        FileWriter w = new FileWriter(result);
        // pcids 1 to 6 are unique across all classes, and each nfragments equals the number of its
        // source elements.
        w.write("<cloneDetectionResult>\n<info tool=\"test\"/>\n"
                + "<class ccid=\"1\" nlines=\"3\" nfragments=\"2\">\n"
                + source("a/A1.java", 1, 3, 1) + source("b/B1.java", 1, 3, 2)
                + "</class>\n<class ccid=\"2\" nlines=\"3\" nfragments=\"3\">\n"
                + source("a/A1.java", 5, 7, 3) + source("a/A2.java", 2, 4, 4)
                + source("b/inner/B2.java", 1, 3, 5)
                + "</class>\n<class ccid=\"3\" nlines=\"3\" nfragments=\"1\">\n"
                + source("a/A2.java", 6, 8, 6)
                + "</class>\n</cloneDetectionResult>\n");
        w.close();
        // The window is built and shown on the event dispatch thread before load(), which imports
        // into it.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                main = new ViscadMain();
                main.setVisible(true);
            }
        });
        project = load(result);
    }

    /** Imports a result in the viewer's own format over the tree "sys" into the main window. */
    public Project load(final File result) throws Exception {
        // The one-element array lets the Runnable hand its result out. It is written on the event
        // dispatch thread and read only after invokeAndWait returns.
        final Project[] p = new Project[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                p[0] = main.importProject(1001, "sys", tmp.getRoot().getAbsolutePath(), result.getAbsolutePath(), false,
                        "text/java", new ArrayList());
            }
        });
        return p[0];
    }

    /**
     * Gives the path relative to "sys". For example, source("a/A1.java", 1, 3, 1) gives <source
     * file="sys/a/A1.java" startline="1" endline="3" pcid="1"/>.
     */
    public static String source(String file, int start, int end, int pcid) {
        return "<source file=\"sys/" + file + "\" startline=\"" + start + "\" endline=\"" + end
                + "\" pcid=\"" + pcid + "\"/>\n";
    }

    /** Line n of a file tagged t reads "int t_n = n;". */
    private static void write(File f, int lines, String tag) throws IOException {
        String text = "";
        for (int i = 1; i <= lines; i++) {
            text += "int " + tag + "_" + i + " = " + i + ";\n";
        }
        write(f, text);
    }

    /** Writes the text to the file, making its folders. */
    public static void write(File f, String text) throws IOException {
        // Creates the folders "a", "b/inner" and so on, as needed.
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    /** The directory at a path relative to the root, e.g. "" for sys or "b/inner". */
    public Directory dir(String relative) {
        Directory d = project.getRootDirectory();
        // "".split("/") gives one empty name, which the isEmpty test skips, so "" returns the
        // root.
        for (String name : relative.split("/")) {
            for (int i = 0; !name.isEmpty() && i < d.getNumOfChildDirectory(); i++) {
                if (d.getChildDirectoryAtIndex(i).getName().equals(name)) {
                    d = d.getChildDirectoryAtIndex(i);
                    break;
                }
            }
        }
        return d;
    }

    /** The main window's middle tab pane, where the views open. */
    public JTabbedPane tabs() {
        // The first tab pane in depth-first component order is taken as the middle one.
        return find(main, JTabbedPane.class).get(0);
    }

    /** The component of the last opened tab. */
    public Component lastTab() {
        // With no tab open the index is -1; popup() checks the count before calling this.
        return tabs().getComponentAt(tabs().getTabCount() - 1);
    }

    /**
     * Selects the node of the object (a Directory or a file) in the project tree and clicks the
     * item of the tree's popup; returns the component of the last tab.
     */
    public Component popup(final Object userObject, final String item) throws Exception {
        return onEdt(() -> {
            JTree tree = find(find(main, SystemTreeView.class).get(0), JTree.class).get(0);
            select(tree, userObject);
            item(tree.getComponentPopupMenu(), item).doClick();
            return tabs().getTabCount() == 0 ? null : lastTab();
        });
    }

    /** Runs the call on the event dispatch thread and returns its result, or throws what it threw. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        // The arrays carry the result and any exception out of the lambda. The exception is thrown
        // again here on the calling thread, unwrapped.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        return (T) result[0];
    }

    public static void select(JTree tree, Object userObject) {
        Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            // Matches by identity, so the object must be the very instance held in the tree. The
            // breadth-first walk makes the match nearest the root win.
            if (n.getUserObject() == userObject) {
                tree.setSelectionPath(new TreePath(n.getPath()));
                return;
            }
        }
        throw new AssertionError("no node for " + userObject);
    }

    public static JMenuItem item(Container menu, String text) {
        JMenuItem found = findItem(menu, text);
        if (found == null) {
            throw new AssertionError("no menu item " + text);
        }
        return found;
    }

    private static JMenuItem findItem(Container menu, String text) {
        for (JMenuItem item : find(menu, JMenuItem.class)) {
            // Items of a submenu live in its popup menu and not among the JMenu's components, so
            // the search descends there. The first match in depth-first order wins.
            JMenuItem found = text.equals(item.getText()) ? item
                    : item instanceof JMenu ? findItem(((JMenu) item).getPopupMenu(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first button whose text starts with the given text. */
    public static AbstractButton button(Container c, String textStart) {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            // A prefix match, taking the first button in component order; buttons with null text
            // are skipped.
            if (b.getText() != null && b.getText().startsWith(textStart)) {
                return b;
            }
        }
        throw new AssertionError("no button " + textStart);
    }

    /** Whether some of the component is in view: not clipped away by a split or a parent's size. */
    public static boolean visible(JComponent c) {
        // isShowing alone stays true for a component squeezed to zero size, so the visible
        // rectangle is checked too.
        return c.isShowing() && !c.getVisibleRect().isEmpty();
    }

    /** The visible rows of a clone pair table, in view order, as "smaller pcid-larger pcid". */
    public static List<String> pairs(JTable table) {
        List<String> pairs = new ArrayList<String>();
        for (int i = 0; i < table.getRowCount(); i++) {
            // Columns 1 and 7 hold the two pcids. Ordering them makes a pair read the same either
            // way, e.g. 4 and 3 give "3-4".
            int x = (Integer) table.getValueAt(i, 1), y = (Integer) table.getValueAt(i, 7);
            pairs.add(Math.min(x, y) + "-" + Math.max(x, y));
        }
        return pairs;
    }

    /** Each class as ccid:[pcids], sorted. */
    public static String classes(CloneClassList ccl) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
            List<Integer> pcids = new ArrayList<Integer>();
            for (int j = 0; j < ccl.getCloneClassAtIndex(i).getNumOfClonefragments(); j++) {
                pcids.add(ccl.getCloneClassAtIndex(i).getCloneAtIndex(j).getPcid());
            }
            Collections.sort(pcids);
            l.add(ccl.getCloneClassAtIndex(i).getccId() + ":" + pcids);
        }
        Collections.sort(l);
        return l.toString();
    }

    /**
     * Runs the action while answering its dialogs as a user: the slider is set to the value, a
     * question is answered Yes, a file chooser gets the file, a message is read and closed.
     */
    public static List<String> answerDialogs(final int value, final File file, Runnable action) throws Exception {
        final List<String> messages = new ArrayList<String>();
        final Set<Window> done = new HashSet<Window>();
        // The timer fires on the event dispatch thread. It still runs while the action blocks in a
        // modal dialog, because that dialog pumps events.
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                // Each window instance is handled at most once, even if it is shown again later.
                if (!w.isShowing() || !done.add(w)) {
                    continue;
                }
                if (!find(w, JFileChooser.class).isEmpty()) {
                    JFileChooser chooser = find(w, JFileChooser.class).get(0);
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                } else if (!find(w, JSlider.class).isEmpty()) {
                    find(w, JSlider.class).get(0).setValue(value);
                    button(w, "OK").doClick();
                } else if (has(w, "Yes")) {
                    button(w, "Yes").doClick();
                } else if (has(w, "OK")) {
                    messages.add(find(w, JOptionPane.class).get(0).getMessage().toString());
                    button(w, "OK").doClick();
                }
            }
        });
        answer.start();
        try {
            // invokeAndWait may not be called from the event dispatch thread, so tests call this
            // from their own thread.
            EventQueue.invokeAndWait(action);
        } finally {
            // Stopped even on failure, so the timer cannot answer windows of later tests.
            answer.stop();
        }
        return messages;
    }

    /**
     * Clicks the Import menu item and answers its dialog as a user: picks the granularity index,
     * chooses the files with the path buttons and presses the buttons in turn, "close" being the
     * window's close control. Returns the dialog's granularity and the messages then shown.
     */
    public String importAs(String item, int granularity, List<File> files, List<String> buttons) throws Exception {
        // Each chooser takes the next file. Once the list is used up, poll() gives null.
        Deque<File> chosen = new ArrayDeque<File>(files);
        Deque<String> steps = new ArrayDeque<String>(buttons);
        List<String> messages = new ArrayList<String>();
        JDialog[] dialog = new JDialog[1];
        Timer user = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                // Only one chooser or message is answered per tick. The importer's buttons are
                // pressed only when neither is showing.
                if (w.isShowing() && !find(w, JFileChooser.class).isEmpty()) {
                    JFileChooser chooser = find(w, JFileChooser.class).get(0);
                    chooser.setSelectedFile(chosen.poll());
                    chooser.approveSelection();
                    return;
                } else if (w.isShowing() && !find(w, JOptionPane.class).isEmpty()) {
                    messages.add(find(w, JOptionPane.class).get(0).getMessage().toString());
                    button(w, "OK").doClick();
                    return;
                }
            }
            for (Window w : Window.getWindows()) {
                if ((w instanceof ProjectImporterLanvetec || w instanceof ProjectImporterCCFinder) && w.isShowing() && !steps.isEmpty()) {
                    // The granularity is set only the first time the dialog is seen; its combo box
                    // is the one whose first item is "Function".
                    if (dialog[0] == null) {
                        dialog[0] = (JDialog) w;
                        for (JComboBox box : find(w, JComboBox.class)) {
                            if ("Function".equals(box.getItemAt(0))) {
                                box.setSelectedIndex(granularity);
                            }
                        }
                    }
                    String step = steps.poll();
                    // button(w, step) is looked up now, so a missing button fails in this tick.
                    // The click runs later, so a modal window it opens does not block this
                    // handler. "close" sends WINDOW_CLOSING, as the title bar's close control
                    // does.
                    EventQueue.invokeLater(step.equals("close") ? () -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING))
                            : button(w, step)::doClick);
                }
            }
        });
        user.start();
        try {
            EventQueue.invokeAndWait(item(main.getJMenuBar(), item)::doClick);
        } finally {
            user.stop();
        }
        return onEdt(() -> (dialog[0] instanceof ProjectImporterCCFinder ? ((ProjectImporterCCFinder) dialog[0]).getGranularity()
                : ((ProjectImporterLanvetec) dialog[0]).getGranularity()) + " " + messages);
    }

    private static boolean has(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void after() {
        try {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    main.dispose();
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The folder is deleted even when disposing fails.
            tmp.delete();
        }
    }

    /**
     * Depth-first, parent before children, through every nested container. Popup menus outside the
     * hierarchy are not reached.
     */
    public static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
