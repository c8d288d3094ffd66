package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

import gnu.trove.TByteArrayList;
import gnu.trove.TFloatArrayList;
import gnu.trove.TIntArrayList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An attribute of a binary rcf with the values of all entries as columns. A scalar attribute has
 * one slot per entry in the column of its type (an unset value is a marker, see
 * {@link RelationBinding#createEntry()}); a list attribute has a head and a tail index per entry
 * in listStarts/listEnds (-1 if empty), and its values are chained through nextIndex (-1 at the
 * end). Booleans are stored as bytes 1, 0 and -1 (unset); references as the target ids.
 */
public class AttributeBinding extends AbstractAttributeBinding {

	private final String name;

	private AttributeType type;

	private final boolean isList;

	private final boolean isEnum;

	private final List<String> enumValues;

	private final RelationBinding referencedRelation;

	TIntArrayList intData = new TIntArrayList();

	TFloatArrayList floatData = new TFloatArrayList();

	ArrayList<String> stringData = new ArrayList<String>();

	TByteArrayList boolData = new TByteArrayList();

	TIntArrayList listStarts = new TIntArrayList();

	TIntArrayList listEnds = new TIntArrayList();

	TIntArrayList nextIndex = new TIntArrayList();

	/**
	 * An attribute added to a relation that has entries already gets an unset slot per entry.
	 */
	AttributeBinding(String name, AttributeType type, boolean isList, boolean isEnum,
			String[] enumValues, RelationBinding relation, RelationBinding referencedRelation) {
		super(name, relation);
		this.name = name;
		this.type = type;
		this.isList = isList;
		this.isEnum = isEnum;
		this.enumValues = enumValues == null ? new ArrayList<String>() : Arrays.asList(enumValues);
		this.referencedRelation = referencedRelation;
		// No slots are added while the relation has no id attribute yet; otherwise each existing
		// entry gets one unset slot, e.g. 3 entries give 3 markers in the column of the type.
		for (int i = relation.idAttribute == null ? 0 : relation.size(); i > 0; i--) {
			// A list gets -1 as head and tail, which marks it empty.
			if (isList) {
				listStarts.add(-1);
				listEnds.add(-1);
			} else if (type == AttributeType.FLOAT) {
				// Unset marker for floats; EntryBinding.getFloat compares against the same
				// literal.
				floatData.add(-3.40282E38F);
			} else if (type == AttributeType.STRING) {
				// Unset marker for strings, so this text cannot be stored as a value.
				stringData.add("__unset_str__");
			} else if (type == AttributeType.BOOLEAN) {
				boolData.add((byte) -1);
			} else {
				// All other types, references included, live in the int column with
				// Integer.MIN_VALUE as unset marker.
				intData.add(Integer.MIN_VALUE);
			}
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public AttributeType getType() {
		return type;
	}

	void setType(AttributeType type) {
		this.type = type;
	}

	@Override
	public boolean isList() {
		return isList;
	}

	@Override
	public boolean isEnum() {
		return isEnum;
	}

	@Override
	public List<String> getEnumValues() {
		// A copy, so callers cannot change the stored values.
		return new ArrayList<String>(enumValues);
	}

	@Override
	public AbstractRelationBinding getReferencedRelation() {
		return referencedRelation;
	}
}
