/*
 * fill builds the shared sample through the model API and calls store after changing each entry.
 * check reads the sample back and asserts its values, including a Metric entry with one attribute
 * per scalar type and one list per element type. The persistence tests call fill, then save or
 * close, reopen, and call check.
 */
package de.sollenix.st.rcf.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.model.CloneClass;
import de.sollenix.st.rcf.model.Entry;
import de.sollenix.st.rcf.model.File;
import de.sollenix.st.rcf.model.Fragment;
import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.model.Relation;
import de.sollenix.st.rcf.model.SourcePosition;
import de.sollenix.st.rcf.model.Version;

import java.util.Arrays;

/**
 * A small clone result that the back-end tests store and read back: one version with two files,
 * a clone class of two fragments, and a relation "Metric" with a value and a list of each type.
 */
class RcfSample {

	static void fill(RCF rcf) {
		Version v = rcf.getVersions().append();
		v.setBasepath("/src");
		// The version is stored once after its base path is set and again after the clone class is
		// added.
		v.store();
		// Paths are relative to the version's base path; check expects /src/pkg/A.java and
		// /src/B.java.
		File a = rcf.getFiles().addFile("pkg/A.java", v);
		File b = rcf.getFiles().addFile("B.java", v);
		Fragment f1 = fragment(rcf, a, 3, 9);
		Fragment f2 = fragment(rcf, b, 12, 20);
		// Only f1 gets a successor, so check expects f2's successor list to be empty.
		f1.getSuccessors().add(f2);
		f1.store();
		CloneClass cc = rcf.getCloneClasses().append();
		cc.setType(2);
		cc.getFragments().add(f1);
		cc.getFragments().add(f2);
		cc.store();
		// The clone class is added to the version only after it has been stored with its
		// fragments.
		v.getCloneClasses().add(cc);
		v.store();

		Relation<Entry> metrics = rcf.addRelation("Metric");
		metrics.addAttribute("name", AttributeType.STRING, null, false, false);
		metrics.addAttribute("value", AttributeType.FLOAT, null, false, false);
		metrics.addAttribute("ok", AttributeType.BOOLEAN, null, false, false);
		// A reference into the fragment relation, set to f2 below and compared with the clone
		// class's second fragment in check.
		metrics.addAttribute("fragment", AttributeType.REFERENCE, rcf.getFragments(), false, false);
		metrics.addAttribute("counts", AttributeType.INTEGER, null, true, false);
		metrics.addAttribute("weights", AttributeType.FLOAT, null, true, false);
		metrics.addAttribute("flags", AttributeType.BOOLEAN, null, true, false);
		metrics.addAttribute("tags", AttributeType.STRING, null, true, false);
		Entry m = metrics.append();
		m.setString("name", "cc1");
		m.setFloat("value", 0.5f);
		m.setBool("ok", true);
		m.setEntry("fragment", f2);
		m.getIntList("counts").add(4);
		m.getIntList("counts").add(7);
		m.getFloatList("weights").add(1.5f);
		m.getBoolList("flags").add(false);
		m.getBoolList("flags").add(true);
		m.getStringList("tags").add("x");
		m.getStringList("tags").add("y");
		m.store();
	}

	/**
	 * Appends a fragment with start and end positions in the same file, both at column 1, and
	 * stores it.
	 */
	private static Fragment fragment(RCF rcf, File file, int fromLine, int toLine) {
		Fragment f = rcf.getFragments().append();
		f.setStart(position(rcf, file, fromLine));
		f.setEnd(position(rcf, file, toLine));
		f.store();
		return f;
	}

	/**
	 * Each call appends a new SourcePosition, so the start and end of a fragment are separate
	 * entries.
	 */
	private static SourcePosition position(RCF rcf, File file, int line) {
		SourcePosition p = rcf.getSourcePositions().append();
		p.setFile(file);
		p.setLine(line);
		p.setColumn(1);
		p.store();
		return p;
	}

	static void check(RCF rcf) {
		Version v = rcf.getVersions().iterator().next();
		// The files are expected in the order fill added them.
		assertEquals(2, v.getFiles().size());
		assertEquals("/src/pkg/A.java", v.getFiles().get(0).getAbsolutePath(v));
		assertEquals("/src/B.java", v.getFiles().get(1).getAbsolutePath(v));
		CloneClass cc = v.getCloneClasses().get(0);
		assertEquals(2, cc.getType());
		Fragment f1 = cc.getFragments().get(0);
		Fragment f2 = cc.getFragments().get(1);
		assertEquals("A.java", f1.getStart().getFile().getName());
		assertEquals(9, f1.getEnd().getLine());
		assertEquals(12, f2.getStart().getLine());
		// Compares the successor reloaded through f1 with the fragment reloaded through the clone
		// class, so equality must hold across separately loaded entries.
		assertEquals(Arrays.asList(f2), f1.getSuccessors());
		assertTrue(f2.getSuccessors().isEmpty());

		Entry m = rcf.getRelation("Metric").iterator().next();
		assertEquals("cc1", m.getString("name"));
		// A delta of 0 is enough because 0.5 is exact in float.
		assertEquals(0.5f, m.getFloat("value"), 0f);
		assertTrue(m.getBool("ok"));
		// The reference must resolve to the same fragment that the clone class lists second.
		assertEquals(f2, m.getEntry("fragment"));
		assertEquals(Arrays.asList(4, 7), m.getIntList("counts"));
		assertEquals(Arrays.asList(1.5f), m.getFloatList("weights"));
		assertEquals(Arrays.asList(false, true), m.getBoolList("flags"));
		assertEquals(Arrays.asList("x", "y"), m.getStringList("tags"));
	}
}
