/*
 * Shows a remote drive account as a browsable file list. LoginCallback turns the OAuth token into
 * a restored apiClient session. After that, navigator tracks the current folder and history over
 * apiClient while background tasks fetch listings and hand them to fileListView. Opening a file
 * reuses a cached local copy when one exists, or else downloads it into a per-user folder tree and
 * records it in fileCache. Failed logins and logout both go through loadData, which clears the
 * account and leaves the view.
 */
package cn.norvavio.moffice.cloudstorage.internal.skydrive;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.cloudstorage.internal.common.login.CloudStorageOAuthWebView;
import cn.norvavio.moffice.cloudstorage.internal.skydrive.view.SkyDriveOAuthWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BackgroundTask2;
import unnamed.StringUtils;
import unnamed.SyncRecord;
import unnamed.CloudException;
import unnamed.CloudFileAdapter;
import unnamed.CloudFileData;
import unnamed.CloudFileListPanel;
import unnamed.CloudStorageController;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageHelper;
import unnamed.FileEntry2;
import unnamed.CloudStorageView;
import unnamed.FileDownloader;
import unnamed.FileNavigator;
import unnamed.NetworkHttpUtil;
import unnamed.OneDriveClient;
import unnamed.PathItem;
import unnamed.StorageItem;
import unnamed.StatusCallback;
import unnamed.ToastUtil;
import cn.norvavio.moffice_eng.R;
import android.widget.Toast;

public class SkyDrive extends CloudStorageView {

	private static final String TAG = SkyDrive.class.getName();
	private String filesPath = "/Files";

	public OneDriveClient apiClient;
	private FileNavigator navigator;
	private CloudStorageOAuthWebView oauthWebView;

	/**
	 * Message 1 hides navigation while a listing loads; 0 shows it again and notifies the host.
	 * Built with no looper, it posts to the looper of the thread that constructs this view.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				setNavVisible(true);
				notifyHostChanged();
				break;
			case 1:
				setNavVisible(false);
				break;
			}
		};
	};
	/**
	 * Holds the latest refresh started by applyStorageInfo, so a newer one can cancel it.
	 */
	private FileListTask listTask = new FileListTask();

	public SkyDrive(StorageItem storageInfo, CloudStorageView.HostCallbacks callbacks) {
		super(storageInfo, callbacks);
		this.apiClient = new OneDriveClient(activity);
		this.navigator = new FileNavigator(apiClient);
	}

	// Records a downloaded file in the local file cache.
	static void saveToCache(SkyDrive drive, CloudFileData data, String filePath) {
		if (data != null) {
			SyncRecord cacheEntry = new SyncRecord(filePath, data.fileId, data.getParentId(0), 0, data.modifiedTime.getTime(), drive.storageInfo.userName,
					drive.storageInfo.key);
			// Records are keyed by file name alone, so a same-named file from another folder
			// updates the existing record instead of adding one.
			if (drive.fileCache.findRecordByKey(StringUtils.getFileName(filePath)) == null) {
				drive.fileCache.insertRecord(cacheEntry);
			} else {
				drive.fileCache.updateRecordByKey(StringUtils.getFileName(filePath), cacheEntry);
			}
		}
	}

	static void openDownloaded(SkyDrive drive, String filePath, boolean reload) {
		drive.setFilterPath(filePath, true);
	}

