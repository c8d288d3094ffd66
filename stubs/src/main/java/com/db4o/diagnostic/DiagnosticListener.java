// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.diagnostic;

/**
 * Receives diagnostic messages.
 */
public interface DiagnosticListener {

	void onDiagnostic(Diagnostic diagnostic);
}
