package unnamed;

import java.io.File;
import java.util.Date;

/**
 * Presents a LocalFileData, and the entries listed under it, as a FileEntry2. Existence
 * and hidden state are asked of the file system; the rest comes from the data.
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

	/** The file lists draw an entry that answers true with a folder's icon and its path: a shortcut such as a recent folder. */
	public boolean canRead() {
		return data.directory;
	}

	/** The file lists draw an entry that answers true as a header row, such as the recent folders' title. */
	public boolean canWrite() {
		return data.favorite;
	}

	public boolean exists() {
		return data.path != null && file().exists();
	}

	/** The file lists draw an entry's own icon, a drawable id, where it has one. */
	public int getDepth() {
		return data.folderType;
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

	/** The file lists read it, on a recent folder's row, as that folder's pinned state. */
	public boolean isFile() {
		return data.selected;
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
