// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.config;

/**
 * The configuration of a field of a stored class.
 */
public class ObjectField {

	/**
	 * Queries scan the stored objects, so an index changes nothing here.
	 */
	public void indexed(boolean flag) {
	}
}
