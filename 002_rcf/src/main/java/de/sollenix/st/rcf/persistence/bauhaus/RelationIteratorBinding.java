package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationIteratorBinding;

import java.util.NoSuchElementException;

/**
 * Walks the relation by offset, handing out each row's id in storage order.
 */
public class RelationIteratorBinding extends AbstractRelationIteratorBinding {

	int index;

	public RelationIteratorBinding(final AbstractRelationBinding relation) {
		super(relation);
		// Starts before the first offset, so the first next() yields offset 0.
		this.index = -1;
	}

	/**
	 * {@inheritDoc}<br />
	 * <em>Remark:</em> This iterator does not support concurrent
	 * modifications, which means that modifying the underlying relation at or
	 * before the index that will be returned next will cause this iterator to
	 * return the wrong values or even unset entries.
	 * @return true exactly if the current index is smaller than the last index
	 *         of the corresponding relation.
	 */
	@Override
	public boolean hasNext() {
		// True while offset index + 1 still exists; an empty relation gives -1 > -1, which is
		// false.
		if ((relation.size() - 1) > index) {
			return true;
		}
		return false;
	}

	@Override
	public AbstractEntryBinding next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		index++;
		// The id is read at the offset and wrapped, so the entry is looked up by id and not by
		// position.
		final int id = ((RelationBinding) relation).idAttribute.intData
				.get(index);
		return new EntryBinding(relation, id);
	}

	@Override
	public void remove() {
		final int id = ((RelationBinding) relation).idAttribute.intData
				.get(index);
		// Deletion shifts the later rows down one offset.
		relation.deleteEntry(id);
		// Stepping back keeps the row that moved into this offset from being skipped.
		index--;
	}
}
