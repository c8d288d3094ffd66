/*
 * Stores a relation column-wise: each attribute keeps its own value list, and row i of the
 * relation is position i in every column, with the id column mapping row positions to entry ids.
 * createEntry appends a placeholder to every column, then writes the next id into the new id cell.
 * deleteEntry finds a row by its id and removes that position from every column, so the columns
 * keep equal lengths. The constructor creates the id attribute first because size, createEntry and
 * deleteEntry all read it, and refresh resumes numbering after the last stored id.
 */
package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.exceptions.AttributeExistsException;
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

public class RelationBinding extends AbstractRelationBinding {

	protected HashMap<String, AttributeBinding> attributes;
	protected AttributeBinding idAttribute;
	/**
	 * Id for the next created entry; createEntry increments it and refresh resets it from stored
	 * data.
	 */
	private int nextId = 1;

	public RelationBinding(final AbstractRCFBinding rcf, final String name) {
		super(rcf, name);
		this.attributes = new HashMap<String, AttributeBinding>();
		// addAttribute assigns idAttribute when the name is id, so this call is what makes
		// idAttribute non-null.
		addAttribute("id", AttributeType.INTEGER, false, false, null);
	}

	@Override
	public AbstractEntryBinding getEntry(final int id) {
		// The id is not checked against stored rows; the binding only pairs this relation with the
		// id.
		return new EntryBinding(this, id);
	}

	@Override
	public AbstractEntryBinding createEntry() {
		// The id column's length is the row count, so the new row lands at this offset; with three
		// rows it is 3.
		final int newOffset = idAttribute.intData.size();
		for (final AttributeBinding ab : attributes.values()) {
			if (ab.isList()) {
				ab.listStarts.add(-1);
				ab.listEnds.add(-1);
			} else {
				switch (ab.getType()) {
				case REFERENCE:
				case INTEGER:
					// Sentinels mark unset cells; the id column is INTEGER, so it also gets
					// MIN_VALUE here until the id is written below.
					ab.intData.add(Integer.MIN_VALUE);
					break;
				case FLOAT:
					ab.floatData.add(-3.40282E38F);
					break;
				case STRING:
					ab.stringData.add("__unset_str__");
					break;
				case BOOLEAN:
					ab.boolData.add((byte) -1);
					break;
				default:
					throw new AssertionError();
				}
			}
		}
		idAttribute.intData.set(newOffset, nextId);
		final int id = nextId;
		nextId++;
		return new EntryBinding(this, id);
	}

	@Override
	public void deleteEntry(final int id) {
		// Row position of the entry, found by a linear search of the id column.
		final int offset = idAttribute.intData.indexOf(id);
		for (final AttributeBinding ab : attributes.values()) {
			// A list attribute keeps its head and tail per row; its values stay in storage.
			if (ab.isList()) {
				ab.listStarts.remove(offset);
				ab.listEnds.remove(offset);
				continue;
			}
			switch (ab.getType()) {
			case REFERENCE:
			case INTEGER:
				ab.intData.remove(offset);
				break;
			case FLOAT:
				ab.floatData.remove(offset);
				break;
			case STRING:
				ab.stringData.remove(offset);
				break;
			case BOOLEAN:
				ab.boolData.remove(offset);
				break;
			default:
				throw new AssertionError();
			}
		}
	}

	@Override
	public AbstractAttributeBinding getAttribute(final String name) {
		if (!hasAttribute(name)) {
			throw new NoSuchAttributeException();
		}
		return attributes.get(name);
	}

	@Override
	public List<AbstractAttributeBinding> getAttributes() {
		return new ArrayList<AbstractAttributeBinding>(attributes.values());
	}

	@Override
	public boolean hasAttribute(final String name) {
		return attributes.containsKey(name);
	}

	@Override
	public AbstractAttributeBinding addAttribute(final String name,
			final AttributeType type, final boolean isList,
			final boolean isEnum,
			final AbstractRelationBinding referencedRelation,
			final String... enumValues) {
		if (hasAttribute(name)) {
			throw new AttributeExistsException();
		}
		final AttributeBinding att = new AttributeBinding(name, type, isList,
				isEnum, enumValues, this, (RelationBinding) referencedRelation);
		attributes.put(name, att);
		if (name.equals("id")) {
			idAttribute = att;
		}
		return att;
	}

	@Override
	public int size() {
		// The row count is the length of the id column.
		return ((AttributeBinding) getAttribute("id")).intData.size();
	}

	@Override
	public AbstractRelationIteratorBinding iterator() {
		return new RelationIteratorBinding(this);
	}

	protected AttributeBinding getIdAttribute() {
		return idAttribute;
	}

	protected void refresh() {
		// With ids 1, 2, 5 stored, nextId becomes 6; an empty relation leaves nextId unchanged.
		if (this.size() > 0) {
			// Continue numbering after the last stored id.
			nextId = idAttribute.intData.get(idAttribute.intData.size() - 1) + 1;
		}
	}
}
