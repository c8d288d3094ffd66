	/**
	 * Returns this float list attribute's values through createValueList.
	 */
	public List<Float> get##ATTRIBUTE_NAME_FIRST_UP##() {
		return createValueList(concreteRelation.get##ATTRIBUTE_NAME_FIRST_UP##Attribute());
	}
