		/**
		 * Looks up the attribute by its name and keeps it in the field.
		 */
		this.##ATTRIBUTE_NAME## = getAttribute("##ATTRIBUTE_NAME##");
