/*
 * Holds one persisted entry's id, owning relation and a map from attribute data to value data, as
 * a db4o object with transparent activation. Each getter first activates for READ so db4o loads
 * the fields, and each setter activates for WRITE so the change is tracked.
 */
package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.ObjectContainer;
import com.db4o.activation.ActivationPurpose;
import com.db4o.activation.Activator;
import com.db4o.collections.ActivatableMap;
import com.db4o.ta.Activatable;

import java.util.Map;

public class EntryData implements Activatable {
	/**
	 * The entries id.
	 */
	private int id;

	/**
	 * The relation holding the entry.
	 */
	private RelationData relation;

	/**
	 * Saves the values which are saved in "conventional" list or attribute style.
	 */
	private ActivatableMap<AttributeData, ValueData> values;

	protected int getId() {
		activate(ActivationPurpose.READ);
		return id;
	}

	protected void setId(int id) {
		activate(ActivationPurpose.WRITE);
		this.id = id;
	}

	protected RelationData getRelation() {
		activate(ActivationPurpose.READ);
		return relation;
	}

	protected void setRelation(RelationData relation) {
		activate(ActivationPurpose.WRITE);
		this.relation = relation;
	}
	
	/**
	 * Returns the live map rather than a copy, so callers that put values into it must also store
	 * the map, as EntryBinding.store does.
	 */
	protected Map<AttributeData, ValueData> getValues() {
		activate(ActivationPurpose.READ);
		return values;
	}
	
	protected void setValues(ActivatableMap<AttributeData, ValueData> values) {
		activate(ActivationPurpose.WRITE);
		this.values = values;
	}
	

	public void objectOnUpdate(ObjectContainer container) {
	}

	transient Activator _activator;

	@Override
	public void activate(ActivationPurpose purpose) {
		// While no activator is bound, such as on a new object not yet stored, activation does
		// nothing and the plain fields are used directly.
		if (_activator == null) {
			return;
		}
		_activator.activate(purpose);
	}

	@Override
	public void bind(Activator activator) {
		if (_activator == activator) {
			return;
		}
		// Binding the same activator again is a no-op and binding null detaches, but replacing one
		// bound activator with another throws.
		if (activator != null && _activator != null) {
			throw new IllegalStateException();
		}
		_activator = activator;
	}
}
