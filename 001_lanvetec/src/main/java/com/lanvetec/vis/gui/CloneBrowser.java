/*
 * Swing panel that lists clones or cloned files and shows the source of the one picked. The
 * constructor fills the bottom list according to the kind of object passed and the browse option.
 * A double click then either reads the chosen clone's source through SourceExtractor into a
 * CloneDesJPanel in the top pane, or loads a chosen file's clones into the same-file (cwsf) combo
 * box. Picking from that combo shows the clone and loads every clone sharing its CCID into the
 * same-class (cwsc) combo, whose own selection shows a clone again. The cwscAccess flag silences
 * the cwsc handler while its model is refilled.
 */
package com.lanvetec.vis.gui;

import com.lanvetec.vis.core.Clone;
import com.lanvetec.vis.core.CloneClass;
import com.lanvetec.vis.core.ClonedFile;
import com.lanvetec.vis.core.Directory;
import com.lanvetec.vis.core.IConstant;
import com.lanvetec.vis.core.Project;
import com.lanvetec.vis.core.SourceExtractor;
import com.lanvetec.vis.core.SystemParameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
*
*
* This class has a reference of instance of Project class
*/

@SuppressWarnings("serial")
public class CloneBrowser extends javax.swing.JPanel {
    
	/**
	 * The object the browser was built on. Its type, together with option, picks the branch of the
	 * double-click handler. It stays null for a Clone or any other unlisted type.
	 */
	private Object object;
	private ViscadMain mainJForm;
	Project project;
    /**
     * Cloned files behind the list rows when an ArrayList was passed. It is set nowhere else, and
     * the QFCM double-click branch indexes it by row.
     */
    private ArrayList fileList;
    /**
     * Clones behind the list rows for a CloneClass, or for a Directory in clone-list mode; null
     * otherwise.
     */
    private ArrayList cloneList;
    /**
     * Gate for cwscComboBoxActionPerformed. While it is false, selection events from the cwsc
     * combo box are ignored, so refilling that model does not redisplay a clone.
     */
    private boolean cwscAccess;
    
    /**
     * Path of the file of the last displayed clone: the project root path, a '/', then the clone's
     * source path. It stays null until the first successful read.
     */
    private String selectedFile;
    
    /**
     * Last clone chosen in the list or in either combo box. Both combo handlers store the
     * selection before testing it, so a cleared combo leaves this null.
     */
    private Clone selectedClone;
    private boolean originalSource;
    
    private CloneBrowser peerCloneBrowser; 
    
    
    /*******
     * This method returns the selected cloned fragment.
     */
    public Clone getSelectedClone() {
        return selectedClone;
    }

    /**
     * Every display path records its clone here before reading the source, so the value changes
     * even when the read then fails.
     */
    public void setSelectedClone(Clone selectedClone) {
        this.selectedClone = selectedClone;
    }
    public Project getProject() {
        return project;
    }
    
     /*******
     * This method returns PeerCloneBrowser.
     */
    public CloneBrowser getPeerCloneBrowser(){
        return peerCloneBrowser;
    }
    public void setPeerCloneBrowser(CloneBrowser peerCloneBrowser){
        this.peerCloneBrowser = peerCloneBrowser;
    }
     /*******
     * text contains Cloned Source fragment
     */
    private String text;
    /**
     * Null from construction until a clone's source is first read. A failed read leaves the
     * previous text, because setText only runs after getSource returns.
     */
    public String getText() {
        return text;
    }

