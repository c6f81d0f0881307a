/*
 * Walks the folders of a Dropbox account through DropboxCore. It keeps the current folder, a
 * history stack for going back, and a cache of child lists keyed by fileId. openDir, goBack and
 * refreshDir each turn a folder into a CloudFileAdapter. The first two reuse the cached list
 * unless the folder was loaded more than 80000 ms ago, while refreshDir always reloads. The cache
 * field must be set before any of these run.
 */
package unnamed;

import android.widget.Toast;
import cn.norvavio.moffice.cloudstorage.internal.dropbox.logic.DropboxCore;
import cn.norvavio.moffice_eng.R;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class DropboxNavigator {
	public DropboxCore dropbox;
	public FileCache<CloudFileData> cache;

	public ActionTrace<CloudFileData> history;
	public CloudFileData previousDir = null;
	public CloudFileData currentDir = null;
	/** The account's top folder, read once at the first listing. */
	public CloudFileData rootDir = null;

	public DropboxNavigator(DropboxCore dropboxCore) {
		this.dropbox = dropboxCore;

		this.history = new ActionTrace("4");
	}

	/**
	 * The access time is stamped first, and openDir and goBack compare it against their 80000 ms
	 * limit. On a cache miss the list is fetched synchronously, and any IOException or
	 * CloudException reaches the caller. On a cache hit the background fetch swallows its own
	 * errors. In both cases the returned list is put in the cache under dir.fileId.
	 */
	private List<CloudFileData> loadFiles(final CloudFileData dir)
			throws IOException, CloudException {
		dir.lastAccessTime = new Date();

		List<CloudFileData> list = this.cache.get(dir.fileId);

		if (list == null) {
			list = this.dropbox.listFiles(dir.fileId);
		} else {
			// the cached list is returned at once and refreshed in the background
			new BackgroundTask2<Void, Void, Void>() {
				private Void fetchFiles() {
					try {
						List<CloudFileData> root = DropboxNavigator.this.dropbox
								.listFiles(dir.fileId);
						DropboxNavigator.this.cache.put(dir.fileId, root);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				protected Void doInBackground(Void[] params) {
					return fetchFiles();
				}
			}.execute(new Void[0]);
		}
		this.cache.put(dir.fileId, list);

		return list;
	}

	public final CloudFileAdapter openDir(CloudFileData dir) {
		CloudFileAdapter root = null;
		// A null dir changes nothing and yields null. The folder is pushed on the history before
		// loading, so it stays there even when the load fails.
		if (dir != null) {
			this.currentDir = dir;
			this.history.push(this.currentDir);
			List result = this.cache.get(dir.fileId);

			// A folder last loaded 90000 ms ago is reloaded even if its list is cached. One loaded
			// 30000 ms ago, with a cached list, is shown from the cache.
			if ((CloudStorageHelper.getCurrentTime()
					- dir.lastAccessTime.getTime() > 80000L)
					|| (result == null)) {
				result = null;
				try {
					// A failed load leaves result null, so the adapter has no children, and says so.
					result = loadFiles(dir);
				} catch (Exception e) {
					ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
				}
			}
			root = new CloudFileAdapter(result, dir);
		}
		return root;
	}

	public final CloudFileAdapter refreshDir(CloudFileData dir) {
		List result = null;
		try {
			this.history.refresh();
			result = loadFiles(dir);
		} catch (Exception e) {
			ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
		}
		return new CloudFileAdapter(result, dir);
	}

	/**
	 * Only the first child whose name matches exactly is returned, and currentDir must be
	 * non-null.
	 */
	public final CloudFileData findChild(String name) {
		List list = this.cache.get(this.currentDir.fileId);
		if (list != null) {
			Iterator localIterator = list.iterator();
			while (localIterator.hasNext()) {
				CloudFileData dirData = (CloudFileData) localIterator.next();
				if (name.equals(dirData.name)) {
					return dirData;
				}
			}
		}

		return null;
	}

	public final void logout() {
		this.history.clear();
		this.previousDir = null;
		this.currentDir = null;
	}

	public final CloudFileAdapter goBack() {
		CloudFileAdapter root = null;
		// The bottom entry is never popped, so repeated back steps settle on the first folder
		// opened. An empty history yields null.
		if (this.history.size() > 1) {
			this.history.pop();
		}
		if (!this.history.isEmpty()) {
			CloudFileData dir = this.history.peek();
			this.currentDir = dir;
			List result = this.cache.get(dir.fileId);
			if (CloudStorageHelper.getCurrentTime()
					- dir.lastAccessTime.getTime() > 80000L || result == null)
				try {
					result = loadFiles(dir);
					dir.lastAccessTime = new Date();
				} catch (Exception e) {
					ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
				}
			root = new CloudFileAdapter(result, dir);
		}
		return root;
	}
}
