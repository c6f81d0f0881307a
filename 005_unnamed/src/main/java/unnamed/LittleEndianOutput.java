package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the values of xls records to a stream, low byte first. A failure of the stream comes
 * out as an IllegalStateException, since the record writers declare none.
 */
public class LittleEndianOutput {
	private final OutputStream out;

	public LittleEndianOutput(OutputStream out) {
		this.out = out;
	}

	public void writeByte(int value) {
		try {
			out.write(value & 0xFF);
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
}
