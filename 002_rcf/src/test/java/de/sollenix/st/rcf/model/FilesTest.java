/*
 * Checks that addFile returns the existing File for a path it has already seen in the version. It
 * also checks that the version then holds three files and only the distinct directories.
 */
package de.sollenix.st.rcf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.sollenix.st.rcf.persistence.bauhaus.RCFBinding;

import org.junit.Test;

/**
 * Files.addFile over an in-memory binary rcf (nothing is written to its file).
 */
public class FilesTest {

	@Test
	public void addFileReusesFilesAndDirectoriesOfTheVersion() {
		RCF rcf = new RCF(new RCFBinding(new java.io.File("unused.rcf")));
		Version v = rcf.getVersions().append();
		File f = rcf.getFiles().addFile("a/b/C.java", v);
		rcf.getFiles().addFile("a/b/D.java", v);
		File top = rcf.getFiles().addFile("E.java", v);

		assertSame(f, rcf.getFiles().addFile("a/b/C.java", v));
		assertSame(top, rcf.getFiles().addFile("E.java", v));
		assertEquals(3, v.getFiles().size());
		// a/b/C.java and a/b/D.java share their directories and E.java has none of its own, which
		// gives the expected 2.
		assertEquals(2, v.getDirectories().size());
	}
}
