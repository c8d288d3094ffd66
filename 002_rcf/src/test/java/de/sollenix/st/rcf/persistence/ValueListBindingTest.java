/*
 * Each test runs once per back end named in backEnds. For bauhaus and db4o, create makes an rcf
 * file in a temporary folder; for derby it makes a database folder. After every test, close shuts
 * the rcf down. interleavedTags builds the shared starting case: two entries of one relation share
 * a string list attribute, and the other entry's value is added between the first entry's
 * additions. Each list must therefore keep only its own values, in its own order. The tests then
 * check get, set, remove, search, toArray, bulk and iterator operations on such lists and on
 * fragment successor lists. Through Assume or an if, they skip the checks that the code marks as
 * not available for a back end.
 */
package de.sollenix.st.rcf.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.model.Entry;
import de.sollenix.st.rcf.model.Fragment;
import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.model.Relation;
import de.sollenix.st.rcf.persistence.bauhaus.BauhausPersistenceManager;
import de.sollenix.st.rcf.persistence.db4o.DB4OPersistenceManager;
import de.sollenix.st.rcf.persistence.derby.PersistenceManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * The list operations of each back end, on a list whose values are stored between those of
 * another entry's list.
 */
@RunWith(Parameterized.class)
public class ValueListBindingTest {

	/**
	 * The runner passes each name as the single constructor argument, and {0} puts it into the
	 * test name, so a failure shows which back end ran.
	 */
	@Parameters(name = "{0}")
	public static Object[] backEnds() {
		return new Object[] { "bauhaus", "db4o", "derby" };
	}

	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so no file or
	 * database carries over between tests or back ends.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final String backEnd;

	private RCF rcf;

	public ValueListBindingTest(String backEnd) {
		this.backEnd = backEnd;
	}

	@Before
	public void create() throws Exception {
		// Plain string comparison: any name other than bauhaus or db4o falls to the derby branch.
		if (backEnd.equals("bauhaus")) {
			rcf = new BauhausPersistenceManager().create(new File(tmp.getRoot(), "a.rcf"));
		} else if (backEnd.equals("db4o")) {
			rcf = new DB4OPersistenceManager().create(new File(tmp.getRoot(), "a.rcf"));
		} else {
			// setUpDerby gets the temporary folder first. The derby manager is then given a new
			// subfolder, while the other two back ends are given a file.
			DerbyPersistenceTest.setUpDerby(tmp);
			rcf = new PersistenceManager().create(tmp.newFolder("db"));
		}
	}

	@After
	public void close() {
		// Runs after success or failure alike, closing the rcf that create opened for this test.
		rcf.close();
	}

	/**
	 * Builds relation Tagged with tags as a STRING list attribute (fourth argument true, fifth
	 * false), then appends two entries. e gets a, other gets z, then e gets b and c. e reads [a,
	 * b, c] and other only [z].
	 */
	private List<String> interleavedTags() {
		Relation<Entry> rel = rcf.addRelation("Tagged");
		rel.addAttribute("tags", AttributeType.STRING, null, true, false);
		Entry e = rel.append();
		Entry other = rel.append();
		List<String> tags = e.getStringList("tags");
		assertTrue(tags.isEmpty());
		tags.add("a");
		// Fetches the other entry's list anew and adds z between e's first and second value.
		other.getStringList("tags").add("z");
		tags.add("b");
		tags.add("c");
		assertEquals(Arrays.asList("z"), other.getStringList("tags"));
		return tags;
	}

	@Test
	public void valuesAreReadChangedAndRemovedInListOrder() {
		// From [a, b, c]: set(1, "B") returns the old b, and indexOf finds B at 1. subList(1, 3)
		// is [B, c]. remove(0) returns a and shifts the rest down, leaving [B, c].
		List<String> tags = interleavedTags();
		assertFalse(tags.isEmpty());
		assertEquals(3, tags.size());
		assertEquals("b", tags.set(1, "B"));
		assertEquals(1, tags.indexOf("B"));
		assertTrue(tags.contains("c"));
		if (!backEnd.equals("db4o")) { // db4o offers no subList
			assertEquals(Arrays.asList("B", "c"), tags.subList(1, 3));
		}
		assertArrayEquals(new String[] { "a", "B", "c" }, tags.toArray(new String[0]));
		assertEquals("a", tags.remove(0));
		assertEquals(Arrays.asList("B", "c"), tags);
		assertEquals(2, tags.size());
	}

