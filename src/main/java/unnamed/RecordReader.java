package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream of records, each a 2-byte id (sid) and a 2-byte length before its data, both
 * little-endian; nextRecord moves to the next one whatever of the current one was left unread.
 * It also reads the stream at any position, as a stream of pictures is read.
 */
public final class RecordReader extends InputStream {
	private final RecordInputStream in;
	private short sid;
	/** The position after the current record's data; the start of the next record. */
	private long recordEnd;

	public RecordReader(RecordInputStream in) {
		this.in = in;
		try {
			recordEnd = in.getPosition();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public final boolean hasNextRecord() {
		try {
			return recordEnd + 4 <= in.length();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The sid of the next record, which stays unread. */
	public final short peekSid() {
		try {
			long position = in.getPosition();
			in.seek(recordEnd);
			short next = readShort();
			in.seek(position);
			return next;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void nextRecord() {
		try {
			in.seek(recordEnd);
			sid = readShort();
			int length = readShort() & 0xFFFF;
			recordEnd = in.getPosition() + length;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public final short getSid() {
		return sid;
	}

	/** The bytes of the current record not read yet. */
	public final int available() {
		return (int) (recordEnd - getPosition());
	}

	public final long getPosition() {
		try {
			return in.getPosition();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void readFully(byte[] buffer) {
		readFully(buffer, 0, buffer.length);
	}

	public final void readFully(byte[] buffer, int offset, int length) {
		try {
			while (length > 0) {
				int read = in.read(buffer, offset, length);
				if (read < 0)
					throw new EOFException();
				offset += read;
				length -= read;
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private short readShort() throws IOException {
		int low = in.read(), high = in.read();
		if ((low | high) < 0)
			throw new EOFException();
		return (short) (low | high << 8);
	}

	public final void seek(long position) throws IOException {
		in.seek(position);
	}

	public final byte readByte() throws IOException {
		int value = in.read();
		if (value < 0)
			throw new EOFException();
		return (byte) value;
	}

	@Override
	public int read() throws IOException {
		return in.read();
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return in.read(buffer, offset, length);
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
