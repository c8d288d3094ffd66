package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

import java.util.List;

/**
 * An attribute of a relation. It describes the values its entries hold under one name and reads
 * that description from its binding.
 */
public final class Attribute {

	/**
	 * The relation this attribute belongs to.
	 */
	private final Relation<? extends Entry> owner;

	/**
	 * The binding of this attribute in the persistence layer.
	 */
	private final AbstractAttributeBinding binding;

	/**
	 * Constructs the model attribute for an attribute binding. Attributes are made only by their
	 * relation, which keeps one per name.
	 * 
	 * @param owner
	 *            the relation the attribute belongs to
	 * @param binding
	 *            the attribute binding
	 */
	Attribute(Relation<? extends Entry> owner, AbstractAttributeBinding binding) {
		this.owner = owner;
		this.binding = binding;
	}

	public AbstractAttributeBinding getBinding() {
		return binding;
	}

	/**
	 * Each getter reads the binding on every call; this class caches nothing.
	 */
	public String getName() {
		return binding.getName();
	}

	public AttributeType getType() {
		return binding.getType();
	}

	public boolean isList() {
		return binding.isList();
	}

	public boolean isEnum() {
		return binding.isEnum();
	}

	public List<String> getEnumValues() {
		return binding.getEnumValues();
	}

	/**
	 * Returns the relation this attribute references, as the one relation object its rcf holds
	 * under that name, or {@code null} if this is no reference attribute.
	 * 
	 * @return the referenced relation or {@code null}
	 */
	public Relation<? extends Entry> getReferencedRelation() {
		// The reference is resolved through the rcf on each call rather than stored, so the result
		// is the rcf's one cached relation for that name.
		AbstractRelationBinding ref = binding.getReferencedRelation();
		if (ref == null) {
			return null;
		}
		return owner.getRCF().getRelation(ref.getName());
	}
}
