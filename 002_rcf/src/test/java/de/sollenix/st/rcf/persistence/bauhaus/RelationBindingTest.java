/*
 * Checks that deleting one bauhaus entry leaves another entry's list intact. The binding uses a
 * file that is never saved, the second entry's list gets x, and the first entry is deleted by id.
 * The relation must then hold one entry, whose list, read back by id, is still [x].
 */
package de.sollenix.st.rcf.persistence.bauhaus;

import static org.junit.Assert.assertEquals;

import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractEntryBinding;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RelationBindingTest {

	@Test
	public void deletingAnEntryKeepsTheListsOfTheOthers() {
		RelationBinding rel = (RelationBinding) new RCFBinding(new File("unsaved.rcf")).addRelation("Tagged");
		AbstractAttributeBinding tags = rel.addAttribute("tags", AttributeType.STRING, true, false, null);
		AbstractEntryBinding first = rel.createEntry();
		AbstractEntryBinding second = rel.createEntry();
		second.<String>getList(tags).add("x");
		// The deleted entry was created before the entry that holds the list value.
		rel.deleteEntry(first.getId());

		assertEquals(1, rel.size());
		List<String> left = rel.getEntry(second.getId()).getList(tags);
		assertEquals(Arrays.asList("x"), Arrays.asList(left.toArray()));
	}
}
