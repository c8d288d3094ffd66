package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;

##IMPORTS##

/**
 * A ##RELATION_NAME## entry, with typed access to its attribute values.
 */
public final class ##RELATION_NAME## extends Entry {

	/**
	 * The relation of the entry, typed as a ##RELATION_NAME_PLURAL## relation.
	 */
	private final ##RELATION_NAME_PLURAL## concreteRelation;

	/**
	 * Constructs a new ##RELATION_NAME## entry for the given relation and entry binding.
	 * @param relation The relation to which the entry belongs to.
	 * @param aeb The binding to the persistence layer that this model entry uses to read and write attribute values.
	 */
	protected ##RELATION_NAME##(##RELATION_NAME_PLURAL## relation, AbstractEntryBinding aeb) {
		super(relation, aeb, EntryType.toEntryType("##RELATION_NAME##"));
		this.concreteRelation = relation;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Relation<##RELATION_NAME##> getRelation() {
		return (Relation<##RELATION_NAME##>) super.getRelation();
	}

##ATTRIBUTE_ACCESSOR_METHODS####ENTRY_EXTENSIONS##}
