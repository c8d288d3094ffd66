package de.sollenix.st.reuse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads the typed values of a Bauhaus stream: big-endian ints and floats, one byte for an
 * integer8 or a character, and strings as an int byte count followed by UTF-8 bytes.
 * <p>
 * The whole file is read at {@link #open(String)}, so no file stays open afterwards.
 */
public class BauhausStreamReader {

	/**
	 * Null until open() is called; any read before that throws a NullPointerException.
	 */
	private DataInputStream in;

	/**
	 * Opens the file and reads its content.
	 * 
	 * @param fileName
	 *            The name of the file to read.
	 */
	public void open(String fileName) throws IOException {
		in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(Paths.get(fileName))));
	}

	/**
	 * Reads a string. A negative byte count, or one larger than the rest of the stream, is not a
	 * string of this stream and gives an IOException.
	 */
	public String readString() throws IOException {
		int length = in.readInt();
		// available() is exact here because the stream reads from a byte array; a corrupt count
		// such as 2,000,000,000 in a 100-byte file fails before the array is allocated.
		if (length < 0 || length > in.available()) {
			throw new IOException("Invalid string length " + length);
		}
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public int readInteger() throws IOException {
		return in.readInt();
	}

	public float readFloat() throws IOException {
		return in.readFloat();
	}

	public byte readInteger8() throws IOException {
		return in.readByte();
	}

	/**
	 * Reads a character stored in one byte (ISO-8859-1).
	 */
	public char readCharacter() throws IOException {
		// The unsigned byte (0..255) maps one-to-one onto ISO-8859-1; byte 0xE9 gives 'é'
		// (U+00E9), where a signed read would give a negative value.
		return (char) in.readUnsignedByte();
	}

	/**
	 * Whether the stream has no byte left.
	 */
	public boolean isEOF() throws IOException {
		// Exact only because the whole file was read into memory at open().
		return in.available() == 0;
	}
}
