package unnamed;

import java.util.Date;
import java.util.List;

/**
 * The entry of a folder or the entry of a file. If the file is a folder, this entry already
 * contains the list view of the folder children.
 * 
 */

public final class CloudFileObject extends BaseFileObject {

	private List<MyTComFileData> children;

	public MyTComFileData fileData;

	public CloudFileObject(final MyTComFileData fileData) {
		this.fileData = fileData;
	}

	public CloudFileObject(final List<MyTComFileData> children, final MyTComFileData file) {
		this.children = children;
		this.fileData = file;
	}

	public final Date getModifyTime() {
		return fileData.modifyTime;
	}

	/**
	 * Returns null, not an empty array, when built without a child list; each child entry has no
	 * children of its own.
	 */
	@Override
	public final FileEntry2[] getChildren() {
		FileEntry2[] childrenEntries = null;
		if (children != null) {
			childrenEntries = new CloudFileObject[children.size()];
			for (int i = 0; i < children.size(); i++) {
				childrenEntries[i] = new CloudFileObject(children.get(i));
			}
		}
		return childrenEntries;
	}

	@Override
	public final boolean exists() {
		return true;
	}

	@Override
	public final String getName() {
		return fileData.name;
	}

	@Override
	public final String getPath() {
		// Returns fileId, not the server path.
		return fileData.fileId;
	}

	@Override
	public final long getSize() {
		return fileData.getFileSize();
	}

	@Override
	public final boolean isDirectory() {
		return fileData.isFolder;
	}

	@Override
	public final boolean isHidden() {
		return false;
	}
}