	@Test
	public void elementsAreRemovedOneAfterAnotherByIndex() {
		List<String> tags = interleavedTags();
		// With d added the list is [a, b, c, d]. Removing index 1 twice takes b, then c, because
		// each removal moves the later values left. That leaves [a, d], and then removing d leaves
		// [a].
		tags.add("d");
		assertEquals("b", tags.remove(1));
		assertEquals("c", tags.remove(1));
		assertEquals(Arrays.asList("a", "d"), tags);
		assertEquals("d", tags.remove(1));
		assertEquals(Arrays.asList("a"), tags);
		if (!backEnd.equals("bauhaus")) { // bauhaus removes no references
			// The same by-index removal on a reference list: remove(0) returns the single
			// successor f2.
			Fragment f1 = rcf.getFragments().append();
			Fragment f2 = rcf.getFragments().append();
			f1.getSuccessors().add(f2);
			assertEquals(f2, f1.getSuccessors().remove(0));
		}
	}

	@Test
	public void referencesAreReplacedAndFound() {
		// Successors [f2, f3] become [f3, f3]. set returns the replaced f2. indexOf gives the
		// first match, 0. f2 is gone, and both toArray forms and subList(1, 2) show the duplicate.
		Fragment f1 = rcf.getFragments().append();
		Fragment f2 = rcf.getFragments().append();
		Fragment f3 = rcf.getFragments().append();
		List<Fragment> successors = f1.getSuccessors();
		successors.add(f2);
		successors.add(f3);
		assertEquals(f2, successors.set(0, f3));
		assertEquals(0, successors.indexOf(f3));
		assertTrue(successors.contains(f3));
		assertFalse(successors.contains(f2));
		assertArrayEquals(new Object[] { f3, f3 }, successors.toArray());
		assertArrayEquals(new Fragment[] { f3, f3 }, successors.toArray(new Fragment[0]));
		assertEquals(Arrays.asList(f3), successors.subList(1, 2));
	}

	/**
	 * The bulk operations, which only db4o offers on every list.
	 */
	@Test
	public void db4oValuesAreRemovedByValue() {
		// Assume marks the test skipped rather than failed on the other back ends.
		Assume.assumeTrue(backEnd.equals("db4o"));
		List<String> tags = interleavedTags();
		// [a, b, c] loses b to give [a, c]. retainAll([c]) then drops a and returns true because
		// the list changed.
		assertTrue(tags.remove("b"));
		assertTrue(tags.containsAll(Arrays.asList("a", "c")));
		assertTrue(tags.retainAll(Arrays.asList("c")));
		assertEquals(Arrays.asList("c"), tags);
		Fragment f1 = rcf.getFragments().append();
		Fragment f2 = rcf.getFragments().append();
		f1.getSuccessors().add(f2);
		assertTrue(f1.getSuccessors().remove(f2));
		assertTrue(f1.getSuccessors().isEmpty());
	}

	/**
	 * The value lookups from the end and the bulk removal, which bauhaus does not offer.
	 */
	@Test
	public void valuesAreFoundFromTheEndAndRemovedInBulk() {
		// Skipped only on bauhaus, so db4o and derby run it.
		Assume.assumeFalse(backEnd.equals("bauhaus"));
		List<String> tags = interleavedTags();
		// Adding a second a gives [a, b, c, a], so lastIndexOf finds 3, not 0. removeAll with a
		// and the absent x removes both a's, returns true, and leaves [b, c].
		tags.add("a");
		assertEquals(3, tags.lastIndexOf("a"));
		assertTrue(tags.removeAll(Arrays.asList("a", "x")));
		assertEquals(Arrays.asList("b", "c"), tags);
		Fragment f1 = rcf.getFragments().append();
		Fragment f2 = rcf.getFragments().append();
		List<Fragment> successors = f1.getSuccessors();
		successors.addAll(Arrays.asList(f2, f1, f2));
		// Removes every occurrence of f2 in [f2, f1, f2], not just the first, leaving [f1].
		assertTrue(successors.removeAll(Arrays.asList(f2)));
		assertEquals(Arrays.asList(f1), successors);
	}

