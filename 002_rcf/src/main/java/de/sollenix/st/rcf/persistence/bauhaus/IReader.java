package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.persistence.FormatInfo;

import java.io.IOException;

/**
 * Reads one version of the binary rcf format into an {@link RCFBinding}.
 */
public interface IReader {

	/**
	 * Reads the whole file.
	 */
	void read() throws IOException;

	/**
	 * Whether this reader reads files of the given format.
	 */
	boolean isCompatible(FormatInfo fi);

	/**
	 * Gets the binding holding the read data.
	 */
	RCFBinding getRCFBinding();
}
