/*
 * Connects one cloud account to the document manager: it logs in through LoginController, lists
 * folders through FolderNavigator and CloudFileClient, and opens remote files by downloading them
 * to a local mirror. The navigator's stack and current folder are shared state that almost every
 * method reads. bindListView must build the virtual root (home, shared-in and shared-out folders)
 * before other navigation calls, because those calls expect a non-null current folder. Folder
 * listings are fetched on background tasks and shown on the list panel in onPostExecute. Downloads
 * are recorded in the file cache as SyncRecords so that a later open can reuse the local copy.
 */
package cn.norvavio.moffice.cloudstorage.internal.livespace;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import unnamed.CacheFactory;
import unnamed.CheckBoxView;
import unnamed.CloudException;
import unnamed.CloudFileAdapter;
import unnamed.CloudFileClient;
import unnamed.CloudFileData;
import unnamed.CloudFileListPanel;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageController;
import unnamed.CloudStorageHelper;
import unnamed.CloudStorageView;
import unnamed.ClientConfig;
import unnamed.FileDownloader;
import unnamed.FileEntry2;
import unnamed.FolderNavigator;
import unnamed.LoginController;
import unnamed.PathItem;
import unnamed.BackgroundTask2;
import unnamed.PathUtil;
import unnamed.StringUtils;
import unnamed.StoragePrefs;
import unnamed.StorageItem;
import unnamed.SyncRecord;

public class LiveSpace extends CloudStorageView {

	/**
	 * Remote API client; the navigator is built on it, so logging out here also logs out what the
	 * navigator uses.
	 */
	public CloudFileClient cloudClient;
	/**
	 * Holds the navigation stack, the current and selected folders, and the fixed virtual root
	 * folders.
	 */
	public FolderNavigator navigator;

	public LoginController loginPresenter;
	
