// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.config;

import com.db4o.diagnostic.DiagnosticConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration shared by all kinds of containers. The stand-in keeps the settings, but its
 * container needs none of them: it has no indexes, no activation depth and emits no diagnostics.
 */
public class CommonConfiguration {

	private final List<ConfigurationItem> items = new ArrayList<ConfigurationItem>();

	private final DiagnosticConfiguration diagnostic = new DiagnosticConfiguration();

	public void add(ConfigurationItem item) {
		items.add(item);
	}

	public ObjectClass objectClass(Object clazz) {
		return new ObjectClass();
	}

	public DiagnosticConfiguration diagnostic() {
		return diagnostic;
	}
}
