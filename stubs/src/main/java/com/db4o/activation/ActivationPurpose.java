// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.activation;

/**
 * Why an object is activated.
 */
public enum ActivationPurpose {
	READ, WRITE
}
