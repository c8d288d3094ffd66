/*
 * Each chooser button writes a path field on approval and shows the path in a read-only text box.
 * Listeners on the combo boxes and the check box keep granularity, selectedLanguge and
 * interProject current as the user changes them. Ok closes the dialog only once both the result
 * file and the source directory are set, leaving cancel false; a confirmed Cancel or a frame close
 * sets cancel instead. Since initComponents forces modality, setVisible(true) returns only after
 * the dialog is disposed.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Language;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Modal dialog that collects what is needed to import a LanveTec result: a source directory, a result
 * file, a granularity, a language and an interproject flag. The caller reads these through the
 * getters after the dialog closes and checks isCancel first.
 */
public class ProjectImporterLanvetec extends javax.swing.JDialog {

    /**
     * Holds the last path component of the chosen source directory, for example app when /work/app
     * is picked, and stays null until a directory is chosen.
     */
    private String rootDirectoryName;
    /**
     * Holds the parent of the chosen directory, not the directory itself: picking /work/app stores
     * /work. It starts empty so the Ok check can call length() before any choice.
     */
    private String rootDirectoryPath;
    /**
     * Holds the absolute path of the chosen result file; while it is empty the Ok button refuses
     * to close the dialog.
     */
    private String resultFilePath;
    /**
     * Starts as IConstant.GRANULARITY_FUNCTION and is overwritten with the combo box's selected
     * index when its property listener runs.
     */
    private int granularity;
    /**
     * Set false in the constructor, then mirrored from the check box by its action handler.
     */
    private boolean interProject;
    /**
     * Becomes true after the user confirms Cancel or closes the window through its frame, when no
     * input was accepted.
     */
    private boolean cancel;
    /**
     * Owner window for the empty-field message shown by the Ok handler.
     */
    private Frame parent;
    /**
     * Starts as 1003 for LanveTec. Callers can use this value to tell which tool produced the result.
     */
    private int toolUsed;
    /**
     * Supplies the language names for the combo box and maps a list position to the constant kept
     * in selectedLanguge.
     */
    private Language language;
    /**
     * Holds the language constant for the current combo box position, not the displayed name.
     */
    private String selectedLanguge;

    public int getGranularity() {
        return granularity;
    }

    public void setGranularity(int granularity) {
        this.granularity = granularity;
    }

    public String getRootDirectoryName() {
        return rootDirectoryName;
    }

    public void setRootDirectoryName(String rootDirectoryName) {
        this.rootDirectoryName = rootDirectoryName;
    }

    public String getResultFilePath() {
        return resultFilePath;
    }

    public void setResultFilePath(String resultFilePath) {
        this.resultFilePath = resultFilePath;
    }

    public String getRootDirectoryPath() {
        return rootDirectoryPath;
    }

    public void setRootDirectoryPath(String rootDirectoryPath) {
        this.rootDirectoryPath = rootDirectoryPath;
    }

    public int getToolUsed() {
        return toolUsed;
    }

    public void setToolUsed(int toolUsed) {
        this.toolUsed = toolUsed;
    }

    /**
     * Creates new form ProjectImporterLanvetec
     */
    public ProjectImporterLanvetec(java.awt.Frame parent, boolean modal) {
        // The modal argument is passed on, but initComponents later calls setModal(true), so the
        // dialog ends up modal either way.
        super(parent, modal);
        
        this.parent = parent;
        // Empty strings rather than null let okButtonActionPerformed call length() on these paths
        // before anything is picked.
        resultFilePath = "";
        rootDirectoryPath = "";
        // tool id for LanveTec
        toolUsed = 1003;
        granularity = IConstant.GRANULARITY_FUNCTION;
        interProject = false;
        language = new Language();
        
        // This creates every component, so it must run before languageComboBox is filled below.
        initComponents();
        
        // Names are added in array order, so a combo box index matches the position later passed
        // to getLanguageConstant.
        String[] lang = language.supportedLanguageNames();
        for(int i = 0; i < language.supportedLanguageNames().length; i++){
            languageComboBox.addItem(lang[i]);
        }
        // Set directly so getSelectedLanguge returns the first language's constant even if no item
        // event reports the initial selection.
        selectedLanguge = language.getLanguageConstant(0);
        languageComboBox.setSelectedIndex(0);
        
    }
    
