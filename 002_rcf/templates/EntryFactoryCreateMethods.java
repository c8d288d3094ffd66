
	/**
	 * Builds the typed entry for the given relation and binding.
	 */
	protected static ##RELATION_NAME## create##RELATION_NAME##(##RELATION_NAME_PLURAL## rel,
			AbstractEntryBinding aeb) {
		return new ##RELATION_NAME##(rel, aeb);
	}
