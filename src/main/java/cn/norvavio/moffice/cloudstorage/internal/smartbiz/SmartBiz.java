/*
 * Presents a SmartBiz cloud drive inside the storage host view: a login page while signed out,
 * then a folder browser backed by the file manager and its connector. Folder listings are loaded
 * by background tasks, and two handlers refresh menus, search, navigation and column visibility
 * after each navigation. Opening a remote file either reuses a local copy recorded in the file
 * cache or downloads it; the transfer listener turns progress and completion into messages for the
 * current TransferHandler, which updates the dialog and writes or deletes the sync record. The
 * login page must be created by createContentView before onViewReady or loadData use it.
 */
package cn.norvavio.moffice.cloudstorage.internal.smartbiz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

import java.io.File;

import unnamed.BackgroundTask2;
import unnamed.CloudDriveClient;
import unnamed.CloudFileAdapter;
import unnamed.CloudFileData;
import unnamed.CloudFileListPanel;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageController;
import unnamed.CloudStorageHelper;
import unnamed.CloudStorageView;
import unnamed.FeatureChecker;
import unnamed.FileEntry2;
import unnamed.PathItem;
import unnamed.PathUtil;
import unnamed.ProgressDialogController;
import unnamed.CloudRequest;
import unnamed.SmartBizFileBrowser;
import unnamed.SmartBizLogin;
import unnamed.StringUtils;
import unnamed.StorageItem;
import unnamed.SyncRecord;
import unnamed.CloudService;

public class SmartBiz extends CloudStorageView {
    private static final String TAG = SmartBiz.class.getName();
    public CloudDriveClient connector;
    public SmartBizFileBrowser fileManager;
    private SmartBizLogin pageView;
    private ProgressDialogController loadingDialog;
    private Handler syncHandler = new SyncHandler();
    private Handler listRefreshHandler = new ListRefreshHandler();
    /**
     * Reports transfer events as messages to whichever TransferHandler openFile installed last:
     * what 1 carries a percentage, what 2 means success and what -1 carries an error text.
     */
    private CloudService.ProgressListener transferListener = new CloudService.ProgressListener() {

        @Override
        public final void onProgress(float progress) {
            // Progress below 1 percent sends no message, which avoids an update at the very start.
            if (progress < 0.01f) {
                return;
            }
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            // The fraction is scaled to 99 so the dialog shows at most 99 until completion; for
            // example 0.5 gives (int) 49.5 = 49 and 1.0 gives 99.
            int per = (int) (99f * progress);
            per = per > 100 ? 100 : per;
            bundle.putInt("progress", per);
            msg.setData(bundle);
            msg.what = 1;
            transferHandler.sendMessage(msg);
        }

        @Override
        public final void onRequestFinished(CloudRequest request) {
            Message msg = Message.obtain();
            int status = request.getResultCode();
            String statusText = status + " " + request.getMessage();
            // Only result code 1 counts as success; any other code becomes a failure carrying the
            // generic transfer error string, not the request's own message.
            if (status == 1) {
                msg.what = 2;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("error", activity.getString(R.string.error_transfer));
                msg.setData(bundle);
                msg.what = -1;
            }
            transferHandler.sendMessage(msg);
        }
    };
    private FileListLoadTask loadTask = new FileListLoadTask();
    private Handler transferHandler;

    /**
     * Lists the current folder off the UI thread, with the list panel showing progress until the
     * result arrives.
     */
    final class FileListLoadTask extends BackgroundTask2<Void, Void, CloudFileAdapter> {
        @Override
        protected void onPreExecute() {
            fileListView.showProgress();
        }

        @Override
        public CloudFileAdapter doInBackground(Void[] params) {
            return fileManager.listDirectory(fileManager.getCurrentFile());
        }

        @Override
        protected void onPostExecute(CloudFileAdapter result) {
            // Checks the loadTask field, not this instance, so a cleared or cancelled current task
            // discards the result without touching the view.
            if (loadTask == null || loadTask.cancelled) {
                return;
            }
            fileListView.showFileList();
            fileListView.removeFolder(result);
        }
    }

    ;

    public SmartBiz(StorageItem storageInfo, CloudStorageView.HostCallbacks callbacks) {
        super(storageInfo, callbacks);
        connector = new CloudDriveClient(activity);
        fileManager = new SmartBizFileBrowser(connector, storageInfo);
        loadingDialog = new ProgressDialogController(activity);
    }

