package unnamed;

import java.util.Date;
import java.util.List;

public final class FileBrowser {

	/**
	 * The cache of file meta data. The key of the cache is
	 * {@link CloudFileData2#getKey()} of a folder, the value of the cache is
	 * the list of files in that folder.
	 */
	public FileCache<CloudFileData2> childrenCache = CacheFactory.createListCache("10", "");

	private CloudSession client;

	public CloudFileData2 currentFolder = null;

	public ActionTrace<CloudFileData2> history;

	public CloudFileData2 rootFolder = null;

	/**
	 * The root uses fileId "/" so that listing it calls listFiles("/").
	 */
	public FileBrowser(final CloudSession client, final StorageItem rootFolderInfo) {
		this.client = client;
		history = new ActionTrace<CloudFileData2>("10");
		rootFolder = new CloudFileData2();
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
	public final FileEntry2 openFolder(final CloudFileData2 folderNode) throws ApiTimeoutException,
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

		final List<CloudFileData2> files = childrenCache.get(folderNode.fileId);

		// Refetches when refreshDate lies more than 80000 behind getCurrentTime or no listing is
		// cached; fetchChildren does not update refreshDate.
		if (((CloudStorageHelper.getCurrentTime() - folderNode.refreshDate.getTime()) > 80000L)
				|| (files == null)) {
			final List<CloudFileData2> children = fetchChildren(folderNode);
			result = new CloudFileObject(children, folderNode);
		}
		else
        {
			result = new CloudFileObject(files, folderNode);
		}

		return result;
	}

	public final CloudFileObject getFolderListing(final CloudFileData2 folderData)
	      throws ApiTimeoutException, ApiIOException
	  {
	    final List<CloudFileData2> files = (folderData == null) ? null : fetchChildren(folderData);
	    CloudFileObject result;
	    // Root or null folders skip the metadata lookup; after logout() rootFolder is null, so
	    // every folder skips it.
	    if ((folderData == null) || (rootFolder == null) || folderData.equals(rootFolder))
	    {
	      result = new CloudFileObject(files, folderData);
	    }
	    else
	    {
	      CloudFileData2 data = null;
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

	public List<CloudFileData2> fetchChildren(final CloudFileData2 folderNode)
	      throws ApiTimeoutException, ApiIOException
	  {
	    List<CloudFileData2> result = null;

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
	public final CloudFileData2 findChild(final String name) {
		CloudFileData2 retData = null;

		List<CloudFileData2> children = childrenCache.get(currentFolder.fileId);

		if (children != null) {
			for (CloudFileData2 node : children) {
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
