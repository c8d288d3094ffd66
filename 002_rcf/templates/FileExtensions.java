	public String getRelativePath() {
		String dirPath = getDirectory().getPath();
		if (dirPath.length() == 0)
			return getName();
		if (dirPath.endsWith("/"))
			return dirPath + getName();
		return dirPath + "/" + getName();
	}

	public String getAbsolutePath(Version v) {
		String cbp = v.getCanonicalBasepath();
		if (cbp.endsWith("/"))
			return cbp + getRelativePath();
		return cbp + "/" + getRelativePath();
	}
