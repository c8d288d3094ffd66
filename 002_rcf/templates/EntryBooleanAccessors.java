	/**
	 * Gets the ##ATTRIBUTE_NAME## attribute value.
	 *
	 * @return The ##ATTRIBUTE_NAME## attribute value.
	 */
	public boolean get##ATTRIBUTE_NAME_FIRST_UP##() {
		// Gives no way to tell an unset attribute from a stored value; isSet or the default
		// overload is needed for that.
		return getBool(concreteRelation.get##ATTRIBUTE_NAME_FIRST_UP##Attribute());
	}

	/**
	 * Gets the ##ATTRIBUTE_NAME## attribute value.
	 *
	 * @param defaultValue If the ##ATTRIBUTE_NAME## attribute is not set, this default value is returned.
	 * @return The ##ATTRIBUTE_NAME## attribute value (if set), else defaultValue.
	 */
	public boolean get##ATTRIBUTE_NAME_FIRST_UP##(boolean defaultValue) {
		return getBool(concreteRelation.get##ATTRIBUTE_NAME_FIRST_UP##Attribute(), defaultValue);
	}

	public void set##ATTRIBUTE_NAME_FIRST_UP##(boolean ##ATTRIBUTE_NAME##) {
		setBool(concreteRelation.get##ATTRIBUTE_NAME_FIRST_UP##Attribute(), ##ATTRIBUTE_NAME##);
	}

	/**
	 * Tells an unset attribute apart from one that was set to false.
	 */
	public boolean is##ATTRIBUTE_NAME_FIRST_UP##Set() {
		return super.isSet(concreteRelation.get##ATTRIBUTE_NAME_FIRST_UP##Attribute());
	}
