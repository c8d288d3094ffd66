/*
 * Connects one named relation to its RelationData in a db4o container, loading the stored object
 * by name or creating it with a non-list INTEGER attribute called "id". It keeps a local
 * name-to-AttributeBinding map that is built from the stored attribute map and updated together
 * with it. createEntry stores a new EntryData with an id taken from a counter in RelationData and
 * raises the stored size. deleteEntry deletes the entry's values, its value map and the entry
 * itself, then lowers the size. Iteration and per-entry access go through EntryBinding and
 * RelationIteratorBinding on the same container.
 */
package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.EmbeddedObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.collections.ActivatableHashMap;
import com.db4o.query.Query;

import de.sollenix.st.rcf.exceptions.NoSuchAttributeException;
import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractRCFBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationIteratorBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationBinding extends AbstractRelationBinding {

	private final RelationData data;

	private final Map<String, AttributeBinding> attributes;

	private final EmbeddedObjectContainer db;

	public RelationBinding(AbstractRCFBinding rcf, String name,
		EmbeddedObjectContainer db) {
		super(rcf, name);

		this.db = db;

		attributes = new HashMap<String, AttributeBinding>();

		// The string "name" refers to the RelationData field, so renaming that field breaks this
		// lookup. If several objects match, the first one is used.
		Query query = db.query();
		query.constrain(RelationData.class);
		query.descend("name").constrain(name);
		ObjectSet<RelationData> result = query.execute();

		if (result.hasNext()) {
			data = result.next();
		}
		else {
			// This is a new relation, so size starts at 0 and nextId keeps its field default of 1.
			data = new RelationData();
			data.setName(name);
			data.setAttributes(new ActivatableHashMap<String, AttributeData>());
			data.setSize(0);

			// addAttribute already stores the stored attribute map, even though RelationData
			// itself is not stored until the end of the constructor.
			AttributeBinding ab =
				(AttributeBinding) addAttribute("id", AttributeType.INTEGER,
					false, false, null);
			data.getAttributes().put("id", ab.getData());
			attributes.put("id", ab);
		}

		// Each name is rebound from the stored map, so for a new relation the "id" binding from
		// addAttribute is replaced by a fresh AttributeBinding that wraps the same AttributeData.
		for (AttributeData ad : data.getAttributes().values()) {
			attributes.put(ad.getName(), getAttribute(ad));
		}

		// Storing both objects lets a later constructor call with the same name find this relation
		// instead of creating another.
		db.store(data);
		db.store(data.getAttributes());
	}

	/**
	 * This constructor is used when RelationData is already loaded; it only rebuilds the attribute
	 * bindings and stores nothing.
	 */
	public RelationBinding(AbstractRCFBinding rcf, RelationData data,
		EmbeddedObjectContainer db) {
		super(rcf, data.getName());
		this.db = db;

		this.data = data;

		attributes = new HashMap<String, AttributeBinding>();

		for (AttributeData ad : this.data.getAttributes().values()) {
			attributes.put(ad.getName(), getAttribute(ad));
		}
	}

	@Override
	public String getName() {
		return data.getName();
	}

	protected RelationData getData() {
		return data;
	}

	@Override
	public AbstractEntryBinding getEntry(int id) {
		return new EntryBinding(this, id, db);
	}

	@Override
	public AbstractEntryBinding createEntry() {
		// Trace for a new relation: the first call gets id 1 and sets nextId to 2 and size to 1.
		// After deleteEntry(1), size is 0, but the next call still gets id 2.
		int id = getNextId();

		EntryData ed = new EntryData();
		ed.setId(id);
		ed.setRelation(data);
		ed.setValues(new ActivatableHashMap<AttributeData, ValueData>());

		db.store(ed);
		db.store(ed.getValues());

		// The size and the id counter must be stored before the next createEntry call.
		data.setSize(data.getSize() + 1);
		db.store(data);
		db.store(data.getAttributes());

		return new EntryBinding(this, ed, db);
	}

	/**
	 * Ids are counted apart from the size, so an id is not given again after a delete.
	 */
	private int getNextId() {
		int id = data.getNextId();
		data.setNextId(id + 1);
		return id;
	}

	@Override
	public void deleteEntry(int id) {
		// Deletion order: each ValueData, then the value map, then the entry. After that the
		// stored size drops by one while nextId stays unchanged.
		EntryData ed = ((EntryBinding) getEntry(id)).getData();

		for (ValueData vd : ed.getValues().values()) {
			db.delete(vd);
		}
		db.delete(ed.getValues());
		db.delete(ed);

		data.setSize(data.getSize() - 1);
		db.store(data);
	}

	/**
	 * This resolves the argument's name against the stored attribute map, not against the local
	 * map. It throws NoSuchAttributeException if the name is absent.
	 */
	private AttributeBinding getAttribute(AttributeData data) {
		if (this.data.getAttributes().containsKey(data.getName())) {
			return new AttributeBinding(
				this.data.getAttributes().get(data.getName()), this, db);
		}
		throw new NoSuchAttributeException();
	}

	@Override
	public AbstractAttributeBinding getAttribute(String name) {
		// Lookup goes through the local binding map, so an unknown name throws
		// NoSuchAttributeException.
		if (hasAttribute(name)) {
			return attributes.get(name);
		}
		throw new NoSuchAttributeException();
	}

	@Override
	public List<AbstractAttributeBinding> getAttributes() {
		// Each call returns a new list in HashMap iteration order, so callers may change the list
		// without touching the relation.
		ArrayList<AbstractAttributeBinding> attributeList =
			new ArrayList<AbstractAttributeBinding>();
		attributeList.addAll(attributes.values());
		return attributeList;
	}

	@Override
	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	@Override
	public AbstractAttributeBinding addAttribute(String name,
		AttributeType type, boolean isList, boolean isEnum,
		AbstractRelationBinding referencedRelation, String... enumValues) {

		// A duplicate name replaces the earlier binding in both maps. Only the attribute map is
		// stored here, not RelationData.
		AttributeBinding ab =
			new AttributeBinding(name, this, type, isList, isEnum,
				referencedRelation, db, enumValues);
		data.getAttributes().put(name, ab.getData());
		attributes.put(name, ab);

		db.store(data.getAttributes());

		return ab;
	}

	@Override
	public int size() {
		return data.getSize();
	}

	@Override
	public AbstractRelationIteratorBinding iterator() {
		return new RelationIteratorBinding(this, db);
	}

}
