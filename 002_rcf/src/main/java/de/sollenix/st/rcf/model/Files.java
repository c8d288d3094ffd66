/*
 * Relation of file entries that caches its attributes by name and finds or creates the file entry
 * for a path within a version, linking it to its directory and version.
 */
package de.sollenix.st.rcf.model;

import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

public class Files extends Relation<File> {

	/**
	 * Field initializers run after the Relation constructor returns, so these lookups see the
	 * relation it has set up.
	 */
	private final Attribute id = getAttribute("id");
	private final Attribute clientId = getAttribute("clientId");
	private final Attribute name = getAttribute("name");
	private final Attribute loc = getAttribute("loc");
	private final Attribute numTokens = getAttribute("numTokens");
	private final Attribute directory = getAttribute("directory");
	private final Attribute version = getAttribute("version");
	
	protected Files(AbstractRelationBinding binding, AbstractRCF rcf) {
		super(binding, rcf, EntryType.toEntryType("File"), true);
	}
	
	public Attribute getIdAttribute() {
		return id;
	}
	
	public Attribute getClientIdAttribute() {
		return clientId;
	}
	
	public Attribute getNameAttribute() {
		return name;
	}
	
	public Attribute getLocAttribute() {
		return loc;
	}
	
	public Attribute getNumTokensAttribute() {
		return numTokens;
	}
	
	public Attribute getDirectoryAttribute() {
		return directory;
	}
	
	public Attribute getVersionAttribute() {
		return version;
	}
	
	public File addFile(String path, Version version) {
		assert (path != null);
		assert (version != null);
		assert (!path.endsWith("/") && !path.endsWith("\\"));
		assert (!path.endsWith(".") && !path.endsWith(".."));
		
		File file = null;
		// Linear search over the version's files. The first entry whose relative path equals path
		// wins, so path must use '/' as getRelativePath does.
		for (File f : version.getFiles()) {
			if (file == null && path.equals(f.getRelativePath())) {
				file = f;
			}
		}
		
		if (file == null) {
			// create a new file entry
			file = append();
			
			// the file name is the part after the last '/'
			int lastSep = path.lastIndexOf('/');
			// For "src/a/B.java" lastSep is 5, giving name "B.java" and directory "src/a". With no
			// '/', lastSep is -1, the whole path is the name and the directory path is empty.
			file.setName(path.substring(lastSep + 1));
			
			// get the directory name and add a new directory if needed
			String dirPath = lastSep < 0 ? "" : path.substring(0, lastSep);
			Directory dir = ((RCF) getRCF()).getDirectories().addDirectory(dirPath, version);
			file.setDirectory(dir);
			
			file.setVersion(version);
			version.getFiles().add(file);
			
			// Persists both the new file and the version whose file list gained it.
			file.store();
			version.store();
		}
		
		return file;
	}
}
