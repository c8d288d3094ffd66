package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

/**
 * A ##RELATION_NAME_PLURAL## relation contains ##RELATION_NAME## entries and gives access to the
 * attributes of its entries.
 */
public class ##RELATION_NAME_PLURAL## extends Relation<##RELATION_NAME##> {

##ATTRIBUTE_FIELDS##
	protected ##RELATION_NAME_PLURAL##(AbstractRelationBinding binding, AbstractRCF rcf) {
		super(binding, rcf, EntryType.toEntryType("##RELATION_NAME##"), true);
		// Attributes are looked up by name once, at construction.
##ATTRIBUTE_FIELD_INIT##	}
##ATTRIBUTE_ACCESSORS####RELATION_EXTENSION##}