    /**
     * Menu actions stay disabled at the account root and the share root; elsewhere they are
     * enabled only when the controller has a storage path.
     */
    public final void updateLoadingState() {
        boolean disable = fileManager.isAccountRoot() || fileManager.isShareRoot();
        if (disable) {
            setMenuEnabled(false);
        } else {
            boolean enable = CloudStorageController.hasStoragePath();
            setMenuEnabled(enable);
        }
    }

    /**
     * Builds the sync record for uploading a local file into the current remote folder. If a
     * remote child has the same name, the record carries its id and modified time so the upload
     * targets that file; otherwise the remote id is empty and the time 0.
     */
    public final SyncRecord createItem(String parentId, File file) {
        SyncRecord sync;

        String name = file.getName();
        CloudFileData remote = fileManager.findChildByName(name);
        if (remote == null) {
            String rid = fileManager.getCurrentFile().fileId;
            sync = new SyncRecord(parentId, file.getAbsolutePath(), "", rid, 0, 0, storageInfo.userName,
                                  storageInfo.key);
        } else {
            String rid = fileManager.getCurrentFile().fileId;
            sync = new SyncRecord(parentId, file.getAbsolutePath(), remote.fileId, rid, 0,
                                  remote.modifiedTime.getTime(), storageInfo.userName, storageInfo.key);
        }
        return sync;
    }

    /**
     * Loads the home folder synchronously into the list panel; any exception while opening it
     * shows the network error view instead.
     */
    protected final void bindListView(CloudFileListPanel listView) {
        CloudFileAdapter glue = new CloudFileAdapter(fileManager.getHomeFile());

        try {
            CloudFileData home = fileManager.getHomeFile();
            CloudFileAdapter root = fileManager.openFolder(home);
            listView.addFolder(root);
        } catch (Exception e) {
            showNetError();
        }
    }

    /**
     * Nothing happens for entries that are not remote file adapters, when logged out, or when the
     * adapter has no file data.
     */
    public final void openFile(FileEntry2 entry) {
        if (entry instanceof CloudFileAdapter) {
            CloudFileAdapter node = (CloudFileAdapter) entry;
            if (!isLoggedIn() || node.file == null) {
                return;
            }
            String name = node.file.name;
            String path = getCurrentPath(name);
            File file = new File(path);
            String filePath = file.getAbsolutePath();
            // Open the local copy directly when it is not older than the remote file
            SyncRecord sync = fileCache.findRecordByKey(PathUtil.normalizePath(filePath));
            // Example: a record time of 5000 against a remote time of 4000 opens the local file
            // directly; a remote time of 6000 starts a new download.
            if (sync != null && file.exists() && sync.lastModify >= node.file.modifiedTime.getTime()) {
                setFilterPath(filePath, false);
                return;
            }

            // The dialog's cancel action is empty and cancelling is then disabled, so the user
            // waits for the transfer to finish or fail.
            loadingDialog.showDialog(true, new Runnable() {
                @Override
                public void run() {
                }
            });
            loadingDialog.setCancelEnabled(false);
            filePath = getCurrentPath(node.file.name);
            // The handler receives the remote file data after construction; it needs it on success
            // to store the remote id and modified time.
            TransferHandler handler = new TransferHandler(filePath);
            handler.file = node.file;
            transferHandler = handler;
            fileManager.getAuthUrl(node.file.fileId, filePath, transferListener);
            // The record is written with the remote modified time once the transfer completes
            // (what 2). A failed transfer (what -1) removes any existing record.
        }
    }

    /**
     * Writes the download result into the file cache keyed by the normalized local path, inserting
     * a new record or replacing the existing one. A null remote file writes nothing.
     */
    private void setRecord(CloudFileData root, String pathName) {
        if (root != null) {
            SyncRecord sync;
            String rid = fileManager.getCurrentFile().fileId;
            sync = new SyncRecord(pathName, root.fileId, rid, 0, root.modifiedTime.getTime(), storageInfo.userName,
                                  storageInfo.key);
            if (fileCache.findRecordByKey(PathUtil.normalizePath(pathName)) == null) {
                fileCache.insertRecord(sync);
            } else {
                fileCache.updateRecordByKey(PathUtil.normalizePath(pathName), sync);
            }
        }
    }

