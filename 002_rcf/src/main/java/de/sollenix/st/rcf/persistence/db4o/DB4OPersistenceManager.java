package de.sollenix.st.rcf.persistence.db4o;

import com.db4o.Db4oEmbedded;
import com.db4o.EmbeddedObjectContainer;
import com.db4o.config.EmbeddedConfiguration;
import com.db4o.diagnostic.Diagnostic;
import com.db4o.diagnostic.DiagnosticListener;
import com.db4o.ta.TransparentActivationSupport;

import de.sollenix.st.rcf.exceptions.FileExistsException;
import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.persistence.AbstractPersistenceManager;

import java.io.File;
import java.io.IOException;

/**
 * Implements the persistence manager with DB4O.
 * <p>
 * See the abstract superclass for more documentation.
 * 
 */
public class DB4OPersistenceManager extends AbstractPersistenceManager {

	/**
	 * Diagnostics are read only when init runs, so enableDiagnostics must be called before create
	 * or load.
	 */
	private boolean enableDiagnostics = false;
	
	@Override
	public RCF create(File source) {
		// error, if the file exists already
		if (source.exists()) {
			// create refuses to overwrite. Otherwise it would silently open the existing database,
			// because both paths use openFile.
			throw new FileExistsException();
		}

		// create the basic structure
		return init(source, true);
	}

	@Override
	public RCF load(File source) {
		return init(source, false);
	}

	/**
	 * Initialize the whole DB4O structure, create the bindings to all relevant
	 * helper classes and returns the RCF object.
	 * 
	 * @param source
	 *            the source file
	 * @param create
	 *            if the file is created
	 * @return the RCF object for it
	 */
	private RCF init(File source, boolean create) {
		// the configuration for the db4o container
		EmbeddedConfiguration config = Db4oEmbedded.newConfiguration();
		
		// enable transparent activation
		config.common().add(new TransparentActivationSupport());
		
		// set indexes
		config.common().objectClass(RelationData.class).objectField("name").indexed(true);
		// These indexes back the field constraints used by the lookups on name, id, relation,
		// entry and attribute.
		config.common().objectClass(AttributeData.class).objectField("name").indexed(true);
		config.common().objectClass(EntryData.class).objectField("id").indexed(true);
		config.common().objectClass(EntryData.class).objectField("relation").indexed(true);
		config.common().objectClass(ValueListData.class).objectField("entry").indexed(true);
		config.common().objectClass(ValueListData.class).objectField("attribute").indexed(true);
		
		// set diagnostics
		if (enableDiagnostics) {
			config.common().diagnostic().addListener(new DiagnosticListener() {
				@Override
				public void onDiagnostic(Diagnostic diagnostic) {
					System.out.println(diagnostic.toString());
				}
			});
		}

		// try to open the file with the given configuration
		try {
			EmbeddedObjectContainer eoc = Db4oEmbedded.openFile(config,
					source.getCanonicalPath());

			// create the rcf binding and return the rcf
			return new RCF(new RCFBinding(eoc, source));

		} catch (IOException e) {
			e.printStackTrace();
			// IOException can only come from getCanonicalPath here. The cause is printed and then
			// dropped from the AssertionError.
			throw new AssertionError();
		}
	}
	
	/**
	 * Enable diagnostic to stdout.
	 */
	public void enableDiagnostics() {
		enableDiagnostics = true;
	}
}
