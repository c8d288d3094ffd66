// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o.ta;

import com.db4o.activation.ActivationPurpose;
import com.db4o.activation.Activator;

import java.io.Serializable;

/**
 * An object that activates itself before its fields are used. It is Serializable here because the
 * stand-in keeps stored objects with Java serialization.
 */
public interface Activatable extends Serializable {

	void bind(Activator activator);

	void activate(ActivationPurpose purpose);
}
