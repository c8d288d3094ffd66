		/**
		 * For this schema entry type, builds its typed relation class; other names use the
		 * default.
		 */
		case ##RELATION_NAME_UPPERCASE##:
			return new ##RELATION_NAME_PLURAL##(binding, rcf);
