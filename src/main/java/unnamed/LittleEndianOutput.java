package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the values of xls records to a stream, low byte first. A failure of the stream comes
 * out as an IllegalStateException, since the record writers declare none.
 */
public class LittleEndianOutput {
	private final OutputStream out;
	private long position;

	public LittleEndianOutput(OutputStream out) {
		this.out = out;
	}

	public void writeByte(int value) {
		try {
			out.write(value & 0xFF);
			position++;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void writeShort(int value) {
		writeByte(value);
		writeByte(value >> 8);
	}

	public void writeInt(int value) {
		writeShort(value);
		writeShort(value >> 16);
	}

	public void writeLong(long value) {
		writeInt((int) value);
		writeInt((int) (value >> 32));
	}

	public void writeDouble(double value) {
		writeLong(Double.doubleToLongBits(value));
	}

	public void write(byte[] data) {
		for (byte b : data) {
			writeByte(b);
		}
	}

	/** The count of bytes written so far. */
	public long getPosition() {
		return position;
	}

	/**
	 * Skips size bytes, giving an output that writes them later, as the xls writer fills its
	 * bound sheet records once it knows where each sheet starts. A plain stream can't go back.
	 */
	public LittleEndianOutput reserve(int size) {
		throw new UnsupportedOperationException("the stream can't be rewritten");
	}
}
