package de.sollenix.st.rcf.persistence;

import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.persistence.derby.PersistenceManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rcf databases in Derby.
 */
public class DerbyPersistenceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Derby writes its log into the temporary folder and does not sync to disk in tests.
	 */
	public static void setUpDerby(TemporaryFolder tmp) {
		// System properties hold for the whole JVM, so every later Derby use in the same run keeps
		// these settings.
		System.setProperty("derby.stream.error.file", new File(tmp.getRoot(), "derby.log").getPath());
		System.setProperty("derby.system.durability", "test");
	}

	@Test
	public void createdRcfIsClosedAndReopened() throws Exception {
		DerbyPersistenceTest.setUpDerby(tmp);
		// A Derby rcf is a directory, not a single file.
		File dir = tmp.newFolder("db");
		RCF rcf = new PersistenceManager().create(dir);
		RcfSample.fill(rcf);
		rcf.close();

		RCF reopened = new PersistenceManager().load(dir);
		RcfSample.check(reopened);
		reopened.close();
	}
}
