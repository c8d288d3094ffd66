// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.activation;

/**
 * Activates the object it is bound to.
 */
public interface Activator {

	void activate(ActivationPurpose purpose);
}
