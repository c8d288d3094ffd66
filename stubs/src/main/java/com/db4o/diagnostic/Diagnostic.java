// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.diagnostic;

/**
 * A diagnostic message; its text is {@link #toString()}.
 */
public interface Diagnostic {
}
