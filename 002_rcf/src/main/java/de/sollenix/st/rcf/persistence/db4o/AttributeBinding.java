package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.EmbeddedObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.collections.ActivatableArrayList;
import com.db4o.query.Query;

import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A binding to the attribute persistence in db4o. This class holds the
 * exclusive information about the attributes.
 * 
 */
public class AttributeBinding extends AbstractAttributeBinding {
	/**
	 * Final, so a binding stays tied to one AttributeData for its whole lifetime.
	 */
	private final AttributeData data;

	/**
	 * Create a binding for an already persisted attribute. Note: Only one
	 * binding should exist per attribute instance as otherwise,
	 * synchronization may be broken.
	 * 
	 * @param name
	 *            the attribute's name
	 * @param relation
	 *            the relation holding the attribute
	 * @param db
	 *            the database to look the attribute up in
	 * 
	 */
	private AttributeBinding(String name, AbstractRelationBinding relation,
			EmbeddedObjectContainer db) {
		// This constructor is private and is not called.
		super(name, relation);

		// look up the attribute for the data
		Query query = db.query();
		query.constrain(AttributeData.class);
		// The attribute is matched by relation name plus attribute name, so names must be unique
		// within a relation.
		query.descend("relation").descend("name")
				.constrain(relation.getName());
		query.descend("name").constrain(name);
		ObjectSet<AttributeData> result = query.execute();
		// next() on an empty result set fails, so the attribute must already be persisted.
		data = result.next();
	}

	/**
	 * Create a non-persisting binding. Note: Only one binding should exist per
	 * attribute instance as otherwise, synchronization may be broken. This
	 * constructor is especially helpful when not only querying by name and
	 * relation.
	 * 
	 * @param data
	 *            the attribute's data
	 * @param relation
	 *            the relation that holds the attribute
	 * @param db
	 *            the database
	 */
	protected AttributeBinding(AttributeData data,
			AbstractRelationBinding relation, EmbeddedObjectContainer db) {
		// Nothing is stored here. The caller is expected to supply data that is already in the
		// database.
		super(data.getName(), relation);
		this.data = data;
	}

	/**
	 * Create a new binding. This not only initializes the data but
	 * also persists it to the database.
	 * 
	 * @param name
	 *            the name for the new attribute
	 * @param relation
	 *            the relation holding the attribute
	 * @param type
	 *            the type of the attribute
	 * @param isList
	 *            if the values are stored as list
	 * @param isEnum
	 *            if the values are stored as enum
	 * @param referencedRelation
	 *            null if not a reference, else the referenced relation
	 * @param db
	 *            the database to write the data to
	 * @param enumValues
	 *            the possible enum values
	 */
	protected AttributeBinding(String name,
			AbstractRelationBinding relation, AttributeType type, boolean isList,
			boolean isEnum, AbstractRelationBinding referencedRelation, EmbeddedObjectContainer db, String... enumValues) {
		super(name, relation);

		// initialize the data
		data = new AttributeData();
		data.setName(name);
		// The relation must be a db4o RelationBinding, or this cast fails.
		data.setRelation(((RelationBinding)relation).getData());
		data.setType(type);
		data.setList(isList);
		data.setEnum(isEnum);
		// fill the enum values
		data.setEnumValues(new ActivatableArrayList<String>());
		for (int i=0;i<enumValues.length;i++) {
			data.getEnumValues().add(enumValues[i]);
		}
		// set the referenced relation
		if (referencedRelation != null) {
			data.setReferencedRelation(((RelationBinding)referencedRelation).getData());
		} else {
			data.setReferencedRelation(null);
		}

		// store the data
		db.store(data);
		
		// The enum list is stored explicitly after the data. Storing the parent alone may not
		// write an activatable collection that was just assigned.
		db.store(data.getEnumValues());
	}

	@Override
	public String getName() {
		return data.getName();
	}

	@Override
	public AttributeType getType() {
		return data.getType();
	}

	@Override
	public boolean isList() {
		return data.isList();
	}

	@Override
	public boolean isEnum() {
		return data.isEnum();
	}

	@Override
	public List<String> getEnumValues() {
		ArrayList<String> values = new ArrayList<String>();
		// This returns a copy, so changes by the caller do not touch the persisted list.
		values.addAll(data.getEnumValues());
		return values;
	}

	@Override
	public AbstractRelationBinding getReferencedRelation() {
		if (data.getReferencedRelation() != null) {
			// The referenced relation is resolved by name through the RCF, so it must still be
			// registered there.
			return relation.getRcf()
					.getRelation(data.getReferencedRelation().getName());
		}
		return null;
	}

	public AttributeData getData() {
		return data;
	}
}
