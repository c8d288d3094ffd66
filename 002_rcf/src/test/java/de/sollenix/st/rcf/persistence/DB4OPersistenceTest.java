package de.sollenix.st.rcf.persistence;

import static org.junit.Assert.assertEquals;

import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.persistence.db4o.DB4OPersistenceManager;

import java.io.File;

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
		rcf.saveAs(copy);
		rcf.close();

		assertEquals(FormatInfo.Format.DB40, PersistenceManagerFactory.getFormatInfo(file).getFormat());
		RCF reopened = PersistenceManagerFactory.getPersistenceManager(file).load(file);
		RcfSample.check(reopened);
		reopened.close();
		RCF backup = new DB4OPersistenceManager().load(copy);
		RcfSample.check(backup);
		backup.close();
	}
}
