// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.diagnostic;

/**
 * The diagnostic settings. The stand-in emits no diagnostics, so its listeners are never called.
 */
public class DiagnosticConfiguration {

	public void addListener(DiagnosticListener listener) {
	}
}
