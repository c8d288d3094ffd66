// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.config;

import com.db4o.diagnostic.DiagnosticConfiguration;

/**
 * Configuration shared by all kinds of containers. The stand-in's container needs none of it: it
 * has no indexes, no activation depth and emits no diagnostics.
 */
public class CommonConfiguration {

	private final DiagnosticConfiguration diagnostic = new DiagnosticConfiguration();

	public void add(ConfigurationItem item) {
	}

	public ObjectClass objectClass(Object clazz) {
		return new ObjectClass();
	}

	public DiagnosticConfiguration diagnostic() {
		return diagnostic;
	}
}
