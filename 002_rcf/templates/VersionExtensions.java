	/**
	 * Gets the base path; an absolute base path is returned unchanged, a
	 * relative one is resolved against the directory of the rcf file.
	 *
	 * @return The base path as absolute path.
	 */
	public String getCanonicalBasepath() {
		final String bp = getBasepath();
		// A path counts as absolute if it starts with "/" or with an uppercase drive letter
		// followed by ":/" or ":\". matches() tests the whole string, hence the trailing ".*". For
		// example, "C:\src" and "/home/x" are kept, while "src" and "c:/src" are resolved.
		final String regex = "(^(/|[A-Z]:/|[A-Z]:\\\\)).*";
		if (bp.matches(regex)) {
			return bp;
		}
		// A relative base path is joined to the directory of the rcf file. With the file at
		// /data/a.rcf and base path "src" this gives "/data/src". The result is not normalised, so
		// "../src" becomes "/data/../src".
		final java.io.File f = this.relation.getRCF().getFile();
		return f.getParentFile().getAbsolutePath() + "/" + getBasepath();
	}
