/*
 * Holds one loaded clone-detection result for a source tree, plus the lookup tables the rest of
 * the program reads. The constructor records paths and settings, then initializeProjectContent
 * parses the result file with CDRFileParser and copies its clone classes into ccl. It indexes each
 * clone by class id, by pcid and by full source path, has the DirectoryInitializer build the
 * directory tree, and creates the ClonePairManager. The tables are built only there: the setters
 * replace references but never rebuild the indexes, so replacing ccl later leaves the maps
 * describing the old list.
 */
package com.lanvetec.vis.core;

import com.lanvetec.vis.core.similarity.SimilarityManagerForCC;
import com.lanvetec.vis.gui.ViscadMain;

import java.io.File;
import java.util.HashMap;
import java.util.Properties;

public class Project {

    /**
     * Used to keep the information about a project Path and rootdirectory
     * @LanvetecFileWS and @LanvetecFileWOS is the path of source file in XML format
     * 
     */
    private String nicdOutputDirectory;
    private String lanvetecFileWS;
    private String lanvetecFileWOS;
    private String lanvetecFLF;
    private String rootDirectoryName;
    private String rootDirectoryPath;
    private String resultFileName;
    private File resultFile;
    private String fragmentFileName;
    private String resultFilePath;
    private String fragmentFilePath;
    private String projectName;
    private int projectId;
    private int tool;
    private String pathSeparator;
    private Directory rootDirectory;
    /**
     * Filled from the parser's map that relates clone classes to different systems.
     */
    private HashMap hmCloneClassSystem;
    private ClonePairManager cpManager;
    private ViscadMain viscadMain;
    private SimilarityManagerForCC similarityManagerForCC;
    private Metrics metrics;
    private boolean interproject;
    private String upiThreshold;
    private CloneClassList ccl;
    /**
     * HashTableWithDups keeps several clones under one key; htwdBycfn is keyed by full file path,
     * htwdByCCID by clone class id as an Integer.
     */
    private HashTableWithDups htwdBycfn;
    private HashTableWithDups htwdByCCID;
    private HashTableWithDups htwdBysfn;
    private CloneManager cloneManager;
    private FragmentList fragmentList;
    private DirectoryInitializer dirInitializer;
    /**
     * Stays 0 until setGranularity is called; the constructor does not set it.
     */
    private int granularity;
    private ClonePosition cloneposition;
    /**
     * Counts every clone fragment visited while indexing; there is no setter, so it only changes
     * during construction.
     */
    private int numOfClones;
    private ExtensionDetector extensionDetector;
    /**
     * Keyed by clone class id; a repeated id keeps only the last class.
     */
    private HashMap hmCloneClassByCCID;
    private HashMap hmCloneByPCID;
    private HashMap hmCloneFileByName;
    private String languageName;
    private String cloneDetectionResult;
    
    private Properties detectionProperties;    

    

    public SimilarityManagerForCC getSimilarityManagerForCC() {
        return similarityManagerForCC;
    }

     public FragmentList getFragmentList() {
        return fragmentList;
    }

    public void setFragmentList(FragmentList fragmentList) {
        this.fragmentList = fragmentList;
    }

    public String getLanvetecFLF() {
        return lanvetecFLF;
    }

    public void setLanvetecFLF(String lanvetecFLF) {
        this.lanvetecFLF = lanvetecFLF;
    }


    /**
     * Total fragments across all clone classes, counted once per fragment in
     * initializeProjectContent.
     */
    public int getNumOfClones() {
        return numOfClones;
    }

    public int getGranularity() {
        return granularity;
    }

    public void setGranularity(int granularity) {
        this.granularity = granularity;
    }

    /**
     * This is the constructor of Project class
     * CC: Clone Class
     * @param viscadMain main window
     * @param name name of the root directory
     * @param id project id
     * @param path root directory path
     * @param resultFile output file in xml format
     * @param tool tool code
     * @param pathSeparator path separator
     * @param isInterProject whether clones are detected across projects
     * @param dirInitializer builds the directory structure
     * @param output clone detection result file
     */

