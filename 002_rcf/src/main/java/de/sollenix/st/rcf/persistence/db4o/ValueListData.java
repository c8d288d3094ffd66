/*
 * Ties one entry and one attribute to an ordered, activatable list of ValueData, and is the stored
 * side of ValueListBinding. Every getter activates the object for READ and every setter for WRITE
 * before touching a field. The field names entry and attribute are used as strings in
 * ValueListBinding's query, so renaming them breaks that lookup.
 */
package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.ObjectContainer;
import com.db4o.activation.ActivationPurpose;
import com.db4o.activation.Activator;
import com.db4o.collections.ActivatableList;
import com.db4o.ta.Activatable;

import java.util.List;

public class ValueListData implements Activatable {
	private EntryData entry;

	private AttributeData attribute;

	/**
	 * Being an ActivatableList, the list activates its own contents separately from this holder.
	 */
	private ActivatableList<ValueData> list;

	protected EntryData getEntry() {
		activate(ActivationPurpose.READ);
		return entry;
	}

	protected void setEntry(EntryData entry) {
		activate(ActivationPurpose.WRITE);
		this.entry = entry;
	}

	protected AttributeData getAttribute() {
		activate(ActivationPurpose.READ);
		return attribute;
	}

	protected void setAttribute(AttributeData attribute) {
		activate(ActivationPurpose.WRITE);
		this.attribute = attribute;
	}

	protected List<ValueData> getList() {
		activate(ActivationPurpose.READ);
		return list;
	}

	protected void setList(ActivatableList<ValueData> list) {
		activate(ActivationPurpose.WRITE);
		this.list = list;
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
		// Rebinding the same activator is ignored. A second, different non-null activator throws
		// IllegalStateException, and null unbinds.
		if (_activator == activator) {
			return;
		}
		if (activator != null && null != _activator) {
			throw new IllegalStateException();
		}
		_activator = activator;
	}
}