	/**
	 * The reference lookups and bulk operations, which only db4o offers on every list.
	 */
	@Test
	public void db4oReferencesAreFoundAndRemovedInBulk() {
		Assume.assumeTrue(backEnd.equals("db4o"));
		Fragment f1 = rcf.getFragments().append();
		Fragment f2 = rcf.getFragments().append();
		Fragment f3 = rcf.getFragments().append();
		List<Fragment> successors = f1.getSuccessors();
		successors.addAll(Arrays.asList(f2, f3, f2));
		// In [f2, f3, f2], lastIndexOf(f2) is 2. containsAll fails once f1, which is absent, is
		// asked for. removeAll leaves [f3], adding gives [f3, f1, f2], and retainAll keeps [f1,
		// f2] in their order.
		assertEquals(2, successors.lastIndexOf(f2));
		assertTrue(successors.containsAll(Arrays.asList(f3, f2)));
		assertFalse(successors.containsAll(Arrays.asList(f1, f2)));
		assertTrue(successors.removeAll(Arrays.asList(f2)));
		assertEquals(Arrays.asList(f3), successors);
		successors.addAll(Arrays.asList(f1, f2));
		assertTrue(successors.retainAll(Arrays.asList(f1, f2)));
		assertEquals(Arrays.asList(f1, f2), successors);
	}

	@Test
	public void setValuesAndReferencesAreReadBackThroughAFreshList() {
		Relation<Entry> rel = rcf.addRelation("Tagged");
		rel.addAttribute("tags", AttributeType.STRING, null, true, false);
		Entry e = rel.append();
		List<String> tags = e.getStringList("tags");
		tags.add("a");
		tags.add("b");
		assertEquals("b", tags.set(1, "B"));
		// Each check reads the list again from its entry, not through the list object that was
		// changed. set must therefore reach the stored values: [a, B] and [f3].
		assertEquals(Arrays.asList("a", "B"), e.getStringList("tags"));
		Fragment f1 = rcf.getFragments().append();
		Fragment f2 = rcf.getFragments().append();
		Fragment f3 = rcf.getFragments().append();
		f1.getSuccessors().add(f2);
		assertEquals(f2, f1.getSuccessors().set(0, f3));
		assertEquals(Arrays.asList(f3), f1.getSuccessors());
	}

	@Test
	public void longerArrayTakesTheElementsAndANullAfterThem() {
		List<String> tags = interleavedTags();
		// Under the List.toArray(T[]) contract, an array longer than the list gets the three
		// values, a null at index 3, and keeps its own x after that.
		assertArrayEquals(new String[] { "a", "b", "c", null, "x" },
				tags.toArray(new String[] { "x", "x", "x", "x", "x" }));
	}

	@Test
	public void retainAllRemovesAdjacentElements() {
		Assume.assumeFalse(backEnd.equals("bauhaus")); // bauhaus offers no retainAll
		// [a, b, c, d] under retainAll([a, d]) loses b and c, two neighbouring values. An empty
		// collection then removes everything. In the reference case, f2 and f3 go before f4.
		List<String> tags = interleavedTags();
		tags.add("d");
		assertTrue(tags.retainAll(Arrays.asList("a", "d")));
		assertEquals(Arrays.asList("a", "d"), tags);
		assertTrue(tags.retainAll(Arrays.asList()));
		assertEquals(0, tags.size());
		Fragment f1 = rcf.getFragments().append();
		Fragment f2 = rcf.getFragments().append();
		Fragment f3 = rcf.getFragments().append();
		Fragment f4 = rcf.getFragments().append();
		List<Fragment> successors = f1.getSuccessors();
		successors.add(f2);
		successors.add(f3);
		successors.add(f4);
		assertTrue(successors.retainAll(Arrays.asList(f4)));
		assertEquals(Arrays.asList(f4), successors);
	}

	/**
	 * Inserting through the list iterator, which only db4o offers.
	 */
	@Test
	public void db4oIteratorInsertsBeforeTheCursor() {
		Assume.assumeTrue(backEnd.equals("db4o"));
		List<String> tags = interleavedTags();
		// The iterator starts before a. After next returns a, add inserts a2 before the cursor.
		// The next call therefore returns b, not a2, and nextIndex is 3, the index of c in [a, a2,
		// b, c].
		java.util.ListIterator<String> it = tags.listIterator();
		assertEquals("a", it.next());
		it.add("a2");
		assertEquals("b", it.next());
		assertEquals(3, it.nextIndex());
		assertEquals(Arrays.asList("a", "a2", "b", "c"), tags);
	}
}
