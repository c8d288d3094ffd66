package de.sollenix.st.rcf.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * A relation as declared in a schema text: its name and its attributes in the order given.
 */
public class RelationPOJO {

	private final String name;

	private final List<AttributePOJO> attributes = new ArrayList<AttributePOJO>();

	RelationPOJO(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The list itself, not a copy; the parser adds attributes through it.
	 */
	public List<AttributePOJO> getAttributes() {
		return attributes;
	}
}
