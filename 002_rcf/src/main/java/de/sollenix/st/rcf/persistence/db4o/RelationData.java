/*
 * Holds the stored state of a relation: its name, an activatable map of attributes by name, the
 * entry count and the next entry id. It follows db4o transparent activation: every getter calls
 * activate with READ and every setter calls it with WRITE before touching the field. activate does
 * nothing while no activator is bound, so plain objects created in memory work unchanged.
 */
package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.ObjectContainer;
import com.db4o.activation.ActivationPurpose;
import com.db4o.activation.Activator;
import com.db4o.collections.ActivatableMap;
import com.db4o.ta.Activatable;

import java.util.Map;

public class RelationData implements Activatable {

	private String name;

	private ActivatableMap<String, AttributeData> attributes;

	private int size;

	/**
	 * Starts at 1, so the first entry of a new relation gets id 1.
	 */
	private int nextId = 1;

	protected String getName() {
		activate(ActivationPurpose.READ);
		return name;
	}

	protected void setName(String name) {
		activate(ActivationPurpose.WRITE);
		this.name = name;
	}

	protected Map<String, AttributeData> getAttributes() {
		activate(ActivationPurpose.READ);
		return attributes;
	}

	protected void setAttributes(
		ActivatableMap<String, AttributeData> attributes) {
		activate(ActivationPurpose.WRITE);
		this.attributes = attributes;
	}

	protected int getSize() {
		activate(ActivationPurpose.READ);
		return size;
	}

	protected void setSize(int size) {
		activate(ActivationPurpose.WRITE);
		this.size = size;
	}

	/**
	 * The id the next entry of the relation gets.
	 */
	protected int getNextId() {
		activate(ActivationPurpose.READ);
		return nextId;
	}

	protected void setNextId(int nextId) {
		activate(ActivationPurpose.WRITE);
		this.nextId = nextId;
	}

	public void objectOnUpdate(ObjectContainer container) {}

	/**
	 * Marked transient so it is never stored; db4o sets it through bind.
	 */
	transient Activator _activator;

	@Override
	public void activate(final ActivationPurpose purpose) {
		if (_activator == null) {
			return;
		}
		_activator.activate(purpose);
	}

	@Override
	public void bind(final Activator activator) {
		// Binding the same activator again is a no-op. Binding another non-null activator while
		// one is bound throws IllegalStateException. Passing null unbinds.
		if (_activator == activator) {
			return;
		}
		if (activator != null && null != _activator) {
			throw new IllegalStateException();
		}
		_activator = activator;
	}

}