	/**
	 * Holds the folder load started last; applyStorageInfo cancels it and replaces it.
	 */
	private LoadTask loadTask;
	/**
	 * Shows the navigation bar and tells the host to redraw; sending a message defers this to the
	 * handler's looper thread.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setNavVisible(true);
			notifyHostChanged();
		}
	};
	/**
	 * After the folder changes, updates the menu and hides item dates at the root, where only the
	 * virtual folders are listed.
	 */
	private Handler fileListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isLoggedIn()) {
				setMenuEnabled(CloudStorageController.hasStoragePath());
				if (fileListView != null) {
					if (navigator.isAtRoot()) {
						fileListView.setFileItemDateVisibility(false);
						fileListView.setFileItemDateVisibility(false);
					} else {
						fileListView.setFileItemDateVisibility(true);
						fileListView.setFileItemDateVisibility(true);
					}
				}
			}
		}
	};
	
	/**
	 * Client and navigator share one ClientConfig whose resources come from the activity, so
	 * folder names and the client's settings match.
	 */
	public LiveSpace(StorageItem ai, HostCallbacks l) {
		super(ai, l);
		
		loadTask = new LoadTask();
		ClientConfig config = new ClientConfig();
		config.loadResources(activity);
		cloudClient = new CloudFileClient(config);
		navigator = new FolderNavigator(config, cloudClient);
	}
	
	/**
	 * Reloads the navigator's current folder off the UI thread and swaps the result into the list.
	 */
	final class LoadTask extends BackgroundTask2<Void, Void, CloudFileAdapter> {
		@Override
		protected CloudFileAdapter doInBackground(Void... params) {
        	return navigator.refreshFolder(navigator.currentFolder);
        }

        @Override
        protected void onPreExecute() {
        	fileListView.showProgress();
        }

        @Override
        protected void onPostExecute(CloudFileAdapter result) {
        	// This reads the field, not this instance, so the result is applied only while the
        	// task stored last is not cancelled.
        	if (loadTask != null && !loadTask.cancelled) {
        		fileListView.showFileList();
        		fileListView.removeFolder(result);
        	}
        }
	}

	@Override
	public final ViewGroup createContentView() {
		// Auto-login is offered only when the feature flag is off.
		loginPresenter = new LoginController(this, !CloudStorageConfig.featureEnabled);
		return loginPresenter.loginView.getRootView();
	}

	@Override
	public final void onViewReady() {
		loginPresenter.loginView.getRootView().requestFocus();
		
		LoginController presenter = loginPresenter;
		// Stored user name and password are decoded from the storage record, and the domain is
		// taken from its port field.
		presenter.user = presenter.liveSpace.storageInfo.decodeUserName();
		presenter.password = presenter.liveSpace.storageInfo.decodePassword();
		presenter.domain = presenter.liveSpace.storageInfo.port;
		presenter.rememberMe = StoragePrefs.getInstance().isLiveSpaceAutoLogin();
		// Auto-login needs both a user name and a password plus the remember-me preference;
		// otherwise the stored password is cleared.
		boolean hasCredential = !TextUtils.isEmpty(presenter.user) && !TextUtils.isEmpty(presenter.password);
		presenter.loginView.setUserName(presenter.user);
		presenter.loginView.setDomain(presenter.domain);
		if (hasCredential && presenter.rememberMe) {
			presenter.loginView.setAutoLoginChecked(true);
			presenter.toString();
			String credentials = "username=" + presenter.user + "password=" + presenter.password;
			presenter.loginView.setPassword(presenter.password);
			if (presenter.password.length() > 0) {
				// saved credentials: log in automatically in the background
				presenter.loginView.setBusyState(true);
				presenter.liveSpace.setLoading(true);
				new Thread(presenter.new LoginTask()).start();
			}
		} else {
			presenter.clearPassword();
		}
		// Moves focus to the first empty field, the user name before the password.
		if (TextUtils.isEmpty(presenter.user)) {
			presenter.loginView.focusUserName();
		} else if (TextUtils.isEmpty(presenter.password)) {
			presenter.loginView.focusPassword();
		}
	}

	/**
	 * Logs the account out and resets all navigation state, then clears the stored account row and
	 * the password field before redrawing.
	 */
	@Override
	public final void loadData() {
		FolderNavigator nav = navigator;
		nav.navigationStack.clear();
		nav.selectedFolder = null;
		nav.currentFolder = null;
		nav.client.logout();
		// With the list view dropped, onListReady and onPathChanged skip their list work until a
		// new one is bound.
		fileListView = null;
		CloudStorageHelper.resetAccount(storageDatabase, storageInfo.key);
		if (null != loginPresenter) {
			loginPresenter.clearPassword();
		}
		refreshView();
	}

	@Override
	public final void onListReady() {
		// While logged out, focus goes to the first empty login field, as in onViewReady.
		if (!isLoggedIn() && null != loginPresenter) {
			LoginController presenter = loginPresenter;
			if (presenter.user.length() == 0) {
				presenter.loginView.focusUserName();
			} else if (presenter.password.length() == 0) {
				presenter.loginView.focusPassword();
			}
		}
		if (null != fileListView) {
			setMenuEnabled(CloudStorageController.hasStoragePath());
			refreshHandler.sendEmptyMessage(0);
			fileListView.fileListView.refresh();
		}
	}

	/**
	 * Counts as logged in only if the client has a session and the stored password is non-empty.
	 */
	@Override
	public final boolean isLoggedIn() {
		return cloudClient.isLoggedIn() && storageInfo.password.length() > 0;
	}

	/**
	 * The home entry (pendingFolder) also counts as root when a storage path is set or the feature
	 * flag is on, so back navigation stops there.
	 */
	@Override
	public final boolean isAtRoot() {
		return !isLoggedIn() || navigator.isAtRoot() 
				|| ((CloudStorageController.hasStoragePath() || CloudStorageConfig.featureEnabled) && navigator.currentFolder == navigator.pendingFolder);
	}

	@Override
	public final FileEntry2 getRootFile() {
		return navigator.refreshFolder(navigator.currentFolder);
	}

	/**
	 * Returns the path of the folder on top of the navigation stack, or the empty string at the
	 * root or when the stack is empty.
	 */
	@Override
	public final String getStoragePath() {
		if (!isAtRoot()) {
			FolderNavigator nav = navigator;
			CloudFileData folder;
			if (nav.navigationStack.size() > 0) {
				folder = nav.navigationStack.peek();
			} else {
				folder = null;
			}
			if (folder != null) {
				return folder.path;
			}
		}
		return "";
	}

	/**
	 * Builds the local target for the file at the controller's storage path and asks whether to
	 * overwrite if the current folder already holds a file with that name.
	 */
	@Override
	public final void refresh() {
		File f = new File(CloudStorageController.getStoragePath());
		File toFile;
		try {
			// getCurrentPath throws for names that leave the cloud directory; in that case nothing
			// is done.
			toFile = new File(getCurrentPath(f.getName()));
		} catch (IllegalArgumentException e) {
			return;
		}
		boolean override = navigator.findChildByName(f.getName()) != null;
		confirmOverwrite(override, f, toFile);
	}

	/**
	 * Only the file-name part of the path is matched, and only against the current folder's
	 * children.
	 */
	@Override
	public final boolean isPathValid(String path) {
		String name = StringUtils.getFileName(path);
		return navigator.findChildByName(name) != null;
	}

	/**
	 * Jumps to the folder given by a path item's id: the default storage entry clears the stack
	 * and goes back, and the home folder in the restricted mode is ignored.
	 */
	@Override
	public final void applyStorageInfo(PathItem path) {
		if (CloudStorageConfig.defaultStorage.equals(path)) {
			navigator.navigationStack.clear();
			goBack();
		} else if((CloudStorageConfig.featureEnabled || CloudStorageController.hasStoragePath()) && path.id.equals(navigator.homeFolder.fileId)) {
			// do nothing
		} else if (isLoggedIn()) {
			// Any pending list load is cancelled before the folder changes so that an older result
			// cannot overwrite the new one.
			listLoader.cancelPendingTask();
			FolderNavigator nav = navigator;
			boolean changed;
			if (path.id.equals(nav.currentFolder.fileId)) {
				changed = false;
			} else {
				// The pushed folder has only its id set, and LoadTask then fetches its contents
				// through refreshFolder.
				CloudFileData folder = new CloudFileData();
				folder.fileId = path.id;
				nav.navigationStack.push(folder);
				nav.currentFolder = nav.navigationStack.peek();
				changed = true;
			}
			if (changed) {
				if (loadTask != null) {
					loadTask.cancel(true);
				}
				loadTask = new LoadTask();
				loadTask.execute();
			}
		}
	}

	/**
	 * Steps the navigator back one folder and queues the menu and date-column update for the new
	 * folder.
	 */
	@Override
	public final FileEntry2 getCurrentItem() {
		CloudFileAdapter result = navigator.goBack();
		fileListHandler.sendEmptyMessage(0);
		return result;
	}

	/**
	 * Opens a remote file: an up-to-date local copy is used directly, otherwise the file is
	 * downloaded to its mirror path first.
	 */
	@Override
	public final void openFile(FileEntry2 fileEntry) {
		if (fileEntry instanceof CloudFileAdapter) {
			final CloudFileAdapter fileItem = (CloudFileAdapter)fileEntry;
			if (isLoggedIn() && fileItem.file != null) {
				final String path;
				try {
					path = getCurrentPath(fileItem.file.name);
				} catch (IllegalArgumentException e) {
					return;
				}
				File f = new File(path);
				// A local copy is reused only if the cache has a record for this file id and
				// account, the local file exists and the record's remote id matches.
				SyncRecord item = fileCache.findByKeyAndType(fileItem.file.fileId, storageInfo.key);
				if (item != null && f.exists() 
						&& item.netFile.equals(fileItem.file.fileId)) {
					setFilterPath(path, true);
				} else {
					long contentLength = fileEntry.getSize();
					new FileDownloader(activity, path, contentLength, new FileDownloader.DownloadListener() {
						@Override
						public void onDownloaded() {
							if (fileItem.file != null) {
								// The record key comes from the local path, so downloading the
								// same path again updates its record instead of adding a second
								// one.
								String pathUrl = PathUtil.getPathKey(path);
								SyncRecord remote = fileCache.findRecordByKey(pathUrl);
								if (remote == null) {
									// The size is cast to int, and the modified time is stored in
									// milliseconds.
									fileCache.insertRecord(new SyncRecord(pathUrl, path, fileItem.file.fileId, 
											navigator.currentFolder.fileId, (int)fileItem.file.lastSize, 
											fileItem.file.modifiedTime.getTime(), 
											storageInfo.userName, storageInfo.key));
								} else {
									fileCache.updateRecordByKey(pathUrl, new SyncRecord(pathUrl, path, fileItem.file.fileId, 
											navigator.currentFolder.fileId, (int)fileItem.file.lastSize, 
											fileItem.file.modifiedTime.getTime(), 
											storageInfo.userName, storageInfo.key));
								}								
							}
							setFilterPath(path, true);
						}
						
						@Override
						public InputStream openStream() throws IOException {
							try {
								return cloudClient.download(fileItem.file.fileId);
							} catch (CloudException e) {
								throw new IOException(activity.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3));
							}
						}

						@Override
						public boolean refreshFileInfo() {
							return cloudClient.getFileInfo(fileItem.file.fileId) != null;
						}
						
						@Override
						public void onResult(int errCode) {
							// Result code -1 reloads the current folder listing; all other codes
							// are ignored.
							switch(errCode) {
							case -1:
								onPathChanged(navigator.currentFolder.fileId);
								break;
							}
						}
								
					}).start();
				}
			}
		}
	}

	/**
	 * Opens a folder entry through the navigator and queues the menu update; any other entry type
	 * gives null.
	 */
	@Override
	public final FileEntry2 prepareFile(FileEntry2 parentFile) {
		FileEntry2 result = null;
		if (parentFile instanceof CloudFileAdapter) {
			CloudFileAdapter parent = (CloudFileAdapter)parentFile;
			result = navigator.openFolder(parent.file);
			fileListHandler.sendEmptyMessage(0);
		}
		return result;
	}

	@Override
	protected final void showSendDialog(final boolean overwrite, final File path, final File f) {
		// The caption is formatted with the storage's display name.
		final CheckBoxView dialog = new CheckBoxView(activity, String.format(activity.getString(R.string.documentmanager_sendWebdavCaption), storageInfo.name),
						        activity.getString(R.string.documentmanager_sendLiveSpaceChoice));
		dialog.clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// The ticked box keeps the local file; unticked, uploadFile moves it.
				uploadFile(overwrite, path, f, !dialog.isChecked());
			}
			
		};
		dialog.show();
	}

	/**
	 * Builds the sync record for a local file being sent to the current folder, using the remote
	 * entry with the same name if there is one.
	 */
	public final SyncRecord createItem(String path, File file) {
		final CloudFileData remoteFile = navigator.findChildByName(file.getName());
		// With no remote match, the record has an empty remote id and zero size and time.
		if (remoteFile == null) {
			return new SyncRecord(path, file.getAbsolutePath(), "", 
					navigator.currentFolder.fileId, 0, 0, 
					storageInfo.userName, storageInfo.key);
		} else {
			return new SyncRecord(path, file.getAbsolutePath(), remoteFile.fileId, 
					navigator.currentFolder.fileId, (int)remoteFile.lastSize, 
					remoteFile.modifiedTime.getTime(), 
					storageInfo.userName, storageInfo.key);
		}
	}

	/**
	 * Reloads the listing only when the changed folder is the one on screen and a list view
	 * exists.
	 */
	@Override
	public final void onPathChanged(String fileId) {
		if (isLoggedIn() && fileListView != null && !TextUtils.isEmpty(fileId) 
				&& fileId.equals(navigator.currentFolder.fileId)) {
			new BackgroundTask2<Void, Void, CloudFileAdapter>() {
				@Override
				protected CloudFileAdapter doInBackground(Void... params) {
		        	CloudFileData folder = navigator.currentFolder;
		            return navigator.refreshFolder(folder);
		        }

		        @Override
		        protected void onPostExecute(CloudFileAdapter result) {
		        	fileListView.setFolder(result);
		        }
			}.execute();
		}
	}

	/**
	 * Local path is liveSpaceDir + separator + user name + folder path + file name. For example,
	 * "/sd/cloud", "bob", "/docs" and "a.doc" give "/sd/cloud/bob/docs/a.doc". A name that escapes
	 * the cloud directory, like "../../x", throws IllegalArgumentException, and refresh and
	 * openFile then return without doing anything.
	 */
	@Override
	protected final String getCurrentPath(String fileName) {
		StringBuffer path = new StringBuffer();
		path.append(OfficeApp.getInstance().liveSpaceDir)
			.append(File.separator).append(cloudClient.getUserName());
		String fPath = navigator.currentFolder.path;
		// A folder path of "/" already ends with the separator, so "/sd/cloud" + "/bob" + "/" +
		// "a.doc" gives "/sd/cloud/bob/a.doc".
		if (!fPath.endsWith(File.separator)) {
			fPath = fPath + File.separator;
		}
		path.append(fPath).append(fileName);
		String result = new File(path.toString()).getPath();
		if (!isInsideDir(OfficeApp.getInstance().liveSpaceDir + File.separator, result)) {
			throw new IllegalArgumentException("Path outside cloud file directory: " + fileName);
		}
		return result;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * test.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/sd/cloudy/x" from passing as inside
			// "/sd/cloud"; an I/O error counts as outside.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * On the first bind, builds the virtual root in the folder cache, then loads either the home
	 * entry or the current folder on a background task.
	 */
	@Override
	protected final void bindListView(final CloudFileListPanel listPanel) {
		if (navigator.navigationStack.isEmpty()) {
			// build the virtual root holding the home and shared folders
			FolderNavigator nav = navigator;
			nav.folderCache = CacheFactory.create(1, nav.client.getUserName());
			nav.homeFolder = new CloudFileData();
			nav.homeFolder.fileId = "__KLIVE__";
			nav.homeFolder.name = nav.config.rootFolderName;
			nav.homeFolder.isFolder = true;
			nav.homeFolder.path = "/";
			// lastAccessTime holds when the listing expires: 360000 ms (6 minutes) from now.
			// pendingFolder below instead gets the current time.
			nav.homeFolder.lastAccessTime = new Date(System.currentTimeMillis() + 360000L);
			nav.pendingFolder = new CloudFileData();
			nav.pendingFolder.fileId = "__HOME__";
			nav.pendingFolder.name = nav.config.homeFolderName;
			nav.pendingFolder.path = "/";
			nav.pendingFolder.isFolder = true;
			nav.pendingFolder.lastAccessTime = new Date();
			nav.shareInFolder = new CloudFileData();
			nav.shareInFolder.fileId = "__SHAREIN__";
			nav.shareInFolder.name = nav.config.shareInFolderName;
			nav.shareInFolder.path = "/" + nav.config.shareInFolderName;
			nav.shareInFolder.isFolder = true;
			nav.shareInFolder.lastAccessTime = new Date(System.currentTimeMillis() + 360000L);
			nav.shareOutFolder = new CloudFileData();
			nav.shareOutFolder.fileId = "__SHAREOUT__";
			nav.shareOutFolder.name = nav.config.shareOutFolderName;
			nav.shareOutFolder.path = "/" + nav.config.shareOutFolderName;
			nav.shareOutFolder.isFolder = true;
			nav.shareOutFolder.lastAccessTime = new Date(System.currentTimeMillis() + 360000L);
			// These three entries are cached as the root's children, so opening the root lists
			// them without asking the server.
			CloudFileData[] children = {nav.pendingFolder, nav.shareInFolder, nav.shareOutFolder};
			nav.folderCache.putArray(nav.homeFolder.fileId, children);
			nav.selectedFolder = nav.homeFolder;
			listPanel.addFolder(navigator.openFolder(nav.homeFolder));
		}
		// In this mode the view starts inside the home entry, so the stack is rebuilt as root then
		// home unless it already holds the home entry.
		if (CloudStorageController.hasStoragePath() || CloudStorageConfig.featureEnabled) {
			navigator.selectedFolder = navigator.pendingFolder;
			if (!navigator.navigationStack.contains(navigator.pendingFolder)) {
				navigator.navigationStack.clear();
				navigator.openFolder(navigator.homeFolder);
				new BackgroundTask2<Void, Void, CloudFileAdapter>() {
					@Override
					protected CloudFileAdapter doInBackground(Void... params) {
						CloudFileData file = navigator.pendingFolder;
			            return navigator.openFolder(file);
			        }

			        @Override
			        protected void onPreExecute() {
			        	listPanel.showProgress();
			        }

			        @Override
			        protected void onPostExecute(CloudFileAdapter result) {
			        	listPanel.showFileList();
		        		listPanel.setFolder(result);
			        }
				}.execute();
				// Returning here skips the generic reload below, which would otherwise list the
				// same folder a second time.
				return;
			}
		}
		// Otherwise the navigator's current folder is refreshed and shown.
		new BackgroundTask2<Void, Void, CloudFileAdapter>() {
			@Override
			protected CloudFileAdapter doInBackground(Void... params) {
	        	CloudFileData folder = navigator.currentFolder;
	            return navigator.refreshFolder(folder);
	        }

	        @Override
	        protected void onPreExecute() {
	        	listPanel.showProgress();
	        }

	        @Override
	        protected void onPostExecute(CloudFileAdapter result) {
	        	listPanel.showFileList();
        		listPanel.setFolder(result);
	        }
		}.execute();
	}
	
}
