// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

/**
 * A SourcePositions relation contains SourcePosition entries and gives access to the
 * attributes of its entries.
 */
public class SourcePositions extends Relation<SourcePosition> {

	private final Attribute id;
	private final Attribute file;
	private final Attribute line;
	private final Attribute column;
	private final Attribute offset;

	protected SourcePositions(AbstractRelationBinding binding, AbstractRCF rcf) {
		// The relation must already have all five attributes: each lookup below throws
		// NoSuchAttributeException otherwise. The lookups use the binding, so they run after
		// super().
		super(binding, rcf, EntryType.toEntryType("SourcePosition"), true);
		// Attributes are looked up by name once, at construction.
		this.id = getAttribute("id");
		this.file = getAttribute("file");
		this.line = getAttribute("line");
		this.column = getAttribute("column");
		this.offset = getAttribute("offset");
	}

	/**
	 * The id attribute has no typed getter on SourcePosition.
	 */
	public Attribute getIdAttribute() {
		return this.id;
	}

	public Attribute getFileAttribute() {
		return this.file;
	}

	public Attribute getLineAttribute() {
		return this.line;
	}

	public Attribute getColumnAttribute() {
		return this.column;
	}

	public Attribute getOffsetAttribute() {
		return this.offset;
	}
}
