package de.sollenix.st.rcf.persistence;

import java.io.File;
import java.util.List;

/**
 * This class is an abstraction of a binding to an RCF instance residing in a
 * persistence layer.
 * 
 * 
 */
public abstract class AbstractRCFBinding {

	/**
	 * Closes the rcf. Note that this closes the rcf and all opened entry
	 * bindings, too. If the persistence layer supports transactional behavior,
	 * this method implies a commit.
	 */
	public abstract void close();

	/**
	 * Gets the file the rcf is loaded from.
	 * 
	 * @return The file the rcf is loaded from.
	 */
	public abstract File getFile();

	/**
	 * Adds and returns a new relation to be stored in the rcf.
	 * 
	 * @param name
	 *            The name of the new relation.
	 * @return The added relation.
	 */
	public abstract AbstractRelationBinding addRelation(String name);

	/**
	 * Gets the relation with the given name.
	 * 
	 * @param name
	 *            The name of the relation.
	 * @return The relation with the given name. If the relation can not be
	 *         found, this method returns {@code null}.
	 */
	public abstract AbstractRelationBinding getRelation(String name);

	/**
	 * Gets a list of all relations contained in the rcf.
	 * 
	 * @return A list of all relations contained in the rcf.
	 */
	public abstract List<AbstractRelationBinding> getRelations();

	/**
	 * Whether the rcf contains a relation with a given name.
	 * 
	 * @param name
	 *            The name of relation.
	 * @return Whether the rcf contains a relation with the given name.
	 */
	public abstract boolean hasRelation(String name);

	/**
	 * Saves the changes of this rcf to the file the rcf is loaded from. If the
	 * persistence layer supports transactional behavior, this method implies a
	 * commit.
	 */
	public abstract void save();

	/**
	 * Saves the contents of this rcf to a file. If the persistence layer
	 * supports transactional behavior, this method implies a commit.
	 * 
	 * @param file
	 *            The name of the rcf to save as.
	 */
	public abstract void saveAs(File file);
}
