/*
 * Tests the db4o back end. An rcf filled by RcfSample must survive close, reopening through format
 * detection, and a saveAs copy. Edits to a string list and to a reference list, stored before
 * close, must be there after reopening. At the binding level, entry ids must keep counting past
 * deleted entries and across reopening, and a removal through a list iterator must be persisted.
 */
package de.sollenix.st.rcf.persistence;

import static org.junit.Assert.assertEquals;

import com.db4o.Db4oEmbedded;

import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.model.Entry;
import de.sollenix.st.rcf.model.Fragment;
import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.model.Relation;
import de.sollenix.st.rcf.persistence.db4o.DB4OPersistenceManager;
import de.sollenix.st.rcf.persistence.db4o.RCFBinding;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * db4o rcf files.
 */
public class DB4OPersistenceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createdRcfIsStoredClosedAndReopened() throws Exception {
		File file = new File(tmp.getRoot(), "a.rcf");
		RCF rcf = new DB4OPersistenceManager().create(file);
		RcfSample.fill(rcf);
		File copy = new File(tmp.getRoot(), "copy.rcf");
		// saveAs writes a copy before close, and both the original file and the copy are reopened
		// and checked below.
		rcf.saveAs(copy);
		rcf.close();

		assertEquals(FormatInfo.Format.DB4O, PersistenceManagerFactory.getFormatInfo(file).getFormat());
		RCF reopened = PersistenceManagerFactory.getPersistenceManager(file).load(file);
		RcfSample.check(reopened);
		reopened.close();
		RCF backup = new DB4OPersistenceManager().load(copy);
		RcfSample.check(backup);
		backup.close();
	}

	@Test
	public void listChangesSurviveCloseAndReopen() throws Exception {
		File file = new File(tmp.getRoot(), "a.rcf");
		RCF rcf = new DB4OPersistenceManager().create(file);
		Relation<Entry> tagged = rcf.addRelation("Tagged");
		tagged.addAttribute("tags", AttributeType.STRING, null, true, false);
		Entry e = tagged.append();
		List<String> tags = e.getStringList("tags");
		// Trace: [a, b, c]; set(1, "B") gives [a, B, c]; remove("c") gives [a, B].
		tags.addAll(Arrays.asList("a", "b", "c"));
		tags.set(1, "B");
		tags.remove("c");
		e.store();
		Fragment f1 = rcf.getFragments().append();
		Fragment f2 = rcf.getFragments().append();
		Fragment f3 = rcf.getFragments().append();
		// Trace: [f2, f3, f2]; set(1, f1) gives [f2, f1, f2]; removeAll drops both f2, leaving
		// [f1].
		f1.getSuccessors().addAll(Arrays.asList(f2, f3, f2));
		f1.getSuccessors().set(1, f1);
		f1.getSuccessors().removeAll(Arrays.asList(f2));
		f1.store();
		f2.getSuccessors().addAll(Arrays.asList(f1, f3));
		// Retaining only f3 in [f1, f3] leaves [f3].
		f2.getSuccessors().retainAll(Arrays.asList(f3));
		f2.store();
		rcf.close();

		RCF reopened = new DB4OPersistenceManager().load(file);
		assertEquals(Arrays.asList("a", "B"), reopened.getRelation("Tagged").iterator().next().getStringList("tags"));
		// The fragments are expected to come back in the order they were appended.
		Iterator<Fragment> fragments = reopened.getFragments().iterator();
		Fragment g1 = fragments.next();
		Fragment g2 = fragments.next();
		Fragment g3 = fragments.next();
		assertEquals(Arrays.asList(g1), g1.getSuccessors());
		assertEquals(Arrays.asList(g3), g2.getSuccessors());
		reopened.close();
	}

	@Test
	public void entryIdsAndIteratorRemovalsSurviveCloseAndReopen() throws Exception {
		File file = new File(tmp.getRoot(), "b.rcf");
		// Opens the db4o file directly and wraps it in a binding, working below the model classes.
		RCFBinding rcf = new RCFBinding(Db4oEmbedded.openFile(Db4oEmbedded.newConfiguration(), file.getPath()), file);
		AbstractRelationBinding rel = rcf.addRelation("Tagged");
		// At this level the argument order is name, type, list, enum, referenced relation, unlike
		// the model's addAttribute.
		AbstractAttributeBinding tags = rel.addAttribute("tags", AttributeType.STRING, true, false, null);
		for (int i = 0; i < 4; i++) {
			rel.createEntry();
		}
		// Ids are not reused: after one of the four entries is deleted, the next entry still gets
		// 5.
		rel.deleteEntry(2);
		AbstractEntryBinding fifth = rel.createEntry();
		assertEquals(5, fifth.getId());
		List<String> list = fifth.getList(tags);
		list.addAll(Arrays.asList("x", "y"));
		Iterator<String> it = list.iterator();
		it.next();
		// Removes "x" through the iterator, so only "y" should remain after reopening.
		it.remove();
		fifth.store();
		rcf.close();

		rcf = new RCFBinding(Db4oEmbedded.openFile(Db4oEmbedded.newConfiguration(), file.getPath()), file);
		rel = rcf.getRelation("Tagged");
		assertEquals(4, rel.size());
		// The id counter is persisted: after reopening the next id is 6, although only four
		// entries exist.
		assertEquals(6, rel.createEntry().getId());
		List<String> left = rel.getEntry(5).getList(rel.getAttribute("tags"));
		// Compares a plain array copy, so the check depends only on the elements and not on the
		// list class's equals.
		assertEquals(Arrays.asList("y"), Arrays.asList(left.toArray()));
		rcf.close();
	}
}
