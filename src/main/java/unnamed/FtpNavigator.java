/*
 * Walks the folders of an FTP server through FtpBrowser. It keeps the current folder, a history
 * stack named by the storage key, and a cache of child lists keyed by fileId. Every load runs
 * synchronously. openDir and goBack reuse a cached list newer than 80000 ms, while refreshDir
 * always reloads. The cache field must be set before any listing.
 */
package unnamed;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import cn.norvavio.moffice_eng.R;

import unnamed.LoginErrors.LoginException;
import android.widget.Toast;

public final class FtpNavigator {
	private FtpBrowser navigator;
	public FileCache<CloudFileData> cache;

	public ActionTrace<CloudFileData> history;
	public CloudFileData previousDir = null;
	public CloudFileData currentDir = null;

	public FtpNavigator(FtpBrowser nav, StorageItem repo) {
		this.navigator = nav;
		this.history = new ActionTrace(repo.key);
	}

	/**
	 * A null listing is cached as well. A null cache hit counts as a miss, so an empty folder is
	 * fetched again on its next visit.
	 */
	private List<CloudFileData> loadFiles(CloudFileData dir)
			throws LoginException {
		dir.lastAccessTime = new Date();
		List result = this.navigator.listChildren(dir);

		this.cache.put(dir.fileId, result);

		return result;
	}

	/**
	 * A failed load shows a network error and leaves the adapter without children. The folder
	 * stays pushed on the history either way.
	 */
	public final CloudFileAdapter openDir(CloudFileData dir) {
		CloudFileAdapter root = null;
		if (dir != null) {
			this.currentDir = dir;
			this.history.push(this.currentDir);
			List result = this.cache.get(dir.fileId);

			if ((CloudStorageHelper.getCurrentTime()
					- dir.lastAccessTime.getTime() > 80000L)
					|| (result == null)) {
				result = null;
				try {
					result = loadFiles(dir);
				} catch (Exception e) {
					ToastUtil.showResText(R.string.documentmanager_cloud_storage_ftp_networkerror, Toast.LENGTH_LONG);
				}
			}
			this.currentDir = dir;
			root = new CloudFileAdapter(result, dir);
		}
		return root;
	}

	public final CloudFileAdapter refreshDir(CloudFileData dir) {
		List result = null;
		try {
			this.history.refresh();
			result = loadFiles(dir);
		} catch (LoginException e) {
			ToastUtil.showResText(R.string.documentmanager_cloud_storage_ftp_networkerror, Toast.LENGTH_LONG);
		}
		return new CloudFileAdapter(result, this.currentDir);
	}

	public final CloudFileData findChild(String name) {
		List children = this.cache.get(this.currentDir.fileId);
		if (children != null) {
			Iterator localIterator = children.iterator();
			while (localIterator.hasNext()) {
				CloudFileData dir = (CloudFileData) localIterator.next();
				if (name.equals(dir.name)) {
					return dir;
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
		// Pops only while more than one entry remains, so the first folder opened is kept as the
		// place to return to.
		if (this.history.size() > 1) {
			this.history.pop();
		}
		CloudFileAdapter root;

		if (!this.history.isEmpty()) {
			CloudFileData dir = this.history.peek();
			this.currentDir = dir;
			List result = this.cache.get(dir.fileId);
			if (CloudStorageHelper.getCurrentTime()
					- dir.lastAccessTime.getTime() > 80000L || result == null)
				try {
					result = loadFiles(dir);
				} catch (Exception e) {
					ToastUtil.showResText(R.string.documentmanager_cloud_storage_ftp_networkerror, Toast.LENGTH_LONG);
				}
			root = new CloudFileAdapter(result, dir);
		} else {
			root = null;
		}
		return root;
	}
}
