package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.exceptions.ValueNotSetException;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.persistence.AbstractValueListBinding;

/**
 * An entry of a binary rcf: the row at {@link #offset} of the attribute columns. The offset is
 * fixed when the binding is made, so a deletion of an earlier entry moves it onto another row.
 */
public class EntryBinding extends AbstractEntryBinding {

	/** The row of this entry, i.e. the index of its id in the id column. */
	final int offset;

	protected EntryBinding(AbstractRelationBinding relation, int id) {
		super(relation, id);
		// indexOf gives -1 if the id is not in the id column; the column accessors then throw.
		this.offset = ((RelationBinding) relation).idAttribute.intData.indexOf(id);
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getInt(AbstractAttributeBinding attribute) throws ValueNotSetException {
		int value = ((AttributeBinding) attribute).intData.get(offset);
		// Integer.MIN_VALUE is the unset marker written by AttributeBinding, so it cannot be
		// stored as a value.
		if (value == Integer.MIN_VALUE) {
			throw new ValueNotSetException();
		}
		return value;
	}

	@Override
	public void setInt(AbstractAttributeBinding attribute, int value) {
		((AttributeBinding) attribute).intData.set(offset, value);
	}

	@Override
	public float getFloat(AbstractAttributeBinding attribute) throws ValueNotSetException {
		float value = ((AttributeBinding) attribute).floatData.get(offset);
		// Must equal the float marker written by AttributeBinding.
		if (value == -3.40282E38F) {
			throw new ValueNotSetException();
		}
		return value;
	}

	@Override
	public void setFloat(AbstractAttributeBinding attribute, float value) {
		((AttributeBinding) attribute).floatData.set(offset, value);
	}

	@Override
	public String getString(AbstractAttributeBinding attribute) throws ValueNotSetException {
		String value = ((AttributeBinding) attribute).stringData.get(offset);
		if (value.equals("__unset_str__")) {
			throw new ValueNotSetException();
		}
		return value;
	}

	@Override
	public void setString(AbstractAttributeBinding attribute, String value) {
		((AttributeBinding) attribute).stringData.set(offset, value);
	}

	@Override
	public boolean getBool(AbstractAttributeBinding attribute) throws ValueNotSetException {
		byte value = ((AttributeBinding) attribute).boolData.get(offset);
		// Stored bytes: 1 true, 0 false, -1 unset.
		if (value == -1) {
			throw new ValueNotSetException();
		}
		return value == 1;
	}

	@Override
	public void setBool(AbstractAttributeBinding attribute, boolean value) {
		((AttributeBinding) attribute).boolData.set(offset, value ? (byte) 1 : (byte) 0);
	}

	@Override
	public <T> AbstractValueListBinding<T> getList(AbstractAttributeBinding attribute) {
		return new ValueListBinding<T>(attribute, this);
	}

	@Override
	public AbstractEntryBinding getEntry(AbstractAttributeBinding attribute) throws ValueNotSetException {
		// The int column holds the target id; an unset reference throws ValueNotSetException
		// before any binding is made.
		return new EntryBinding(attribute.getReferencedRelation(), getInt(attribute));
	}

	@Override
	public void setEntry(AbstractAttributeBinding attribute, AbstractEntryBinding value) {
		// Only the id is stored, so the target is found again only while it keeps that id.
		setInt(attribute, value.getId());
	}

	/**
	 * Lists are always set; a scalar is set unless its slot holds the unset marker.
	 */
	@Override
	public boolean isSet(AbstractAttributeBinding attribute) {
		// List attributes have no unset marker.
		if (attribute.isList()) {
			return true;
		}
		try {
			switch (attribute.getType()) {
			case FLOAT:
				getFloat(attribute);
				break;
			case STRING:
				getString(attribute);
				break;
			case BOOLEAN:
				getBool(attribute);
				break;
			default:
				// Int and reference attributes share the int marker.
				getInt(attribute);
			}
			return true;
		} catch (ValueNotSetException e) {
			return false;
		}
	}

	/**
	 * The values are written to the columns at once, so there is nothing to store.
	 */
	@Override
	public void store() {
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EntryBinding)) {
			return false;
		}
		EntryBinding other = (EntryBinding) obj;
		// Relations compare by identity, so equal ids in different relations differ.
		return relation == other.relation && id == other.id;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the same relation gives the same name hash. E.g. a name hash of
		// 100 and id 7 give 3107.
		return relation.getName().hashCode() * 31 + id;
	}
}
