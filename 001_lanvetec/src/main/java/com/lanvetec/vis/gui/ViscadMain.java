package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.ClonePosition;
import com.lanvetec.vis.core.DirectoryInitializer;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.similarity.SimilarityManagerForCC;
import com.lanvetec.vis.filecoverter.FileConverterFactory;

import de.sollenix.st.rcf.persistence.PersistenceManagerFactory;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The main window: the project tree with the clone tree view beneath it on the left, the middle
 * tab pane and the pie view in the centre, and the two source code browsers below them. Projects
 * come in through the Import menu, one item per converter code.
 */
public class ViscadMain extends javax.swing.JFrame {

    /**
     * All imported projects. A project's index here must equal its child index under the tree's
     * root, so projects are only ever appended.
     */
    private ArrayList projectList;
    /**
     * Handed to each new Project and then incremented, so ids are unique and follow the import
     * order. A result that fails to parse still uses up an id; one that fails to convert does not.
     */
    private int nextProjectId;

    /** Creates new form ViscadMain */
    public ViscadMain() {
        projectList = new ArrayList();
        nextProjectId = 0;
        initComponents();
        // The tree is built from the list as it stands now; importProject rebuilds it after each
        // import.
        projectTreePanel.add(new SystemTreeView(projectList, this), BorderLayout.CENTER);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        leftSplitPane = new javax.swing.JSplitPane();
        projectTreePanel = new javax.swing.JPanel();
        cloneTreePanel = new javax.swing.JPanel();
        mainSplitPane = new javax.swing.JSplitPane();
        centreSplitPane = new javax.swing.JSplitPane();
        topSplitPane = new javax.swing.JSplitPane();
        middleTabbedPane = new javax.swing.JTabbedPane();
        pieViewPanel = new javax.swing.JPanel();
        sourceCodePanel = new javax.swing.JPanel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        closeTabMenuItem = new javax.swing.JMenuItem();
        importMenu = new javax.swing.JMenu();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Clone Viewer");

        projectTreePanel.setLayout(new java.awt.BorderLayout());
        projectTreePanel.setPreferredSize(new java.awt.Dimension(520, 250));
        cloneTreePanel.setLayout(new java.awt.BorderLayout());
        cloneTreePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Clone Tree View"));
        leftSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        leftSplitPane.setTopComponent(projectTreePanel);
        leftSplitPane.setBottomComponent(cloneTreePanel);

        pieViewPanel.setLayout(new java.awt.BorderLayout());
        pieViewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Pie View"));
        pieViewPanel.setPreferredSize(new java.awt.Dimension(250, 400));
        // A weight of 1.0 gives all extra width to the tabs, so the pie view keeps its width.
        topSplitPane.setResizeWeight(1.0);
        topSplitPane.setLeftComponent(middleTabbedPane);
        topSplitPane.setRightComponent(pieViewPanel);

        // Two columns, filled with the left and right CloneBrowser by addToSourceCodepanel.
        sourceCodePanel.setLayout(new java.awt.GridLayout(1, 2));
        sourceCodePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Source Code"));
        sourceCodePanel.setPreferredSize(new java.awt.Dimension(700, 445));
        centreSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // 60% of any extra height goes to the tabs and pie view, 40% to the source code browsers.
        centreSplitPane.setResizeWeight(0.6);
        centreSplitPane.setTopComponent(topSplitPane);
        centreSplitPane.setBottomComponent(sourceCodePanel);

        mainSplitPane.setLeftComponent(leftSplitPane);
        mainSplitPane.setRightComponent(centreSplitPane);
        getContentPane().add(mainSplitPane, java.awt.BorderLayout.CENTER);

        fileMenu.setText("File");
        closeTabMenuItem.setText("Close Tab");
        closeTabMenuItem.addActionListener(new TabbedItemCloseHandler(middleTabbedPane));
        fileMenu.add(closeTabMenuItem);
        menuBar.add(fileMenu);

        importMenu.setText("Import");
        // Each number is the converter code passed to FileConverterFactory and to the importer
        // dialog; 1005 and 1006 get extra handling during import.
        addImportMenuItem("Viewer Input File...", 1001);
        addImportMenuItem("Simian Result...", 1002);
        addImportMenuItem("LanveTec Result...", 1003);
        addImportMenuItem("Simscan Result...", 1004);
        addImportMenuItem("RCF File...", 1005);
        addImportMenuItem("CCFinder Result...", 1006);
        menuBar.add(importMenu);
        setJMenuBar(menuBar);

        // Fills the screen minus taskbars and docks.
        setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
    }

