package de.sollenix.st.rcf.exceptions;

/**
 * Thrown when an attribute value is read that is not set and has no default value.
 */
public class ValueNotSetException extends RuntimeException {

	/**
	 * Throwable is Serializable, so the serialized form gets a fixed version.
	 */
	private static final long serialVersionUID = 1L;
}
