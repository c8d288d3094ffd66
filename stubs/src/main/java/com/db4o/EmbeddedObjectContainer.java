// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o;

/**
 * An object container kept in a local file.
 */
public interface EmbeddedObjectContainer extends ObjectContainer {

	/**
	 * Commits and copies the database file to the given path.
	 */
	void backup(String path);
}
