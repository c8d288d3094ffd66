package com.lanvetec.vis.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Indexes every unordered pair of clones within each clone class three ways: by pair id, by clone
 * class id, and by a key built from the source paths of the two clones.
 */
public class ClonePairManager {

    HashMap clonePairMap;
    HashTableWithDups cpmByFiles;
    HashTableWithDups cpmByCloneClasses;
    Project project;

    public ClonePairManager(Project project, CloneClassList ccl) {

        this.clonePairMap = new HashMap();
        this.cpmByFiles = new HashTableWithDups();
        this.cpmByCloneClasses = new HashTableWithDups();
        this.project = project;

        // A class with n clones yields n*(n-1)/2 pairs, for example 4 clones give 6 pairs; a class
        // with one clone yields none.
        for (int i = 0; i < ccl.getNumOfCloneClass(); i++) {
            CloneClass cc = ccl.getCloneClassAtIndex(i);
            for (int j = 0; j < cc.getCloneList().size(); j++) {
                Clone firstClone = cc.getCloneList().get(j);
                // Starting k at j + 1 stores each pair once, in list order, so lookups elsewhere
                // must also try the reversed order.
                for (int k = j + 1; k < cc.getCloneList().size(); k++) {
                    Clone secondClone = cc.getCloneList().get(k);

                    ClonePair cp = new ClonePair(firstClone, secondClone);
                    this.clonePairMap.put(cp.getClonePairId(), cp);
                    this.cpmByCloneClasses.putDuplicate(cc.getccId(), cp);

                    if (cp.isInSameFile()) {
                        // Same-file pairs are keyed by root + "/" + path; getClonePairForFile
                        // looks them up with ClonedFile.getPath(), so both must produce the same
                        // string.
                        this.cpmByFiles.putDuplicate(project.getRootDirectoryPath() + "/" + firstClone.getSourcePath(), cp);
                    } else {
                        // The two paths are joined with no separator, so the key depends on order;
                        // getClonePairForFile tries both concatenations.
                        this.cpmByFiles.putDuplicate(project.getRootDirectoryPath() + "/" + firstClone.getSourcePath() + secondClone.getSourcePath(), cp);
                    }

                }
            }
        }

    }

    public HashTableWithDups getCpmByCloneClasses() {
        return cpmByCloneClasses;
    }

    public void print() {
        Iterator iter = clonePairMap.entrySet().iterator();

        //display elements
        while (iter.hasNext()) {
            Map.Entry mEntry = (Map.Entry) iter.next();
            System.out.println(mEntry.getKey() + " : " + mEntry.getValue());
            ClonePair cp = (ClonePair) mEntry.getValue();
            cp.print();

        }
    }

    /**
     * Returns null, not an empty array, when no pair links the two files.
     */
    public Object[] getClonePairForFile(ClonedFile f1, ClonedFile f2) {
        String s1 = f1.getPath();
        String s2 = f2.getPath();

        if (s1.equals(s2)) {
            return this.cpmByFiles.getDuplicates(s2);
        } else {

            // Only the first path carries the root prefix in the stored key, so the root and its
            // separator are cut from the second path.
            Object[] obj = cpmByFiles.getDuplicates(s1 + s2.substring(project.getRootDirectoryPath().length() + 1));

            // Pairs were stored in clone-list order, so the reverse concatenation is tried before
            // giving up.
            if (obj == null) {
                obj = cpmByFiles.getDuplicates(s2 + s1.substring(project.getRootDirectoryPath().length() + 1));
            }

            return obj;
        }

    }

    /*
     * Returns clone pair list for a cloned file and a directory
     */
    public Object[] getClonePairForFileDir(ClonedFile cf, Directory directory) {
        ArrayList clonePairList = new ArrayList();
        ClonedFile dirClonedFile = null;
        Object[] obj = null;
        for (int i = 0; i < directory.getAllClonedFileList().size(); i++) {
            dirClonedFile = directory.getAllClonedFileList().get(i);
            obj = getClonePairForFile(cf, dirClonedFile);
            if (obj != null) {
                for (int k = 0; k < obj.length; k++) {
                    clonePairList.add(obj[k]);
                }
            }
        }
        return clonePairList.toArray();
    }

    /*
     * Returns the clone pairs for a directory and another directory
     */
    public Object[] getClonePairForDir(Directory d1, Directory d2) {
        ArrayList clonePairList = new ArrayList();

        for (int i = 0; i < d1.getAllCloneList().size(); i++) {
            Clone c1 = d1.getAllCloneList().get(i);
            for (int j = 0; j < d2.getAllCloneList().size(); j++) {
                Clone c2 = d2.getAllCloneList().get(j);
                // Building a ClonePair here only yields its id for lookup; the stored instance is
                // what gets returned.
                ClonePair cp = new ClonePair(c1, c2);

                if (clonePairMap.get(cp.getClonePairId()) != null) {
                    // both clones may lie in both directories: each pair is listed once
                    if (!clonePairList.contains(clonePairMap.get(cp.getClonePairId()))) {
                        clonePairList.add(clonePairMap.get(cp.getClonePairId()));
                    }
                } else {
                    // Stored pairs keep the order of the clone class list, so the reversed order
                    // is checked when the first lookup misses.
                    ClonePair anothercp = new ClonePair(c2, c1);

                    if (clonePairMap.get(anothercp.getClonePairId()) != null && !clonePairList.contains(clonePairMap.get(anothercp.getClonePairId()))) {
                        clonePairList.add(clonePairMap.get(anothercp.getClonePairId()));
                    }
                }
            }

        }

        return clonePairList.toArray();

    }

