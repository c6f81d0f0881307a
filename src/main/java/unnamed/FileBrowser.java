package unnamed;

import java.util.Date;
import java.util.List;

public final class FileBrowser {

	/**
	 * The cache of file meta data. The key of the cache is
	 * {@link MyTComFileData#getKey()} of a folder, the value of the cache is
	 * the list of files in that folder.
	 */
	public FileCache<MyTComFileData> childrenCache = CacheFactory.createListCache("10", "");

	private CloudSession client;

	public MyTComFileData currentFolder = null;

	public ActionTrace<MyTComFileData> history;

	public MyTComFileData rootFolder = null;

	/**
	 * The root uses fileId "/" so that listing it calls listFiles("/").
	 */
	public FileBrowser(final CloudSession client, final StorageItem rootFolderInfo) {
		this.client = client;
		history = new ActionTrace<MyTComFileData>("10");
		rootFolder = new MyTComFileData();
		rootFolder.fileId = "/";
		rootFolder.name = rootFolderInfo.name;
		rootFolder.path = "/";
		rootFolder.refreshDate = new Date();
		rootFolder.isFolder = true;
		rootFolder.modifyTime = new Date(0);
		rootFolder.creationDate = "2000-01-01 00:00:00";
	}

	/**
	 * Enters a new folder.
	 * 
	 * @param folderNode
	 *            The folder to enter. If it is null, will return null.
	 * @return The file entry of file to display.
	 * @throws ApiIOException
	 * @throws ApiTimeoutException
	 */
	public final FileEntry2 openFolder(final MyTComFileData folderNode) throws ApiTimeoutException,
			ApiIOException {
		if (folderNode == null)
        {
			return null;
		}
		// The folder becomes current and joins history before any fetch, so it stays there even if
		// the fetch throws.
		currentFolder = folderNode;
		history.push(currentFolder);
		CloudFileObject result = null;

		final List<MyTComFileData> files = childrenCache.get(folderNode.fileId);

		// Refetches when refreshDate lies more than 80000 behind getCurrentTime or no listing is
		// cached; fetchChildren does not update refreshDate.
		if (((CloudStorageHelper.getCurrentTime() - folderNode.refreshDate.getTime()) > 80000L)
				|| (files == null)) {
			final List<MyTComFileData> children = fetchChildren(folderNode);
			result = new CloudFileObject(children, folderNode);
		}
		else
        {
			result = new CloudFileObject(files, folderNode);
		}

		return result;
	}

	public final CloudFileObject getFolderListing(final MyTComFileData folderData)
	      throws ApiTimeoutException, ApiIOException
	  {
	    final List<MyTComFileData> files = (folderData == null) ? null : fetchChildren(folderData);
	    CloudFileObject result;
	    // Root or null folders skip the metadata lookup; after logout() rootFolder is null, so
	    // every folder skips it.
	    if ((folderData == null) || (rootFolder == null) || folderData.equals(rootFolder))
	    {
	      result = new CloudFileObject(files, folderData);
	    }
	    else
	    {
	      MyTComFileData data = null;
	      data = client.getFileInfo(folderData.fileId);
	      if (data == null)
	      {
	        // Falls back to the caller's data when the metadata lookup fails.
	        data = folderData;
	      }
	      result = new CloudFileObject(files, data);
	    }
	    return result;
	  }

	public List<MyTComFileData> fetchChildren(final MyTComFileData folderNode)
	      throws ApiTimeoutException, ApiIOException
	  {
	    List<MyTComFileData> result = null;

	    result = client.listFiles(folderNode.fileId);

	    // A null listing is cached too, which openFolder treats as absent.
	    childrenCache.put(folderNode.fileId, result);

	    return result;

	  }

	/**
	 * Searches the cached children of the current folder for a file.
	 * 
	 * @param name
	 *            The file name.
	 * @return the node which has the given name.
	 */
	public final MyTComFileData findChild(final String name) {
		MyTComFileData retData = null;

		List<MyTComFileData> children = childrenCache.get(currentFolder.fileId);

		if (children != null) {
			for (MyTComFileData node : children) {
				if (name.equals(node.name)) {
					retData = node;
					break;
				}
			}
		}

		return retData;
	}

	public final void logout() {
		rootFolder = null;
		currentFolder = null;
		history.clear();
		childrenCache.entries.clear();
	}
}
