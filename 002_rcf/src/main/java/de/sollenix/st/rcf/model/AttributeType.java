package de.sollenix.st.rcf.model;

/**
 * The types an attribute value can have. A reference attribute holds entries of the relation it
 * references.
 */
public enum AttributeType {
	/**
	 * INTEGER, FLOAT, STRING and BOOLEAN hold plain values; only REFERENCE holds entries.
	 */
	INTEGER, FLOAT, STRING, BOOLEAN, REFERENCE
}