    /**
     * tool is final so the anonymous listener can read it.
     */
    private void addImportMenuItem(String text, final int tool) {
        javax.swing.JMenuItem item = new javax.swing.JMenuItem(text);
        item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importMenuItemActionPerformed(tool);
            }
        });
        importMenu.add(item);
    }

    /**
     * Shows the importer dialog for the tool and imports what it returns. A cancelled dialog or an
     * empty field ends the import with a message.
     */
    private void importMenuItemActionPerformed(int tool) {
        ArrayList list = new ArrayList();
        String name, path, result, language;
        boolean cancel, interProject;
        if (tool == 1006) {
            ProjectImporterCCFinder dlg = new ProjectImporterCCFinder(this, true);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            // A missing ccfxprep directory counts as a cancel, since the converter needs it.
            cancel = dlg.isCancel() || dlg.getCcfxPrepDirPath() == null || dlg.getCcfxPrepDirPath().length() == 0;
            name = dlg.getRootDirectoryName();
            path = dlg.getRootDirectoryPath();
            result = dlg.getResultFilePath();
            interProject = dlg.isInterProject();
            language = dlg.getSelectedLanguge();
            // the converter finds the preprocessed token files under this directory
            list.add(dlg.getCcfxPrepDirPath());
        } else {
            ProjectImporterLanvetec dlg = new ProjectImporterLanvetec(this, true);
            dlg.setToolUsed(tool);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            cancel = dlg.isCancel();
            name = dlg.getRootDirectoryName();
            path = dlg.getRootDirectoryPath();
            result = dlg.getResultFilePath();
            interProject = dlg.isInterProject();
            language = dlg.getSelectedLanguge();
        }
        // Name and language are not checked here, so an empty name still imports.
        if (cancel || path.length() == 0 || result.length() == 0) {
            JOptionPane.showMessageDialog(this, "Import cancelled: the dialog was cancelled or a field was left empty.");
            return;
        }
        if (tool == 1005) {
            // the RCF converter reads its clone classes from the first version of the file
            File f = new File(result);
            try {
                // Only the first version the iterator yields is used; an empty version set throws
                // a RuntimeException and ends in the message below.
                list.add(PersistenceManagerFactory.getPersistenceManager(f).load(f).getVersions().iterator().next());
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(this, "Cannot open " + f);
                return;
            } catch (RuntimeException e) {
                JOptionPane.showMessageDialog(this, "Cannot open " + f);
                return;
            }
        }
        importProject(tool, name, path, result, interProject, language, list);
    }

    /**
     * Converts the result file with the tool's converter, builds the project from it, indexes its
     * clone positions and similarities, and shows it in the project tree and the clone tree view.
     * Runs on the event dispatch thread, because the loader dialog is modal.
     *
     * @param list extra input of the converter (the ccfxprep directory, or the RCF version)
     */
    public Project importProject(int tool, String rootDirectoryName, String rootDirectoryPath, String resultFilePath, boolean interProject, String language, ArrayList list) {
        // The converter returns the converted text, or null when it cannot convert the file.
        String output = new FileConverterFactory().createFileConverter(tool).convert(new File(resultFilePath), list);
        if (output == null) {
            JOptionPane.showMessageDialog(this, "Cannot convert " + resultFilePath);
            return null;
        }
        Project project;
        try {
            project = new Project(this, rootDirectoryName, nextProjectId++, rootDirectoryPath, new File(resultFilePath), tool, File.separator, interProject, new DirectoryInitializer(), output);
        } catch (RuntimeException e) {
            // the converted result does not parse
            JOptionPane.showMessageDialog(this, "Cannot convert " + resultFilePath);
            return null;
        }
        project.setLanguageName(language);
        // The loader's worker is already running; the modal dialog returns once it has finished.
        ProjectLoader pl = new ProjectLoader(this, true, project);
        pl.setLocationRelativeTo(this);
        pl.setVisible(true);
        // Must follow setVisible: the positions are complete only after the modal loader has
        // closed.
        project.setCloneposition(new ClonePosition(project.getRootDirectoryPath(), project.getPathSeparator(), project.getCcl(), pl.getHtwdClonePosition()));
        // reads the clone positions, so it must come after them
        project.setSimilarityManagerForCC(new SimilarityManagerForCC(project));
        // Appended, never inserted, so each list index stays equal to the project's child index in
        // the tree.
        projectList.add(project);
        // the tree is built once in its constructor, so it is rebuilt for every new project
        projectTreePanel.removeAll();
        projectTreePanel.add(new SystemTreeView(projectList, this), BorderLayout.CENTER);
        // Clears any chart shown before the tree was rebuilt.
        updatePieView(null);
        // The clone tree view always shows the most recently imported project.
        addCloneTreeView(project);
        return project;
    }

    public void addToMiddleViewPanel(String title, JComponent view) {
        middleTabbedPane.addTab(title, view);
        // Each call adds a new tab, even when a tab with the same title is already open; the new
        // tab is selected.
        middleTabbedPane.setSelectedComponent(view);
        refresh();
    }

    public void addToSourceCodepanel(CloneBrowser left, CloneBrowser right) {
        // Links the browsers both ways before showing them in place of the previous pair.
        left.setPeerCloneBrowser(right);
        right.setPeerCloneBrowser(left);
        sourceCodePanel.removeAll();
        sourceCodePanel.add(left);
        sourceCodePanel.add(right);
        refresh();
    }

    public void addCloneTreeView(Project project) {
        cloneTreePanel.removeAll();
        cloneTreePanel.add(new SimilarityBrowser(project, project.getCcl()), BorderLayout.CENTER);
        refresh();
    }

    public void updateCloneTreeView(Project project) {
        addCloneTreeView(project);
    }

    /**
     * Shows the chart in the pie view; null clears it.
     */
    public void updatePieView(JComponent chart) {
        pieViewPanel.removeAll();
        if (chart != null) {
            pieViewPanel.add(chart, BorderLayout.CENTER);
        }
        refresh();
    }

    public void refresh() {
        // validate lays out the components added or removed since the last layout, and repaint
        // then draws them.
        getContentPane().validate();
        repaint();
    }

    public JFrame getFrame() {
        return this;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built and shown on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ViscadMain().setVisible(true);
            }
        });
    }

    // Variables declaration
    private javax.swing.JSplitPane centreSplitPane;
    private javax.swing.JPanel cloneTreePanel;
    private javax.swing.JMenuItem closeTabMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenu importMenu;
    private javax.swing.JSplitPane leftSplitPane;
    private javax.swing.JSplitPane mainSplitPane;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JTabbedPane middleTabbedPane;
    private javax.swing.JPanel pieViewPanel;
    private javax.swing.JPanel projectTreePanel;
    private javax.swing.JPanel sourceCodePanel;
    private javax.swing.JSplitPane topSplitPane;
}
