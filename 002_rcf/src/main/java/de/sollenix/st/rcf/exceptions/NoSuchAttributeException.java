package de.sollenix.st.rcf.exceptions;

/**
 * Thrown when a relation has no attribute of the requested name.
 */
public class NoSuchAttributeException extends RuntimeException {

	/**
	 * Throwable is Serializable, so the serialized form gets a fixed version.
	 */
	private static final long serialVersionUID = 1L;
}
