/*
 * Opens an embedded Derby database in the subdirectory rcf of a given directory and wraps its
 * connection in an RCFBinding inside a new RCF. create and load both go through init, and a
 * connection failure becomes a RuntimeException after the stack trace is printed.
 */
package de.sollenix.st.rcf.persistence.derby;

import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.persistence.AbstractPersistenceManager;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class PersistenceManager extends AbstractPersistenceManager {

	
	static {
		// Loads the embedded Derby driver class once, before any connection is requested.
		try{
		java.lang.Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
		} catch(ClassNotFoundException cnfe){
			cnfe.printStackTrace();
			throw new AssertionError("Derby database driver not found!");
		}
	}
	
	@Override
	public RCF create(File directory) {
		return init(directory, true);
	}

	@Override
	public RCF load(File directory) {
		return init(directory, false);
	}
	
	private RCF init(File directory, boolean create) {

		// For directory /data/x on Unix, dbPath is /data/x/rcf and the URL is
		// jdbc:derby:/data/x/rcf;create=true.
		String dbPath = new StringBuilder(directory	.getAbsolutePath())
												.append(File.separator)
												.append("rcf")
												.toString();
		String dbUrl = new StringBuilder("jdbc:derby:").append(dbPath).append(";create=true").toString();
		Connection connection;

		try {
			connection = DriverManager.getConnection(dbUrl);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException("Failed to load or create RCF.");
		}
		return new RCF(new RCFBinding(connection, directory));
	}
}
