/*
 * Checks that getFormatInfo classifies a file by its first string. A saved binary rcf is BINARY
 * 2.1 and gets the Bauhaus manager. A db4o file is DB4O 0.0 and gets the db4o manager. Other
 * content is reported as DB4O with the versions asserted, and a missing file raises
 * FileNotFoundException.
 */
package de.sollenix.st.rcf.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.sollenix.st.rcf.persistence.bauhaus.BauhausPersistenceManager;
import de.sollenix.st.rcf.persistence.db4o.DB4OPersistenceManager;
import de.sollenix.st.reuse.BauhausStreamWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The format of a file decides its persistence manager.
 */
public class PersistenceManagerFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void formatIsDetectedFromTheFirstString() throws Exception {
		File binary = new File(tmp.getRoot(), "a.rcf");
		// An empty binary rcf is enough, since only its header is examined.
		new BauhausPersistenceManager().create(binary).save();
		assertFormat(binary, FormatInfo.Format.BINARY, 2, 1);
		assertTrue(PersistenceManagerFactory.getPersistenceManager(binary) instanceof BauhausPersistenceManager);

		File db = new File(tmp.getRoot(), "b.rcf");
		new DB4OPersistenceManager().create(db).close();
		// A db4o file reports major and minor version 0.
		assertFormat(db, FormatInfo.Format.DB4O, 0, 0);
		assertTrue(PersistenceManagerFactory.getPersistenceManager(db) instanceof DB4OPersistenceManager);

		// a first string that names no binary version, and a file that holds no string at all
		File other = tmp.newFile("c.rcf");
		BauhausStreamWriter out = new BauhausStreamWriter();
		out.setStream(new FileOutputStream(other));
		out.writeString("RCF 3.0");
		out.close();
		assertFormat(other, FormatInfo.Format.DB4O, 1, 0);
		File text = tmp.newFile("d.txt");
		// Written without the int byte count that writeString puts first, so the file holds no
		// string in the stream encoding.
		Files.write(text.toPath(), "RCF 2.1".getBytes("UTF-8"));
		assertFormat(text, FormatInfo.Format.DB4O, 0, 0);
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileIsReported() throws Exception {
		PersistenceManagerFactory.getFormatInfo(new File(tmp.getRoot(), "missing.rcf"));
	}

	/**
	 * Asserts format, major and minor version of one file together.
	 */
	private static void assertFormat(File file, FormatInfo.Format format, int major, int minor) throws Exception {
		FormatInfo fi = PersistenceManagerFactory.getFormatInfo(file);
		assertEquals(format, fi.getFormat());
		assertEquals(major, fi.getMajorVersion());
		assertEquals(minor, fi.getMinorVersion());
	}
}
