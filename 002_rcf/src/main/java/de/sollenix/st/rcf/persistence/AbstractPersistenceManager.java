package de.sollenix.st.rcf.persistence;

import de.sollenix.st.rcf.model.RCF;

import java.io.File;

/**
 * This class shall provide the functionality to create a new rcf file.
 * Furthermore it shall provide the functionality to load an existing rcf file.
 * 
 * 
 * @see AbstractRCF
 * 
 */
public abstract class AbstractPersistenceManager {

	/**
	 * Creates a new empty rcf with the name of the given file.
	 * 
	 * @param file
	 *            The file for the new rcf.
	 * @return The new rcf.
	 */
	public abstract RCF create(File file);

	/**
	 * Loads an rcf file from the given file.
	 * 
	 * @param file
	 *            The file containing the rcf.
	 * @return The loaded rcf or {@code null}, if the rcf could not be loaded.
	 */
	public abstract RCF load(File file);
}