	protected final synchronized void bindListView(final CloudFileListPanel fileListView) {
		// Empty history means the root has not been entered yet, so the task builds the root from
		// the user name and enters it; otherwise it re-fetches the current folder.
		final boolean rootFile = this.navigator.isHistoryEmpty();
		if (!rootFile) {
			this.setTitle(this.navigator.getCurrentFolder().name);
		}

		new BackgroundTask2<Void, Void, FileEntry2>() {

			@Override
			protected void onPreExecute() {
				uiHandler.sendEmptyMessage(1);
				fileListView.showProgress();
			};

			@Override
			protected FileEntry2 doInBackground(Void... params) {
				CloudFileAdapter adapter = null;
				if (rootFile) {
					CloudFileData folder = navigator.initRoot(apiClient.getUserName());
					adapter = navigator.enterFolder(folder);
				} else {
					CloudFileData folder = navigator.getCurrentFolder();
					adapter = navigator.refreshFolder(folder);
				}
				return adapter;
			}

			@Override
			protected void onPostExecute(FileEntry2 result) {
				fileListView.showFileList();
				uiHandler.sendEmptyMessage(0);
				// Network availability is checked only after the load; when offline, the result is
				// discarded and the view goes back.
				if (NetworkHttpUtil.isNetworkAvailable(activity) == false) {
					showNetError();
					goBack();
				} else {
					if (result != null) {
						if (rootFile) {
							fileListView.addFolder(result);
						} else {
							fileListView.setFolder(result);
						}
					}
				}
			}

		}.execute();

	}

	public final ViewGroup createContentView() {
		if (this.oauthWebView == null) {
			this.oauthWebView = new SkyDriveOAuthWebView(this, new LoginCallback());
		}
		return this.oauthWebView;
	}

	public final void onViewReady() {
		if (NetworkHttpUtil.isNetworkAvailable(activity) == false) {
			ToastUtil.show(activity.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_LONG);
			goBack();
		} else {
			String token = this.storageInfo.decodePassword();
			// A stored token that is null or at most one character long counts as no saved login
			// and starts the web flow; anything longer goes to completeLogin.
			if (token == null || token.length() <= 1) {
				this.oauthWebView.startLogin();
			} else {
				this.oauthWebView.completeLogin();
			}
		}
	}

	public final void onListReady() {
		if (fileListView != null) {
			setMenuEnabled(CloudStorageController.hasStoragePath());
			uiHandler.sendEmptyMessage(0);
			fileListView.fileListView.refresh();
		}
	}

	public final boolean isAtRoot() {
		if (!isLoggedIn()) {
			if (this.oauthWebView != null) {
				oauthWebView.clearFocus();
			}
			return true;
		} else {
			return this.navigator.isAtRoot();
		}
	}

	/**
	 * Acts as logout: the navigator, list panel, the account record via CloudStorageHelper and the
	 * web view are all reset, so the next createContentView builds a fresh login view.
	 */
	public final void loadData() {
		this.navigator.logout();
		this.fileListView = null;
		CloudStorageHelper.resetAccount(this.storageDatabase, this.storageInfo.key);
		if (this.oauthWebView != null) {
			this.oauthWebView.resetWebView(true);
			this.oauthWebView = null;
		}
		goBack();
	}

	/**
	 * 获取文件路径。
	 * 
	 * @param fileName
	 *            文件名称
	 * @return 文件全路径
	 */
	public final String getCurrentPath(String fileName) {
		// For example, with current folder path "/Docs" and fileName "a.doc" the result is
		// skyDriveDir + "/" + user + "/Files/Docs/a.doc"; with no current folder it is skyDriveDir
		// + "/" + user + "/Files/a.doc".
		CloudFileData folderData = this.navigator.getCurrentFolder();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(OfficeApp.getInstance().skyDriveDir).append(File.separator).append(this.apiClient.getUserName()).append(filesPath);
		String basePath = sbPath.toString();

		if (folderData != null) {
			sbPath.append(folderData.path.endsWith(File.separator) ? folderData.path : folderData.path + File.separator);
		} else {
			sbPath.append(File.separator);
		}
		sbPath.append(fileName);
		String path = sbPath.toString();
		// A fileName such as "../../x" resolves outside the user's Files directory and yields
		// null, which openFile and refresh treat as nothing to do.
		if (!isInsideFolder(new File(basePath), new File(path))) {
			return null;
		}
		return path;
	}

	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// The trailing separator stops a sibling such as ".../Files2" from passing as inside
			// ".../Files"; ".../Files" itself, the base path a new file is saved under, passes.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return (targetPath + File.separator).startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	final class FileListTask extends BackgroundTask2<Void, Void, CloudFileAdapter> {

		@Override
		protected void onPreExecute() {
			fileListView.showProgress();
		};