    public Project(ViscadMain viscadMain, String name, int id, String path, File resultFile, int tool, String pathSeparator, boolean isInterProject, DirectoryInitializer dirInitializer, String output) {

        // These assignments must come before initializeProjectContent, which reads
        // rootDirectoryName, rootDirectoryPath, pathSeparator, interproject, dirInitializer and
        // cloneDetectionResult, and fills the tables created here.
        projectName = name;
        projectId = id;
        this.tool = tool;
        this.pathSeparator = pathSeparator;
        rootDirectory = null;
        this.dirInitializer = dirInitializer;
        // resultFile must be non-null, since its name and path are read at once.
        this.resultFileName = resultFile.getName();
        this.resultFilePath = resultFile.getPath();
        this.resultFile = resultFile;
        this.rootDirectoryName = name;
        this.rootDirectoryPath = path;
        // The root Directory's path is joined with "/" rather than pathSeparator: path "/work" and
        // name "app" give "/work/app".
        this.rootDirectory = new Directory(name, path + "/" + name);
        this.upiThreshold = null;
        this.lanvetecFileWS = null;
        this.lanvetecFileWOS = null;
        this.ccl = new CloneClassList();
        this.htwdByCCID = new HashTableWithDups();
        this.htwdBycfn = new HashTableWithDups();
        this.htwdBysfn = new HashTableWithDups();
        this.hmCloneFileByName = new HashMap();
        this.cloneManager = null;
        this.cpManager = null;
        this.numOfClones = 0;
        this.interproject = isInterProject;
        this.similarityManagerForCC = null;
        this.hmCloneClassByCCID = new HashMap();
        this.detectionProperties = new Properties();
        this.hmCloneByPCID = new HashMap();
        this.cloneDetectionResult = output;
        this.languageName = "";
        // Runs before viscadMain and metrics are assigned, so anything reached from here that asks
        // this project for getViscadMain() or getMetrics() gets null.
        initializeProjectContent();
        this.viscadMain = viscadMain;
        // Metrics is built last, after all lookup tables exist.
        this.metrics = new Metrics(this);       

    }

