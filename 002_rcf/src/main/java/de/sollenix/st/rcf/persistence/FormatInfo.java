package de.sollenix.st.rcf.persistence;

/**
 * The format and version of an rcf file, as found by
 * {@link PersistenceManagerFactory#getFormatInfo(java.io.File)}. The versions are 0 until set.
 */
public class FormatInfo {

	/**
	 * The storage formats of an rcf file.
	 */
	public enum Format {
		BINARY, DB4O
	}

	/**
	 * Null until set.
	 */
	private Format format;

	/**
	 * A file of version 2.1 has major version 2 and minor version 1.
	 */
	private int majorVersion = 0;

	private int minorVersion = 0;

	public Format getFormat() {
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(int majorVersion) {
		this.majorVersion = majorVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(int minorVersion) {
		this.minorVersion = minorVersion;
	}
}
