package de.sollenix.st.rcf.exceptions;

/**
 * Thrown when a reference attribute is set to an entry of another relation than the one it references.
 */
public class IncompatibleEntryTypesException extends RuntimeException {

	/**
	 * Throwable is Serializable, so the serialized form gets a fixed version.
	 */
	private static final long serialVersionUID = 1L;
}
