	/**
	 * Gets the ##ATTRIBUTE_NAME## attribute value.
	 *
	 * @return The ##ATTRIBUTE_NAME## attribute value.
	 */
	public ##REFERENCED_RELATION## get##ATTRIBUTE_NAME_FIRST_UP##() {
		// The cast fails with ClassCastException if the stored entry is not a
		// ##REFERENCED_RELATION##.
		return (##REFERENCED_RELATION##) getEntry(concreteRelation.get##ATTRIBUTE_NAME_FIRST_UP##Attribute());
	}

	/**
	 * Gets the ##ATTRIBUTE_NAME## attribute value.
	 *
	 * @param defaultValue If the ##ATTRIBUTE_NAME## attribute is not set, this default value is returned.
	 * @return The ##ATTRIBUTE_NAME## attribute value (if set), else defaultValue.
	 */
	public ##REFERENCED_RELATION## get##ATTRIBUTE_NAME_FIRST_UP##(##REFERENCED_RELATION## defaultValue) {
		return (##REFERENCED_RELATION##) getEntry(concreteRelation.get##ATTRIBUTE_NAME_FIRST_UP##Attribute(), defaultValue);
	}

	public void set##ATTRIBUTE_NAME_FIRST_UP##(##REFERENCED_RELATION## entry) {
		setEntry(concreteRelation.get##ATTRIBUTE_NAME_FIRST_UP##Attribute(), entry);
	}

	/**
	 * Tells an unset reference apart from one that is set.
	 */
	public boolean is##ATTRIBUTE_NAME_FIRST_UP##Set() {
		return super.isSet(concreteRelation.get##ATTRIBUTE_NAME_FIRST_UP##Attribute());
	}
