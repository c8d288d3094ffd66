package de.sollenix.st.rcf.persistence;

import de.sollenix.st.rcf.persistence.bauhaus.BauhausPersistenceManager;
import de.sollenix.st.rcf.persistence.db4o.DB4OPersistenceManager;
import de.sollenix.st.reuse.BauhausStreamReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class shall provide access to an persistence manager based on an file.
 * 
 * 
 * 
 */
public class PersistenceManagerFactory {

	/**
	 * Gets an persistence manager for the given file.
	 * 
	 * @param rcfFile
	 *            The rcf file to get persistence manager for.
	 * @return The persistence manager for the given file.
	 */
	public static AbstractPersistenceManager getPersistenceManager(File rcfFile)
			throws FileNotFoundException {
		// getFormatInfo throws for a missing file and otherwise yields BINARY or DB4O. The null
		// default is reached only for another Format value.
		FormatInfo formatInfo = getFormatInfo(rcfFile);
		switch (formatInfo.getFormat()) {
		case BINARY:
			return new BauhausPersistenceManager();
		case DB4O:
			return new DB4OPersistenceManager();
		default:
			return null;
		}
	}

	/**
	 * Gets an format info object for a given file.
	 * 
	 * @param rcfFile
	 *            The rcf file to check for.
	 * @return An format info object for a given file. If the persistence
	 *         manager fails to read the format info, an default format info
	 *         object is returned (with DB-format).
	 */
	public static FormatInfo getFormatInfo(File rcfFile)
			throws FileNotFoundException {
		// This is checked first so that a missing file is reported instead of falling into the
		// IOException branch and being taken as DB4O.
		if (!rcfFile.exists()) {
			throw new FileNotFoundException();
		}
		FormatInfo formatInfo = new FormatInfo();
		BauhausStreamReader reader = new BauhausStreamReader();
		try {
			reader.open(rcfFile.getAbsolutePath());
			// Only an exact first string of "RCF 2.0" or "RCF 2.1" selects the binary format. Any
			// other readable string counts as DB4O version 1.0.
			String prologue = reader.readString();
			if (prologue.equals("RCF 2.0")) {
				formatInfo.setFormat(FormatInfo.Format.BINARY);
				formatInfo.setMajorVersion(2);
				formatInfo.setMinorVersion(0);
				return formatInfo;
			} else if (prologue.equals("RCF 2.1")) {
				formatInfo.setFormat(FormatInfo.Format.BINARY);
				formatInfo.setMajorVersion(2);
				formatInfo.setMinorVersion(1);
				return formatInfo;
			} else {
				formatInfo.setFormat(FormatInfo.Format.DB4O);
				formatInfo.setMajorVersion(1);
				formatInfo.setMinorVersion(0);
				return formatInfo;
			}
		} catch (IOException e) {
			// On a read failure only the format is set, and the version numbers keep the values
			// FormatInfo starts with.
			formatInfo.setFormat(FormatInfo.Format.DB4O);
			return formatInfo;
		}
	}
}