		@Override
		protected CloudFileAdapter doInBackground(Void... params) {
			CloudFileData folder = navigator.getCurrentFolder();
			CloudFileAdapter adapter = navigator.refreshFolder(folder);
			return adapter;
		}

		@Override
		protected void onPostExecute(CloudFileAdapter adapter) {
			// The result is applied only while the task currently held in listTask is not
			// cancelled.
			if (listTask != null && !listTask.cancelled) {
				fileListView.showFileList();
				fileListView.removeFolder(adapter);
			}
		}

	}

	@Override
	public final boolean isLoggedIn() {
		// Both a live client session and a non-empty stored password are required, so clearing the
		// password alone makes the view logged out.
		return this.apiClient.isLoggedIn() && this.storageInfo.password.length() > 0;
	}

	public final void applyStorageInfo(PathItem bookmark) {
		// Choosing the default storage entry clears navigation history and leaves; other bookmarks
		// matter only when logged in.
		if (CloudStorageConfig.defaultStorage.equals(bookmark)) {
			this.navigator.clearHistory();
			goBack();
		} else if (isLoggedIn()) {

			listLoader.cancelPendingTask();

			// A refresh starts only when the navigator reports a change for this bookmark; any
			// earlier refresh is cancelled first, so only one listing load is tracked.
			if (this.navigator.removeDeletedFile(bookmark)) {

				if (this.listTask != null) {
					this.listTask.cancel(true);
				}
				this.listTask = new FileListTask();
				this.listTask.execute();
			}
		}
	}

	public final FileEntry2 prepareFile(FileEntry2 file) {
		CloudFileAdapter adapter = null;
		// Entries that are not a CloudFileAdapter yield null.
		if (file instanceof CloudFileAdapter) {
			CloudFileAdapter data = (CloudFileAdapter) file;
			adapter = this.navigator.enterFolder(data.file);
		}
		return adapter;
	}

	public final void openFile(final FileEntry2 file) {
		if (file instanceof CloudFileAdapter) {
			final CloudFileAdapter child = (CloudFileAdapter) file;
			if (isLoggedIn() && child.file != null) {
				String path = this.getCurrentPath(child.file.name);
				// The cache is looked up by remote file id and account key; an existing local copy
				// opens at once, without a download.
				SyncRecord cacheEntry = this.fileCache.findByKeyAndType(child.file.fileId, this.storageInfo.key);
				if (cacheEntry != null) {
					// If the cached file was deleted, the download reuses the cached path instead
					// of the computed one.
					path = cacheEntry.filePath;
					if (new File(path).exists()) {
						setFilterPath(path, true);
						return;
					}
				}
				if (path == null) {
					return;
				}
				final String filePath = path;
				FileDownloader task = new FileDownloader(activity, filePath, file.getSize(), new FileDownloader.DownloadListener() {

					@Override
					public final void onResult(int type) {
						switch (type) {
						// A result of -1 re-lists the current folder through onPathChanged.
						case -1:
							onPathChanged(navigator.getCurrentFolder().fileId);
							break;
						default:
							break;
						}
					}

					@Override
					public final boolean refreshFileInfo() {
						// Replaces the adapter's metadata with a fresh copy and returns true only
						// when the fetch succeeds.
						boolean hasThumbnails = false;
						try {
							CloudFileData file = apiClient.getFile(child.file.fileId);
							if (file != null) {
								child.file = file;
								hasThumbnails = true;
							}
						} catch (CloudException e) {
							e.printStackTrace();
						}
						return hasThumbnails;
					}

					@Override
					public final void onDownloaded() {
						// The cache is written before opening, so the next openFile finds this
						// copy.
						SkyDrive.saveToCache(SkyDrive.this, child.file, filePath);
						SkyDrive.openDownloaded(SkyDrive.this, filePath, true);
					}

					@Override
					public final InputStream openStream() throws IOException {
						return apiClient.openFileStream(child.file);
					}
				});
				task.start();
			}
		}
	}

	public final void onPathChanged(String id) {
		if (this.isLoggedIn() && this.fileListView != null) {
			CloudFileData folder = this.navigator.getCurrentFolder();
			// Only a change in the folder now shown triggers a re-listing; other ids are ignored.
			if (folder.fileId.equals(id)) {
				new BackgroundTask2<Void, Void, CloudFileAdapter>() {

					@Override
					protected CloudFileAdapter doInBackground(Void... params) {
						CloudFileData folder = navigator.getCurrentFolder();
						CloudFileAdapter adapter = navigator.refreshFolder(folder);
						return adapter;
					}

					@Override
					protected void onPostExecute(CloudFileAdapter adapter) {
						fileListView.addFolder(adapter);
					}

				}.execute();
			}
		}
	}

	public final FileEntry2 getCurrentItem() {
		return this.navigator.goBack();
	}

	public final String getStoragePath() {
		// Returns the parent folder's path below the root, and an empty string at the root or when
		// there is no parent.
		if (!this.isAtRoot()) {
			CloudFileData folder = this.navigator.getParentFolder();
			if (folder != null) {
				return folder.path;
			}
		}
		return "";
	}

	public final boolean isPathValid(String path) {
		String fileName = StringUtils.getFileName(path);
		// Matches by name within the current folder only, ignoring the directory part of path.
		CloudFileData file = this.navigator.findChildByName(fileName);
		return file != null;
	}

	public final SyncRecord createItem(String srcPath, final File srcFile) {
		CloudFileData file = this.navigator.findChildByName(srcFile.getName());
		SyncRecord cacheEntry = null;
		// With no remote file of that name, the record has an empty file id and modify time 0;
		// otherwise it carries the existing id and remote modify time.
		if (file == null) {
			cacheEntry = new SyncRecord(srcPath, srcFile.getAbsolutePath(), "", this.navigator.getCurrentFolder().fileId, 0, 0, this.storageInfo.userName,
					this.storageInfo.key);
		} else {
			cacheEntry = new SyncRecord(srcPath, srcFile.getAbsolutePath(), file.fileId, this.navigator.getCurrentFolder().fileId, 0, file.modifiedTime.getTime(),
					this.storageInfo.userName, this.storageInfo.key);
		}
		return cacheEntry;
	}

	public final FileEntry2 getRootFile() {
		CloudFileData folder = this.navigator.getCurrentFolder();
		CloudFileAdapter adapter = this.navigator.refreshFolder(folder);
		return adapter;
	}

	public final void refresh() {
		File srcFile = new File(CloudStorageController.getStoragePath());
		String destPath = getCurrentPath(srcFile.getName());
		if (destPath == null) {
			return;
		}
		File destFile = new File(destPath);
		CloudFileData srcData = this.navigator.findChildByName(srcFile.getName());
		// The overwrite prompt is told whether a file of the same name already exists in the
		// current remote folder.
		this.confirmOverwrite(srcData != null, srcFile, destFile);
	}

	final class LoginCallback implements StatusCallback {

		public LoginCallback() {
		}

		@Override
		public final void report(final String... tokens) {
			// Only the first token is used, as the access token.
			final String token = tokens[0];
			new BackgroundTask2<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					oauthWebView.showOverlay();
				}

				@Override
				protected String doInBackground(Void... v) {
					String username = null;
					if (SkyDrive.this.apiClient.restoreSession(token)) {
						username = SkyDrive.this.apiClient.getUserName();
					}
					return username;
				}

				@Override
				protected void onPostExecute(String username) {
					// Credentials are saved only when the session restores and yields a user name,
					// but the list view is shown either way.
					if (username != null) {
						SkyDrive.this.storageInfo.setCredentials(username, token);
						SkyDrive.this.saveStorage();
					}
					oauthWebView.hideOverlay();
					showListView();
				}

			}.execute();
		}

		@Override
		public final void fail(String message) {
			SkyDrive.this.oauthWebView.hideOverlay();
			if (message == null) {
				ToastUtil.show(R.string.public_login_error, Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(message, Toast.LENGTH_SHORT);
			}
			// Any login failure resets the account and leaves the view via loadData.
			SkyDrive.this.loadData();
		}
	}
}
