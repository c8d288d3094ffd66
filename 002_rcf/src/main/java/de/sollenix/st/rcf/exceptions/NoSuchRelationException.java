package de.sollenix.st.rcf.exceptions;

/**
 * Thrown when an rcf has no relation of the requested name.
 */
public class NoSuchRelationException extends RuntimeException {

	/**
	 * Throwable is Serializable, so the serialized form gets a fixed version.
	 */
	private static final long serialVersionUID = 1L;
}
