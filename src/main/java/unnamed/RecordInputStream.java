/*
 * Lets a record reader jump anywhere in a file and read from there. Reads, seek, position and
 * length all go straight to one RandomAccessFile, so every read moves the same file pointer that
 * seek sets.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads a file from any position: the bytes that a RecordReader walks record by record.
 */
public final class RecordInputStream extends InputStream {
	private final RandomAccessFile file;

	public RecordInputStream(RandomAccessFile file) {
		this.file = file;
	}

	@Override
	public int read() throws IOException {
		return file.read();
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		// Gives -1 at the end of the file, as InputStream requires.
		return file.read(buffer, offset, length);
	}

	public void seek(long position) throws IOException {
		file.seek(position);
	}

	public long getPosition() throws IOException {
		return file.getFilePointer();
	}

	public long length() throws IOException {
		return file.length();
	}

	@Override
	public void close() throws IOException {
		// Closes the very file given to the constructor, so any other holder of it can no longer
		// use it.
		file.close();
	}
}
