package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.EmbeddedObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.query.Query;

import de.sollenix.st.rcf.exceptions.ValueNotSetException;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.persistence.AbstractValueListBinding;

import java.util.HashSet;
import java.util.Set;

/**
 * This is the EntryBinding for the db4o RCF implementation. For further
 * documentation see the superclass.
 * 
 * @see de.sollenix.st.rcf.persistence.AbstractEntryBinding
 */
public class EntryBinding extends AbstractEntryBinding {

	private final EntryData data;
	private final EmbeddedObjectContainer db;
	
	/**
	 * Value objects changed by setters are collected here and written to the database only when
	 * store is called.
	 */
	private Set<Object> saveSet;

	/**
	 * This is the EntryBinding for a given entry data object, mainly for
	 * internal purposes.
	 * 
	 * @param relation
	 * @param data
	 * @param db
	 */
	protected EntryBinding(AbstractRelationBinding relation, EntryData data,
			EmbeddedObjectContainer db) {
		super(relation,  data.getId());
		this.db = db;
		this.data = data;
		saveSet = new HashSet<Object>();
	}

	/**
	 * This is the EntryBinding for an entry with the given (persisted) id, but
	 * this supposes the entry is persisted already.
	 * 
	 * @param relation
	 * @param id
	 * @param db
	 */
	protected EntryBinding(AbstractRelationBinding relation, int id,
			EmbeddedObjectContainer db) {
		super(relation, id);
		this.db = db;

		// create the DB4O query, look for the entry data object with the given
		// relation and id
		Query query = db.query();
		query.constrain(EntryData.class);
		query.descend("relation").descend("name")
				.constrain(relation.getName());
		query.descend("id").constrain(id);

		// set the data of the entry
		ObjectSet<EntryData> result = query.execute();
		// next() fails if no entry matches, so the entry with this id must already be persisted in
		// this relation.
		data = result.next();

		saveSet = new HashSet<Object>();
	}

	/**
	 * Get the internal EntryData object.
	 * @return EntryData
	 */
	protected EntryData getData() {
		return data;
	}
	
	protected void enqueueForStore(Object o) {
		saveSet.add(o);
	}

	@Override
	public int getInt(AbstractAttributeBinding attribute)
			throws ValueNotSetException {
		return (Integer) getGeneric(attribute);
	}

	@Override
	public void setInt(AbstractAttributeBinding attribute, int value) {
		setGeneric(attribute, value);
	}

	@Override
	public int getId() {
		return data.getId();
	}

	@Override
	public boolean isSet(AbstractAttributeBinding attribute) {
		// check if the attribute is a list
		if (attribute.isList())
			return true;

		// try to get the attribute from the internal map
		if (data.getValues().get(((AttributeBinding) attribute).getData()) != null)
			return true;
		else
			return false;
	}

	@Override
	public float getFloat(AbstractAttributeBinding attribute)
			throws ValueNotSetException {
		return (Float) getGeneric(attribute);
	}

	@Override
	public void setFloat(AbstractAttributeBinding attribute, float value) {
		setGeneric(attribute, value);
	}

	@Override
	public String getString(AbstractAttributeBinding attribute)
			throws ValueNotSetException {
		return (String) getGeneric(attribute);
	}

	@Override
	public void setString(AbstractAttributeBinding attribute, String value) {
		setGeneric(attribute, value);
	}

	@Override
	public boolean getBool(AbstractAttributeBinding attribute)
			throws ValueNotSetException {
		return (Boolean) getGeneric(attribute);
	}

	@Override
	public void setBool(AbstractAttributeBinding attribute, boolean value) {
		setGeneric(attribute, value);
	}

	/**
	 * Gets a generic value for an attribute in a field.
	 * @param attribute
	 * @return Object
	 */
	private Object getGeneric(AbstractAttributeBinding attribute) {
		AttributeData ad = ((AttributeBinding) attribute).getData();
		// Values are keyed by AttributeData, so lookup depends on its name-and-relation equality.
		ValueData vd = data.getValues().get(ad);
		if (vd == null) {
			throw new ValueNotSetException();
		} else {
			return vd.getGeneric(ad);
		}
	}

	/**
	 * Sets a generic value for an attribute.
	 * @param attribute
	 * @param value
	 */
	private void setGeneric(AbstractAttributeBinding attribute, Object value) {
		AttributeData ad = ((AttributeBinding) attribute).getData();
		ValueData vd = data.getValues().get(ad);
		if (vd == null) {
			vd = new ValueData();
			// A new ValueData enters the map right away but is persisted only on store.
			data.getValues().put(ad, vd);
		}
		vd.setGeneric(ad, value);
		enqueueForStore(vd);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> AbstractValueListBinding<T> getList(
			AbstractAttributeBinding attribute) {
		// No value check is done here. The list binding is made fresh on each call.
		return new ValueListBinding<T>(attribute, this, db);
	}

	@Override
	public AbstractEntryBinding getEntry(AbstractAttributeBinding attribute)
			throws ValueNotSetException {
		EntryData data = (EntryData) getGeneric(attribute);
		// The entry is rebuilt in the referenced relation from the stored EntryData, so no new
		// query is needed.
		return new EntryBinding(attribute.getReferencedRelation(), data, db);
	}

	@Override
	public void setEntry(AbstractAttributeBinding attribute,
			AbstractEntryBinding value) {
		setGeneric(attribute, ((EntryBinding) value).getData());
	}

	@Override
	public int hashCode() {
		// Equality is identity of the EntryData, while the hash uses EntryData's hashCode, which
		// is consistent with that.
		return data.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		EntryBinding other = (EntryBinding) obj;
		if (data == other.data)
			return true;
		else
			return false;
	}
	
	@Override
	public void store() {
		// Queued values are written first, then the entry and its map, so the map refers to stored
		// values.
		for (Object o : saveSet) {
			db.store(o);
		}
		saveSet.clear();
		
		db.store(data);
		db.store(data.getValues());
	}
}
