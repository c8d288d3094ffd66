/*
 * Tests the binary rcf back end. An rcf filled by RcfSample is saved, detected as binary minor
 * version 1, and read back. A 2.0 file, written value by value with BauhausStreamWriter, is
 * loaded, checked, saved as 2.1 and checked again after a fresh load.
 */
package de.sollenix.st.rcf.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.sollenix.st.rcf.model.CloneClass;
import de.sollenix.st.rcf.model.Fragment;
import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.persistence.bauhaus.BauhausPersistenceManager;
import de.sollenix.st.reuse.BauhausStreamWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Binary rcf files.
 */
public class BauhausPersistenceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createdRcfIsSavedAsVersion21AndReopened() throws Exception {
		File file = new File(tmp.getRoot(), "a.rcf");
		RCF rcf = new BauhausPersistenceManager().create(file);
		RcfSample.fill(rcf);
		// save writes to the file the rcf was created with.
		rcf.save();

		// Format detection reads the file on disk, independent of the open rcf.
		FormatInfo fi = PersistenceManagerFactory.getFormatInfo(file);
		assertEquals(FormatInfo.Format.BINARY, fi.getFormat());
		assertEquals(1, fi.getMinorVersion());
		RcfSample.check(PersistenceManagerFactory.getPersistenceManager(file).load(file));
	}

	/**
	 * A 2.0 file: attribute ids in the schema, a clone type as string, fragment positions as
	 * line/column attributes, and lists whose element is declared on the (indented) next line.
	 */
	@Test
	public void version20FileIsReadAndSavedAs21() throws Exception {
		File file = new File(tmp.getRoot(), "old.rcf");
		BauhausStreamWriter out = new BauhausStreamWriter();
		out.setStream(new FileOutputStream(file));
		// The first string names the format version and the second holds the textual schema.
		out.writeString("RCF 2.0");
		out.writeString("@RCF\n@RELATION File\n@ATTRIBUTE 1 id ID\n@ATTRIBUTE 2 name STRING file name\n"
				+ "@RELATION Fragment\n@ATTRIBUTE 3 id ID\n@ATTRIBUTE 4 file ID(File)\n"
				+ "@ATTRIBUTE 5 begin_line INTEGER\n@ATTRIBUTE 6 begin_column INTEGER\n"
				+ "@ATTRIBUTE 7 end_line INTEGER\n@ATTRIBUTE 8 end_column INTEGER\n"
				+ "@RELATION CloneClass\n@ATTRIBUTE 9 id ID\n@ATTRIBUTE 10 type STRING\n"
				+ "@ATTRIBUTE 11 fragments LIST\n  @ATTRIBUTE 12 fragment ID(Fragment)\n@END\n"
				+ "@ATTRIBUTE 13 checked LIST\n  @ATTRIBUTE 14 flag BOOLEAN\n@END\n"
				+ "@RELATION ClonePair\n@ATTRIBUTE 15 id ID\n@ATTRIBUTE 16 type STRING\n@END\n");
		// Each block begins with an attribute id from the schema above, then a count, then that
		// many values. Here attribute 1, File.id, gives the two files the ids 1 and 2.
		writeInts(out, 1, 2, 1, 2);
		out.writeInteger(2);
		out.writeInteger(2);
		out.writeString("A.java");
		out.writeString("B.java");
		writeInts(out, 3, 2, 1, 2);
		writeInts(out, 4, 2, 1, 2);
		writeInts(out, 5, 2, 3, 12);
		writeInts(out, 6, 2, 1, 1);
		writeInts(out, 7, 2, 9, 20);
		writeInts(out, 8, 2, 5, 5);
		writeInts(out, 9, 1, 1);
		out.writeInteger(10);
		out.writeInteger(1);
		// The clone type is stored as the string "3" and is read back as the integer type 3.
		out.writeString("3");
		// list records: begin/end pairs, then the values, then the next indices
		writeInts(out, 11, 2, 0, 1, 0, 2, 1, 2, 0, 2, 1, -1);
		writeInts(out, 13, 2, 0, 1, 0, 2);
		// The two flags are single bytes holding the characters '1' and '0', which the check
		// expects as true and false.
		out.writeInteger8((byte) '1');
		out.writeInteger8((byte) '0');
		writeInts(out, 0, 2, 1, -1);
		out.close();

		RCF rcf = PersistenceManagerFactory.getPersistenceManager(file).load(file);
		checkVersion20Data(rcf);
		// Saving rewrites the same file in the 2.1 format, which the next assertion and the fresh
		// load then verify.
		rcf.save();
		assertEquals(1, PersistenceManagerFactory.getFormatInfo(file).getMinorVersion());
		checkVersion20Data(new BauhausPersistenceManager().load(file));
	}

	/**
	 * Writes each value as a big-endian four-byte int.
	 */
	private static void writeInts(BauhausStreamWriter out, int... values) throws Exception {
		for (int v : values) {
			out.writeInteger(v);
		}
	}

	private static void checkVersion20Data(RCF rcf) {
		CloneClass cc = rcf.getCloneClasses().iterator().next();
		assertEquals(3, cc.getType());
		assertEquals(Arrays.asList(true, false), cc.getBoolList("checked"));
		Fragment f2 = cc.getFragments().get(1);
		assertEquals("B.java", f2.getStart().getFile().getName());
		assertEquals(12, f2.getStart().getLine());
		assertEquals(20, f2.getEnd().getLine());
		assertEquals(5, f2.getEnd().getColumn());
		// Loading a 2.0 file gives Fragment a numTokens attribute, although the written schema has
		// none.
		assertTrue(rcf.getRelation("Fragment").hasAttribute("numTokens"));
	}
}
