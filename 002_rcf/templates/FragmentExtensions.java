	public Version getVersion() {
		return this.getStart().getFile().getVersion();
	}
