	/**
	 * The relation's attribute, set once in the constructor and read by accessors.
	 */
	private final Attribute ##ATTRIBUTE_NAME##;
