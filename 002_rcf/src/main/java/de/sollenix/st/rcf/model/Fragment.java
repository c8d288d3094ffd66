/*
 * Typed view of one fragment entry. It exposes the client id, the token count, the start and end
 * source positions, and links to other fragments, clone classes and clone pairs, all through the
 * Fragments relation's attributes.
 */
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;

import java.util.List;

public final class Fragment extends Entry {

	private final Fragments concreteRelation;

	protected Fragment(Fragments relation, AbstractEntryBinding aeb) {
		super(relation, aeb, EntryType.toEntryType("Fragment"));
		this.concreteRelation = relation;
	}

	@Override
	public Relation<Fragment> getRelation() {
		return (Relation<Fragment>) super.getRelation();
	}

	public int getClientId() {
		return getInt(concreteRelation.getClientIdAttribute());
	}

	public int getClientId(int defaultValue) {
		return getInt(concreteRelation.getClientIdAttribute(), defaultValue);
	}

	public void setClientId(int clientId) {
		setInt(concreteRelation.getClientIdAttribute(), clientId);
	}

	public boolean isClientIdSet() {
		return super.isSet(concreteRelation.getClientIdAttribute());
	}

	public SourcePosition getStart() {
		// An unset start fails as Entry.getEntry does; the overload with a default returns the
		// default instead.
		return (SourcePosition) getEntry(concreteRelation.getStartAttribute());
	}

	public SourcePosition getStart(SourcePosition defaultValue) {
		return (SourcePosition) getEntry(concreteRelation.getStartAttribute(),
				defaultValue);
	}

	public void setStart(SourcePosition entry) {
		// setEntry throws IncompatibleEntryTypesException for a position whose relation differs
		// from the attribute's referenced relation.
		setEntry(concreteRelation.getStartAttribute(), entry);
	}

	public boolean isStartSet() {
		return super.isSet(concreteRelation.getStartAttribute());
	}

	public SourcePosition getEnd() {
		return (SourcePosition) getEntry(concreteRelation.getEndAttribute());
	}

	public SourcePosition getEnd(SourcePosition defaultValue) {
		return (SourcePosition) getEntry(concreteRelation.getEndAttribute(),
				defaultValue);
	}

	public void setEnd(SourcePosition entry) {
		setEntry(concreteRelation.getEndAttribute(), entry);
	}

	public boolean isEndSet() {
		return super.isSet(concreteRelation.getEndAttribute());
	}

	public int getNumTokens() {
		return getInt(concreteRelation.getNumTokensAttribute());
	}

	public int getNumTokens(int defaultValue) {
		return getInt(concreteRelation.getNumTokensAttribute(), defaultValue);
	}

	public void setNumTokens(int numTokens) {
		setInt(concreteRelation.getNumTokensAttribute(), numTokens);
	}

	public boolean isNumTokensSet() {
		return super.isSet(concreteRelation.getNumTokensAttribute());
	}

	public List<Fragment> getPredecessors() {
		// Returns a ValueList over the binding's list for the attribute. The element type comes
		// only from the declared return type and is not checked.
		return createValueList(concreteRelation.getPredecessorsAttribute());
	}

	public List<Fragment> getSuccessors() {
		return createValueList(concreteRelation.getSuccessorsAttribute());
	}

	public List<CloneClass> getCloneClasses() {
		return createValueList(concreteRelation.getCloneClassesAttribute());
	}

	public List<ClonePair> getClonePairs() {
		return createValueList(concreteRelation.getClonePairsAttribute());
	}

	public Version getVersion() {
		// Derived rather than stored: it follows the start position to its file and then to that
		// file's version, so the start and each link after it must be set.
		return this.getStart().getFile().getVersion();
	}
}
