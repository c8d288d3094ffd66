/*
 * Presents the values of one list attribute of one entry as a java.util.List, backed by a
 * ValueListData found by entry and attribute, or created and stored if none exists. Elements are
 * ValueData objects: reads decode them with getGeneric against the attribute's AttributeData, and
 * writes wrap the new element in a fresh ValueData via toValueData. Changes are not written
 * directly; new ValueData and the changed list object are passed to the owning EntryBinding's
 * enqueueForStore. The *Reference methods translate between EntryBinding and EntryData so that
 * reference lists can be handled with the same machinery.
 */
package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.EmbeddedObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.collections.ActivatableArrayList;
import com.db4o.query.Query;

import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractValueListBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ValueListBinding<T> extends AbstractValueListBinding<T> {

	private final ValueListData data;

	private final EmbeddedObjectContainer db;

	protected ValueListBinding(AbstractAttributeBinding attribute,
		AbstractEntryBinding entry, EmbeddedObjectContainer db) {
		super(attribute, entry);
		AttributeData ad = ((AttributeBinding) attribute).getData();
		EntryData ed = ((EntryBinding) entry).getData();

		this.db = db;

		// "entry" and "attribute" are ValueListData field names. If several objects match, the
		// first one is used.
		Query query = db.query();
		query.constrain(ValueListData.class);
		query.descend("entry").constrain(ed);
		query.descend("attribute").constrain(ad);
		ObjectSet<ValueListData> result = query.execute();

		if (result.hasNext()) {
			data = result.next();
		}
		else {
			data = new ValueListData();
			data.setAttribute(ad);
			data.setEntry(ed);
			// The new holder and its list are stored at once, so a later binding for the same
			// entry and attribute finds them.
			data.setList(new ActivatableArrayList<ValueData>());

			db.store(data);
			db.store(data.getList());
		}

	}

	/**
	 * The entries' data, which the values of a reference list are.
	 */
	private List<EntryData> toDataList(List<AbstractEntryBinding> entryBindingList) {
		ArrayList<EntryData> dataList = new ArrayList<EntryData>();
		for (AbstractEntryBinding entryBinding : entryBindingList) {
			dataList.add(((EntryBinding) entryBinding).getData());
		}
		return dataList;

	}

	/**
	 * The values of the list, decoded through the attribute type (EntryData for references).
	 */
	private List<Object> values() {
		// Every element is decoded on each call, so contains, indexOf and toArray cost time linear
		// in the list size and compare decoded values with equals.
		ArrayList<Object> values = new ArrayList<Object>();
		for (ValueData vd : data.getList()) {
			values.add(vd.getGeneric(toAttributeData(attribute)));
		}
		return values;
	}

	/**
	 * Removes the values that are (or, if retain, are not) in c.
	 */
	private boolean removeValues(Collection<?> c, boolean retain) {
		boolean b = false;
		for (Iterator<ValueData> it = data.getList().iterator(); it.hasNext();) {
			// The comparison with retain picks the mode. Example with list [1, 2, 3] and c = {2}:
			// removeAll leaves [1, 3], while retainAll leaves [2].
			if (c.contains(it.next().getGeneric(toAttributeData(attribute))) != retain) {
				it.remove();
				b = true;
			}
		}
		// The list is queued even when nothing was removed, and the result b reports whether
		// anything was.
		markListAsChanged();
		return b;
	}

	@Override
	public int size() {
		return data.getList().size();
	}

	@Override
	public boolean isEmpty() {
		return data.getList().isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return values().contains(o);
	}

	@Override
	public boolean containsReference(AbstractEntryBinding entryBinding) {
		for (ValueData vd : data.getList()) {
			// Compares each stored EntryData with the binding's data using equals, so it expects a
			// REFERENCE attribute.
			if (vd.getEntry().equals(
				((EntryBinding) entryBinding).getData())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks the stored ValueData list and returns decoded values. current remembers the last
	 * element returned by next so that remove can delete it.
	 */
	class ValueListBindingIterator<E> implements Iterator<E> {
		private Iterator<ValueData> internalIterator;

		private ValueData current;

		protected ValueListBindingIterator() {
			internalIterator = data.getList().iterator();
		}

		@Override
		public boolean hasNext() {
			return internalIterator.hasNext();
		}

		@Override
		@SuppressWarnings("unchecked")
		public E next() {
			ValueData vd = internalIterator.next();
			current = vd;
			return (E) vd.getGeneric(toAttributeData(attribute));
		}

		@Override
		public void remove() {
			// The ValueData is deleted from the container immediately, unlike other removals here,
			// which only drop it from the list and queue the list.
			db.delete(current);
			internalIterator.remove();
			markListAsChanged();
		}

	}

	@Override
	public Iterator<T> iterator() {
		return new ValueListBindingIterator<T>();
	}

	@Override
	public Object[] toArray() {
		return values().toArray();
	}

	@Override
	public <X> X[] toArray(X[] a) {
		return values().toArray(a);
	}

	/**
	 * Each call creates a new ValueData and queues it on the entry, so a set or add never reuses
	 * the old value object.
	 */
	private ValueData toValueData(Object e) {
		ValueData vd = new ValueData();
		AttributeData ad = toAttributeData(attribute);
		vd.setGeneric(ad, e);
		enqueueForStore(vd);
		return vd;
	}

	@Override
	public boolean add(T e) {
		boolean b = data.getList().add(toValueData(e));
		markListAsChanged();
		return b;
	}

	@Override
	public boolean addReference(AbstractEntryBinding binding) {
		EntryData e = ((EntryBinding) binding).getData();
		boolean b = data.getList().add(toValueData(e));
		markListAsChanged();
		return b;
	}

	@Override
	public void addReference(int index, AbstractEntryBinding binding) {
		EntryData e = ((EntryBinding) binding).getData();
		data.getList().add(index, toValueData(e));
		markListAsChanged();
	}

	@Override
	public boolean remove(Object o) {
		// Removes only the first element whose decoded value equals o, by delegating to
		// remove(int).
		int i = indexOf(o);
		if (i != -1) {
			remove(i);
		}
		return i != -1;
	}

	@Override
	public boolean removeReference(AbstractEntryBinding entryBinding) {
		// Passes the EntryData, because decoded reference values are EntryData objects.
		return remove(((EntryBinding) entryBinding).getData());
	}

	private AttributeData toAttributeData(AbstractAttributeBinding a) {
		return ((AttributeBinding) a).getData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T remove(int index) {
		// The removed ValueData is decoded after removal to produce the return value.
		ValueData vd = data.getList().remove(index);
		markListAsChanged();
		return (T) vd.getGeneric(toAttributeData(attribute));
	}

	@Override
	public AbstractEntryBinding removeReferece(int index) {
		// The old reference is read before removal, because removing shifts the index.
		AbstractEntryBinding old = getReference(index);
		data.getList().remove(index);
		markListAsChanged();
		return old;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return values().containsAll(c);
	}

	@Override
	public boolean containsAllReference(List<AbstractEntryBinding> entryBindingList) {
		return values().containsAll(toDataList(entryBindingList));
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		// The result depends only on whether c is non-empty, not on what add returned.
		for (T t : c) {
			add(t);
		}
		markListAsChanged();
		if (c.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean addAllReference(List<AbstractEntryBinding> entryBindingList) {
		for (AbstractEntryBinding entryBinding : entryBindingList) {
			addReference(entryBinding);
		}
		markListAsChanged();
		if (entryBindingList.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		// Inserting a whole collection at an index is not supported, here or in addAllReference.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAllReference(int index, List<AbstractEntryBinding> entryBindingList) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return removeValues(c, false);
	}

	@Override
	public boolean removeAllReference(List<AbstractEntryBinding> entryBindingList) {
		// References are compared as EntryData, matching how values() decodes them.
		return removeValues(toDataList(entryBindingList), false);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return removeValues(c, true);
	}

	@Override
	public boolean retainAllReference(List<AbstractEntryBinding> entryBindingList) {
		return removeValues(toDataList(entryBindingList), true);
	}

	@Override
	public void clear() {
		// clear only empties the stored list; the list object is then queued for storing.
		data.getList().clear();
		markListAsChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get(int index) {
		ValueData vd = data.getList().get(index);
		return (T) vd.getGeneric(toAttributeData(attribute));
	}

	@Override
	public AbstractEntryBinding getReference(int index) {
		ValueData vd = data.getList().get(index);
		// The reference is wrapped using the attribute's referenced relation, not the relation of
		// the entry that owns this list.
		return new EntryBinding(attribute.getReferencedRelation(), vd
			.getEntry(), db);
	}

	/**
	 * The returned value is decoded from the old ValueData.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T set(int index, T element) {
		ValueData vd = data.getList().set(index, toValueData(element));
		markListAsChanged();
		// The ValueData returned by set is the replaced one, so the old value is decoded from it.
		return (T) vd.getGeneric(((AttributeBinding) attribute).getData());
	}

	@Override
	public AbstractEntryBinding setReference(int index, AbstractEntryBinding entry) {
		// The old binding is captured before the slot is overwritten.
		AbstractEntryBinding old = getReference(index);
		data.getList().set(index, toValueData(((EntryBinding) entry).getData()));
		markListAsChanged();
		return old;
	}

	@Override
	public void add(int index, T element) {
		data.getList().add(index, toValueData(element));
		markListAsChanged();
	}

	@Override
	public int indexOf(Object o) {
		return values().indexOf(o);
	}

	@Override
	public int indexOfReference(AbstractEntryBinding entryBinding) {
		// The comparison uses EntryData, the form that values() yields for references.
		return values().indexOf(
			((EntryBinding) entryBinding).getData());
	}

	@Override
	public int lastIndexOfReference(AbstractEntryBinding entryBinding) {
		return values().lastIndexOf(
			((EntryBinding) entryBinding).getData());
	}

	@Override
	public int lastIndexOf(Object o) {
		return values().lastIndexOf(o);
	}

	@Override
	public ListIterator<T> listIterator() {
		// List iterators and sublists are not supported; only the forward iterator is.
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ArrayList<AbstractEntryBinding> subListReference(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Queues the list object itself, so structural changes are stored along with the entry's other
	 * pending objects.
	 */
	private void markListAsChanged() {
		enqueueForStore(data.getList());
	}

	/**
	 * Assumes the entry passed to the constructor is an EntryBinding from this package.
	 */
	private void enqueueForStore(Object o) {
		((EntryBinding) entry).enqueueForStore(o);
	}
}
