// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.diagnostic;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the diagnostic listeners.
 */
public class DiagnosticConfiguration {

	private final List<DiagnosticListener> listeners = new ArrayList<DiagnosticListener>();

	public void addListener(DiagnosticListener listener) {
		listeners.add(listener);
	}
}
