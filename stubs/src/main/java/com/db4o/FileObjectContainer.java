// Stand-in for db4o (com.db4o), which no package registry serves: only the members this project calls.
package com.db4o;

import com.db4o.query.Query;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the stored objects per class in memory and writes them, as one Java serialization of the
 * object graph, to the database file on commit. Reopening the file gives one instance per stored
 * object again. Stored objects must therefore be serializable (see
 * {@link com.db4o.ta.Activatable}).
 */
class FileObjectContainer implements EmbeddedObjectContainer {

	/**
	 * Keeps every stored object in memory, in an identity set and in per-class lists, and rewrites
	 * the database file from those lists on each commit, close or backup.
	 */
	private final File file;

	/** The stored objects per class, in the order they were stored. */
	private LinkedHashMap<Class<?>, ArrayList<Object>> extents = new LinkedHashMap<Class<?>, ArrayList<Object>>();

	private final Set<Object> stored = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	private boolean closed = false;

	@SuppressWarnings("unchecked")
	FileObjectContainer(String fileName) {
		file = new File(fileName);
		if (file.length() > 0) {
			try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
				// Opening reads every stored object into memory at once, unlike db4o, which loads
				// objects from the file only as queries and activation reach them.
				extents = (LinkedHashMap<Class<?>, ArrayList<Object>>) in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				throw new RuntimeException("Cannot read database file " + file, e);
			}
			for (List<Object> extent : extents.values()) {
				stored.addAll(extent);
			}
		} else {
			commit();
		}
	}

	@Override
	public void store(Object obj) {
		if (stored.add(obj)) {
			ArrayList<Object> extent = extents.get(obj.getClass());
			if (extent == null) {
				extent = new ArrayList<Object>();
				extents.put(obj.getClass(), extent);
			}
			extent.add(obj);
		}
	}

	@Override
	public void delete(Object obj) {
		if (stored.remove(obj)) {
			for (Iterator<Object> it = extents.get(obj.getClass()).iterator(); it.hasNext();) {
				if (it.next() == obj) {
					it.remove();
					return;
				}
			}
		}
	}

	@Override
	public Query query() {
		return new Node(null, null);
	}

	@Override
	public <T> ObjectSet<T> query(Class<T> clazz) {
		Query query = query();
		query.constrain(clazz);
		return query.execute();
	}

	@Override
	public void commit() {
		// Unlike db4o, which writes only what a transaction changed, each commit serializes the
		// whole object graph again, so its cost grows with everything stored.
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			out.writeObject(extents);
		} catch (IOException e) {
			throw new RuntimeException("Cannot write database file " + file, e);
		}
	}

	@Override
	public boolean close() {
		if (!closed) {
			commit();
			closed = true;
		}
		return true;
	}

	@Override
	public void backup(String path) {
		commit();
		try {
			Files.copy(file.toPath(), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RuntimeException("Cannot back up to " + path, e);
		}
	}

	/**
	 * A query node; the root holds the class and the (path, value) constraints of the query.
	 */
	private class Node implements Query {

		private final Node root;

		private final List<String> path = new ArrayList<String>();

		private Class<?> clazz;

		private final List<Object[]> constraints = new ArrayList<Object[]>();

		Node(Node parent, String field) {
			root = parent == null ? this : parent.root;
			if (parent != null) {
				path.addAll(parent.path);
				path.add(field);
			}
		}

		@Override
		public Query constrain(Object constraint) {
			if (constraint instanceof Class && path.isEmpty()) {
				root.clazz = (Class<?>) constraint;
			} else {
				root.constraints.add(new Object[] { path, constraint });
			}
			return this;
		}

		@Override
		public Query descend(String fieldName) {
			return new Node(this, fieldName);
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T> ObjectSet<T> execute() {
			ObjectSet<T> result = new ObjectSet<T>();
			for (Map.Entry<Class<?>, ArrayList<Object>> e : extents.entrySet()) {
				if (root.clazz == null || root.clazz.isAssignableFrom(e.getKey())) {
					for (Object candidate : e.getValue()) {
						if (matches(candidate)) {
							result.add((T) candidate);
						}
					}
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		private boolean matches(Object candidate) {
			for (Object[] c : root.constraints) {
				Object value = candidate;
				for (String field : (List<String>) c[0]) {
					value = value == null ? null : fieldValue(value, field);
				}
				Object expected = c[1];
				boolean plain = expected instanceof String || expected instanceof Number
						|| expected instanceof Boolean || expected instanceof Character;
				if (plain ? !expected.equals(value) : expected != value) {
					return false;
				}
			}
			return true;
		}
	}

	private static Object fieldValue(Object obj, String name) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(obj);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}
}
