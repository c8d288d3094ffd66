package de.sollenix.st.rcf.exceptions;

/**
 * Thrown when an attribute is added to a relation that already has one of that name.
 */
public class AttributeExistsException extends RuntimeException {

	/**
	 * Throwable is Serializable, so the serialized form gets a fixed version.
	 */
	private static final long serialVersionUID = 1L;
}