    /**
     * Choosing the default storage entry leaves this drive: history is cleared and the host goes
     * back. Any other entry needs a login and a successful navigateTo before the list reloads.
     */
    public final void applyStorageInfo(PathItem storageInfo) {
        if (CloudStorageConfig.defaultStorage.equals(storageInfo)) {
            fileManager.clearHistory();
            goBack();
            return;
        }

        if (!isLoggedIn()) {
            return;
        }
        // Pending list loads are cancelled first, and any running FileListLoadTask is cancelled
        // before the new one starts, so only the latest navigation fills the list.
        listLoader.cancelPendingTask();
        if (fileManager.navigateTo(storageInfo)) {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new FileListLoadTask();
            loadTask.execute(new Void[0]);
        }
    }

    /**
     * Opens the chosen folder synchronously and queues both UI refreshes; any entry that is not a
     * file adapter returns null.
     */
    public final FileEntry2 prepareFile(FileEntry2 entry) {
        CloudFileAdapter node = null;
        if (entry instanceof CloudFileAdapter) {
            node = (CloudFileAdapter) entry;
            node = fileManager.openFolder(node.file);
            syncHandler.sendEmptyMessage(0);
            listRefreshHandler.sendEmptyMessage(0);
        }
        return node;
    }

    /**
     * Reloads the list in the background only when the changed folder id equals the folder now
     * shown, so changes elsewhere cause no reload.
     */
    public final void onPathChanged(String fileId) {
        if (isLoggedIn() && fileListView != null) {
            if (fileManager != null && fileId != null && fileManager.getCurrentFile().fileId.equals(fileId)) {
                new ReloadTask().execute(new Void[0]);
            }
        }
    }

    /**
     * Only the last path segment of name is kept. Example: "docs/report.docx" becomes
     * filesRoot/<decoded user name>/report.docx, or omsbDir/report.docx when the omsb feature is
     * on.
     */
    public final String getCurrentPath(String name) {
        String fileName = new File(name).getName();
        String filePath = OfficeApp.getInstance().filesRoot + File.separator + storageInfo.decodeUserName() +
                          File.separator + fileName;
        if (FeatureChecker.getInstance().isOmsb()) {
            filePath = OfficeApp.getInstance().omsbDir + File.separator + fileName;
        }
        return filePath;
    }

    /**
     * True when the current remote folder holds a child whose name matches the path's file name;
     * other folders are not searched.
     */
    public final boolean isPathValid(String filePath) {
        String fileName = StringUtils.getFileName(filePath);
        CloudFileData file = fileManager.findChildByName(fileName);
        return file != null;
    }

    /**
     * Always consumes the back press. At the root or with no list view, the feature flag chooses
     * between hiding progress and leaving the drive; otherwise the title changes to the previous
     * folder's path.
     */
    @Override
    public final boolean onBack() {
        if (isAtRoot()) {
            if (CloudStorageConfig.featureEnabled) {
                setProgressVisible(false);
            } else {
                goBack();
            }
        } else if (fileListView == null) {
            if (CloudStorageConfig.featureEnabled) {
                setProgressVisible(false);
            } else {
                goBack();
            }
        } else {
            setTitle(getStoragePath());
        }

        return true;
    }

    /**
     * Moves the file manager up one level and queues both UI refreshes, returning the folder now
     * current.
     */
    public final FileEntry2 getCurrentItem() {
        CloudFileAdapter node = fileManager.goBack();
        syncHandler.sendEmptyMessage(0);
        listRefreshHandler.sendEmptyMessage(0);
        return node;
    }

    /**
     * Null at the root, which includes the logged-out state.
     */
    public final String getStoragePath() {
        String path = isAtRoot() ? null : fileManager.getPreviousFile().path;
        return path;
    }

    /**
     * Uses the name of the file at the controller's storage path to find the local copy path and a
     * remote child with the same name, then asks for overwrite confirmation when that remote child
     * exists.
     */
    public final void refresh() {
        String filePath = CloudStorageController.getStoragePath();
        File newFile = new File(CloudStorageController.getStoragePath());
        filePath = getCurrentPath(newFile.getName());
        File oldFile2 = new File(filePath);
        CloudFileData oldFile = fileManager.findChildByName(newFile.getName());
        confirmOverwrite((oldFile != null), newFile, oldFile2);
    }

    /**
     * A live connector session alone is not enough; the stored account must also hold a non-empty
     * password.
     */
    @Override
    public final boolean isLoggedIn() {
        return connector.isLoggedIn() && storageInfo.password.length() > 0;
    }

    public final ViewGroup createContentView() {
        pageView = new SmartBizLogin(this);
        return pageView.getView();
    }

