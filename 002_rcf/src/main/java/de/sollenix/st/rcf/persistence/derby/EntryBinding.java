/*
 * Represents one entry of a Derby-backed relation by its id and routes every value read and write
 * to the relation's RelationAccessor, passing that id together with the attribute cast to the
 * Derby AttributeBinding. References are kept as integers holding the id of the entry in the
 * referenced relation, and lists are wrapped in a ValueListBinding for this entry and attribute.
 * store() has an empty body, so calling it adds no effect of its own.
 */
package de.sollenix.st.rcf.persistence.derby;

import de.sollenix.st.rcf.exceptions.ValueNotSetException;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractValueListBinding;

/**
 * @see AbstractEntryBinding
 *
 */
public class EntryBinding extends AbstractEntryBinding{

	
	/**
	 * Taken once from the relation in the constructor; every getter and setter reuses it together
	 * with this entry's id.
	 */
	private final RelationAccessor relationAccessor;
	
	/**
	 * Constructor
	 * 
	 * @param relation
	 *            The relation to which the entry belongs
	 * @param id
	 *            The id of the entry
	 */
	protected EntryBinding(RelationBinding relation, int id) {
		super(relation, id);
		
		this.relationAccessor = relation.getRelationAccessor();
	}

	@Override
	public boolean getBool(AbstractAttributeBinding attribute) throws ValueNotSetException {
		// The cast requires a Derby AttributeBinding; an attribute from another persistence
		// binding makes it throw ClassCastException, as in every delegating method here.
		return relationAccessor.getBool(id, (AttributeBinding) attribute);
	}

	@Override
	public AbstractEntryBinding getEntry(AbstractAttributeBinding attribute) throws ValueNotSetException {
		// Builds the entry in the attribute's referenced relation, using the stored integer as its
		// id.
		return new EntryBinding((RelationBinding) attribute.getReferencedRelation(),this.getInt(attribute));
	}

	@Override
	public float getFloat(AbstractAttributeBinding attribute) throws ValueNotSetException {
		return relationAccessor.getFloat(id, (AttributeBinding) attribute);
	}

	@Override
	public int getInt(AbstractAttributeBinding attribute) throws ValueNotSetException {
		return relationAccessor.getInt(id, (AttributeBinding) attribute);
	}

	@Override
	public String getString(AbstractAttributeBinding attribute) throws ValueNotSetException {
		return relationAccessor.getString(id, (AttributeBinding) attribute);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> AbstractValueListBinding<T> getList(AbstractAttributeBinding attribute){
		// The list is created with element type Object and cast unchecked, so the caller's T is
		// not checked here; a mismatch shows only when the elements are used.
		return (AbstractValueListBinding<T>) new ValueListBinding<Object>((AttributeBinding) attribute, this);
		
	}

	@Override
	public void setBool(AbstractAttributeBinding attribute, boolean value) {
		relationAccessor.setBool(this.id, value, (AttributeBinding) attribute);
	}

	@Override
	public void setEntry(AbstractAttributeBinding attribute, AbstractEntryBinding value) {
		// Stores the referenced entry's id in this entry's integer column, which getEntry later
		// reads back to rebuild the entry; for example, an entry with id 7 is stored as the value
		// 7.
		this.setInt(attribute, value.getId());
	}

	@Override
	public void setFloat(AbstractAttributeBinding attribute, float value) {
		relationAccessor.setFloat(this.id, value, (AttributeBinding) attribute);
	}

	@Override
	public void setInt(AbstractAttributeBinding attribute, int value) {
		relationAccessor.setInt(this.id, value, (AttributeBinding) attribute);		
	}

	@Override
	public void setString(AbstractAttributeBinding attribute, String value) {
		relationAccessor.setString(this.id, value, (AttributeBinding) attribute);		
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public boolean isSet(AbstractAttributeBinding binding) {
		// A value is set unless its column is NULL; any column can be read as a string.
		try {
			relationAccessor.getString(id, (AttributeBinding) binding);
			return true;
		} catch (ValueNotSetException e) {
			return false;
		}
	}

	@Override
	public void store() {
	}

}
