package de.sollenix.st.rcf.persistence;

/**
 * This class represents an iterator in the persistence layer. It uses an delegator pattern.
 * 
 * 
 *
 */
public abstract class AbstractRelationIteratorBinding {

	/**
	 * The relation the iterator iterates over.
	 */
	protected final AbstractRelationBinding relation;
	
	/**
	 * The rcf binding.
	 */
	protected final AbstractRCFBinding rcf;
	
	/**
	 * Constructs a new relation iterator binding wrapping operations for 
	 * the given relation.
	 * @param relation The relation the iterator iterates over.
	 */
	public AbstractRelationIteratorBinding(AbstractRelationBinding relation) {
		this.relation = relation;
		// The rcf binding is copied from the relation at construction, so relation must not be
		// null.
		this.rcf = relation.getRcf();
	}
	
	/**
	 * Whether there is a next element.
	 * @return {@code true} iff there is a next element.
	 */
	public abstract boolean hasNext();
	
	/**
	 * Gets the next element.
	 * @return The next element.
	 */
	public abstract AbstractEntryBinding next();
	
	/**
	 * Removes the last element the iterator obtained.
	 */
	public abstract void remove();
	
}
