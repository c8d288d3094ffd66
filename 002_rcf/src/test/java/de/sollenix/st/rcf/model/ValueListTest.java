/*
 * Checks that ListIterator.remove and set act on the element last returned by next or previous. It
 * uses an integer list attribute of one entry in an in-memory binary rcf.
 */
package de.sollenix.st.rcf.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.sollenix.st.rcf.persistence.bauhaus.RCFBinding;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

/**
 * Value lists of the model over an in-memory binary rcf (nothing is written to its file).
 */
public class ValueListTest {

	private final RCF rcf = new RCF(new RCFBinding(new java.io.File("unused.rcf")));

	@Test
	public void iteratorRemovesAndSetsTheElementLastReturned() {
		Relation<Entry> ext = rcf.addRelation("Ext");
		ext.addAttribute("nums", AttributeType.INTEGER, null, true, false);
		List<Integer> nums = ext.append().getIntList("nums");
		nums.add(10);
		nums.add(20);
		nums.add(30);

		ListIterator<Integer> it = nums.listIterator();
		it.next();
		it.next();
		// After two calls to next the last returned element is 20, so remove drops it. That leaves
		// [10, 30] with the cursor before 30.
		it.remove();
		assertEquals(Arrays.asList(10, 30), nums.subList(0, 2));
		assertEquals(Integer.valueOf(30), it.next());
		// set replaces the 30 just returned, and the following previous returns it as 31.
		it.set(31);
		assertEquals(Integer.valueOf(31), it.previous());
		assertEquals(Integer.valueOf(10), it.previous());
		// The last call to previous returned 10, so set replaces it, giving [11, 31].
		it.set(11);
		assertArrayEquals(new Object[] { 11, 31 }, nums.toArray());
	}
}
