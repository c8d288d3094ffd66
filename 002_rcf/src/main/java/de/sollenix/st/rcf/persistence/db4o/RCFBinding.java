package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.EmbeddedObjectContainer;

import de.sollenix.st.rcf.exceptions.NoSuchRelationException;
import de.sollenix.st.rcf.persistence.AbstractRCFBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class acts as central controller for the RCF persistence for
 * DB4O. Look for the relevant documentation in each AbstractRCF persistence
 * class. This strictly implements the functionality defined there.
 * 
 */
public class RCFBinding extends AbstractRCFBinding {

	/**
	 * Holds all known relations.
	 */
	private final Map<String, RelationBinding> relations;

	/**
	 * The database.
	 */
	private EmbeddedObjectContainer db;
	
	/**
	 * the file this rcf is bound to
	 */
	private final File file;

	/**
	 * Create an RCFBinding for the described files. This automatically loads
	 * all relevant informations (especially relations) from the database.
	 * 
	 * @param db
	 *            the db connection, hosting the RCF data; initialized and open
	 *            or create mode
	 * @param file
	 *            the file used for saving
	 */
	public RCFBinding(EmbeddedObjectContainer db, File file) {
		this.db = db;
		relations = new HashMap<String, RelationBinding>();
		this.file = file;

		// load all relation objects
		List<RelationData> relationDatas = db.query(RelationData.class);
		// construct bindings
		for (RelationData rd : relationDatas) {
			// Bindings are keyed by relation name, so two stored relations with the same name keep
			// only the last one.
			relations.put(rd.getName(), new RelationBinding(this, rd, db));
		}
		
		// A hook is registered for every binding created and is never removed. It closes the
		// container on JVM exit even if close was not called.
		Runtime.getRuntime().addShutdownHook(new ShutdownHook(db));
	}

	protected EmbeddedObjectContainer getDb() {
		return db;
	}

	@Override
	public AbstractRelationBinding addRelation(String name) {
		RelationBinding rel = new RelationBinding(this, name, db);
		// An existing relation with this name is replaced in the map without a check.
		relations.put(name, rel);
		return rel;
	}

	@Override
	public AbstractRelationBinding getRelation(String name) {
		if (hasRelation(name)) {
			return relations.get(name);
		} else {
			throw new NoSuchRelationException();
		}
	}

	@Override
	public List<AbstractRelationBinding> getRelations() {
		ArrayList<AbstractRelationBinding> list = new ArrayList<AbstractRelationBinding>();
		list.addAll(relations.values());
		return list;
	}

	@Override
	public boolean hasRelation(String name) {
		return relations.containsKey(name);
	}

	@Override
	public void save() {
		db.commit();
	}

	@Override
	public void saveAs(File f) {
		db.commit();
		// The backup goes to f, but this binding stays attached to the original database and file.
		db.backup(f.getAbsolutePath());
	}

	@Override
	public void close() {
		db.commit();
		// close() is retried until it returns true, which blocks for as long as the container
		// reports that it is not closed.
		while (!db.close()) {
		}
	}
	
	/**
	 * Class to handle the Shutdown of the Database.
	 */
	public class ShutdownHook extends Thread {
        private EmbeddedObjectContainer container;
 
        public ShutdownHook(EmbeddedObjectContainer container) {
                this.container = container;
        }
 
        @Override
        public void run() {
                while(!container.close()) { }
        }
	}

	@Override
	public File getFile() {
		return file;
	}

}
