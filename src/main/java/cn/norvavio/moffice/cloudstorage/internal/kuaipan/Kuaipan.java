/*
 * Shows one cloud storage account: a LoginPresenter view until the session is valid, then a folder
 * browser over a FileTree that reads through the shared KuaipanClient. Folder listings load on
 * BackgroundTask2 workers and are applied to the list panel when each task finishes, while
 * syncHandler and fullSyncHandler refresh the list and navigation after a change. Opening a file
 * reuses a copy already recorded in fileCache; otherwise DownloadTask fetches it into a per-user
 * cache path, reports progress and outcome as message codes to its handler, and records the new
 * copy as a SyncRecord. For uploads, the file name is matched against the current folder's
 * children to choose between overwrite and a new upload.
 */
package cn.norvavio.moffice.cloudstorage.internal.kuaipan;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice_eng.R;

import java.io.File;
import java.io.IOException;

import unnamed.KuaipanApiException;
import unnamed.BackgroundTask2;
import unnamed.CheckBoxView;
import unnamed.CloudFileAdapter;
import unnamed.CloudFileData;
import unnamed.CloudFileListPanel;
import unnamed.CloudException;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageController;
import unnamed.CloudStorageHelper;
import unnamed.CloudStorageView;
import unnamed.DownloadListener;
import unnamed.FileEntry2;
import unnamed.FeatureChecker;
import unnamed.FileTree;
import unnamed.FileUtils;
import unnamed.KuaipanClient;
import unnamed.LoginPresenter;
import unnamed.NetworkHttpUtil;
import unnamed.PathItem;
import unnamed.PathUtil;
import unnamed.ProgressDialogController;
import unnamed.StorageFactoryHolder;
import unnamed.StorageItem;
import unnamed.StorageManager2;
import unnamed.StoragePrefs;
import unnamed.StringUtils;
import unnamed.SyncRecord;
import unnamed.ToastUtil;
import android.widget.Toast;