    public String getSelectedLanguge(){
        return selectedLanguge;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isInterProject() {
        return interProject;
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        rootDirectoryTextField = new javax.swing.JTextField();
        rootDirectoryButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        granularityComboBox = new javax.swing.JComboBox<>();
        cancelButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        isInterProjectCheckBox = new javax.swing.JCheckBox();
        resultFileTextField = new javax.swing.JTextField();
        resultFileButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        languageComboBox = new javax.swing.JComboBox<>();

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 620, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        jPanel1.setPreferredSize(new java.awt.Dimension(400, 20));

        // Closing through the frame disposes the dialog, and the listener below records that as a
        // cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                cancel = true;
            }
        });
        setTitle("Import Project");
        // This forces modality whatever the constructor was given, so setVisible(true) blocks the
        // caller until dispose() runs.
        setModal(true);
        setResizable(false);

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // AbsoluteLayout places each component at the x, y, width and height in its
        // AbsoluteConstraints, with -1 meaning the preferred size.
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The box is read-only, so the source path can come only from the chooser.
        rootDirectoryTextField.setEditable(false);
        jPanel2.add(rootDirectoryTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 440, -1));

        rootDirectoryButton.setText("Source Path");
        rootDirectoryButton.setToolTipText("Select the directory that contains the source code.");
        rootDirectoryButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rootDirectoryButtonActionPerformed(evt);
            }
        });
        jPanel2.add(rootDirectoryButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 100, -1, -1));

        jLabel1.setFont(new java.awt.Font("Lucida Console", 1, 14));
        jLabel1.setText("                  Getting Result From LanveTec");
        jLabel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel2.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, 540, 30));

        jLabel2.setText("Granularity");
        jPanel2.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 70, 80, 30));

        granularityComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Function", "Block", "Both" }));
        granularityComboBox.setToolTipText("Select granularity level");
        granularityComboBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 10, 10));
        // Granularity is taken from the selected index whenever the combo box fires a property
        // change event.
        granularityComboBox.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                granularityComboBoxPropertyChange(evt);
            }
        });
        jPanel2.add(granularityComboBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 70, 190, 40));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel2.add(cancelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 160, 100, -1));

        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        jPanel2.add(okButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 160, 80, -1));

        isInterProjectCheckBox.setText("Interproject Clones");
        isInterProjectCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                isInterProjectCheckBoxActionPerformed(evt);
            }
        });
        jPanel2.add(isInterProjectCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, 240, -1));

        resultFileTextField.setEditable(false);
        jPanel2.add(resultFileTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, 440, -1));

        resultFileButton.setText("Result File");
        resultFileButton.setToolTipText("Select the file that contains clone detection result");
        resultFileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resultFileButtonActionPerformed(evt);
            }
        });
        jPanel2.add(resultFileButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 130, 120, -1));

        jLabel3.setText("Language");
        jPanel2.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 70, 70, -1));

        // Each selection change recomputes selectedLanguge from the new index.
        languageComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageComboBoxItemStateChanged(evt);
            }
        });
        jPanel2.add(languageComboBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 70, 220, -1));

        getContentPane().add(jPanel2, java.awt.BorderLayout.LINE_START);

        // Sizes the dialog to its content's preferred size; the dialog cannot be resized after
        // this.
        pack();
    }

    /**
     * Opens a directory chooser and, on approval, splits the choice into parent path and name,
     * while the box shows the full path; a cancelled chooser changes nothing.
     */
    private void rootDirectoryButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnedValue = jfc.showOpenDialog(this);
        if (returnedValue == JFileChooser.APPROVE_OPTION) {
            setRootDirectoryPath(jfc.getSelectedFile().getParent());
            setRootDirectoryName(jfc.getSelectedFile().getName());
            
            rootDirectoryTextField.setText(jfc.getSelectedFile().getAbsolutePath());
        }
        
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Only a Yes answer marks the import cancelled and closes the dialog; No or Cancel keeps
        // it open with its inputs.
        int conf = JOptionPane.showConfirmDialog(this, "Do you want to cancel project import operation? ");
        if(conf == JOptionPane.YES_OPTION){
            cancel = true;
            dispose();
        }
        
    }

    /**
     * Stores the raw selected index, 0 for Function, 1 for Block, 2 for Both, so the model's item
     * order defines the stored values.
     */
    private void granularityComboBoxPropertyChange(java.beans.PropertyChangeEvent evt) {
        
        setGranularity(granularityComboBox.getSelectedIndex());
        
    }

    /**
     * Reads the state from the check box that raised the event and copies it into interProject.
     */
    private void isInterProjectCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {

        JCheckBox source = (JCheckBox)evt.getSource();

        if(source.isSelected()){
            this.interProject = true;
        }else{
            this.interProject = false;
        }
        
    }

    /**
     * Accepts only when both the result file and the source directory are non-empty; disposing
     * leaves cancel false and ends the caller's modal wait, and otherwise a message keeps the
     * dialog open.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        if(this.resultFilePath.length() > 0 && this.rootDirectoryPath.length() > 0){
            this.dispose();
        }else{
            JOptionPane.showMessageDialog(parent, "You cannot leave any field empty");
        }
        
    }

    /**
     * Opens a files-only chooser; on approval the absolute path goes into resultFilePath and the
     * read-only box, and a cancelled chooser keeps the earlier choice.
     */
    private void resultFileButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnedValue = jfc.showOpenDialog(this);
        if (returnedValue == JFileChooser.APPROVE_OPTION) {
            this.resultFilePath = jfc.getSelectedFile().getAbsolutePath();
            resultFileTextField.setText(jfc.getSelectedFile().getAbsolutePath());
        }
        
    }

    /**
     * The position lines up with the name order added in the constructor.
     */
    private void languageComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {

        selectedLanguge = language.getLanguageConstant(languageComboBox.getSelectedIndex());
        
    }



    // Variables declaration
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox granularityComboBox;
    private javax.swing.JCheckBox isInterProjectCheckBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    /**
     * Filled by the constructor, not by initComponents.
     */
    private javax.swing.JComboBox languageComboBox;
    private javax.swing.JButton okButton;
    private javax.swing.JButton resultFileButton;
    private javax.swing.JTextField resultFileTextField;
    private javax.swing.JButton rootDirectoryButton;
    private javax.swing.JTextField rootDirectoryTextField;



}
