package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractValueListBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * @param <T>
 *            The type of the data that is returned when reading from the
 *            binding. This is either Integer, Boolean, Float or String.
 */
public class ValueListBinding<T> extends AbstractValueListBinding<T> {

	/** The offset of this entry in the store. */
	final int entryOffset;

	/**
	 * Attribute storage holding the values of every entry's list, linked through nextIndex.
	 */
	final AttributeBinding ab;

	/**
	 * @param attribute
	 *            The list attribute whose values are bound.
	 * @param entry
	 *            The entry the list belongs to.
	 */
	protected ValueListBinding(final AbstractAttributeBinding attribute,
			final AbstractEntryBinding entry) {
		super(attribute, entry);
		this.entryOffset = ((EntryBinding) entry).offset;
		this.ab = (AttributeBinding) attribute;
	}

	/**
	 * Values are appended to the shared column and chained onto this entry's list, so storage
	 * order differs from list order once lists interleave.
	 */
	@Override
	public boolean add(final T e) {
		int newLastIndex = 0;
		switch (attribute.getType()) {
		case INTEGER:
			ab.intData.add((Integer) e);
			newLastIndex = ab.intData.size() - 1;
			break;
		case FLOAT:
			ab.floatData.add((Float) e);
			newLastIndex = ab.floatData.size() - 1;
			break;
		case STRING:
			ab.stringData.add((String) e);
			newLastIndex = ab.stringData.size() - 1;
			break;
		case BOOLEAN:
			ab.boolData.add((Boolean) e ? (byte) 1 : (byte) 0);
			newLastIndex = ab.boolData.size() - 1;
			break;
		default:
			throw new AssertionError();
		}
		// The previous tail is read before it is replaced, so it can be linked to the new
		// element.
		final int oldEndIndex = ab.listEnds.get(entryOffset);
		ab.listEnds.set(entryOffset, newLastIndex);
		// A list with no head takes the new element as both its first and last element.
		if (ab.listStarts.get(entryOffset) == -1) {
			ab.listStarts.set(entryOffset, newLastIndex);
		}
		if (oldEndIndex != -1) {
			// Links the old tail to the new element, e.g. a tail at storage index 3 and a new
			// value at 7 set nextIndex[3] = 7.
			ab.nextIndex.set(oldEndIndex, newLastIndex);
		}
		// nextIndex grows with every appended value, and the new element starts with no
		// successor.
		ab.nextIndex.add(-1);
		return true;
	}

	@Override
	public boolean addReference(final AbstractEntryBinding binding) {
		int newLastIndex = 0;
		// References are stored as ids in the int column and linked in the same way as INTEGER
		// values.
		ab.intData.add(binding.getId());
		newLastIndex = ab.intData.size() - 1;
		final int oldEndIndex = ab.listEnds.get(entryOffset);
		ab.listEnds.set(entryOffset, newLastIndex);
		if (ab.listStarts.get(entryOffset) == -1) {
			ab.listStarts.set(entryOffset, newLastIndex);
		}
		if (oldEndIndex != -1) {
			ab.nextIndex.set(oldEndIndex, newLastIndex);
		}
		ab.nextIndex.add(-1);
		return true;
	}

