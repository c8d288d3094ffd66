package de.sollenix.st.rcf.exceptions;

/**
 * Thrown when a new rcf is to be created in a file that already exists.
 */
public class FileExistsException extends RuntimeException {

	/**
	 * Throwable is Serializable, so the serialized form gets a fixed version.
	 */
	private static final long serialVersionUID = 1L;
}
