/*
 * Navigates a WebDAV share with a history stack and a cache of child lists keyed by fileId. cache
 * and homeFile are public and assigned from outside; WebdavLogin's task sets both after a
 * successful login, and cache must be set before any folder is opened. loadChildren hands back a
 * cached list at once and refreshes it in the background. It goes to the network synchronously
 * only when nothing is cached.
 */
package unnamed;

import java.util.Date;
import java.util.List;

import cn.norvavio.moffice_eng.R;

import unnamed.LoginErrors.LoginException;
import android.widget.Toast;

/**
 * WebDav文件浏览器
 */
public final class WebdavFileBrowser {
	public FileCache<CloudFileData> cache;

	// Current folder
	public CloudFileData currentFile = null;

	// Home directory
	public CloudFileData homeFile = null;

	public WebdavClient client;
	public ActionTrace<CloudFileData> history;

	public WebdavFileBrowser(WebdavClient client) {
		this.client = client;
		history = new ActionTrace<CloudFileData>("2");
	}

	private List<CloudFileData> loadChildren(final CloudFileData folder)
			throws LoginException {
		List<CloudFileData> fileList;
		// This access stamp is what the 80 second checks in openFolder and goBack measure against.
		folder.lastAccessTime = new Date();
		fileList = cache.getList(folder.fileId);
		// On a cache miss the list is fetched synchronously, and a LoginException reaches the
		// caller.
		if (fileList == null)
			fileList = client.listFiles(folder);
		else {
			// Cached list is used now; refresh it in the background
			new BackgroundTask2<Void, Void, Void>() {
				// The refreshed list replaces the cache entry later and the caller still gets the
				// older list now. Any exception is ignored, leaving the old entry in place.
				private Void fetchChildren() {
					try {
						List<CloudFileData> fileList = WebdavFileBrowser.this.client.listFiles(folder);
						WebdavFileBrowser.this.cache.putList(folder.fileId, fileList);
					} catch (Exception e) {
					}
					return null;
				}

				protected Void doInBackground(Void... params) {
					return fetchChildren();
				}
			}.execute();
		}
		// On a hit this re-stores the same list; on a miss it stores the freshly fetched one.
		cache.putList(folder.fileId, fileList);
		return fileList;
	}

	public final CloudFileAdapter openFolder(CloudFileData folder) {
		if (folder != null) {
			currentFile = folder;
			history.push(currentFile);
			CloudFileAdapter newFolder = null;
			List<CloudFileData> fileList = cache.getList(folder.fileId);
			// Same rule as elsewhere: reload when nothing is cached or more than 80000 ms have
			// passed since the last access. Only LoginException is caught here.
			if ((CloudStorageHelper.getCurrentTime()
					- folder.lastAccessTime.getTime() > 80 * 1000)
					|| fileList == null) {
				fileList = null;
				try {
					fileList = loadChildren(folder);
				} catch (LoginException e1) {
					ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
				}
			}
			newFolder = new CloudFileAdapter(fileList, folder);
			return newFolder;
		}
		return null;
	}

	public final CloudFileAdapter refreshFolder(CloudFileData folder) {
		List<CloudFileData> fileList = null;
		try {
			// Ignores the age check. Because loadChildren prefers the cache, a cached folder still
			// returns its old list at once while the background refresh runs.
			history.refresh();
			fileList = loadChildren(folder);
		} catch (LoginException e) {
			ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
		}
		return new CloudFileAdapter(fileList, folder);
	}

	public final CloudFileData findChildByName(String name) {
		// currentFile must be set, and only the cached list of the current folder is searched.
		List<CloudFileData> fileList = cache.getList(currentFile.fileId);
		if (fileList != null) {
			for (CloudFileData file : fileList) {
				if (name.equals(file.name)) {
					return file;
				}
			}
		}
		return null;
	}

	public final CloudFileAdapter goBack() {
		// Remove current-folder
		if (history.size() > 1)
			history.pop();

		// Get current folder
		if (!history.isEmpty()) {
			CloudFileAdapter newFolder = null;

			currentFile = history.peek();

			// Try get from cache first
			List<CloudFileData> fileList = cache.getList(currentFile.fileId);
			// Unlike openFolder, this catches any exception and does not reset fileList, so a
			// failed reload shows the cached list if there was one.
			if ((CloudStorageHelper.getCurrentTime()
					- currentFile.lastAccessTime.getTime() > 80 * 1000)
					|| fileList == null) {
				try {
					fileList = loadChildren(currentFile);
				} catch (Exception e) {
					ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
				}
			}

			newFolder = new CloudFileAdapter(fileList, currentFile);
			return newFolder;
		}

		return null;
	}

	public final boolean isAtRoot() {
		// True with a single history entry, or when the current folder is the home object itself.
		return history.size() == 1 || currentFile == homeFile;
	}
}
