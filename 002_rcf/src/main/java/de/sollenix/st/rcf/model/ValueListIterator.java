package de.sollenix.st.rcf.model;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * This class represents an iterator for value lists. The iterator uses a
 * delegator pattern t get the content.
 * 
 * 
 */
public class ValueListIterator<T> implements ListIterator<T> {

	/**
	 * The value list the iterator iterates over.
	 */
	private ValueList<T> valueList;

	/**
	 * The index the iterator is currenty located at.
	 */
	private int current;

	/**
	 * The index of the element last returned by next() or previous(), -1 if there is none.
	 */
	private int lastRet = -1;

	/**
	 * Constructs a new value list iterator with a given start index.
	 * 
	 * @param valueList
	 *            The value list to iterate over.
	 * @param start
	 *            The start index.
	 */
	protected ValueListIterator(ValueList<T> valueList, int start) {
		this.valueList = valueList;
		// current is the index next() will return. previous() decrements it before reading, so
		// alternating next() and previous() returns the same element.
		this.current = start;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasNext() {
		// The size is read on each call, so elements added or removed through the list during
		// iteration are seen.
		if (current < valueList.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public T next() {
		if (this.hasNext()) {
			T t = this.valueList.get(current);
			lastRet = current;
			current++;
			return t;
		} else {
			throw new NoSuchElementException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove() {
		// This removes the element last returned; the cursor moves back if it was before it.
		this.valueList.remove(lastRet);
		if (lastRet < current) {
			current--;
		}
		lastRet = -1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(T e) {
		// The element is inserted at the cursor, before the element next() would return.
		this.valueList.add(current, e);
		current++;
		lastRet = -1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasPrevious() {
		if (current > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int nextIndex() {
		if (hasNext()) {
			return this.current;
		} else {
			return this.valueList.size();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public T previous() {
		if (hasPrevious()) {
			current--;
			lastRet = current;
			return this.valueList.get(current);
		} else {
			throw new NoSuchElementException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int previousIndex() {
		if (hasPrevious()) {
			return current - 1;
		} else {
			return -1;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void set(T e) {
		this.valueList.set(lastRet, e);
	}

}
