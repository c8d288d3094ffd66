package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.exceptions.NoSuchAttributeException;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationIteratorBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A relation of an rcf: a table of entries that share the same attributes. Generic relations
 * are of this class; the relations of the schema have their own subclasses.
 * 
 * @param <T>
 *            the entry class of the relation
 */
public class Relation<T extends Entry> implements Iterable<T> {

	/**
	 * The binding of this relation in the persistence layer.
	 */
	private final AbstractRelationBinding binding;

	/**
	 * The rcf this relation belongs to.
	 */
	private final AbstractRCF rcf;

	/**
	 * The entry type of the entries of this relation.
	 */
	private final EntryType entryType;

	/**
	 * Whether the relation is one of the schema, with its own class.
	 */
	private final boolean predefined;

	/**
	 * One attribute object per attribute name.
	 */
	private final Map<String, Attribute> attributes = new HashMap<String, Attribute>();

	protected Relation(AbstractRelationBinding binding, AbstractRCF rcf,
			EntryType entryType, boolean predefined) {
		this.binding = binding;
		this.rcf = rcf;
		this.entryType = entryType;
		this.predefined = predefined;
	}

	AbstractRelationBinding getBinding() {
		return binding;
	}

	public String getName() {
		return binding.getName();
	}

	public AbstractRCF getRCF() {
		return rcf;
	}

	public EntryType getEntryType() {
		return entryType;
	}

	public int size() {
		return binding.size();
	}

	/**
	 * Returns the attribute with the given name.
	 * 
	 * @param name
	 *            the name of the attribute
	 * @return the attribute
	 * @throws NoSuchAttributeException
	 *             if the relation has no attribute of that name
	 */
	public Attribute getAttribute(String name) {
		// Attribute objects are made once per name and cached, so repeated calls return the same
		// object for a name.
		Attribute a = attributes.get(name);
		if (a == null) {
			// A name is accepted only if the binding has it, so the cache never holds names the
			// relation lacks.
			if (!binding.hasAttribute(name)) {
				throw new NoSuchAttributeException();
			}
			a = new Attribute(this, binding.getAttribute(name));
			attributes.put(name, a);
		}
		return a;
	}

	/**
	 * Lists the attributes in the binding's order, each through getAttribute so the cached objects
	 * are reused.
	 */
	public List<Attribute> getAttributes() {
		List<Attribute> list = new ArrayList<Attribute>();
		for (AbstractAttributeBinding aab : binding.getAttributes()) {
			list.add(getAttribute(aab.getName()));
		}
		return list;
	}

	public boolean hasAttribute(String name) {
		return binding.hasAttribute(name);
	}

	/**
	 * Adds an attribute to this relation. The referenced relation may belong to another rcf: the
	 * relation of the same name in this relation's rcf is referenced.
	 * 
	 * @return the new attribute
	 */
	public Attribute addAttribute(String name, AttributeType type,
			Relation<? extends Entry> referencedRelation, boolean isList,
			boolean isEnum, String... enumValues) {
		// A null referenced relation means a plain attribute; otherwise the relation of the same
		// name is looked up in this relation's rcf.
		AbstractRelationBinding ref = referencedRelation == null ? null : rcf
				.getRelation(referencedRelation.getName()).getBinding();
		// A null enumValues array is passed on as an empty one.
		binding.addAttribute(name, type, isList, isEnum, ref,
				enumValues == null ? new String[0] : enumValues);
		return getAttribute(name);
	}

	/**
	 * Appends a new entry to this relation.
	 * 
	 * @return the new entry
	 */
	@SuppressWarnings("unchecked")
	public T append() {
		// The cast is unchecked; the entry manager is relied on to return the entry class that
		// belongs to this relation.
		return (T) rcf.getEntryManager().getEntry(this, binding.createEntry());
	}

	@Override
	public Iterator<T> iterator() {
		// The binding iterator is taken once; each next() turns the next entry binding into a
		// model entry through the entry manager.
		final AbstractRelationIteratorBinding it = binding.iterator();
		return new Iterator<T>() {
			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			@SuppressWarnings("unchecked")
			public T next() {
				return (T) rcf.getEntryManager().getEntry(Relation.this, it.next());
			}
		};
	}
}
