package unnamed;

import java.io.File;
import java.util.Date;

/**
 * Presents a LocalFileData, and the entries listed under it, as a FileEntry2. Read access,
 * existence and hidden state are asked of the file system; the rest comes from the data.
 */
public final class LocalFile implements FileEntry2 {
	public LocalFileData data;
	public LocalFileData[] children;

	/**
	 * The array is stored by reference, not copied; a null array makes listFiles report null.
	 */
	public LocalFile(LocalFileData[] children, LocalFileData data) {
		this.children = children;
		this.data = data;
	}

	private File file() {
		return new File(data.path);
	}

	public boolean canRead() {
		return data.path != null && file().canRead();
	}

	/** The file lists draw an entry that answers true as a header row; a local file is none. */
	public boolean canWrite() {
		return false;
	}

	public boolean exists() {
		return data.path != null && file().exists();
	}

	public int getDepth() {
		return 0;
	}

	public String getName() {
		return data.name;
	}

	public String getPath() {
		return data.path;
	}

	@Override
	public long getSize() {
		return data.size;
	}

	public boolean isDirectory() {
		return data.isDirectory || data.directory;
	}

	public boolean isFile() {
		return !isDirectory();
	}

	public boolean isHidden() {
		return data.path != null && file().isHidden();
	}

	public Date getLastModified() {
		return data.modifiedDate;
	}

	public FileEntry2[] listFiles() {
		if (children == null) {
			return null;
		}
		FileEntry2[] entries = new FileEntry2[children.length];
		for (int i = 0; i < children.length; i++) {
			entries[i] = new LocalFile(null, children[i]);
		}
		return entries;
	}

	@Override
	public String toString() {
		return data.path;
	}
}
