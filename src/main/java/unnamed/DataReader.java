package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads little-endian values from a byte array at a position that moves as it reads.
 */
public class DataReader {

	private final byte[] data;
	private int position;

	public DataReader(byte[] data) {
		this.data = data;
	}

	public final int length() {
		return data.length;
	}

	public final int getPosition() {
		return position;
	}

	public final void seek(int position) {
		this.position = position;
	}

	public final void skip(int count) {
		position += count;
	}

	public final byte readByte() {
		return data[position++];
	}

	public final short readShort() {
		final short value = ByteUtils.readShort(data, position);
		position += 2;
		return value;
	}

	public final int readInt() {
		final int value = ByteUtils.readInt(data, position);
		position += 4;
		return value;
	}

	/** Fills buffer, or throws when fewer bytes remain. */
	public final void read(byte[] buffer) throws IOException {
		if (position < 0 || position + buffer.length > data.length) {
			throw new EOFException("need " + buffer.length + " bytes at " + position + " of " + data.length);
		}
		System.arraycopy(data, position, buffer, 0, buffer.length);
		position += buffer.length;
	}
}
