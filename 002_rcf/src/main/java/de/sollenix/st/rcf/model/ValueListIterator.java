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
		// This acts on the element at the cursor, the one next() would return, and the cursor does
		// not move.
		this.valueList.remove(current);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(T e) {
		// The element is inserted at the cursor without advancing, so the following next() returns
		// it.
		this.valueList.add(current, e);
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
		this.valueList.set(current, e);
	}

}
