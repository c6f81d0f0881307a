package unnamed;

import java.util.Date;

/**
 * A remote file or folder as a FileEntry2: the subclass gives the entry's data and children, the
 * rest follows from them. A remote entry is read-only here and sits at depth 0.
 */
public abstract class BaseFileObject implements FileEntry2 {

	public abstract FileEntry2[] getChildren();

	/** The time of the last change on the server, or null when it is not known. */
	public Date getModifyTime() {
		return null;
	}

	public boolean canRead() {
		return exists();
	}

	public boolean canWrite() {
		return false;
	}

	public int getDepth() {
		return 0;
	}

	public boolean isFile() {
		return !isDirectory();
	}

	public Date getLastModified() {
		return getModifyTime();
	}

	public FileEntry2[] listFiles() {
		return getChildren();
	}
}
