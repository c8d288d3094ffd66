/*
 * Holds one attribute value. Scalars are encoded into a byte array, and references are kept as a
 * direct EntryData link. getGeneric and setGeneric choose the codec from the attribute's type, so
 * a value must be read back with the same type it was written with. Every accessor activates the
 * object first, following the same transparent-activation pattern as the other data classes.
 */
package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.activation.ActivationPurpose;
import com.db4o.activation.Activator;
import com.db4o.ta.Activatable;

import de.sollenix.st.rcf.model.AttributeType;

import java.nio.ByteBuffer;

public class ValueData implements Activatable {

	private byte[] value;

	private EntryData entryValue;

	protected void setInt(int i) {
		activate(ActivationPurpose.WRITE);
		// Integer.SIZE / 8 gives 4 bytes in ByteBuffer's default big-endian order, for example 258
		// becomes {0, 0, 1, 2}.
		value = ByteBuffer.allocate(Integer.SIZE / 8).putInt(i).array();
	}

	protected int getInt() {
		activate(ActivationPurpose.READ);
		return ByteBuffer.wrap(value).getInt();
	}

	protected void setFloat(float f) {
		activate(ActivationPurpose.WRITE);
		// Stores the 4-byte IEEE bit pattern of the float in big-endian order.
		value = ByteBuffer.allocate(Float.SIZE / 8).putFloat(f).array();
	}

	protected float getFloat() {
		activate(ActivationPurpose.READ);
		return ByteBuffer.wrap(value).getFloat();
	}

	protected void setString(String s) {
		activate(ActivationPurpose.WRITE);
		// Both encoding and decoding use the platform default charset.
		value = s.getBytes();
	}

	protected String getString() {
		activate(ActivationPurpose.READ);
		return new String(value);
	}

	protected void setBoolean(boolean b) {
		activate(ActivationPurpose.WRITE);
		if (b) {
			// true is stored as {1} and false as {0}.
			value = new byte[] { 1 };
		}
		else {
			value = new byte[1];
		}
	}

	protected boolean getBoolean() {
		activate(ActivationPurpose.READ);
		// Only a first byte of exactly 1 reads as true.
		if (value[0] == 1) {
			return true;
		}
		return false;
	}

	protected EntryData getEntry() {
		activate(ActivationPurpose.READ);
		return entryValue;
	}

	protected void setEntry(EntryData ed) {
		activate(ActivationPurpose.WRITE);
		entryValue = ed;
	}

	protected Object getGeneric(AttributeData attribute) {
		// REFERENCE returns the raw EntryData. Callers such as ValueListBinding wrap it in an
		// EntryBinding themselves.
		switch (attribute.getType()) {
			case INTEGER:
				return getInt();
			case FLOAT:
				return getFloat();
			case STRING:
				return getString();
			case BOOLEAN:
				return getBoolean();
			case REFERENCE:
				return getEntry();
			default:
				throw new AssertionError();
		}
	}

	protected void setGeneric(AttributeData attribute, Object value) {
		switch (attribute.getType()) {
			case INTEGER:
				// Each case casts to the boxed type, so a value of the wrong class throws
				// ClassCastException, and null throws NullPointerException on unboxing.
				setInt((Integer) value);
				break;
			case FLOAT:
				setFloat((Float) value);
				break;
			case STRING:
				setString((String) value);
				break;
			case BOOLEAN:
				setBoolean((Boolean) value);
				break;
			case REFERENCE:
				setEntry((EntryData) value);
				break;
			default:
				throw new AssertionError();
		}
	}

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
		if (_activator == activator) {
			return;
		}
		if (activator != null && null != _activator) {
			throw new IllegalStateException();
		}
		_activator = activator;
	}

}
