/*
 * Reads and writes a length-prefixed binary format on in-memory byte streams. Integers are four
 * big-endian bytes. Strings (as UTF-8) and byte arrays are a four-byte length followed by that
 * many bytes. Maps are an entry count followed by alternating key and value strings. Each write
 * helper returns how many bytes it appended, and reads must follow the same order as the writes,
 * because nothing in the stream marks where one field ends.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BinaryCodec<T> {
	/**
	 * Encoding used by writeString and readString, so the byte lengths written and read always
	 * agree.
	 */
	protected final String charset = "UTF-8";
	protected static int readInt(final ByteArrayInputStream stream) {
		int a = stream.read();
		int b = stream.read();
		int c = stream.read();
		int d = stream.read();
		// Bytes arrive most significant first; for example 0x00 0x00 0x01 0x02 gives (1 << 8) | 2
		// = 258.
		return (a << 24) | (b << 16) | (c << 8) | d;
	}
	protected static int writeInt(final ByteArrayOutputStream stream, int i) {
		// ByteArrayOutputStream.write keeps only the low 8 bits, so each shift selects one byte:
		// 258 is written as 00 00 01 02.
		stream.write(Byte.valueOf((byte) (i >> 24)));
        stream.write(Byte.valueOf((byte) (i >> 16)));
        stream.write(Byte.valueOf((byte) (i >> 8)));
        stream.write(Byte.valueOf((byte) i));
        return 4;
	}
	protected final int writeString(final ByteArrayOutputStream stream,
			final String s) throws IOException {
		byte[] b = s.getBytes(charset);
		// the length prefix counts encoded bytes, as readString expects
		int w = writeInt(stream, b.length);
		stream.write(b);
		return b.length + w;
	}
	protected final int writeMap(final ByteArrayOutputStream stream,
			final Map<String,String> map) throws IOException {
		writeInt(stream, map.size());
		int w = 0;
		for (final Map.Entry<String, String> entry: map.entrySet()) {
			entry.getKey();
			w += writeString(stream, entry.getKey());
			w += writeString(stream, entry.getValue());
		}
		// Adds the four bytes of the entry-count prefix written before the loop to the bytes
		// written by the key and value strings.
		return w + 4;
	}
	protected final int writeBytes(final ByteArrayOutputStream stream,
			final byte[] b) throws IOException {
		int w = writeInt(stream, b.length);
		stream.write(b);
		return b.length + w;
	}
	
	protected final String readString(final ByteArrayInputStream stream) throws IOException {
		final int len = readInt(stream);
		final byte[] b = new byte[len];
		stream.read(b, 0, len);
		return new String(b, charset);
	}
	
	protected final Map<String,String> readMap(final ByteArrayInputStream stream) throws IOException {
		final int size = readInt(stream);
		Map<String, String> map = new HashMap<String, String>(size);
		for (int i = 0; i < size; i++) {
			// Java evaluates arguments left to right, so the key is read before the value,
			// matching the order writeMap wrote them.
			map.put(readString(stream), readString(stream));
		}
		return map;
	}
	
	protected final byte[] readBytes(final ByteArrayInputStream stream) throws IOException {
		final int len = readInt(stream);
		final byte[] b = new byte[len];
		stream.read(b, 0, len);
		return b;
	}
}
