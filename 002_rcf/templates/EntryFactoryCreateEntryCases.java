		/**
		 * Sends this relation's entry type to its typed create method, casting the relation.
		 */
		case ##RELATION_NAME_UPPERCASE##:
			return create##RELATION_NAME##((##RELATION_NAME_PLURAL##) relation, aeb);
