package unnamed;

import java.io.RandomAccessFile;

/**
 * A document held open by its screen: its path, and a read handle that keeps the file readable
 * while the screen loads it. FileOpener opens and closes it.
 */
public final class OpenedFile {
	public final String path;
	RandomAccessFile handle;

	OpenedFile(String path, RandomAccessFile handle) {
		this.path = path;
		this.handle = handle;
	}

	public boolean isOpen() {
		return handle != null;
	}
}
