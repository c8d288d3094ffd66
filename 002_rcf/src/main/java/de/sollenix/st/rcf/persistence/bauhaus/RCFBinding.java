package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.persistence.AbstractRCFBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds all relations of a binary rcf in memory. Changes are written to the file only by
 * {@link #save()} or {@link #saveAs(File)}, which write the whole rcf in the 2.1 format.
 */
public class RCFBinding extends AbstractRCFBinding {

	private final File file;

	/**
	 * The relations in the order they were added, which is the order they are written in.
	 */
	private final LinkedHashMap<String, RelationBinding> relations = new LinkedHashMap<String, RelationBinding>();

	public RCFBinding(File file) {
		this.file = file;
	}

	@Override
	public void close() {
		// nothing is held open
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public AbstractRelationBinding addRelation(String name) {
		RelationBinding rel = new RelationBinding(this, name);
		relations.put(name, rel);
		return rel;
	}

	@Override
	public AbstractRelationBinding getRelation(String name) {
		return relations.get(name);
	}

	@Override
	public List<AbstractRelationBinding> getRelations() {
		return new ArrayList<AbstractRelationBinding>(relations.values());
	}

	@Override
	public boolean hasRelation(String name) {
		return relations.containsKey(name);
	}

	@Override
	public void save() {
		saveAs(file);
	}

	@Override
	public void saveAs(File f) {
		try {
			new Writer(this).write(f);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
