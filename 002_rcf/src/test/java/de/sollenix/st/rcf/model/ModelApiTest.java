/*
 * Builds a binary rcf with one version, one file, a clone class of two fragments and a generic
 * "Metric" relation. It checks that typed getters and the name-based generic accessors return the
 * same values. It checks that invalid enum values, wrong reference types and unknown attribute
 * names raise exceptions. It also checks that an entry and a file copied into a Derby rcf keep
 * their values.
 */
package de.sollenix.st.rcf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import de.sollenix.st.rcf.exceptions.IncompatibleEntryTypesException;
import de.sollenix.st.rcf.exceptions.InvalidEnumValueException;
import de.sollenix.st.rcf.exceptions.NoSuchAttributeException;
import de.sollenix.st.rcf.persistence.DerbyPersistenceTest;
import de.sollenix.st.rcf.persistence.bauhaus.BauhausPersistenceManager;
import de.sollenix.st.rcf.persistence.derby.PersistenceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The model API on a binary rcf, and copying entries into a Derby rcf.
 */
public class ModelApiTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call creates a.rcf in the test's own temporary folder, and each test calls this once.
	 */
	private RCF createFilled() {
		RCF rcf = new BauhausPersistenceManager().create(new java.io.File(tmp.getRoot(), "a.rcf"));
		Version v = rcf.getVersions().append();
		v.setBasepath("/src");
		File file = rcf.getFiles().addFile("pkg/A.java", v);
		file.setLoc(40);
		CloneClass cc = rcf.getCloneClasses().append();
		for (int line = 1; line <= 2; line++) {
			Fragment f = rcf.getFragments().append();
			SourcePosition start = rcf.getSourcePositions().append();
			start.setFile(file);
			start.setLine(line);
			f.setStart(start);
			cc.getFragments().add(f);
		}
		v.getCloneClasses().add(cc);
		Relation<Entry> metrics = rcf.addRelation("Metric");
		// The values after the list and enum flags are the enum values, so kind accepts only
		// "exact" or "near". Below, scores is a float list and cloneClass a reference restricted
		// to the clone class relation.
		metrics.addAttribute("kind", AttributeType.STRING, null, false, true, "exact", "near");
		metrics.addAttribute("scores", AttributeType.FLOAT, null, true, false);
		metrics.addAttribute("cloneClass", AttributeType.REFERENCE, rcf.getCloneClasses(), false, false);
		Entry m = metrics.append();
		m.setString("kind", "near");
		m.getFloatList("scores").add(0.25f);
		m.setEntry("cloneClass", cc);
		return rcf;
	}

	@Test
	public void typedAndGenericAccessAgree() {
		RCF rcf = createFilled();
		Version v = rcf.getVersions().iterator().next();
		CloneClass cc = v.getCloneClasses().get(0);
		// The generic setInt writes the same stored value that the typed getType reads.
		cc.setInt("type", 3);
		assertEquals(3, cc.getType());
		// clientId is never set, so the getter with a default returns that default, -1.
		assertFalse(cc.isClientIdSet());
		assertEquals(-1, cc.getClientId(-1));
		assertEquals(new ArrayList<Entry>(cc.getFragments()), cc.getEntryList("fragments"));
		Fragment f = cc.getFragments().get(1);
		assertEquals(2, f.getStart().getLine());
		assertEquals(40, ((File) f.getStart().getEntry("file")).getLoc());
		// The absolute path joins the version's base path /src with the file's relative path
		// pkg/A.java.
		assertEquals("/src/pkg/A.java", f.getStart().getFile().getAbsolutePath(v));

		Entry m = rcf.getRelation("Metric").iterator().next();
		assertEquals(cc, m.getEntry("cloneClass"));
		assertEquals(Arrays.asList(0.25f), m.getFloatList("scores"));
		try {
			// "far" is not an enum value, so the set fails and the earlier value "near" stays.
			m.setString("kind", "far");
			fail();
		} catch (InvalidEnumValueException e) {
			assertEquals("near", m.getString("kind"));
		}
		try {
			// cloneClass references clone classes, so assigning a fragment is rejected.
			m.setEntry("cloneClass", f);
			fail();
		} catch (IncompatibleEntryTypesException e) {
			// a fragment is no clone class
		}
		try {
			m.getInt("size");
			fail();
		} catch (NoSuchAttributeException e) {
			// no such attribute
		}
	}

	@Test
	public void entriesAreCopiedIntoAnotherBackEnd() throws Exception {
		RCF from = createFilled();
		// Points Derby's log and durability settings at the temporary folder before the first
		// Derby database is created.
		DerbyPersistenceTest.setUpDerby(tmp);
		RCF to = new PersistenceManager().create(tmp.newFolder("db"));
		// Only the empty relation is added on the target. The test expects copy to add the missing
		// attribute definitions, enum values included.
		to.addRelation("Metric");
		Entry m = from.getRelation("Metric").iterator().next().copy(to);
		File file = (File) from.getFiles().iterator().next().copy(to);

		assertEquals("near", m.getString("kind"));
		assertEquals(Arrays.asList("exact", "near"), to.getRelation("Metric").getAttribute("kind").getEnumValues());
		assertEquals(Arrays.asList(0.25f), m.getFloatList("scores"));
		// The referenced clone class is not copied along, so the reference is unset in the target.
		assertFalse(m.isSet("cloneClass"));
		assertEquals("A.java", file.getName());
		// a second copy gets an id of its own, not the source's
		File again = (File) from.getFiles().iterator().next().copy(to);
		assertEquals("A.java", again.getName());
		// Two copies of the same file give two files in the target.
		assertEquals(2, to.getFiles().size());
		assertEquals(40, file.getLoc());
		to.close();
	}
}
