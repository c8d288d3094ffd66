package com.lanvetec.vis.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class DirectoryTest {

    /**
     * buildList on the root fills the aggregate lists of the root and of every directory below it:
     * own contents plus those of all descendants, and the cloned lines of all cloned files.
     */
    @Test
    public void buildListGathersTheContentsOfEveryDirectoryBelow() {
        Directory root = new Directory("sys", "/p/sys");
        Directory a = new Directory("a", "/p/sys/a");
        Directory b = new Directory("b", "/p/sys/b");
        Directory inner = new Directory("inner", "/p/sys/b/inner");
        root.getChildDirectoryList().add(a);
        root.getChildDirectoryList().add(b);
        b.getChildDirectoryList().add(inner);

        Clone a1 = new Clone(1, 3, 1, "sys/a/A.java");
        Clone a2 = new Clone(5, 7, 2, "sys/a/A.java");
        Clone i1 = new Clone(1, 4, 3, "sys/b/inner/I.java");
        ClonedFile fa = new ClonedFile(new File("/p/sys/a/A.java"));
        fa.addToCloneList(a1);
        fa.addToCloneList(a2);
        a.getOwnClonedFileList().add(fa);
        a.getOwnCloneList().addAll(Arrays.asList(a1, a2));
        a.getOwnSourceFileList().add(new SourceFile("A.java", "/p/sys/a/A.java"));
        ClonedFile fi = new ClonedFile(new File("/p/sys/b/inner/I.java"));
        fi.addToCloneList(i1);
        inner.getOwnClonedFileList().add(fi);
        inner.getOwnCloneList().add(i1);
        inner.getOwnSourceFileList().add(new SourceFile("I.java", "/p/sys/b/inner/I.java"));
        b.getOwnSourceFileList().add(new SourceFile("B.java", "/p/sys/b/B.java"));

        root.buildList();

        assertEquals(Arrays.asList(a, b, inner), root.getAllChildDirectoryList());
        assertEquals(Arrays.asList(a1, a2, i1), root.getAllCloneList());
        assertEquals(Arrays.asList(fa, fi), root.getAllClonedFileList());
        assertEquals(3, root.getAllSourceFileList().size());
        assertEquals(3 + 3 + 4, root.getTotalClonedline());
        // the directories below were built as well
        assertEquals(Arrays.asList(inner), b.getAllChildDirectoryList());
        assertEquals(Arrays.asList(i1), b.getAllCloneList());
        assertEquals(Arrays.asList(fi), b.getAllClonedFileList());
        assertEquals(2, b.getAllSourceFileList().size());
        assertEquals(4, b.getTotalClonedline());
        assertEquals(6, a.getTotalClonedline());
        assertEquals(0, inner.getAllChildDirectoryList().size());
    }
}