    public boolean isOriginalSource() {
        return originalSource;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CloneBrowser( Object obj, Project project, ViscadMain mainJForm,int option) {
    	
        this.mainJForm=mainJForm;
        this.project=project;
    /*******
     * These three hold the models of the cwsc and cwsf combo boxes and of the clone list
     */
    	cwscListModel = new DefaultComboBoxModel();
    	cwsfListModel = new DefaultComboBoxModel();
    	customJListListModel = new DefaultListModel();

    	cloneList=null;
    	cwscAccess=true;
    	selectedFile=null;
    	
    	// Must run after the three models above exist, because it installs them into the combo
    	// boxes and the list.
    	initComponents();
    	this.option= option;
        setText(null);
        // Matching by simple class name means only a runtime class named exactly CloneClass takes
        // this branch. The double-click handler uses the same test, so the two stay in step.
        if ( obj.getClass().getSimpleName().equals("CloneClass")){
        	cwsfJComboBox.setEnabled(true);
        	object=obj;
        	cloneList=((CloneClass)obj).getCloneList();
        	 // Rows follow cloneList order, e.g. 'CCID: 4 PCID: 12   [Path:src/A.java]', and the
        	 // double-click handler maps a row straight back to cloneList by index.
        	 for (int i=0; i<cloneList.size();i++){
        	 Clone clone = (Clone)cloneList.get(i);
        	 customJListListModel.addElement("CCID: "+clone.getccid()+" PCID: "+clone.getPcid()+"   [Path:"+clone.getSourcePath()+"]");
        	 }
        	// With both combo boxes disabled, a clone in this mode can be viewed only by
        	// double-clicking the list.
        	cwscComboBox.setEnabled(false);
        	cwsfJComboBox.setEnabled(false);
        }else if (obj instanceof Directory){
        	
        	// The option decides whether a Directory is browsed by its clones or by its cloned
        	// files.
        	if (option==SystemParameter.BROWSE_CLONE_BY_CLONE_LIST){
            	 object=obj;
            	 // The handler fetches getAllCloneList again on each double click and indexes it
            	 // by row, so rows stay valid only while that call returns the same order.
            	 ArrayList list = ((Directory)obj).getAllCloneList();
            	 cloneList=((Directory)obj).getAllCloneList();
            	 cwsfJComboBox.setEnabled(false);
            	 for (int i=0; i<list.size();i++){
            	 customJListListModel.addElement("PCID: "+((Clone)list.get(i)).getPcid()+"  Path: "+((Clone)list.get(i)).getSourcePath());
            	 }
        		
        	}else {
            	// File mode: the cwsf combo box stays enabled because a double click fills it with
            	// the chosen file's clones.
            	cwsfJComboBox.setEnabled(true);
            	 
            	 object=obj;
            	 // Row i shows file i of getAllClonedFileList, which the handler's last branch
            	 // fetches again and indexes on double click.
            	 ArrayList filelist = ((Directory)obj).getAllClonedFileList();
            	 for (int i=0; i<filelist.size();i++){
            	 customJListListModel.addElement("  Path: "+((ClonedFile)filelist.get(i)).getPath());
            	 }
            	
        	}
        	
        	
        }else  if (obj instanceof ArrayList){
        	// Every element is cast to ClonedFile, so an element of any other type throws
        	// ClassCastException here.
        	cwsfJComboBox.setEnabled(true);
        	 for (int i=0; i<((ArrayList)obj).size();i++){
        	 customJListListModel.addElement("  Path: "+((ClonedFile)((ArrayList)obj).get(i)).getPath());
        	 }
        	 // Kept for the QFCM branch of the double-click handler, which reads it by row.
        	 fileList=(ArrayList)obj;
        	 object=obj;
        } else if ( obj instanceof Clone){
           
        }
       
		// With several rows selected, JList.getSelectedIndex in the handler returns the smallest
		// one, so a double click shows the topmost selected row.
		customJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The popup menu receives the constructor argument obj itself, so it gets the same object
        // in every mode, a Clone included.
        customJList.setComponentPopupMenu(new ListPopupMenu(customJList,project,mainJForm,obj));  
        
    }
    
    public String getSelectedFile() {
        return selectedFile;
    }
    private JList customJList;
    private JComboBox cwscComboBox;
    private JComboBox cwsfJComboBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JList jList2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JToggleButton jToggleButton1;
    private JPanel srcJPanel;

    private DefaultComboBoxModel cwscListModel;
    private DefaultComboBoxModel cwsfListModel;
    private DefaultListModel customJListListModel;
     /*******
     * This is refer to an instance of CloneDesJPanel class
     * It displays the selected source fragment
     * 
     */
    private CloneDesJPanel cloneDesJPanel;
    private int option;
   
    
    /**
     * Builds a vertical split: the cwsc row and the source panel on top, the list and the cwsf row
     * below.
     */
    @SuppressWarnings("unchecked")
	private void initComponents() {
     	jScrollPane2 = new JScrollPane();
     	jList2 = new JList();
     	jToggleButton1 = new JToggleButton();
     	jSplitPane1 = new JSplitPane();
     	jPanel1 = new JPanel();
     	cwscComboBox = new JComboBox();
     	srcJPanel = new JPanel();
     	jLabel1 = new JLabel();
     	jPanel2 = new JPanel();
     	jScrollPane1 = new JScrollPane();
     	customJList = new JList();
     	jPanel3 = new JPanel();
     	jLabel2 = new JLabel();
     	cwsfJComboBox = new JComboBox();

     	jList2.setModel(new AbstractListModel() {
     	String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
     	public int getSize() { return strings.length; }
     	public Object getElementAt(int i) { return strings[i]; }
     	});
     	jScrollPane2.setViewportView(jList2);

     	jToggleButton1.setText("jToggleButton1");

     	// The divider starts 350 pixels from the top, giving the source panel most of the initial
     	// height, and is 5 pixels thick.
     	jSplitPane1.setDividerLocation(350);
     	jSplitPane1.setDividerSize(5);
     	jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);

     	cwscComboBox.setModel(cwscListModel);
     	// Every selection change in this combo box, including one caused by changing its model,
     	// runs the cwsc handler.
     	cwscComboBox.addActionListener(new ActionListener() {
     	public void actionPerformed(ActionEvent evt) {
     	cwscComboBoxActionPerformed(evt);
     	}
     	});
     	// BorderLayout places the single CloneDesJPanel added later in its centre, so it fills the
     	// panel.
     	srcJPanel.setLayout(new BorderLayout());

     	jLabel1.setText("Cloned Fragments Within Same Class");

     	GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
     	jPanel1.setLayout(jPanel1Layout);
     	// Horizontally, the label and the cwsc combo share a row, with the combo growing from a
     	// preferred 158 pixels. The source panel spans the full width below them.
     	jPanel1Layout.setHorizontalGroup(
     	jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
     	.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
     	.add(jLabel1)
     	.addPreferredGap(LayoutStyle.RELATED)
     	.add(cwscComboBox, 0, 158, Short.MAX_VALUE))
     	.add(GroupLayout.TRAILING, srcJPanel, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE)
     	);
     	// Vertically, the label and the combo are aligned on their baseline at preferred height.
     	// The source panel below takes the remaining height, from a preferred 254.
     	jPanel1Layout.setVerticalGroup(
     	jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
     	.add(jPanel1Layout.createSequentialGroup()
     	.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
     	.add(cwscComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
     	.add(jLabel1))
     	.addPreferredGap(LayoutStyle.RELATED)
     	.add(srcJPanel, GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)));

