package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.ObjectContainer;
import com.db4o.activation.ActivationPurpose;
import com.db4o.activation.Activator;
import com.db4o.collections.ActivatableList;
import com.db4o.ta.Activatable;

import de.sollenix.st.rcf.model.AttributeType;

import java.util.List;

/**
 * The attribute data holds the basic information about an attribute. This
 * especially excludes all values for single entries.
 * 
 */
public class AttributeData implements Activatable {

	/**
	 * The name of the attribute
	 */
	private String name;

	/**
	 * The relation, holding the attribute
	 */
	private RelationData relation;

	/**
	 * The attribute's type
	 */
	private AttributeType type;

	/**
	 * if the attribute is marked as list; this has no impact on the generic
	 * type (type) of the attribute
	 */
	private boolean isList;

	/**
	 * if the attribute is marked as enum; this has no impact on the generic
	 * type (type) of the attribute
	 */
	private boolean isEnum;
	
	/**
	 * Holds the possible enum values.
	 */
	private ActivatableList<String> enumValues;

	/**
	 * the relation, which is referenced by this attribute (if it is a reference
	 * attribute)
	 */
	private RelationData referencedRelation;

	/**
	 * Every accessor calls activate first so that db4o transparent activation loads the fields
	 * before use, or marks them dirty on write.
	 */
	protected String getName() {
		activate(ActivationPurpose.READ);
		return name;
	}

	protected void setName(String name) {
		activate(ActivationPurpose.WRITE);
		this.name = name;
	}

	protected RelationData getRelation() {
		activate(ActivationPurpose.READ);
		return relation;
	}

	protected void setRelation(RelationData relation) {
		activate(ActivationPurpose.WRITE);
		this.relation = relation;
	}

	protected AttributeType getType() {
		activate(ActivationPurpose.READ);
		return type;
	}

	protected void setType(AttributeType type) {
		activate(ActivationPurpose.WRITE);
		this.type = type;
	}

	protected boolean isList() {
		activate(ActivationPurpose.READ);
		return isList;
	}

	protected void setList(boolean isList) {
		activate(ActivationPurpose.WRITE);
		this.isList = isList;
	}

	protected boolean isEnum() {
		activate(ActivationPurpose.READ);
		return isEnum;
	}

	protected void setEnum(boolean isEnum) {
		activate(ActivationPurpose.WRITE);
		this.isEnum = isEnum;
	}
	
	protected List<String> getEnumValues() {
		activate(ActivationPurpose.READ);
		return enumValues;
	}
	
	protected void setEnumValues(ActivatableList<String> enumValues) {
		activate(ActivationPurpose.WRITE);
		this.enumValues = enumValues;
	}

	protected RelationData getReferencedRelation() {
		activate(ActivationPurpose.READ);
		return referencedRelation;
	}

	protected void setReferencedRelation(RelationData referencedRelation) {
		activate(ActivationPurpose.WRITE);
		this.referencedRelation = referencedRelation;
	}

	public void objectOnUpdate(ObjectContainer container) {
	}

	/**
	 * This field is transient so the activator is never persisted. db4o sets it through bind.
	 */
	transient Activator _activator;

	@Override
	public void activate(ActivationPurpose purpose) {
		// A null activator means the object is not bound to a container, so the fields are used
		// directly.
		if (_activator == null) {
			return;
		}
		_activator.activate(purpose);
	}

	@Override
	public void bind(Activator activator) {
		if (_activator == activator) {
			return;
		}
		// Rebinding to a different activator while one is already bound is refused. Binding null
		// clears the activator.
		if (activator != null && _activator != null) {
			throw new IllegalStateException();
		}
		_activator = activator;
	}
	
	/**
	 * The hash depends on name and relation, so both must be set before the object is put into a
	 * hash-based map such as EntryData.values.
	 */
	@Override
	public int hashCode() {
		return getName().hashCode()*getRelation().hashCode(); 
	}
	
	@Override
	public boolean equals(Object obj) {
		// Casting without a type check means comparing with a non-AttributeData throws
		// ClassCastException, and comparing with null throws NullPointerException.
		AttributeData other = (AttributeData) obj;
		if (getName().equals(other.getName()) && getRelation().equals(other.getRelation())) {
			return true;
		}
		return false;
	}

}
