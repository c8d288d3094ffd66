package de.sollenix.st.rcf.exceptions;

/**
 * Thrown when a schema text cannot be read: it is no well-formed XML, names an unknown attribute
 * type or references a relation it does not declare.
 */
public class ParseException extends Exception {

	/**
	 * Checked, unlike the other exceptions here, so callers that read schemas must handle it.
	 */
	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