     	jSplitPane1.setTopComponent(jPanel1);

     	// The Y-axis BoxLayout stacks the list's scroll pane above the cwsf row.
     	jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

     	customJList.setModel(customJListListModel);
     	// Only mouse clicks drive this list, so keyboard selection alone displays nothing.
     	customJList.addMouseListener(new MouseAdapter() {
     	public void mouseClicked(MouseEvent evt) {
     	customJListMouseClicked(evt);
     	}
     	});
     	jScrollPane1.setViewportView(customJList);

     	jPanel2.add(jScrollPane1);

     	// Capping the row at 27 pixels high keeps BoxLayout from stretching it, so extra height
     	// goes to the list above.
     	jPanel3.setMaximumSize(new Dimension(32988, 27));
     	jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.X_AXIS));

     	jLabel2.setText("Cloned Fragments Within Same File");
     	jPanel3.add(jLabel2);

     	cwsfJComboBox.setModel(cwsfListModel);
     	// As with the cwsc box, a model change that alters the selection also runs this handler.
     	cwsfJComboBox.addActionListener(new ActionListener() {
     	public void actionPerformed(ActionEvent evt) {
     	cwsfJComboBoxActionPerformed(evt);
     	}
     	});

     	jPanel3.add(cwsfJComboBox);

     	jPanel2.add(jPanel3);

     	// In a vertical split the right component is the bottom one, so the list section sits
     	// under the source panel.
     	jSplitPane1.setRightComponent(jPanel2);

     	// The split pane fills this panel in both directions, from a preferred 400 by 300 pixels.
     	GroupLayout layout = new GroupLayout(this);
     	this.setLayout(layout);
     	layout.setHorizontalGroup(
     	layout.createParallelGroup(GroupLayout.LEADING)
     	.add(GroupLayout.TRAILING, jSplitPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
     	);
     	layout.setVerticalGroup(
     	layout.createParallelGroup(GroupLayout.LEADING)
     	.add(GroupLayout.TRAILING, jSplitPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
     	);
     	}
     	 /*******
         * Double mouse click event handler to display source fragment
         * When this event occurs then cloneDesJPanel object is changed and associated with the selected clone.
         */
    private void customJListMouseClicked(MouseEvent evt) {
        // Single clicks only select; every branch below waits for a double click.
        if (evt.getClickCount() == 2) {
        	// Branch order matters. The CloneClass and clone-list tests come first, QFCM is tested
        	// on option alone, and every other case is handled as a Directory in file mode.
        	if (object.getClass().getSimpleName().equals("CloneClass")){
        	// The selected row is also the index into cloneList, because rows were added in
        	// cloneList order.
        	int index=((JList)(evt.getSource())).getSelectedIndex();
		    System.out.println("index: = "+index);
            Clone c=(Clone)cloneList.get(index);
            setSelectedClone(c);
            String str="";
            
            try {
            	// With readClonedCodeOnly set, only the text between the start and end character
            	// positions recorded for the clone's PCID is read; otherwise the whole file is
            	// read.
            	if (IConstant.readClonedCodeOnly)
            		str=str+SourceExtractor.getSource(new File(project.getRootDirectoryPath()+"/"+c.getSourcePath()),project.getCloneposition().getStartCharPosition(c.getPcid()),project.getCloneposition().getEndCharPosition(c.getPcid())); 
            	else
            		str=str+SourceExtractor.getSource(new File(project.getRootDirectoryPath()+"/"+c.getSourcePath()));
            	setText(str);
            	// Set only after a successful read, so a failure keeps the previous path.
            	selectedFile=project.getRootDirectoryPath()+"/"+c.getSourcePath();
				
			} catch (Exception e ) {
				Logger.getLogger(CloneBrowser.class.getName()).log(Level.SEVERE, null, e);
			}
			
			
			// Built even when the read failed, in which case it receives the empty string.
			cloneDesJPanel= new CloneDesJPanel(c.getSourcePath(),c.getPcid(),c.getStratLine(),c.getEndLine(),str,project,null,false);
			System.out.println("Source:  "+str);
			
        	// The old view is removed first so srcJPanel holds a single child, and validate then
        	// lays out the new one.
        	srcJPanel.removeAll();
        	srcJPanel.add(cloneDesJPanel);
			
        	/* This code block is used to get the CCID of a selected clone*/
	          System.out.println("CCID:  "+c.getccid());
	          System.out.println("PCID:  "+c.getPcid());
         	srcJPanel.validate();
        	}else if(object instanceof Directory && option==SystemParameter.BROWSE_CLONE_BY_CLONE_LIST){
        	// Fetched again and indexed by the row, relying on the order the constructor listed.
        	ArrayList list = ((Directory)object).getAllCloneList();
        	int index=((JList)(evt.getSource())).getSelectedIndex();
		    System.out.println("index: = "+index);
            Clone c=(Clone)list.get(index);
            setSelectedClone(c);
            String str="";
            
            try {
            	if (IConstant.readClonedCodeOnly)
            		str=str+SourceExtractor.getSource(new File(project.getRootDirectoryPath()+"/"+c.getSourcePath()),project.getCloneposition().getStartCharPosition(c.getPcid()),project.getCloneposition().getEndCharPosition(c.getPcid())); 
            	else
            		str=str+SourceExtractor.getSource(new File(project.getRootDirectoryPath()+"/"+c.getSourcePath()));
            	setText(str);
            	selectedFile=project.getRootDirectoryPath()+"/"+c.getSourcePath();
				
			} catch (Exception e ) {
				Logger.getLogger(CloneBrowser.class.getName()).log(Level.SEVERE, null, e);
			}
			
			
			cloneDesJPanel= new CloneDesJPanel(c.getSourcePath(),c.getPcid(),c.getStratLine(),c.getEndLine(),str,project,null,false);
			System.out.println("Source:  "+str);
			
        	srcJPanel.removeAll();
        	srcJPanel.add(cloneDesJPanel);
			
        	/* This code block is used to get the CCID of a selected clone*/
	          System.out.println("CCID:  "+c.getccid());
	          System.out.println("PCID:  "+c.getPcid());
	          // Clones sharing this clone's CCID fill the cwsc combo box. Refilling the model
	          // fires its action event; cwscAccess is false meanwhile, so the cwsc handler skips
	          // and the clicked clone stays shown and selected.
	          if (project.getHtwdByCCID().containsKey(new Integer(c.getccid()))){

				
	    			System.out.println("Element found with Key: "+c.getccid());
	    			 
					 Object[] obj = project.getHtwdByCCID().getDuplicates(new Integer(c.getccid()));
					 if (obj==null)
							System.out.println("Null Element");
			 
			 
					 cwscAccess=false;
					 cwscListModel.removeAllElements();
					 for (int i=0;i<obj.length;i++){
						
						 cwscListModel.addElement((Clone)obj[i]);
				     }
					 cwscAccess=true;
	    		}
	          
         	srcJPanel.validate();
        	}else if (option==SystemParameter.QFCM_BROWSER){
         			 int index=((JList)(evt.getSource())).getSelectedIndex();
         			 System.out.println("index: = "+index);
 		            ClonedFile cf = (ClonedFile)fileList.get(index);
 		            String str="";
 		            
 		           // A file's clones are keyed by its path string, so the path must match the
 		           // stored key exactly.
 		           if (project.getHtwdBycfn().containsKey(cf.getPath())){

							 Object[] obj = project.getHtwdBycfn().getDuplicates(cf.getPath());
							 if (obj==null)
									System.out.println("Null Element");
					 
							 // Adding the first clone to the emptied model makes it the selection.
							 // That fires cwsfJComboBoxActionPerformed, which displays the clone
							 // and its same-CCID group.
							 cwsfListModel.removeAllElements();
							 for (int i=0;i<obj.length;i++){
								
								 cwsfListModel.addElement((Clone)obj[i]);
						     }
			    		}
 		           
        	}else{
         		// Any remaining object is treated as a Directory in file mode, and its cloned-file
         		// list is fetched again and indexed by row.
         		ArrayList list = ((Directory)object).getAllClonedFileList(); 
         		int index=((JList)(evt.getSource())).getSelectedIndex();
      		    System.out.println("index: = "+index);
      		    ClonedFile cf = (ClonedFile)list.get(index);
      		    
      		   String str="";
	           if (project.getHtwdBycfn().containsKey(cf.getPath())){

						 Object[] obj = project.getHtwdBycfn().getDuplicates(cf.getPath());
						 if (obj==null)
								System.out.println("Null Element");
				 
						 cwsfListModel.removeAllElements();
						 for (int i=0;i<obj.length;i++){
							
							 cwsfListModel.addElement((Clone)obj[i]);
					     }
		    		}
	           srcJPanel.validate();
         	}
        }
    }

     /*******
     * Event handler to display Cloned Fragments Within Same Class
     * Clone instance
     * 
     * SameClass(cwsc) combo box shows all Clone instance whose class has one or more clones 
     * The following method is handler class for cwsc.
     */
    private void cwscComboBoxActionPerformed(ActionEvent evt) {
      // Skipped entirely while cwscAccess is false, which the double-click handler and
      // cwsfJComboBoxActionPerformed set around their refills of cwscListModel.
      if (cwscAccess){	
    	System.out.println("Calling cwsc ComboBox");
        // The selection is null just after the model is cleared, which the null test below
        // catches.
        Clone c=(Clone)((JComboBox)evt.getSource()).getSelectedItem();
        setSelectedClone(c);
        String str="";
         if (c!=null){
         
            try {	
                
            	if (IConstant.readClonedCodeOnly)
                	str=str+SourceExtractor.getSource(new File(project.getRootDirectoryPath()+"/"+c.getSourcePath()),project.getCloneposition().getStartCharPosition(c.getPcid()),project.getCloneposition().getEndCharPosition(c.getPcid())); 
                else
                	str=str+SourceExtractor.getSource(new File(project.getRootDirectoryPath()+"/"+c.getSourcePath()));
            	setText(str);
            	selectedFile=project.getRootDirectoryPath()+"/"+c.getSourcePath();
            	// Unlike the double-click branches, the panel is replaced only inside the try, so
            	// a failed read leaves the previous clone on screen.
            	cloneDesJPanel= new CloneDesJPanel(c.getSourcePath(),c.getPcid(),c.getStratLine(),c.getEndLine(),str,project,null,false);
            	srcJPanel.removeAll();
            	srcJPanel.add(cloneDesJPanel);
         		srcJPanel.validate();
				 
				
			} catch (Exception ex) {
				Logger.getLogger(CloneBrowser.class.getName()).log(Level.SEVERE, null, ex);
			}
			
			
		
        }else
        	System.out.println("Clone :CWSC NULL found");
      }
    }
     
     
    
      /*******
     * Event handler for the SameFile(cwsf) combo box.
     * Displays the selected Clone instance and fills the cwsc combo box
     * with the clones having the same CCID.
     */
    private void cwsfJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    	// Runs on a user pick and also when a double click refills cwsfListModel.
    	Clone c=(Clone)((JComboBox)evt.getSource()).getSelectedItem();	
		setSelectedClone(c);
		System.out.println("Source CWJF= "+((JComboBox)evt.getSource()).getSelectedItem());
		
		String str="";
		System.out.println("I am in JComboBox");
				if (c!=null){
					
				/********
				 * This flag keeps the cwsc combo box handler from running
				 * while the cwsc list is updated here.
				 */	
				cwscAccess=false;
				try {	
				  	if (IConstant.readClonedCodeOnly)
				    		str=str+SourceExtractor.getSource(new File(project.getRootDirectoryPath()+"/"+c.getSourcePath()),project.getCloneposition().getStartCharPosition(c.getPcid()),project.getCloneposition().getEndCharPosition(c.getPcid())); 
				    	else
				    		str=str+SourceExtractor.getSource(new File(project.getRootDirectoryPath()+"/"+c.getSourcePath()));
					setText(str);
					selectedFile=project.getRootDirectoryPath()+"/"+c.getSourcePath();
					
					cloneDesJPanel= new CloneDesJPanel(c.getSourcePath(),c.getPcid(),c.getStratLine(),c.getEndLine(),str,project,null,false);
					
					srcJPanel.removeAll();
					srcJPanel.add(cloneDesJPanel);
					         
			         srcJPanel.validate();
			         
			         
			         /**************
			          * When user clicks Clone instance in CombBox then CCID is used to obtain every other clone having the same CCID
			          * The field name of a clone instance is ccid.
			          */
			         if (project.getHtwdByCCID().containsKey(c.getccid())){
							
							 
							 Object[] obj = project.getHtwdByCCID().getDuplicates(c.getccid());
							 System.out.println("Selected CCID"+c.getccid()+"  Number if item"+obj.length );
							 if (obj==null){
									System.out.println("Null Element");
							 }else {
								
								 
								 // Refilled while cwscAccess is false, so the selection this
								 // causes does not redisplay a clone through the cwsc handler.
								 cwscListModel.removeAllElements();
								 for (int i=0;i<obj.length;i++){
									
									 cwscListModel.addElement((Clone)obj[i]);
							     }
							}
			    		
							/****
							 * refresh the panels
							 */
							revalidate();
			    			srcJPanel.validate();
			    			project.getViscadMain().refresh();
			    		}
				} catch (Exception ex) {
					Logger.getLogger(CloneBrowser.class.getName()).log(Level.SEVERE, null, ex);
				}
				// Restored after the catch, so an exception in the block above cannot leave the
				// cwsc handler disabled.
				cwscAccess=true;
               }else
            	   System.out.println("Clone JComboBox :CWSC NULL found");
    
    }
    
    }
