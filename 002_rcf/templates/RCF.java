package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRCFBinding;

/**
 * An rcf with typed access to the relations of its schema.
 */
public class RCF extends AbstractRCF {

##RELATION_VARIABLES##
	public RCF(AbstractRCFBinding binding) {
		super(binding);
##RELATION_INITS##	}
##RELATION_ACCESSORS##}
