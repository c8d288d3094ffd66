package de.sollenix.st.reuse;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the typed values of a Bauhaus stream in the encoding {@link BauhausStreamReader} reads.
 */
public class BauhausStreamWriter {

	private DataOutputStream out;

	/**
	 * Sets the stream to write to.
	 * 
	 * @param stream
	 *            The stream to write to; it is closed by {@link #close()}.
	 */
	public void setStream(OutputStream stream) {
		// Buffered, so the last bytes reach the stream only on close(); leaving it out loses the
		// tail of the file.
		out = new DataOutputStream(new BufferedOutputStream(stream));
	}

	public void writeString(String s) throws IOException {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		// The count is of UTF-8 bytes, not characters: "é" is one char but two bytes, and the
		// reader reads exactly this many bytes.
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	public void writeInteger(int i) throws IOException {
		out.writeInt(i);
	}

	public void writeFloat(float f) throws IOException {
		out.writeFloat(f);
	}

	public void writeInteger8(byte b) throws IOException {
		out.writeByte(b);
	}

	/**
	 * Flushes and closes the stream.
	 */
	public void close() throws IOException {
		out.close();
	}
}
