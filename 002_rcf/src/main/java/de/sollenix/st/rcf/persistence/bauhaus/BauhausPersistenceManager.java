package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.persistence.AbstractPersistenceManager;
import de.sollenix.st.rcf.persistence.FormatInfo;
import de.sollenix.st.rcf.persistence.PersistenceManagerFactory;

import java.io.File;
import java.io.IOException;

/**
 * Implements the persistence manager for the binary (Bauhaus) rcf format. Files of version 2.0
 * and 2.1 are read; saving always writes version 2.1.
 * <p>
 * See the abstract superclass for more documentation.
 */
public class BauhausPersistenceManager extends AbstractPersistenceManager {

	/**
	 * Nothing is written before the rcf is saved.
	 */
	@Override
	public RCF create(File file) {
		return new RCF(new RCFBinding(file));
	}

	/**
	 * Reads the file with the reader that is compatible with its format.
	 */
	@Override
	public RCF load(File file) {
		try {
			FormatInfo formatInfo = PersistenceManagerFactory.getFormatInfo(file);
			// Readers are tried in order and the first compatible one reads the file.
			IReader[] readers = { new Reader20(file), new Reader21(file) };
			for (IReader reader : readers) {
				if (reader.isCompatible(formatInfo)) {
					reader.read();
					return new RCF(reader.getRCFBinding());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Reached when no reader is compatible or reading failed; the exception is only printed.
		return null;
	}
}
