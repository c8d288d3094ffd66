package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractEntryBinding;
import de.sollenix.st.rcf.persistence.AbstractValueListBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * This class shall represent a warper class for storing lists in the data
 * model. The List interface is implemented to ensure easy access to values
 * stored as arrays. This class uses a delegator pattern to get the values from
 * the persistence layer.
 * 
 * 
 */
public class ValueList<T> implements List<T> {

	/**
	 * The relation the entry belongs to.
	 */
	private final Relation<? extends Entry> relation;

	/**
	 * The attribute describing the value array.
	 */
	private final Attribute attribute;

	/**
	 * The entry owning the value list.
	 */
	private final Entry entry;

	/**
	 * The binding the value list uses.
	 */
	private final AbstractValueListBinding<T> binding;

	/**
	 * The entry manager of the rcf.
	 */
	private final EntryManager em;

	/**
	 * Constructs a new value list instance for the given entry and attribute.
	 * 
	 * @param relation
	 *            The relation the entry belongs to.
	 * @param attribute
	 *            The attribute describing the value array.
	 * @param entry
	 *            The entry to get values for.
	 * @param binding
	 *            The binding the new list shall use to access values.
	 */
	@SuppressWarnings("unchecked")
	protected ValueList(Relation<? extends Entry> relation,
			Attribute attribute, Entry entry,
			AbstractValueListBinding<T> binding) {
		this.relation = relation;
		this.attribute = attribute;
		this.entry = entry;
		this.binding = binding;
		// The entry manager is fetched once here and later turns stored entry bindings back into
		// model entries in get, set, subList and toArray. The relation must not be null.
		em = relation.getRCF().getEntryManager();
	}

	/**
	 * Gets the relation the parent entry belongs to.
	 * 
	 * @return The relation the parent entry belongs to.
	 */
	public Relation<? extends Entry> getRelation() {
		return this.relation;
	}

	/**
	 * Gets the attribute describing the array stored by the parent entry.
	 * 
	 * @return The attribute describing the array stored by the parent entry.
	 */
	public Attribute getAttribute() {
		return this.attribute;
	}

	/**
	 * Gets the entry the list is based on.
	 * 
	 * @return The entry the list is based on.
	 */
	public Entry getEntry() {
		return this.entry;
	}

	/**
	 * Reference attributes store entry bindings instead of values. Every List method below uses
	 * this check to choose the *Reference counterpart of the binding.
	 */
	private boolean isReferencial() {
		if (this.attribute.getType() == AttributeType.REFERENCE) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private List<AbstractEntryBinding> toEntryBindingList(Collection<?> c) {
		ArrayList<AbstractEntryBinding> entryBindings = new ArrayList<AbstractEntryBinding>();
		for (Object o : c) {
			entryBindings.add(((Entry) o).getBinding());
		}
		return entryBindings;
	}

	/**
	 * A null argument passes the cast but throws NullPointerException on getBinding().
	 */
	private AbstractEntryBinding toEntryBinding(Object o) {
		return ((Entry) o).getBinding();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean add(T e) {
		if (isReferencial()) {
			// Only the entry's binding is stored, so the element must be an Entry here.
			return addReference((Entry) e);
		} else {
			return binding.add(e);
		}
	}

	/**
	 * Adds the entry as entrybinding to the list.
	 * 
	 * @param e
	 *            The entry to add.
	 * @return {@code true} iff the entry is added to the list.
	 */
	protected boolean addReference(Entry e) {
		return binding.addReference(e.getBinding());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(int index, T element) {
		if (isReferencial()) {
			binding.addReference(index, ((Entry) element).getBinding());
		} else {
			binding.add(index, element);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean addAll(Collection<? extends T> c) {
		if (isReferencial()) {
			return binding.addAllReference(toEntryBindingList(c));
		} else {
			return binding.addAll(c);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		if (isReferencial()) {
			return binding.addAllReference(index, toEntryBindingList(c));
		} else {
			return binding.addAll(index, c);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		// Clearing needs no element conversion, so it is the same for value and reference lists.
		this.binding.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean contains(Object o) {
		if (isReferencial()) {
			return binding.containsReference(toEntryBinding(o));
		} else {
			return binding.contains(o);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean containsAll(Collection<?> c) {
		if (isReferencial()) {
			return binding.containsAllReference(toEntryBindingList(c));
		} else {
			return binding.containsAll(c);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public T get(int index) {
		if (isReferencial()) {
			// The stored binding is resolved against the attribute's referenced relation. The
			// caller gets an Entry of that relation typed as T.
			@SuppressWarnings("unchecked")
			T t1 = (T) em.getEntry(this.attribute.getReferencedRelation(),
					this.binding.getReference(index));
			return t1;
		} else {
			return this.binding.get(index);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int indexOf(Object o) {
		if (isReferencial()) {
			return binding.indexOfReference(toEntryBinding(o));
		} else {
			return binding.indexOf(o);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty() {
		return this.binding.isEmpty();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Iterator<T> iterator() {
		// The iterator keeps only an index and calls get for each step, so reference entries are
		// resolved one at a time.
		return new ValueListIterator<T>(this, 0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int lastIndexOf(Object o) {
		if (isReferencial()) {
			return binding.lastIndexOfReference(toEntryBinding(o));
		} else {
			return binding.lastIndexOf(o);
		}
	}

	@Override
	public ListIterator<T> listIterator() {
		return new ValueListIterator<T>(this, 0);
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		return new ValueListIterator<T>(this, index);
	}

	@Override
	public boolean remove(Object o) {
		if (isReferencial()) {
			return binding.removeReference(toEntryBinding(o));
		} else {
			return binding.remove(o);
		}
	}

	@Override
	public T remove(int index) {
		if (isReferencial()) {
			@SuppressWarnings("unchecked")
			T t1 = (T) em.getEntry(this.attribute.getReferencedRelation(),
					this.binding.removeReferece(index));
			return t1;
		} else {
			return this.binding.remove(index);
		}
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		if (isReferencial()) {
			return binding.removeAllReference(toEntryBindingList(c));
		} else {
			return binding.removeAll(c);
		}
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		if (isReferencial()) {
			return binding.retainAllReference(toEntryBindingList(c));
		} else {
			return binding.retainAll(c);
		}
	}

	@Override
	public T set(int index, T element) {
		if (isReferencial()) {
			// setReference yields the binding previously at index, which is resolved so that the
			// old entry is returned as List.set requires.
			@SuppressWarnings("unchecked")
			T t1 = (T) em.getEntry(this.attribute.getReferencedRelation(),
					this.binding.setReference(index, toEntryBinding(element)));
			return t1;
		} else {
			return this.binding.set(index, element);
		}
	}

	@Override
	public int size() {
		return this.binding.size();
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		if (isReferencial()) {
			// For references a new ArrayList of resolved entries is built, so changes made to the
			// returned list are not written back.
			ArrayList<T> ret = new ArrayList<T>();
			for (int i = fromIndex; i < toIndex; i++) {
				ret.add(get(i));
			}
			return ret;
		} else {
			return this.binding.subList(fromIndex, toIndex);
		}
	}

	@Override
	public Object[] toArray() {
		if (isReferencial()) {
			return subList(0, size()).toArray();
		} else {
			return this.binding.toArray();
		}
	}

	@Override
	public <X> X[] toArray(X[] a) {
		if (isReferencial()) {
			return subList(0, size()).toArray(a);
		} else {
			return this.binding.toArray(a);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