    /**
     * Return only the internal Clone Pair for a directory
     */
    public ArrayList<ClonePair> getInternalClonePairs(Directory d) {

        ArrayList<ClonePair> clonePairList = getClonePairsForADirectory(d);

        ArrayList<ClonePair> internalClonePairList = new ArrayList();

        // Writes to standard output each time this is called.
        System.out.println("Checking Clone Pairs");

        HashMap cloneMap = new HashMap();

        //  Populating it with clone present in the directory
        for (int i = 0; i < d.getAllCloneList().size(); i++) {
            Clone clone = d.getAllCloneList().get(i);
            cloneMap.put(clone.getPcid(), clone);
        }

        //   Checking clone pairs if both clones belong to the directory
        for (int i = 0; i < clonePairList.size(); i++) {
            ClonePair cp = clonePairList.get(i);
            if (cloneMap.get(cp.getFirstClone().getPcid()) != null && cloneMap.get(cp.getSecondClone().getPcid()) != null) {
                internalClonePairList.add(cp);
            }
        }

        return internalClonePairList;
    }

    /**
     * Returns only the external clone pairs for a directory
     */
    public ArrayList<ClonePair> getExternalClonePairs(Directory d) {

        ArrayList<ClonePair> clonePairList = getClonePairsForADirectory(d);

        ArrayList<ClonePair> externalClonePairList = new ArrayList();

        // The result of this substring call is discarded; it throws
        // StringIndexOutOfBoundsException if the directory path is shorter than the root path plus
        // one.
        d.getPath().substring(project.getRootDirectoryPath().length() + 1);


        //Populating hashmap with clones present in the directory
        HashMap cloneMap = new HashMap();
        for (int i = 0; i < d.getAllCloneList().size(); i++) {
            Clone clone = d.getAllCloneList().get(i);
            cloneMap.put(clone.getPcid(), clone);
        }

        //Checking Clone Pairs
        for (int i = 0; i < clonePairList.size(); i++) {
            ClonePair cp = clonePairList.get(i);
            if (cloneMap.get(cp.getFirstClone().getPcid()) == null && cloneMap.get(cp.getSecondClone().getPcid()) != null) {
                // Adding into external clone pair list if the first clone does not belong to the Directory
                externalClonePairList.add(cp);
            } else if (cloneMap.get(cp.getFirstClone().getPcid()) != null && cloneMap.get(cp.getSecondClone().getPcid()) == null) {
                externalClonePairList.add(cp);
            }
        }


        return externalClonePairList;
    }

    /**
     * Returns list of clone pairs associated with a clone
     */
    public ArrayList getClonePairsForAClone(Clone clone) {

        ArrayList<ClonePair> clonePairs = new ArrayList<ClonePair>();

        // Throws NullPointerException if the clone's class id is missing from the project's map.
        CloneClass cc = (CloneClass) project.getHmCloneClassByCCID().get(clone.getccid());
        Clone c1 = clone;
        for (int i = 0; i < cc.getNumOfClonefragments(); i++) {
            Clone c2 = cc.getCloneAtIndex(i);

            // The pcid values are compared as numbers here, so the clone is left out of pairing
            // with itself.
            if (c2.getPcid() != c1.getPcid()) {
                ClonePair cp = new ClonePair(c1, c2);
                clonePairs.add(cp);
            }
        }

        return clonePairs;
    }

    /**
     * returns clone pairs for a directory
     */
    public ArrayList getClonePairsForADirectory(Directory d) {
        ArrayList<ClonePair> clonePairsList = new ArrayList<ClonePair>();

        HashTableWithDups htwd = new HashTableWithDups();
        // group the clones present in this directory by clone class id
        for (int i = 0; i < d.getAllCloneList().size(); i++) {
            Clone clone = d.getAllCloneList().get(i);
            htwd.putDuplicate(clone.getccid(), clone);
        }

        Object[] objectKeys = htwd.keySet().toArray();


        for (int i = 0; i < objectKeys.length; i++) {
            // A class with a single clone has no stored pairs.
            if (getCpmByCloneClasses().getDuplicates(objectKeys[i]) == null) {
                continue;
            }
            clonePairsList.addAll(new ArrayList(Arrays.asList(getCpmByCloneClasses().getDuplicates(objectKeys[i]))));
        }

        return clonePairsList;
    }
}
