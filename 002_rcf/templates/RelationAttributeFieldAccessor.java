
	/**
	 * Returns the attribute that was looked up at construction; entry accessors pass it on.
	 */
	public Attribute get##ATTRIBUTE_NAME_FIRST_UP##Attribute() {
		return this.##ATTRIBUTE_NAME##;
	}
