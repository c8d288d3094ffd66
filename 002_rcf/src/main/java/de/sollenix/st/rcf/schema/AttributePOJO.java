package de.sollenix.st.rcf.schema;

import de.sollenix.st.rcf.model.AttributeType;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute as declared in a schema text.
 */
public class AttributePOJO {

	/**
	 * Set once in the constructor; parsed and written as the name of an AttributeType constant.
	 */
	private final String name;

	private final AttributeType type;

	private final boolean list;

	private final boolean enumeration;

	/**
	 * getEnumValues hands out this list itself, so the parser fills it after construction.
	 */
	private final List<String> enumValues = new ArrayList<String>();

	/**
	 * The name of the referenced relation as written in the schema text; the parser resolves it
	 * once all relations are read.
	 */
	final String referencedRelationName;

	/**
	 * Set by the parser only for REFERENCE attributes, once all relations are read; stays null for
	 * every other type.
	 */
	RelationPOJO referencedRelation;

	AttributePOJO(String name, AttributeType type, boolean list,
			boolean enumeration, String referencedRelationName) {
		this.name = name;
		this.type = type;
		this.list = list;
		this.enumeration = enumeration;
		this.referencedRelationName = referencedRelationName;
	}

	public String getName() {
		return name;
	}

	public AttributeType getType() {
		return type;
	}

	public boolean isList() {
		return list;
	}

	public boolean isEnum() {
		return enumeration;
	}

	/**
	 * @return the enumerated values; empty if the attribute is no enumeration
	 */
	public List<String> getEnumValues() {
		return enumValues;
	}

	/**
	 * @return the referenced relation, or {@code null} if this is no reference attribute
	 */
	public RelationPOJO getReferencedRelation() {
		return referencedRelation;
	}
}