public class Kuaipan extends CloudStorageView {
    public LoginPresenter offlineView;
    /**
     * Refreshes the list after navigation. The date and size columns are hidden at the tree root
     * and shown in every other folder, and nothing happens while signed out.
     */
    private Handler syncHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (Kuaipan.this.isLoggedIn()) {
                Kuaipan.this.setMenuEnabled(CloudStorageController.hasStoragePath());
                if (Kuaipan.this.fileListView != null) {
                    if (Kuaipan.this.fileManager.isRoot()) {
                        Kuaipan.this.fileListView.setFileItemDateVisibility(false);
                        Kuaipan.this.fileListView.setFileItemSizeVisibility(false);
                    } else {
                        Kuaipan.this.fileListView.setFileItemDateVisibility(true);
                        Kuaipan.this.fileListView.setFileItemSizeVisibility(true);
                    }

                    Kuaipan.this.fileListView.fileListView.refresh();
                }
            }
        }
    };
    /**
     * Used instead of syncHandler when CloudStorageConfig.featureEnabled is set; it also shows
     * navigation and notifies the host.
     */
    private Handler fullSyncHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (Kuaipan.this.isLoggedIn()) {
                Kuaipan.this.setNavVisible(true);
                Kuaipan.this.notifyHostChanged();
                Kuaipan.this.fileListView.fileListView.refresh();
            }
        }
    };
    /**
     * The latest folder reload started by applyStorageInfo; starting a new one cancels the
     * previous one first.
     */
    private LoadFolderTask listTask;
    /**
     * The same client is passed to fileManager, so both share one session and one user name.
     */
    public KuaipanClient userInfo;
    public FileTree fileManager;
    private ProgressDialogController progressDialog2;

    public Kuaipan(StorageItem storageItem, CloudStorageView.HostCallbacks hostCallbacks) {
        super(storageItem, hostCallbacks);
        this.listTask = new LoadFolderTask();
        this.userInfo = new KuaipanClient();
        this.fileManager = new FileTree(this.userInfo);
        this.progressDialog2 = new ProgressDialogController(this.activity);
    }

    /**
     * Builds the sync record for a local file headed for the current folder. With no same-named
     * child, the remote id is empty and size and time are 0; otherwise the existing child's id,
     * size and modification time are reused.
     */
    public final SyncRecord createItem(String id, File file) {
        CloudFileData data = this.fileManager.findChild(file.getName());
        return data == null ? new SyncRecord(id, file.getAbsolutePath(), "", this.fileManager.getCurrentFolder().fileId, 0, 0L, this.storageInfo.userName, this.storageInfo.key) : new SyncRecord(id, file.getAbsolutePath(), data.fileId, this.fileManager.getCurrentFolder().fileId, (int)data.lastSize, data.modifiedTime.getTime(), this.storageInfo.userName, this.storageInfo.key);
    }

    protected final void bindListView(final CloudFileListPanel panel) {
        CloudFileData folder;
        // A remembered folder is shown at once; the loads below still run afterwards.
        if (this.fileManager.hasLastFolder()) {
            folder = this.fileManager.getLastFolder();
            panel.setFolder(this.fileManager.enterFolder(folder));
        } else {
            this.setTitle(this.fileManager.getCurrentFolder().name);
        }

        // With a storage path or the feature flag, browsing starts from the home folder. If home's
        // listing is not loaded yet, the tree is reset to the start folder, home is entered in the
        // background, and the general reload below is skipped.
        if (CloudStorageController.hasStoragePath() || CloudStorageConfig.featureEnabled) {
            this.fileManager.selectFolder(this.fileManager.getHomeFolder());
            if (!this.fileManager.isHomeLoaded()) {
                this.fileManager.reset();
                this.fileManager.enterFolder(this.fileManager.getStartFolder());
                (new BackgroundTask2() {
                    protected final Object doInBackground(Object[] params) {
                        CloudFileData home = Kuaipan.this.fileManager.getHomeFolder();
                        return Kuaipan.this.fileManager.enterFolder(home);
                    }

                    protected final void onPostExecute(Object result) {
                        FileEntry2 entry = (FileEntry2)result;
                        panel.showFileList();
                        panel.setFolder(entry);
                    }

                    protected final void onPreExecute() {
                        panel.showProgress();
                    }
                }).execute(new Void[0]);
                return;
            }
        }

        (new BackgroundTask2() {
            protected final Object doInBackground(Object[] params) {
                CloudFileData current = Kuaipan.this.fileManager.getCurrentFolder();
                return Kuaipan.this.fileManager.loadFolder(current);
            }

            protected final void onPostExecute(Object result) {
                FileEntry2 entry = (FileEntry2)result;
                panel.showFileList();
                panel.setFolder(entry);
            }

            protected final void onPreExecute() {
                panel.showProgress();
            }
        }).execute(new Void[0]);
    }

    public final void openFile(FileEntry2 entry) {
        if (entry instanceof CloudFileAdapter) {
            CloudFileAdapter adapter = (CloudFileAdapter)entry;
            if (this.isLoggedIn()) {
                // A zero-size entry only shows a toast and is never downloaded.
                if (adapter.getSize() == 0L) {
                    ActivityController activity = this.activity;
                    ToastUtil.show(R.string.documentmanager_listView_canNotFindDownloadMessage3, Toast.LENGTH_LONG);
                } else {
                    this.getCurrentPath(adapter.file.name);
                    // A cached copy is reused only if its local file still exists and the record's
                    // remote id matches this file.
                    SyncRecord record = this.fileCache.findByKeyAndType(adapter.file.fileId, this.storageInfo.key);
                    if (record != null) {
                        String cachedPath = record.filePath;
                        if ((new File(cachedPath)).exists() && record.netFile.equals(adapter.file.fileId)) {
                            this.setFilterPath(cachedPath, true);
                            return;
                        }
                    }

                    // The dialog's cancel action sets cancelled2, which downloadItem checks before
                    // starting and the progress listener checks on each callback.
                    final Kuaipan.DownloadTask task = new Kuaipan.DownloadTask();
                    this.progressDialog2.showDialog(true, new Runnable() {
                        @Override
                        public final void run() {
                            task.cancelled2 = true;
                        }
                    });
                    task.execute(new CloudFileData[]{adapter.file});
                }
            }
        }
    }

    public final void applyStorageInfo(PathItem item) {
        // Choosing the default storage resets the tree and leaves this view.
        if (CloudStorageConfig.defaultStorage.equals(item)) {
            this.fileManager.reset();
            this.goBack();
        } else if ((!CloudStorageConfig.featureEnabled && !CloudStorageController.hasStoragePath()
                || this.fileManager.getStartFolder() != null && !item.id.equals(this.fileManager.getStartFolder().fileId))
                && this.isLoggedIn()) {
            // Reached only when signed in and either neither a storage path nor the feature flag
            // is set, or the chosen item differs from the start folder.
            this.listLoader.cancelPendingTask();
            // A reload starts only if navigateTo accepts the item, and any running reload is
            // cancelled first.
            if (this.fileManager.navigateTo(item)) {
                if (this.listTask != null) {
                    this.listTask.cancel(true);
                }

                this.listTask = new LoadFolderTask();
                this.listTask.execute(new Void[0]);
            }
        }
    }

    public final FileEntry2 prepareFile(FileEntry2 entry) {
        CloudFileAdapter folder = null;
        // Only CloudFileAdapter entries are entered; any other entry yields null and triggers no
        // refresh.
        if (entry instanceof CloudFileAdapter) {
            folder = this.fileManager.enterFolder(((CloudFileAdapter)entry).file);
            this.syncHandler.sendEmptyMessage(0);
        }

        return folder;
    }

    protected final void showSendDialog(final boolean exists, final File source, final File target) {
        final CheckBoxView dialog = new CheckBoxView(this.activity, String.format(this.activity.getString(R.string.documentmanager_sendWebdavCaption), this.storageInfo.name), this.activity.getString(R.string.documentmanager_sendLiveSpaceChoice));
        dialog.clickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // The checkbox state is inverted before being passed to uploadFile.
                Kuaipan.this.uploadFile(exists, source, target, !dialog.isChecked());
            }
        };
        dialog.show();
    }

    public final void onPathChanged(String folderId) {
        if (this.isLoggedIn() && this.fileListView != null) {
            if (!TextUtils.isEmpty(folderId)) {
                // Reloads only when the id names the folder currently shown. DownloadTask passes
                // in the folder it downloaded from after finding the remote file missing.
                if (folderId.equals(this.fileManager.getCurrentFolder().fileId)) {
                    (new BackgroundTask2() {
                        protected final Object doInBackground(Object[] params) {
                            return Kuaipan.this.fileManager.loadFolder(Kuaipan.this.fileManager.getCurrentFolder());
                        }

                        protected final void onPostExecute(Object result) {
                            CloudFileAdapter folder = (CloudFileAdapter)result;
                            Kuaipan.this.fileListView.setFolder(folder);
                        }
                    }).execute(new Void[0]);
                    return;
                }
            }

        }
    }

    protected final String getCurrentPath(String fileName) {
        // Builds cachePath, separator, user name, folder path and file name: cachePath /c, user u,
        // folder /docs and name a.doc give /c/u/docs/a.doc.
        StringBuffer buffer = (new StringBuffer()).append(OfficeApp.getInstance().cachePath).append(File.separator).append(this.userInfo.getUserName());
        String folderPath = this.fileManager.getCurrentFolder().path;
        // Ensures there is exactly one separator between the folder path and the file name.
        if (!folderPath.endsWith("/")) {
            folderPath = folderPath + "/";
        }

        buffer = buffer.append(folderPath).append(fileName);
        return (new File(buffer.toString())).getAbsolutePath();
    }

    private boolean isInUserCacheFolder(String path) throws IOException {
        // Both paths are canonicalized so that .. segments are resolved before the comparison. The
        // base gets a trailing separator so that /c/u2/x is not counted as inside /c/u.
        File base = new File(OfficeApp.getInstance().cachePath + File.separator + this.userInfo.getUserName()).getCanonicalFile();
        String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
        return new File(path).getCanonicalPath().startsWith(prefix);
    }

    public final boolean isPathValid(String path) {
        // Only the last name segment is compared, and only against the children of the current
        // folder.
        String fileName = StringUtils.getFileName(path);
        return this.fileManager.findChild(fileName) != null;
    }

    @Override
    public final boolean onBack() {
        // While the presenter's qqLoginActive flag is set, back refreshes the view and the event
        // is consumed.
        if (this.offlineView != null && this.offlineView.qqLoginActive) {
            this.refreshView();
            return true;
        } else {
            return super.onBack();
        }
    }

    public final FileEntry2 getCurrentItem() {
        // Moves the tree to the parent folder and returns it for the list to show.
        CloudFileAdapter folder = this.fileManager.navigateUp();
        this.syncHandler.sendEmptyMessage(0);
        return folder;
    }

    public final String getStoragePath() {
        // Returns the parent folder's path, or an empty string at the root or when there is no
        // parent.
        if (!this.isAtRoot()) {
            CloudFileData folder = this.fileManager.getParentFolder();
            if (folder != null) {
                return folder.path;
            }
        }

        return "";
    }

    public final void refresh() {
        // Sends the file at the controller's storage path into the current folder; a same-named
        // child marks the send as an overwrite for confirmOverwrite.
        File file = new File(CloudStorageController.getStoragePath());
        File target = new File(this.getCurrentPath(file.getName()));
        boolean exists;
        if (this.fileManager.findChild(file.getName()) != null) {
            exists = true;
        } else {
            exists = false;
        }

        this.confirmOverwrite(exists, file, target);
    }

    @Override
    public final boolean isLoggedIn() {
        String token = StoragePrefs.getInstance().getLiveSpaceToken();
        // A valid session alone is not enough: a stored password or a saved live space token must
        // also be present.
        return this.fileManager.isSessionValid() && (!TextUtils.isEmpty(this.storageInfo.password) || !TextUtils.isEmpty(token));
    }

    public final ViewGroup createContentView() {
        // A new presenter is made on each call, with qqLoginActive cleared.
        this.offlineView = new LoginPresenter(this, !CloudStorageConfig.featureEnabled);
        this.offlineView.qqLoginActive = false;
        return this.offlineView.getLoginView();
    }

    public final void onViewReady() {
        this.offlineView.getLoginView().requestFocus();
        // Saved credentials are loaded first so the automatic login below can use them.
        this.offlineView.loadSavedCredentials();
        LoginPresenter presenter = this.offlineView;
        if (LoginPresenter.isRememberLogin()) {
            this.offlineView.startLogin();
        }

    }

    public final void loadData() {
        // Signs out: ends the session, drops the list view, resets the stored account and clears
        // the typed password.
        this.fileManager.logout();
        this.fileListView = null;
        CloudStorageHelper.resetAccount(this.storageDatabase, this.storageInfo.key);
        if (this.offlineView != null) {
            this.offlineView.clearPassword();
        }

        // Unless the feature checker reports this storage unsupported, pending sync is cancelled
        // and the storage is selected again through the factory; otherwise only the view is
        // refreshed.
        if (!FeatureChecker.getInstance().isKuaipanUnsupported()) {
            this.storageDatabase.cancelSync();
            this.goBack();
            StorageManager2 manager;
            if ((manager = StorageFactoryHolder.getFactory()) != null) {
                manager.selectStorage(this.storageInfo.key);
            }
        } else {
            this.refreshView();
        }
    }

    public final void onListReady() {
        // When signed out, the presenter re-checks its input fields.
        if (!this.isLoggedIn() && this.offlineView != null) {
            this.offlineView.validateInput();
        }

        if (this.fileListView != null) {
            if (CloudStorageConfig.featureEnabled) {
                this.fullSyncHandler.sendEmptyMessage(0);
            } else {
                this.syncHandler.sendEmptyMessage(0);
            }

        }
    }

    public final boolean isAtRoot() {
        // Counts as root when signed out or at the tree root. With a storage path or the feature
        // flag, it also counts as root at the home folder, found by object identity.
        return !this.isLoggedIn() || this.fileManager.isRoot() || (CloudStorageController.hasStoragePath() || CloudStorageConfig.featureEnabled) && this.fileManager.getCurrentFolder() == this.fileManager.getHomeFolder();
    }

    public final FileEntry2 getRootFile() {
        // Loads on the calling thread, unlike the task-based loads elsewhere in this class.
        return this.fileManager.loadFolder(this.fileManager.getCurrentFolder());
    }

    /**
     * Reloads the current folder for applyStorageInfo.
     */
    final class LoadFolderTask extends BackgroundTask2 {
        private LoadFolderTask() {
        }

        protected final Object doInBackground(Object[] params) {
            return Kuaipan.this.fileManager.loadFolder(Kuaipan.this.fileManager.getCurrentFolder());
        }

        protected final void onPostExecute(Object result) {
            CloudFileAdapter folder = (CloudFileAdapter)result;
            // Checks the cancelled flag of the task held in the field, which is the most recently
            // started reload.
            if (Kuaipan.this.listTask != null && !Kuaipan.this.listTask.cancelled) {
                Kuaipan.this.fileListView.showFileList();
                Kuaipan.this.fileListView.removeFolder(folder);
            }

        }

        protected final void onPreExecute() {
            Kuaipan.this.fileListView.showProgress();
        }
    }

    /**
     * Downloads one remote file into the user cache path. The worker thread posts state codes to
     * progressHandler, which updates the dialog and opens or cleans up the file.
     */
    final class DownloadTask extends BackgroundTask2 {
        private long downloadedBytes;
        /**
         * Stays at -1 until the remote size is known; progress is drawn only once it is positive.
         */
        private long totalBytes = -1L;
        private String localPath = null;
        /**
         * Holds the id of the folder the download came from, not the file's own id.
         */
        private String fileId = null;
        public boolean cancelled2 = false;
        private Handler progressHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                if (!Thread.currentThread().isInterrupted()) {
                    switch(msg.what) {
                        // -2 means the remote file is gone: the local path is deleted and that
                        // folder's listing is reloaded.
                        case -2:
                            Kuaipan.this.progressDialog2.progressDialog.dismiss();
                            Kuaipan.this.showToast(Kuaipan.this.activity.getString(R.string.public_fileNotExist));
                            Kuaipan.this.deleteFileAsync(DownloadTask.this.localPath);
                            Kuaipan.this.onPathChanged(DownloadTask.this.fileId);
                            break;
                        // -1 means the download threw an exception; the toast depends on whether
                        // the network is reachable.
                        case -1:
                            DownloadTask.this.cancelled2 = true;
                            Kuaipan.this.progressDialog2.progressDialog.dismiss();
                            if (!NetworkHttpUtil.isNetworkAvailable(Kuaipan.this.activity)) {
                                String noNetwork = Kuaipan.this.activity.getString(R.string.documentmanager_loginView_toastNetError);
                                Kuaipan.this.showToast(noNetwork);
                            } else {
                                String failed = Kuaipan.this.activity.getString(R.string.documentmanager_listView_canNotFindDownloadMessage1);
                                Kuaipan.this.showToast(failed);
                            }

                            Kuaipan.this.deleteFileAsync(DownloadTask.this.localPath);
                            break;
                        // State 0 has no break and falls through to 1, so the start of a download
                        // also redraws the bar.
                        case 0:
                            long total = DownloadTask.this.totalBytes;
                        case 1:
                            if (DownloadTask.this.totalBytes > 0L) {
                                // Computes the percent of bytes received: 512 of 2048 gives 0.25
                                // times 100, so 25.
                                Kuaipan.this.progressDialog2.setProgress((int)((float)1 * (float)DownloadTask.this.downloadedBytes / (float)DownloadTask.this.totalBytes * 100.0F));
                            }
                            break;
                        // 2 means the download finished: the dialog closes and the downloaded path
                        // is opened.
                        case 2:
                            Kuaipan.this.showFindError(DownloadTask.this.localPath);
                            Kuaipan.this.progressDialog2.progressDialog.dismiss();
                            Kuaipan.this.setFilterPath(DownloadTask.this.localPath, true);
                            break;
                        // 3 means the listener saw a cancel, so the partial file is removed.
                        case 3:
                            DownloadTask.this.cancelled2 = true;
                            Kuaipan.this.deleteFileAsync(DownloadTask.this.localPath);
                    }

                }
            }
        };

        private CloudFileData runDownload(CloudFileData... items) {
            CloudFileData result = null;

            try {
                // Only the first element is downloaded. Any exception posts -1 and deletes a
                // partial file, but nothing is deleted while localPath is still null.
                CloudFileData item = items[0];
                result = this.downloadItem(item);
            } catch (Exception e) {
                Message message;
                (message = Message.obtain()).what = -1;
                this.progressHandler.sendMessage(message);
                if (this.localPath != null) {
                    (new File(this.localPath)).delete();
                }
            }

            return result;
        }

        private void postState(int what) {
            Message message = Message.obtain();
            message.what = what;
            this.progressHandler.sendMessage(message);
        }

        private CloudFileData downloadItem(CloudFileData item) throws IOException, KuaipanApiException {
            CloudFileData remote = null;
            // A cancel before the start returns null without touching the disk.
            if (!this.cancelled2) {
                if (item == null) {
                    throw new IOException(Kuaipan.this.activity.getString(R.string.documentmanager_listView_canNotFindDownloadMessage1));
                }

                if (Kuaipan.this.userInfo.getUserName() == null) {
                    throw new IOException(Kuaipan.this.activity.getString(R.string.documentmanager_listView_canNotFindDownloadMessage2));
                }

                // The path is built from the remote name and checked to stay inside the user's
                // cache folder before anything is created.
                this.localPath = Kuaipan.this.getCurrentPath(item.name);
                this.fileId = Kuaipan.this.fileManager.getCurrentFolder().fileId;
                if (!Kuaipan.this.isInUserCacheFolder(this.localPath)) {
                    // Cleared so that the failure path in runDownload finds no local file to
                    // delete.
                    this.localPath = null;
                    throw new IOException(Kuaipan.this.activity.getString(R.string.documentmanager_listView_canNotFindDownloadMessage1));
                }
                FileUtils.preparePath(this.localPath);
                if (!this.cancelled2) {
                    try {
                        // A lookup error and a null result both report the file as missing (-2)
                        // and skip the download.
                        remote = Kuaipan.this.userInfo.getFileInfo(item.fileId);
                    } catch (CloudException e) {
                        this.postState(-2);
                        return remote;
                    }

                    if (remote == null) {
                        this.postState(-2);
                    } else {
                        // The counters are reset and 0 is posted before the transfer, so the
                        // dialog starts from 0.
                        this.totalBytes = remote.size;
                        this.downloadedBytes = 0L;
                        this.postState(0);
                        Kuaipan.this.userInfo.downloadById(remote, new File(this.localPath), new Kuaipan.DownloadTask.DownloadProgressListener(remote));
                    }
                }
            }

            return remote;
        }

        protected final Object doInBackground(Object[] params) {
            CloudFileData[] items = (CloudFileData[])params;
            return this.runDownload(items);
        }

        protected final void onPostExecute(Object result) {
        }

        final class DownloadProgressListener implements DownloadListener {
            private CloudFileData item;

            public DownloadProgressListener(CloudFileData item) {
                this.item = item;
            }

            @Override
            public final boolean onProgress(int downloaded, int total) {
                if (!DownloadTask.this.cancelled2) {
                    DownloadTask.this.downloadedBytes = (long)downloaded;
                    DownloadTask.this.postState(1);
                    if (downloaded == total) {
                        if (this.item != null) {
                            String pathId = PathUtil.getPathId(DownloadTask.this.localPath);
                            SyncRecord record;
                            // A first download of this path inserts a record; otherwise the
                            // existing record is replaced with the same fields.
                            if ((record = Kuaipan.this.fileCache.findRecordByKey(pathId)) == null) {
                                record = new SyncRecord(pathId, DownloadTask.this.localPath, this.item.fileId, Kuaipan.this.fileManager.getCurrentFolder().fileId, (int)this.item.lastSize, this.item.modifiedTime.getTime(), Kuaipan.this.storageInfo.userName, Kuaipan.this.storageInfo.key);
                                Kuaipan.this.fileCache.insertRecord(record);
                            } else {
                                Kuaipan.this.fileCache.updateRecordByKey(pathId, new SyncRecord(pathId, DownloadTask.this.localPath, this.item.fileId, Kuaipan.this.fileManager.getCurrentFolder().fileId, (int)this.item.lastSize, this.item.modifiedTime.getTime(), Kuaipan.this.storageInfo.userName, Kuaipan.this.storageInfo.key));
                            }
                        }

                        DownloadTask.this.postState(2);
                    }

                    return true;
                } else {
                    // After a cancel, this posts 3, deletes the partial file and returns false.
                    DownloadTask.this.postState(3);
                    (new File(DownloadTask.this.localPath)).delete();
                    return false;
                }
            }
        }
    }
}
