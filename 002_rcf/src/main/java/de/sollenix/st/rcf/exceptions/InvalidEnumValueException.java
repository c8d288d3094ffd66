package de.sollenix.st.rcf.exceptions;

/**
 * Thrown when an enumeration attribute is set to a value that is not one of its enumerated values.
 */
public class InvalidEnumValueException extends RuntimeException {

	/**
	 * Throwable is Serializable, so the serialized form gets a fixed version.
	 */
	private static final long serialVersionUID = 1L;
}