    /***
     * methods to get and set member variables of the class
     */
    public int getProjectId() {
        return projectId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    /**
     * Returns the live map, keyed by ClonedFile.getPath(); callers see and can alter the project's
     * own index.
     */
    public HashMap getHmCloneFileByName() {
        return hmCloneFileByName;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public HashMap getHmCloneClassByCCID() {
        return hmCloneClassByCCID;
    }

    public void setSimilarityManagerForCC(SimilarityManagerForCC similarityManagerForCC) {
        this.similarityManagerForCC = similarityManagerForCC;
    }

    public void setHmCloneClassSystem(HashMap hmCloneClassSystem) {
        this.hmCloneClassSystem = hmCloneClassSystem;
    }

    /**
     * Returns the map relating clone classes to systems
     * @return
     */
    public HashMap getHmCloneClassSystem() {
        return hmCloneClassSystem;
    }

    public ViscadMain getViscadMain() {
        return viscadMain;
    }

    public void setViscadMain(ViscadMain viscadMain) {
        this.viscadMain = viscadMain;
    }



    /**
     * @param ClonePosition
     * set clone position
     */
    public void setCloneposition(ClonePosition cloneposition) {
        this.cloneposition = cloneposition;
    }

    /**
     * get clone position
     */
    public ClonePosition getCloneposition() {
        return cloneposition;
    }

    public String getNicdOutputDirectory() {
        return nicdOutputDirectory;
    }



    public void setNicdOutputDirectory(String nicdOutputDirectory) {
        this.nicdOutputDirectory = nicdOutputDirectory;
    }

    public String getLanvetecFileWOS() {
        return lanvetecFileWOS;
    }

    public void setLanvetecFileWOS(String lanvetecFileWOS) {
        this.lanvetecFileWOS = lanvetecFileWOS;
    }

    public String getLanvetecFileWS() {
        return lanvetecFileWS;
    }

    public void setLanvetecFileWS(String lanvetecFileWS) {
        this.lanvetecFileWS = lanvetecFileWS;
    }

    public CloneClassList getCcl() {
        return ccl;
    }

    public void setCcl(CloneClassList ccl) {
        this.ccl = ccl;
    }

    public CloneManager getCloneManager() {
        return cloneManager;
    }

    public void setCloneManager(CloneManager cloneManager) {
        this.cloneManager = cloneManager;
    }

    public HashTableWithDups getHtwdByCCID() {
        return htwdByCCID;
    }

    public void setHtwdByCCID(HashTableWithDups htwdByCCID) {
        this.htwdByCCID = htwdByCCID;
    }

    public HashTableWithDups getHtwdBycfn() {
        return htwdBycfn;
    }

    public void setHtwdBycfn(HashTableWithDups htwdBycfn) {
        this.htwdBycfn = htwdBycfn;
    }

    public String getRootDirectoryName() {
        return rootDirectoryName;
    }

    /**
     * Changing this after construction does not move rootDirectory or rekey htwdBycfn, which were
     * built from the old value.
     */
    public void setRootDirectoryName(String rootDirectoryName) {
        this.rootDirectoryName = rootDirectoryName;
    }

    public String getRootDirectoryPath() {
        return rootDirectoryPath;
    }

    public void setRootDirectoryPath(String rootDirectoryPath) {
        this.rootDirectoryPath = rootDirectoryPath;
    }

    public String getUpiThreshold() {
        return upiThreshold;
    }

    public void setUpiThreshold(String upiThreshold) {
        this.upiThreshold = upiThreshold;
    }

    public ExtensionDetector getExtensionDetector() {
        return extensionDetector;
    }

    /**
     * This method initializes the contents of the project
     * Process clone detection result with the help of CDRFileParser
     * and builds the lookup tables
     */
    private void initializeProjectContent() {


        CDRFileParser cdrFileParser = new CDRFileParser(getRootDirectoryName(), interproject);
        // new File throws NullPointerException when the output path passed to the constructor is
        // null.
        cdrFileParser.parseCDR(new File(cloneDetectionResult));
        this.detectionProperties = cdrFileParser.getDetectionProperties();
        // ccl is the empty list created in the constructor, so after this loop it holds the
        // parser's classes in the parser's order.
        for (int i = 0; i < cdrFileParser.getCloneClassList().size(); i++) {
            ccl.addToCloneClassList((CloneClass) cdrFileParser.getCloneClassList().get(i));
        }

        System.out.println("Loading clone class completed");
        setHmCloneClassSystem(cdrFileParser.getHmRelCloneClassToDiffSys());
        // Constructed with this project while the constructor is still running, after ccl has been
        // filled.
        this.extensionDetector = new ExtensionDetector(this);
        System.out.println("Extension Detector complete Extension detecto");
        this.detectionProperties = cdrFileParser.getDetectionProperties();


        /*Build hashtable for lookups by file name and by ccid id*/
        for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
            CloneClass cc = ccl.getCloneClassAtIndex(i);
            // A later class with the same ccid replaces the earlier one in this map.
            hmCloneClassByCCID.put(cc.getccId(), cc);
            for (int j = 0; j < cc.getNumOfClonefragments(); j++) {
                Clone c = cc.getCloneAtIndex(j);
                // Stamps each clone with its owning class id, so a clone found through any other
                // table leads back to its class.
                c.setccid(cc.getccId());
                // Keyed by pcid; a repeated pcid keeps only the last clone, while numOfClones
                // still counts both.
                hmCloneByPCID.put(c.getPcid(), c);
                numOfClones++;
                // The key joins rootDirectoryPath, pathSeparator and the clone's source path, e.g.
                // "/work" + "/" + "app/Foo.java" gives "/work/app/Foo.java"; all clones in one
                // file share that key.
                this.htwdBycfn.putDuplicate(rootDirectoryPath + this.getPathSeparator() + c.getSourcePath(), c);
                // All fragments of a class go under the same Integer key, so a lookup by ccid
                // returns every fragment of that class.
                this.htwdByCCID.putDuplicate(new Integer(cc.getccId()), c);
            }
        }
        System.out.println("Creating HashMao cfn and ccid completed");
        // Runs only after htwdBycfn and ccl are complete, since both are handed over; the start
        // directory is rootDirectoryPath + pathSeparator + rootDirectoryName.
        getDirInitializer().intializedirectoryStructureByClone(new File(this.getRootDirectoryPath() + this.getPathSeparator() + this.getRootDirectoryName()), ccl, this.getRootDirectory(), htwdBycfn, getFragmentList(), this.htwdBysfn, this.getPathSeparator(), getExtensionDetector());
        System.out.println("Dir Initializer compled");
        // Runs after the initializer has populated the tree and before the cloned-file list is
        // read below.
        getRootDirectory().buildList();
        System.out.println("Build list complete");
        // Created after ccl is complete, since it receives this list.
        this.cpManager = new ClonePairManager(this, this.getCcl());
        System.out.println("Clone par manager completed");

        // Indexes every cloned file in the tree by getPath(); two files with the same path leave
        // only the last one.
        for (int i = 0; i < this.getRootDirectory().getAllClonedFileList().size(); i++) {
            ClonedFile cf = this.getRootDirectory().getAllClonedFileList().get(i);
            hmCloneFileByName.put(cf.getPath(), cf);
        }

    }

 
    public HashMap getHmCloneByPCID() {
        return hmCloneByPCID;
    }

    /**
     * The empty Properties created in the constructor is overwritten with the parser's during
     * initialization, so callers get the parser's object.
     */
    public Properties getDetectionProperties() {
        return detectionProperties;
    }

    public File getResultFile() {
        return resultFile;
    }

    public DirectoryInitializer getDirInitializer() {
        return dirInitializer;
    }

    public Directory getRootDirectory() {
        return rootDirectory;
    }

    /**
     * Comes from the constructor argument, not from PathSeparator, and is used to join paths for
     * the lookup keys.
     */
    public String getPathSeparator() {
        return pathSeparator;
    }

    public void setPathSeparator(String pathSeparator) {
        this.pathSeparator = pathSeparator;
    }

    /**
     *  Prints details of project
     */
    public void print() {
        // The two Lanvetec file names and the threshold print as null unless their setters were
        // called, since the constructor sets them to null.
        System.out.println("Root Directory Name: " + getRootDirectoryName());
        System.out.println("Root Directory Path: " + getRootDirectoryPath());
        System.out.println("LanvetecFileWithSource: " + getLanvetecFileWS());
        System.out.println("LanvetecFileWithOutSource: " + getLanvetecFileWOS());
        System.out.println("UPI THRESHOLD: " + getUpiThreshold());
        System.out.println("Details of Clones Class List:");
        getCcl().print();

    }

    public HashTableWithDups getHtwdBysfn() {
        return htwdBysfn;
    }

    public void setHtwdBysfn(HashTableWithDups htwdBysfn) {
        this.htwdBysfn = htwdBysfn;
    }

    /**
     * Created once during construction; there is no setter.
     */
    public ClonePairManager getCpm() {
        return cpManager;
    }
   
}
