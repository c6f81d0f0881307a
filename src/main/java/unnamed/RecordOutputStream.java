/*
 * Writes little-endian records straight into a RandomAccessFile and can leave room for a value
 * known only later. reserve writes placeholder zeros and returns an output that patches them in
 * place, while the main output keeps appending.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Writes records little-endian to a file, from its start.
 */
public final class RecordOutputStream extends LittleEndianOutput {
	private final RandomAccessFile file;

	public RecordOutputStream(final RandomAccessFile file) {
		// Both write forms pass through to the file, so the base output and the write method below
		// advance the same file pointer.
		super(new OutputStream() {
			@Override
			public void write(int value) throws IOException {
				file.write(value);
			}

			@Override
			public void write(byte[] buffer, int offset, int length) throws IOException {
				file.write(buffer, offset, length);
			}
		});
		this.file = file;
	}

	public final void write(byte[] buffer, int offset, int length) {
		try {
			file.write(buffer, offset, length);
		} catch (IOException e) {
			// This method declares no checked exception, so an IOException comes out as an
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public final void close() throws IOException {
		file.close();
	}

	@Override
	public final long getPosition() {
		try {
			return file.getFilePointer();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes size zero bytes and gives an output that overwrites them from their start. */
	@Override
	public final LittleEndianOutput reserve(int size) {
		// The file pointer is where the zeros will land, so it becomes the patch output's start.
		final long start = getPosition();
		write(new byte[size], 0, size);
		return new LittleEndianOutput(new OutputStream() {
			private long position = start;

			@Override
			public void write(int value) throws IOException {
				// The end is saved and restored around each patched byte, so appending goes on
				// where it stopped. For example, reserve(4) at position 100 patches bytes 100 to
				// 103, one seek each.
				long end = file.getFilePointer();
				file.seek(position++);
				file.write(value);
				file.seek(end);
			}
		});
	}
}
