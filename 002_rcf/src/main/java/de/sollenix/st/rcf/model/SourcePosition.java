// Written by the RCF Generator (de.sollenix.st.rcf.generator.Generator) from the schema and the
// templates in 002_rcf/templates; edit those and generate again instead of editing this file.
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;



/**
 * A SourcePosition entry, with typed access to its attribute values.
 */
public final class SourcePosition extends Entry {

	/**
	 * The relation of the entry, typed as a SourcePositions relation.
	 */
	private final SourcePositions concreteRelation;

	/**
	 * Constructs a new SourcePosition entry for the given relation and entry binding.
	 * @param relation The relation to which the entry belongs to.
	 * @param aeb The binding to the persistence layer that this model entry uses to read and write attribute values.
	 */
	protected SourcePosition(SourcePositions relation, AbstractEntryBinding aeb) {
		// The entry type comes from the schema name; concreteRelation is kept so the attribute
		// objects can be reached without casts.
		super(relation, aeb, EntryType.toEntryType("SourcePosition"));
		this.concreteRelation = relation;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Relation<SourcePosition> getRelation() {
		// The cast holds because the constructor only accepts a SourcePositions relation, which is
		// a Relation<SourcePosition>.
		return (Relation<SourcePosition>) super.getRelation();
	}

	/**
	 * Gets the file attribute value.
	 *
	 * @return The file attribute value.
	 */
	public File getFile() {
		// The cast to File relies on the file attribute referencing the Files relation.
		return (File) getEntry(concreteRelation.getFileAttribute());
	}

	/**
	 * Gets the file attribute value.
	 *
	 * @param defaultValue If the file attribute is not set, this default value is returned.
	 * @return The file attribute value (if set), else defaultValue.
	 */
	public File getFile(File defaultValue) {
		return (File) getEntry(concreteRelation.getFileAttribute(), defaultValue);
	}

	/**
	 * Stores a reference to the given file entry; the binary format keeps only that entry's id.
	 */
	public void setFile(File entry) {
		setEntry(concreteRelation.getFileAttribute(), entry);
	}

	/**
	 * Asks the binding through isSet instead of catching an exception from a getter.
	 */
	public boolean isFileSet() {
		return super.isSet(concreteRelation.getFileAttribute());
	}

	/**
	 * Gets the line attribute value.
	 *
	 * @return The line attribute value.
	 */
	public int getLine() {
		// In the binary format Integer.MIN_VALUE marks an unset int, so a line of that value reads
		// back as unset.
		return getInt(concreteRelation.getLineAttribute());
	}

	/**
	 * Gets the line attribute value.
	 *
	 * @param defaultValue If the line attribute is not set, this default value is returned.
	 * @return The line attribute value (if set), else defaultValue.
	 */
	public int getLine(int defaultValue) {
		return getInt(concreteRelation.getLineAttribute(), defaultValue);
	}

	public void setLine(int line) {
		setInt(concreteRelation.getLineAttribute(), line);
	}

	public boolean isLineSet() {
		return super.isSet(concreteRelation.getLineAttribute());
	}

	/**
	 * Gets the column attribute value.
	 *
	 * @return The column attribute value.
	 */
	public int getColumn() {
		// Column and offset follow the same rules as line, including the int unset marker of the
		// binary format.
		return getInt(concreteRelation.getColumnAttribute());
	}

	/**
	 * Gets the column attribute value.
	 *
	 * @param defaultValue If the column attribute is not set, this default value is returned.
	 * @return The column attribute value (if set), else defaultValue.
	 */
	public int getColumn(int defaultValue) {
		return getInt(concreteRelation.getColumnAttribute(), defaultValue);
	}

	public void setColumn(int column) {
		setInt(concreteRelation.getColumnAttribute(), column);
	}

	public boolean isColumnSet() {
		return super.isSet(concreteRelation.getColumnAttribute());
	}

	/**
	 * Gets the offset attribute value.
	 *
	 * @return The offset attribute value.
	 */
	public int getOffset() {
		return getInt(concreteRelation.getOffsetAttribute());
	}

	/**
	 * Gets the offset attribute value.
	 *
	 * @param defaultValue If the offset attribute is not set, this default value is returned.
	 * @return The offset attribute value (if set), else defaultValue.
	 */
	public int getOffset(int defaultValue) {
		return getInt(concreteRelation.getOffsetAttribute(), defaultValue);
	}

	public void setOffset(int offset) {
		setInt(concreteRelation.getOffsetAttribute(), offset);
	}

	public boolean isOffsetSet() {
		return super.isSet(concreteRelation.getOffsetAttribute());
	}

}
