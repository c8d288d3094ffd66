
	public File addFile(String path, Version version) {
		assert (path != null);
		assert (version != null);
		assert (!path.endsWith("/") && !path.endsWith("\\"));
		assert (!path.endsWith(".") && !path.endsWith(".."));
		
		File file = null;
		for (File f : version.getFiles()) {
			if (file == null && path.equals(f.getRelativePath())) {
				file = f;
			}
		}
		
		if (file == null) {
			// create a new file entry
			file = append();
			
			// the file name is the part after the last '/'
			int lastSep = path.lastIndexOf((int)'/');
			file.setName(path.substring(lastSep + 1));
			
			// get the directory name and add a new directory if needed
			String dirPath = lastSep < 0 ? "" : path.substring(0, lastSep);
			Directory dir = ((RCF) getRCF()).getDirectories().addDirectory(dirPath, version);
			file.setDirectory(dir);
			
			file.setVersion(version);
			version.getFiles().add(file);
			
			file.store();
			version.store();
		}
		
		return file;
	}
