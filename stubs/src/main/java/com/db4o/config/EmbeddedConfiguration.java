// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.config;

/**
 * The configuration of an embedded object container.
 */
public class EmbeddedConfiguration {

	private final CommonConfiguration common = new CommonConfiguration();

	public CommonConfiguration common() {
		return common;
	}
}
