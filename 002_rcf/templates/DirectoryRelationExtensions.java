
	/**
	 * Returns the directory of the version with the given path, adding it to the version if it
	 * has none.
	 *
	 * @param path The path of the directory, "" for the root directory.
	 * @param version The version the directory belongs to.
	 * @return The directory.
	 */
	public Directory addDirectory(String path, Version version) {
		// An existing directory with the same path is returned, so each path occurs once per
		// version. The search is linear in the version's directories.
		for (Directory dir : version.getDirectories()) {
			if (path.equals(dir.getPath(null))) {
				return dir;
			}
		}
		Directory dir = append();
		dir.setPath(path);
		dir.setVersion(version);
		dir.store();
		version.getDirectories().add(dir);
		version.store();
		return dir;
	}
