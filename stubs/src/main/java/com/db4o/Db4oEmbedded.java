// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o;

import com.db4o.config.EmbeddedConfiguration;

/**
 * Opens embedded object containers.
 */
public class Db4oEmbedded {

	public static EmbeddedConfiguration newConfiguration() {
		return new EmbeddedConfiguration();
	}

	/**
	 * Opens the database file, creating it if it does not exist.
	 */
	public static EmbeddedObjectContainer openFile(EmbeddedConfiguration config, String databaseFileName) {
		// The configuration is ignored here, unlike db4o.
		return new FileObjectContainer(databaseFileName);
	}
}
