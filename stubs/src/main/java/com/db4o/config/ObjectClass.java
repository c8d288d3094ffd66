// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.config;

/**
 * The configuration of a stored class.
 */
public class ObjectClass {

	public ObjectField objectField(String fieldName) {
		return new ObjectField();
	}
}