    /**
     * Fills the login page from saved credentials and logs in at once when auto-login is set.
     */
    public final void onViewReady() {
        pageView.loadSavedCredentials();
        if (pageView.isAutoLogin()) {
            pageView.login();
        }
    }

    /**
     * Logs the file manager out, drops the list view, resets the stored account and clears the
     * typed password, so the next view shown is the login page.
     */
    public final void loadData() {
        fileManager.logout();
        fileListView = null;
        CloudStorageHelper.resetAccount(storageDatabase, storageInfo.key);
        refreshView();
        if (pageView != null) {
            pageView.clearPassword();
        }
    }

    /**
     * While logged out, the login form is validated; once a list view exists, both handlers
     * refresh its state and the list is redrawn.
     */
    public final void onListReady() {
        if (!isLoggedIn() && pageView != null) {
            pageView.validateInput();
        }

        if (fileListView != null) {
            syncHandler.sendEmptyMessage(0);
            listRefreshHandler.sendEmptyMessage(0);
            fileListView.fileListView.refresh();
        }

    }

    /**
     * Being logged out counts as being at the root.
     */
    public final boolean isAtRoot() {
        return !isLoggedIn() || fileManager.isAtRoot();
    }

    /**
     * Lists the current folder on the calling thread.
     */
    public final FileEntry2 getRootFile() {
        CloudFileAdapter root = null;
        root = fileManager.listDirectory(fileManager.getCurrentFile());
        return root;
    }

    /**
     * A null listing leaves the displayed folder unchanged.
     */
    final class ReloadTask extends BackgroundTask2<Void, Void, FileEntry2> {
        @Override
        public FileEntry2 doInBackground(Void[] params) {
            return fileManager.listDirectory(fileManager.getCurrentFile());
        }

        @Override
        protected void onPostExecute(FileEntry2 result) {
            if (result != null) {
                fileListView.setFolder(result);
            }
        }
    }

    /**
     * Hides item dates at the root and shows them elsewhere, after updating menu state; nothing
     * happens while logged out.
     */
    final class SyncHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (isLoggedIn()) {
                updateLoadingState();

                if (fileListView != null) {
                    if (fileManager.isAtRoot()) {
                        fileListView.setFileItemDateVisibility(false);
                        fileListView.setFileItemDateVisibility(false);
                    } else {
                        fileListView.setFileItemDateVisibility(true);
                        fileListView.setFileItemDateVisibility(true);
                    }
                }
            }
        }
    }

    /**
     * Search is hidden at the root; date, size and navigation controls show only outside both the
     * root and the share root. The host is notified after each refresh.
     */
    final class ListRefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (fileListView != null) {
                if (isAtRoot()) {
                    setSearchVisible(false);
                } else {
                    setSearchVisible(true);
                }

                if (!isAtRoot() && !fileManager.isShareRoot()) {
                    fileListView.setFileItemDateVisibility(true);
                    fileListView.setFileItemSizeVisibility(true);
                    setNavVisible(true);
                } else {
                    fileListView.setFileItemDateVisibility(false);
                    fileListView.setFileItemSizeVisibility(false);
                    setNavVisible(false);
                }
                notifyHostChanged();
            }
        }
    }

    /**
     * Holds the local target path and remote file data for one download and applies each listener
     * message to the dialog and file cache.
     */
    final class TransferHandler extends Handler {

        private String filePath;
        private CloudFileData file;

        public TransferHandler(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive on an interrupted thread are dropped.
            if (Thread.currentThread().isInterrupted() == true) {
                return;
            }

            int id = msg.what;
            switch (id) {
            // On failure the dialog closes, the sync record for the path is removed, the error is
            // shown and the partial local file is deleted.
            case -1:
                loadingDialog.progressDialog.dismiss();
                fileCache.deleteRecordByKey(PathUtil.normalizePath(filePath));
                Bundle data = msg.getData();
                String errorInfo = data.getString("error");
                showToast(errorInfo);
                deleteFileAsync(filePath);
                break;

            case 1:
                Bundle bundle = msg.getData();
                int per = bundle.getInt("progress");
                loadingDialog.setProgress(per);
                break;

            // On success the record is stored with the remote modified time, so a later openFile
            // can reuse this copy, and the file is opened.
            case 2:
                loadingDialog.progressDialog.dismiss();
                setRecord(file, filePath);
                setFilterPath(filePath, false);
                break;
            // Deletes the local file without touching the record or the dialog; other message
            // codes are ignored.
            case 3:
                deleteFileAsync(filePath);
                break;
            }
        }
    }

    ;

}