	@Override
	public void add(final int index, final T element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addReference(final int index, final AbstractEntryBinding binding) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(final Collection<? extends T> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(final int index, final Collection<? extends T> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		// Only head and tail are reset; the values stay in storage, unreachable from this list.
		ab.listStarts.set(entryOffset, -1);
		ab.listEnds.set(entryOffset, -1);
	}

	@Override
	public boolean contains(final Object o) {
		for (final T t : this) {
			if (o.equals(t)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean containsReference(final AbstractEntryBinding entryBinding) {
		final Integer id = entryBinding.getId();
		for (final T t : this) {
			if (id.equals(t)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean containsAll(final Collection<?> c) {
		for (final Object o : c) {
			if (!contains(o)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Lookup walks the chain from the head, so it costs time in proportion to the index.
	 */
	@Override
	public T get(final int index) {
		final Iterator<T> it = iterator();
		int i = 0;
		while (it.hasNext()) {
			final T v = it.next();
			if (i == index) {
				return v;
			}
			i++;
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public EntryBinding getReference(final int index) {
		// Iterates raw ids so that the entry is built in the referenced relation.
		final Iterator<Integer> it = new GenericIterator<Integer>();
		int i = 0;
		while (it.hasNext()) {
			final int v = it.next();
			if (i == index) {
				return new EntryBinding(attribute.getReferencedRelation(), v);
			}
			i++;
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int indexOf(final Object o) {
		final Iterator<T> it = iterator();
		int i = 0;
		while (it.hasNext()) {
			final T v = it.next();
			if (v.equals(o)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	@Override
	public int indexOfReference(final AbstractEntryBinding entryBinding) {
		final Integer id = entryBinding.getId();
		int i = 0;
		for (final T t : this) {
			if (id.equals(t)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	@Override
	public boolean isEmpty() {
		// A head of -1 means empty, matching the marking made when the entry was created.
		if (ab.listStarts.get(entryOffset) == -1) {
			return true;
		}
		return false;
	}

	@Override
	public Iterator<T> iterator() {
		return new ValueListBindingIterator();
	}

	@Override
	public int lastIndexOf(final Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<T> listIterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<T> listIterator(final int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean remove(final Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public T remove(final int index) {
		final T t = get(index);
		// Moves the iterator onto element index so that remove() unlinks that element.
		final Iterator<T> it = iterator();
		for (int i = 0; i <= index; i++) {
			it.next();
		}
		it.remove();
		return t;
	}

	@Override
	public boolean removeAll(final Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean retainAll(final Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public T set(final int index, final T value) {
		final T t = get(index);
		final GenericIterator<T> it = (GenericIterator<T>) iterator();
		for (int i = 0; i <= index; i++) {
			it.next();
		}
		switch (attribute.getType()) {
		case FLOAT:
			ab.floatData.set(it.currentIdx, (Float) value);
			break;
		case STRING:
			ab.stringData.set(it.currentIdx, (String) value);
			break;
		case BOOLEAN:
			ab.boolData.set(it.currentIdx, (Boolean) value ? (byte) 1 : (byte) 0);
			break;
		default:
			ab.intData.set(it.currentIdx, (Integer) value);
		}
		return t;
	}

	@Override
	public AbstractEntryBinding setReference(final int index,
			final AbstractEntryBinding entry) {
		// Advance to the index'th element to get its storage index.
		final GenericIterator<T> it = (GenericIterator<T>) iterator();
		// Stops with the iterator on element index; currentIdx is then its storage index in the
		// int column.
		for (int i = 0; i <= index; i++) {
			it.next();
		}
		// getSet stores the new id and yields the old one.
		return new EntryBinding(attribute.getReferencedRelation(), ab.intData.getSet(it.currentIdx, entry.getId()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public int size() {
		// Size is not cached: it is counted by walking the chain each time.
		int i = 0;
		final ValueListBindingIterator iterator = (ValueListBindingIterator) iterator();
		while (iterator.hasNext()) {
			iterator.next();
			i++;
		}
		return i;
	}

	@Override
	public List<T> subList(final int fromIndex, final int toIndex) {
		if (fromIndex > toIndex) {
			throw new IllegalArgumentException();
		}
		final Iterator<T> it = iterator();
		int i = 0;
		final ArrayList<T> ret = new ArrayList<T>();
		boolean inRange = false;
		while (i < toIndex && it.hasNext()) {
			final T v = it.next();
			if (i == fromIndex) {
				inRange = true;
			}
			if (inRange) {
				ret.add(v);
			}
			i++;
		}
		if (i == toIndex) {
			return ret;
		}
		throw new IndexOutOfBoundsException();
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<AbstractEntryBinding> subListReference(
			final int fromIndex, final int toIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray() {
		final Object[] ret = new Object[size()];
		final Iterator<T> it = iterator();
		for (int i = 0; i < ret.length; i++) {
			ret[i] = it.next();
		}
		return ret;
	}

	@Override
	public <X> X[] toArray(final X[] a) {
		return subList(0, size()).toArray(a);
	}

	@Override
	public boolean addAllReference(
			final List<AbstractEntryBinding> entryBindingList) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAllReference(final int index,
			final List<AbstractEntryBinding> entryBindingList) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean containsAllReference(
			final List<AbstractEntryBinding> entryBindingList) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int lastIndexOfReference(final AbstractEntryBinding entryBinding) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeReference(final AbstractEntryBinding entryBinding) {
		throw new UnsupportedOperationException();
	}

	@Override
	public AbstractEntryBinding removeReferece(final int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAllReference(
			final List<AbstractEntryBinding> entryBindingList) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean retainAllReference(
			final List<AbstractEntryBinding> entryBindingList) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Follows the list chain: listStarts gives the head for this entry and nextIndex gives each
	 * successor.
	 */
	public class GenericIterator<E> implements Iterator<E> {

		/** -1 for nothing, otherwise current index. */
		protected int currentIdx;
		/** -1 if there is no next element, otherwise the next index. */
		protected int nextIdx;

		public GenericIterator() {
			currentIdx = -1;
			// Offset is fixed at construction, so the iterator stays on the entry's row as it was
			// then.
			nextIdx = ab.listStarts.get(entryOffset);
		}

		/**
		 * {@inheritDoc}<br />
		 * <em>Remark:</em> This iterator does not support concurrent
		 * modifications, which means that modifying the underlying list at or
		 * before the index that will be returned next will cause this
		 * iterator to return the wrong values or even unset entries.
		 * 
		 * @return true exactly if the list has a further element.
		 */
		@Override
		public boolean hasNext() {
			if (nextIdx != -1) {
				return true;
			}
			return false;
		}

		@SuppressWarnings("unchecked")
		@Override
		public E next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			// currentIdx remains on the returned element so that remove() and the set methods can
			// address its storage slot.
			currentIdx = nextIdx;
			nextIdx = ((AttributeBinding) attribute).nextIndex
					.get(currentIdx);
			final AttributeBinding att = (AttributeBinding) attribute;
			switch (attribute.getType()) {
			case REFERENCE:
			case INTEGER:
				return (E) (Integer) att.intData.get(currentIdx);
			case FLOAT:
				return (E) (Float) att.floatData.get(currentIdx);
			case STRING:
				return (E) att.stringData.get(currentIdx);
			case BOOLEAN:
				// Booleans are stored as bytes: 1 reads as true and every other value as false,
				// including the -1 placeholder.
				final int v = att.boolData.get(currentIdx);
				if (v == 1) {
					return (E) new Boolean(true);
				} else {
					return (E) new Boolean(false);
				}
			default:
				throw new AssertionError();
			}
		}

		@Override
		public void remove() {
			// If current element is first element.
			if (currentIdx == ab.listStarts.get(entryOffset)) {
				// Removing the head moves the head to its successor; the removed value stays in
				// storage.
				ab.listStarts.set(entryOffset, ab.nextIndex.get(currentIdx));
				return;
			}
			// If current element is last element.
			if (currentIdx == ab.listEnds.get(entryOffset)) {
				// find previous element, searching backwards from the
				// current index.
				for (int lookupIdx = currentIdx; lookupIdx >= 0; lookupIdx--) {
					// If the next index of the looked up index equals the
					// current index, we have found the previous element that
					// points to our current last element.
					if (ab.nextIndex.get(lookupIdx) == currentIdx) {
						// Update the last element pointer and aim the last
						// elements next index to -1 (Which it already should
						// be.. so this is redundant.)
						ab.listEnds.set(entryOffset, lookupIdx);
						// The predecessor takes over the last element's successor, which is -1,
						// and becomes the new tail.
						ab.nextIndex.set(lookupIdx, ab.nextIndex
								.get(currentIdx));
						return;
					}
				}
				return;
			}
			// The element is not start/end, so we just look for its predecessor
			// and the next element.
			for (int lookupIdx = currentIdx; lookupIdx >= 0; lookupIdx--) {
				// If the next index of the looked up index equals the current
				// index, we have found the previous element that points to our
				// current element. We now set the found predecessors next
				// index to the current next index.
				if (ab.nextIndex.get(lookupIdx) == currentIdx) {
					// The predecessor is searched backwards because appending only ever links to a
					// higher storage index, so predecessors lie at lower indices.
					ab.nextIndex
							.set(lookupIdx, ab.nextIndex.get(currentIdx));
					ab.nextIndex.set(currentIdx, -1);
					return;
				}
			}

			return;
		}
	}

	public class ValueListBindingIterator extends GenericIterator<T> {

		/**
		 * <em>Remark:</em> This iterator does not support concurrent
		 * modifications, which means that modifying the underlying list at or
		 * before the index that will be returned next will cause this
		 * iterator to return the wrong values or even unset entries.
		 */
		public ValueListBindingIterator() {
			super();
		}
	}
}
