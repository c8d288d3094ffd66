package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.exceptions.NoSuchRelationException;
import de.sollenix.st.rcf.exceptions.ParseException;
import de.sollenix.st.rcf.persistence.AbstractRCFBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.schema.AttributePOJO;
import de.sollenix.st.rcf.schema.Parser;
import de.sollenix.st.rcf.schema.RelationPOJO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The model of an rcf: its relations and the entry manager of its entries. The data is read and
 * written through the rcf binding of a persistence layer.
 */
public abstract class AbstractRCF {

	/**
	 * The core schema, bundled with the library.
	 */
	private static final String CORE_SCHEMA = "/de/sollenix/st/rcf/schema/core-schema.xml";

	/**
	 * The binding of this rcf in the persistence layer.
	 */
	private final AbstractRCFBinding binding;

	/**
	 * The entry manager of this rcf.
	 */
	private final EntryManager entryManager = new EntryManager();

	/**
	 * One relation object per relation name, so that entries and reference attributes share it.
	 */
	private final Map<String, Relation<? extends Entry>> relations = new HashMap<String, Relation<? extends Entry>>();

	/**
	 * Constructs the model of an rcf. The relations and attributes of the core schema that the
	 * binding lacks are added to it, so a new empty rcf and older files get the full core schema.
	 * 
	 * @param binding
	 *            the rcf binding
	 */
	protected AbstractRCF(AbstractRCFBinding binding) {
		this.binding = binding;
		// This must run before any relation is fetched, because RCF's constructor looks up the
		// core relations right after super returns. Without them it would throw
		// NoSuchRelationException.
		addCoreSchema();
	}

	private void addCoreSchema() {
		List<RelationPOJO> core;
		try {
			// The bundled schema is not caller input, so a failure to parse it is rethrown
			// unchecked instead of widening the constructor's signature.
			core = Parser.parse(AbstractRCF.class.getResourceAsStream(CORE_SCHEMA));
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		for (RelationPOJO rp : core) {
			if (!binding.hasRelation(rp.getName())) {
				binding.addRelation(rp.getName());
			}
		}
		// All relations are added in a first pass, so a reference attribute here can point to a
		// core relation listed after its own.
		for (RelationPOJO rp : core) {
			AbstractRelationBinding rel = binding.getRelation(rp.getName());
			for (AttributePOJO ap : rp.getAttributes()) {
				// An attribute already present under the name is left as it is, even if its type
				// or flags differ from the core schema.
				if (rel.hasAttribute(ap.getName())) {
					continue;
				}
				// Only reference attributes have a referenced relation; the others pass null.
				AbstractRelationBinding ref = ap.getReferencedRelation() == null ? null
						: binding.getRelation(ap.getReferencedRelation().getName());
				rel.addAttribute(ap.getName(), ap.getType(), ap.isList(), ap.isEnum(), ref,
						ap.getEnumValues().toArray(new String[0]));
			}
		}
	}

	public EntryManager getEntryManager() {
		return entryManager;
	}

	public File getFile() {
		return binding.getFile();
	}

	/**
	 * Returns the relation with the given name, always the same object for the same name.
	 * 
	 * @param name
	 *            the name of the relation
	 * @return the relation
	 * @throws NoSuchRelationException
	 *             if the rcf has no relation of that name
	 */
	@SuppressWarnings("unchecked")
	public <T extends Entry> Relation<T> getRelation(String name) {
		Relation<? extends Entry> r = relations.get(name);
		if (r == null) {
			if (!binding.hasRelation(name)) {
				throw new NoSuchRelationException();
			}
			// A relation is built once and cached, so every caller and every reference attribute
			// share the one object for a name.
			r = RelationFactory.createRelation(binding.getRelation(name), this);
			relations.put(name, r);
		}
		return (Relation<T>) r;
	}

	public List<Relation<? extends Entry>> getRelations() {
		List<Relation<? extends Entry>> list = new ArrayList<Relation<? extends Entry>>();
		// This goes through getRelation, so the list holds the cached objects and builds any that
		// are not yet made.
		for (AbstractRelationBinding arb : binding.getRelations()) {
			list.add(getRelation(arb.getName()));
		}
		return list;
	}

	public <T extends Entry> Relation<T> addRelation(String name) {
		binding.addRelation(name);
		// This returns the cached object, the same one later getRelation calls give.
		return getRelation(name);
	}

	public void save() {
		binding.save();
	}

	public void saveAs(File file) {
		binding.saveAs(file);
	}

	public void close() {
		binding.close();
	}
}
