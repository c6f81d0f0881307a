/*
 * Presents a cloud document storage inside the document manager: it handles login through an OAuth
 * web view, browses folders and opens or uploads files. Folder contents come from DataModel,
 * backed by CloudDocsSession, and are loaded in background tasks whose results are pushed into
 * fileListView. After the current position in dataModel changes, callers message updateHandler and
 * stateHandler, which recompute sort flag, menu, top bar and navigation visibility from that
 * shared position. Uploads report their progress as UploadEvent messages posted to
 * transferHandler, which turns them into system notifications on the main thread. Files are opened
 * from an existing local copy when one is found, otherwise after a download.
 */
package cn.norvavio.moffice.cloudstorage.internal.clouddocs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.cloudstorage.internal.clouddocs.view.CloudDocsOAuthWebView;
import cn.norvavio.moffice.cloudstorage.internal.common.login.CloudStorageOAuthWebView;

import java.io.File;

import unnamed.AbstractEventListener;
import unnamed.BackgroundTask2;
import unnamed.CloudConfig;
import unnamed.CloudFileAdapter;
import unnamed.CloudFileData;
import unnamed.CloudFileListPanel;
import unnamed.CloudDocsSession;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageController;
import unnamed.CloudStorageHelper;
import unnamed.CloudStorageView;
import unnamed.CloudUploadNotifier;
import unnamed.CloudUploadNotifier.UploadEvent;
import unnamed.CloudUploadNotifier.UploadEvent.Status;
import unnamed.DataModel;
import unnamed.DocumentOpener;
import unnamed.EventCenter;
import unnamed.EventId;
import unnamed.FileEntry2;
import unnamed.FileUtils;
import unnamed.HistoryGalleryRecords;
import unnamed.KeyboardUtils;
import unnamed.NetworkHttpUtil;
import unnamed.PathItem;
import unnamed.RoamingDownloader;
import unnamed.RoamingHelper;
import unnamed.RoamingManager;
import unnamed.RoamingManagerProxy;
import unnamed.SimpleTaskListener;
import unnamed.StatusCallback;
import unnamed.StorageItem;
import unnamed.StringUtils;
import unnamed.SyncRecord;
import unnamed.ToastUtil;
import unnamed.UiThread;
import unnamed.WorkerThread;
import cn.norvavio.moffice_eng.R;
import android.widget.Toast;

public class CloudDocs extends CloudStorageView {
    private static final String TAG = CloudDocs.class.getName();
    private CloudStorageOAuthWebView oauthWebView;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs CloudDocs. The message content is ignored; every message just re-derives
     * menu and top bar state from dataModel.
     */
    Handler updateHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            boolean showTopBar = false;
            // At the root the sort flag is forced to -1, the menu and top bar are hidden, and the
            // list's folder is cleared; the method returns before the non-root settings below.
            if (CloudDocs.this.dataModel.isAtRoot()) {
                CloudDocs.this.fileListView.setSortFlag(-1);
                CloudDocs.this.setMenuEnabled(false);
                CloudDocs.this.setTopBarVisible(false);
                CloudDocs.this.fileListView.setFolder(null);
                return;
            }
            CloudDocs.this.fileListView.setSortFlag(CloudStorageConfig.sortFlag);
            // Menu enablement and top bar visibility are exact opposites: with a storage path the
            // menu is on and the bar hidden, without one the menu is off and the bar shown.
            CloudDocs.this.setMenuEnabled(CloudStorageController.hasStoragePath());
            if (!CloudStorageController.hasStoragePath()) {
                showTopBar = true;
            }
            CloudDocs.this.setTopBarVisible(showTopBar);
        }
    };
    /**
     * Like updateHandler, this handler is bound to the constructing thread's looper. what 0
     * recomputes navigation state and notifies the host; what 1 only hides navigation; any other
     * value is ignored.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A missing current folder is handled the same way as being at the root, so
                    // navigation is hidden and the list is cleared in both cases.
                    if (CloudDocs.this.dataModel.getCurrentFolder() == null || CloudDocs.this.dataModel.isAtRoot()) {
                        CloudDocs.this.fileListView.setSortFlag(-1);
                        CloudDocs.this.setNavVisible(false);
                        CloudDocs.this.fileListView.setFolder(null);
                    } else {
                        CloudDocs.this.fileListView.setSortFlag(CloudStorageConfig.sortFlag);
                        CloudDocs.this.setNavVisible(true);
                    }
                    CloudDocs.this.notifyHostChanged();
                    return;
                case 1:
                    CloudDocs.this.setNavVisible(false);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Bound explicitly to the main looper, so upload callbacks that arrive on other threads can
     * post here and still update notifications on the UI thread.
     */
    public final Handler transferHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            CloudUploadNotifier notifier = CloudUploadNotifier.getInstance(CloudDocs.this.activity);
            UploadEvent event = (UploadEvent) msg.obj;
            if (!Thread.currentThread().isInterrupted()) {
                // Each status maps to a pair of string resource ids, index 0 for the title and
                // index 1 for the body. A status with no entry produces no notification at all.
                int[] statusTextId = notifier.statusTextIds.get(event.status);
                if (statusTextId != null) {
                    // For these five statuses the previous notification is cancelled before the
                    // new one is shown, so a file's progress replaces itself instead of stacking.
                    if (event.status.equals(Status.UPLOADING) || event.status.equals(Status.UPLOAD_SUCCESS) || event.status.equals(Status.UPLOAD_FAILED) || event.status.equals(Status.UPLOAD_CANCELED) || event.status.equals(Status.NETWORK_ERROR)) {
                        notifier.cancelNotification();
                    }
                    String title = CloudDocs.this.activity.getString(statusTextId[0]);
                    String text = CloudDocs.this.activity.getString(statusTextId[1]);
                    // NETWORK_ERROR events are built without a file, so their text has no name
                    // prefix. With a file, the text becomes e.g. "a.docx   " followed by the
                    // status text.
                    if (event.file != null) {
                        text = event.file.getName() + "   " + text;
                    }
                    if (event.status.equals(Status.UPLOAD_SUCCESS)) {
                        // A successful upload reloads the current folder, because onPathChanged is
                        // given the current file's own id and therefore always passes its id
                        // comparison.
                        CloudDocs.this.onPathChanged(CloudDocs.this.dataModel.getCurrentFile().fileId);
                    }
                    notifier.showNotification(event.status, title, text);
                }
            }
        }
    };
    /**
     * Field initializers run after the superclass constructor, so activity is already set when the
     * session is built. dataModel must stay declared after session, which it wraps.
     */
    private FileLoadTask loadTask = new FileLoadTask();
    private CloudDocsSession session = new CloudDocsSession(this.activity);
    DataModel dataModel = new DataModel(this.session);

    /**
     * Handles the save-as event: args carry the local path, the target file name and a
     * RoamingManager.Callback. It uploads the file and then fetches a roaming string for the new
     * file id.
     */
    final class SaveToCloudAction extends AbstractEventListener {
        private SaveToCloudAction() {
        }

        public final void onEvent(Object[] params, Object[] args) {
            OfficeApp.getInstance().trackPageViewNamed("roaming_save_to_cloudstorage");
            String path = (String) args[0];
            String fileName = (String) args[1];
            final RoamingManager.Callback callback = (RoamingManager.Callback) args[2];
            final File file = new File(path);
            // The upload target is the current group, or "" when there is none, and parent "0" at
            // the personal root, otherwise the current folder's id. uploadFile below uses the same
            // rule.
            String groupId = CloudDocs.this.dataModel.hasGroup() ? CloudDocs.this.dataModel.getGroupId() : "";
            String parentFolderId = CloudDocs.this.dataModel.isPersonalRoot() ? "0" : CloudDocs.this.dataModel.getCurrentFile().fileId;
            CloudDocs.this.session.uploadFile(file.getAbsolutePath(), fileName, groupId, parentFolderId, new SimpleTaskListener() {
                public final void onResult(Object result) {
                    String fileId = (String) result;
                    // An empty file id ends the chain here without any notification; only a
                    // non-empty id goes on to the roaming fetch.
                    if (!TextUtils.isEmpty(fileId)) {
                        RoamingManagerProxy manager = RoamingManagerProxy.getInstance(CloudDocs.this.activity);
                        manager.fetchString(file.getName(), "", fileId, false, new SimpleTaskListener() {
                            public final void onResult(Object result) {
                                final String value = (String) result;
                                // The caller's callback is invoked on the main thread, and the
                                // UPLOADING notification is posted only after the fetch has
                                // returned its value.
                                UiThread.runOnMainThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        callback.onResult(value);
                                        CloudDocs.this.postTransferMessage(new UploadEvent(Status.UPLOADING, 0, null, file));
                                    }
                                }, false);
                            }

                            public final void onError(int errorCode) {
                                // An error code of -2 is passed over silently. Other codes become
                                // NETWORK_ERROR when the device is offline, otherwise
                                // UPLOAD_FAILED naming the file.
                                if (-2 != errorCode) {
                                    if (!NetworkHttpUtil.isNetworkAvailable(CloudDocs.this.activity)) {
                                        CloudDocs.this.postTransferMessage(new UploadEvent(Status.NETWORK_ERROR, 0, null));
                                    } else {
                                        CloudDocs.this.postTransferMessage(new UploadEvent(Status.UPLOAD_FAILED, 0, null, file));
                                    }
                                }
                            }
                        });
                    }
                }

                public final void onError(int errorCode) {
                    if (-2 != errorCode) {
                        if (!NetworkHttpUtil.isNetworkAvailable(CloudDocs.this.activity)) {
                            CloudDocs.this.postTransferMessage(new UploadEvent(Status.NETWORK_ERROR, 0, null));
                        } else {
                            CloudDocs.this.postTransferMessage(new UploadEvent(Status.UPLOAD_FAILED, 0, null, file));
                        }
                    }
                }

                public final void onSuccess() {
                    CloudDocs.this.postTransferMessage(new UploadEvent(Status.UPLOAD_SUCCESS, 0, null, file));
                }
            });
        }

        public final EventId getEventId() {
            return EventId.qing_clouddocs_save_as;
        }
    }

    /**
     * On ROAMING_BOUND, back on the main thread: shows the roaming tab as the user's sync setting
     * says, shows a toast and resets via loadData.
     */
    final class LoginSuccessAction extends AbstractEventListener {
        private LoginSuccessAction() {
        }

        public final void onEvent(Object[] params, Object[] args) {
            UiThread.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_file_roaming_tab_enable, new Object[]{RoamingManager.isRoamingEnabled()});
                    ToastUtil.showToast(R.string.documentmanager_qing_roamingdoc_kickedout, Toast.LENGTH_LONG);
                    CloudDocs.this.loadData();
                }
            }, false);
        }

        public final EventId getEventId() {
            return EventId.qing_roamingdoc_refresh_userinfo;
        }
    }

    /**
     * Reloads the current folder off the UI thread. The progress view is shown first and replaced
     * by the file list when the task finishes.
     */
    final class FileLoadTask extends BackgroundTask2 {
        private FileLoadTask() {
        }

        protected final Object doInBackground(Object[] params) {
            return CloudDocs.this.dataModel.getFolderNode(CloudDocs.this.dataModel.getCurrentFile());
        }

        protected final void onPostExecute(Object result) {
            CloudFileAdapter node = (CloudFileAdapter) result;
            // The check reads the loadTask field, that is the most recently started task, and
            // skips updating the list when that task has been cancelled.
            if (CloudDocs.this.loadTask != null && !CloudDocs.this.loadTask.cancelled) {
                CloudDocs.this.fileListView.showFileList();
                CloudDocs.this.fileListView.removeFolder(node);
            }
        }

        protected final void onPreExecute() {
            CloudDocs.this.fileListView.showProgress();
        }
    }

    final class OAuthCallback implements StatusCallback {
        OAuthCallback() {
        }

        /**
         * After a successful login the keyboard opened for the web form is dismissed and the file
         * list replaces the login view.
         */
        @Override
        public final void report(String... results) {
            KeyboardUtils.hideKeyboard(CloudDocs.this.oauthWebView);
            CloudDocs.this.showListView();
        }

        @Override
        public final void fail(String message) {
            // The overlay is hidden before the toast is shown. A null message gets the generic
            // login error for a long duration, while a provided message is shown for a short one.
            CloudDocs.this.oauthWebView.hideOverlay();
            if (message == null) {
                ToastUtil.showToast(R.string.public_login_error, Toast.LENGTH_LONG);
            } else {
                ToastUtil.showToast(message, Toast.LENGTH_SHORT);
            }
            // loadData resets the stored account and navigates back, so a failed login leaves this
            // storage rather than staying on the web view.
            CloudDocs.this.loadData();
        }
    }

    public CloudDocs(StorageItem item, HostCallbacks callbacks) {
        super(item, callbacks);
        // Both listeners are created here without being stored in fields; their event ids are the
        // ones returned by their getEventId methods.
        new SaveToCloudAction();
        new LoginSuccessAction();
    }

    private void postTransferMessage(UploadEvent event) {
        // Message.obtain with a target handler makes sendToTarget deliver the event to
        // transferHandler, so this can be called from any thread.
        Message message = Message.obtain(this.transferHandler);
        message.obj = event;
        message.sendToTarget();
    }

    public final SyncRecord createItem(String path, File file) {
        // Always returns null; this storage creates no sync record for a path.
        return null;
    }

    protected final synchronized void bindListView(final CloudFileListPanel listView) {
        // The top-level flag is captured once, so the background load and the post-execute step
        // agree on root versus folder even if dataModel moves in between.
        final boolean atRoot = this.dataModel.isTopLevel();
        setNavVisible(false);
        listView.showProgress();
        listView.setSortFlag(-1);
        if (!atRoot) {
            setTitle(this.dataModel.getCurrentFile().name);
        }
        new BackgroundTask2() {
            protected final Object doInBackground(Object[] params) {
                // At the top level the account root is looked up by the session's user name and
                // wrapped as a node; deeper down the current folder is loaded.
                if (atRoot) {
                    return CloudDocs.this.dataModel.toFileNode(CloudDocs.this.dataModel.findAccountRoot(CloudDocs.this.session.getUserName()));
                }
                return CloudDocs.this.dataModel.getFolderNode(CloudDocs.this.dataModel.getCurrentFile());
            }

            protected final void onPostExecute(Object result) {
                FileEntry2 list = (FileEntry2) result;
                listView.showFileList();
                listView.setSortFlag(-1);
                // Both handlers are messaged after every load, so the forced sort flag of -1 set
                // just above is replaced by the handlers' own rule.
                CloudDocs.this.stateHandler.sendEmptyMessage(0);
                CloudDocs.this.updateHandler.sendEmptyMessage(0);
                // Being offline takes priority over a loaded result: the error is shown and the
                // view goes back even when a list was returned.
                if (!NetworkHttpUtil.isNetworkAvailable(CloudDocs.this.activity)) {
                    CloudDocs.this.showNetError();
                    CloudDocs.this.goBack();
                } else if (list != null) {
                    // The root result is added with addFolder, while a subfolder replaces the
                    // shown folder with setFolder. A null result leaves the list untouched.
                    if (atRoot) {
                        listView.addFolder(list);
                    } else {
                        listView.setFolder(list);
                    }
                }
            }
        }.execute(new Void[0]);
    }

    public final void openFile(FileEntry2 file) {
        if (file instanceof CloudFileAdapter) {
            final CloudFileAdapter adapter = (CloudFileAdapter) file;
            // Only logged-in sessions and adapters wrapping a non-null cloud file can be opened;
            // anything else returns without feedback.
            if (isLoggedIn() && adapter.file != null) {
                RoamingManagerProxy.getInstance(this.activity).fetchString(adapter.file.name, null, adapter.file.fileId, true, new SimpleTaskListener() {
                    public final void onResult(Object result) {
                        String localPath = (String) result;
                        // A non-empty path from the fetch means a local copy is usable and is
                        // opened directly; an empty result falls through to a full download.
                        if (!TextUtils.isEmpty(localPath)) {
                            if (localPath != null) {
                                // In this start mode the file is handed back through a select_file
                                // event carrying a "file:" prefix instead of being opened here.
                                if (OfficeApp.getInstance().isStartModeOne()) {
                                    EventCenter.getInstance().dispatch(null, EventId.select_file, new Object[]{"file:" + localPath});
                                    return;
                                }
                                // The history label is the "location from" string, a space and the
                                // model's display name; a record is added only for paths with a
                                // document suffix.
                                String storage = CloudDocs.this.activity.getString(R.string.documentmanager_qing_roamingdoc_location_from) + " " + CloudDocs.this.dataModel.getDisplayName();
                                // The circular progress bar is requested only when DocumentOpener
                                // reports that it started opening the file.
                                if (DocumentOpener.openFile(CloudDocs.this.activity, localPath, true, null, false)) {
                                    EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar, new Object[0]);
                                }
                                if (RoamingHelper.hasDocumentSuffix(localPath)) {
                                    HistoryGalleryRecords.addRecord(0, localPath, adapter.file.fileId, storage);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        new RoamingDownloader(CloudDocs.this.activity, new RoamingDownloader.DownloadCallback() {
                            private void showToast(String message) {
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.showToast(message, Toast.LENGTH_SHORT);
                                }
                            }

                            public final void onDownloaded(String localPath) {
                                if (localPath != null) {
                                    if (OfficeApp.getInstance().isStartModeOne()) {
                                        EventCenter.getInstance().dispatch(null, EventId.select_file, new Object[]{"file:" + localPath});
                                        return;
                                    }
                                    String storage = CloudDocs.this.activity.getString(R.string.documentmanager_qing_roamingdoc_location_from) + " " + CloudDocs.this.dataModel.getDisplayName();
                                    if (DocumentOpener.openFile(CloudDocs.this.activity, localPath, true, null, false)) {
                                        EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar, new Object[0]);
                                    }
                                    if (RoamingHelper.hasDocumentSuffix(localPath)) {
                                        HistoryGalleryRecords.addRecord(0, localPath, adapter.file.fileId, storage);
                                    }
                                }
                            }

                            public final void onNotFound() {
                                showToast(CloudDocs.this.activity.getString(R.string.public_fileNotExist));
                            }

                            public final void onFailed() {
                                if (!NetworkHttpUtil.isNetworkAvailable(CloudDocs.this.activity)) {
                                    showToast(CloudDocs.this.activity.getString(R.string.documentmanager_loginView_toastNetError));
                                } else {
                                    showToast(CloudDocs.this.activity.getString(R.string.documentmanager_listView_canNotFindDownloadMessage1));
                                }
                            }

                            // A cancelled download checks the session one second later and reloads
                            // only if the user is no longer logged in at that point.
                            public final void onCancelled() {
                                CloudDocs.this.updateHandler.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (!CloudDocs.this.isLoggedIn()) {
                                            CloudDocs.this.loadData();
                                        }
                                    }
                                }, 1000L);
                            }

                            public final void onStorageFull() {
                                showToast(CloudDocs.this.activity.getString(R.string.public_fileNotExist));
                            }
                        }).download(adapter.file.name, null, adapter.file.fileId, true, false);
                    }

                    // Errors from the fetch itself are ignored, so the user sees nothing in that
                    // case.
                    public final void onError(int errorCode) {
                    }
                });
            }
        }
    }

    public final void cacheFile(final File localFile, final boolean overwrite) {
        // Copying and uploading run on a worker thread. The copy goes to a path formed by putting
        // CloudConfig.accountEmail in front of the file name, and that copy is uploaded with
        // needDelete true.
        WorkerThread.post(new Runnable() {
            @Override
            public final void run() {
                FileUtils.copyFile(localFile.getAbsolutePath(), CloudConfig.accountEmail + localFile.getName());
                File file = new File(CloudConfig.accountEmail + localFile.getName());
                CloudDocs.this.uploadFile(overwrite, file, file, true);
            }
        });
    }

    @Override
    protected final void uploadFile(boolean overwrite, final File localFile, final File newFile, final boolean needDelete) {
        // The UPLOADING notification is posted before the upload starts, so it appears even if the
        // upload fails at once.
        postTransferMessage(new UploadEvent(Status.UPLOADING, 0, null, localFile));
        // Group and parent folder follow the same rule as SaveToCloudAction. localFile is the data
        // uploaded, while newFile supplies only the name used in the cloud.
        String groupId = this.dataModel.hasGroup() ? this.dataModel.getGroupId() : "";
        String parentFolderId = this.dataModel.isPersonalRoot() ? "0" : this.dataModel.getCurrentFile().fileId;
        this.session.uploadFile(localFile.getAbsolutePath(), newFile.getName(), groupId, parentFolderId, new SimpleTaskListener() {
            public final void onResult(Object result) {
            }

            // Unlike the save-as path, every error code is reported here, including -2.
            public final void onError(int errorCode) {
                if (!NetworkHttpUtil.isNetworkAvailable(CloudDocs.this.activity)) {
                    CloudDocs.this.postTransferMessage(new UploadEvent(Status.NETWORK_ERROR, 0, null));
                } else {
                    CloudDocs.this.postTransferMessage(new UploadEvent(Status.UPLOAD_FAILED, 0, null, localFile));
                }
            }

            public final void onSuccess() {
                CloudDocs.this.postTransferMessage(new UploadEvent(Status.UPLOAD_SUCCESS, 0, null, localFile));
                // After a successful upload, temporary copies such as the ones from cacheFile are
                // removed both from the app's document list and from disk.
                if (needDelete) {
                    OfficeApp.getInstance().removeDocument(localFile.getAbsolutePath(), false, true);
                    localFile.delete();
                }
                boolean uploadFinished = CloudStorageConfig.uploadFinished;
            }
        });
        // Runs right after session.uploadFile has been called, not when the upload completes.
        setProgressVisible(true);
    }

    public final FileEntry2 prepareFile(FileEntry2 entry) {
        // Entries that are not cloud adapters cannot be prepared and yield null.
        if (!(entry instanceof CloudFileAdapter)) {
            return null;
        }
        CloudFileAdapter model = (CloudFileAdapter) entry;
        CloudFileAdapter item = this.dataModel.toFileNode(model.file);
        this.updateHandler.sendEmptyMessage(0);
        this.stateHandler.sendEmptyMessage(0);
        return item;
    }

    public final void onPathChanged(String path) {
        // Reloads the list only when the path equals the current folder's file id, the session is
        // logged in and a list view exists; other paths are ignored.
        if (isLoggedIn() && this.fileListView != null && this.dataModel.getCurrentFile().fileId.equals(path)) {
            new BackgroundTask2() {
                protected final Object doInBackground(Object[] params) {
                    return CloudDocs.this.dataModel.getFolderNode(CloudDocs.this.dataModel.getCurrentFile());
                }

                protected final void onPostExecute(Object result) {
                    CloudDocs.this.fileListView.setFolder((CloudFileAdapter) result);
                }
            }.execute(new Void[0]);
        }
    }

    public final String getCurrentPath(String localName) {
        String cacheSubdir = this.dataModel.getCacheSubdir();
        // Builds cloudDir, user name, a separator, the cache subfolder and the name. With cloudDir
        // "/data/cloud/", user "user1", subfolder "sub/" and "a.docx" this gives
        // "/data/cloud/user1/sub/a.docx".
        return OfficeApp.getInstance().cloudDir + this.session.getUserName() + File.separator + cacheSubdir + localName;
    }

    public final boolean isPathValid(String localName) {
        // Only the base name from StringUtils.getFileName is matched, so any directory part of
        // localName is ignored.
        return this.dataModel.findFileByName(StringUtils.getFileName(localName)) != null;
    }

    @Override
    public final boolean onBack() {
        // While logged out, the OAuth web view gets first use of back, e.g. for its own page
        // history; if it does not consume the key, the default back handling applies.
        if (!this.session.isLoggedIn() && this.oauthWebView != null && this.oauthWebView.handleBack()) {
            return true;
        }
        return super.onBack();
    }

    /**
     * Besides returning the item, this refreshes menu and navigation state through both handlers.
     */
    public final FileEntry2 getCurrentItem() {
        CloudFileAdapter entry = this.dataModel.getCurrentItem();
        this.updateHandler.sendEmptyMessage(0);
        this.stateHandler.sendEmptyMessage(0);
        return entry;
    }

    public final String getStoragePath() {
        // At the root, or when no parent folder exists, the storage path is "".
        if (!isAtRoot()) {
            CloudFileData folder = this.dataModel.getParentFolder();
            if (folder != null) {
                return folder.path;
            }
        }
        return "";
    }

    public final void refresh() {
        if (!NetworkHttpUtil.isNetworkAvailable(this.activity)) {
            ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
            return;
        }
        File file = new File(CloudStorageController.getStoragePath());
        // File.length() is also 0 for a path that does not exist, so a missing file gets the same
        // zero-size refusal as an empty one.
        if (file.length() == 0L) {
            ToastUtil.showToast(R.string.documentmanager_qing_clouddoc_upload_forbid_0kb, Toast.LENGTH_LONG);
        } else {
            // The overwrite question is raised only when the model already holds a file with the
            // same name.
            confirmOverwrite(this.dataModel.findFileByName(file.getName()) == null ? false : true, file, file);
        }
    }

    @Override
    public final boolean isLoggedIn() {
        return this.session.isLoggedIn();
    }

    public final ViewGroup createContentView() {
        // The web view is created once and reused, and later code reads this field. onViewReady
        // relies on it, so this must run first.
        if (this.oauthWebView == null) {
            this.oauthWebView = new CloudDocsOAuthWebView(this, new OAuthCallback());
        }
        return this.oauthWebView;
    }

    public final void onViewReady() {
        // Offline devices leave at once; otherwise an existing session only finishes login, while
        // a new one starts the OAuth flow.
        if (!NetworkHttpUtil.isNetworkAvailable(this.activity)) {
            ToastUtil.showToast(this.activity.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_LONG);
            goBack();
        } else if (this.session.isLoggedIn()) {
            this.oauthWebView.completeLogin();
        } else {
            this.oauthWebView.startLogin();
        }
    }

    public final void loadData() {
        // The stored account row for this storage key is reset before going back, so the next
        // visit starts without the old account.
        CloudStorageHelper.resetAccount(this.storageDatabase, this.storageInfo.key);
        goBack();
    }

    public final void onListReady() {
        if (this.fileListView != null) {
            this.stateHandler.sendEmptyMessage(0);
            this.updateHandler.sendEmptyMessage(0);
            // Nothing happens until a list view exists; after that both handlers recompute state
            // and the inner list is refreshed.
            this.fileListView.fileListView.refresh();
        }
    }

    public final boolean isAtRoot() {
        // Any logged-out state counts as being at the root, and the web view loses focus as a side
        // effect of the check.
        if (!isLoggedIn()) {
            if (this.oauthWebView != null) {
                this.oauthWebView.clearFocus();
            }
            return true;
        } else if (this.dataModel.isAtRoot()) {
            return true;
        } else {
            return false;
        }
    }

    public final FileEntry2 getRootFile() {
        // Unlike bindListView, the folder node is loaded synchronously on the calling thread.
        CloudFileAdapter node = this.dataModel.getFolderNode(this.dataModel.getCurrentFile());
        this.updateHandler.sendEmptyMessage(0);
        this.stateHandler.sendEmptyMessage(0);
        return node;
    }

    public final void applyStorageInfo(PathItem info) {
        // Choosing the default storage resets the model to its home position and goes back rather
        // than loading a folder.
        if (((Object) CloudStorageConfig.defaultStorage).equals(info)) {
            this.dataModel.resetToHome();
            goBack();
        } else if (isLoggedIn() && !this.dataModel.isAtRoot()) {
            this.listLoader.cancelPendingTask();
            if (this.dataModel.navigateTo(info)) {
                // When navigation succeeds, the running load is cancelled and a new FileLoadTask
                // is started for each move instead of executing the old one again.
                if (this.loadTask != null) {
                    this.loadTask.cancel(true);
                }
                this.updateHandler.sendEmptyMessage(0);
                this.stateHandler.sendEmptyMessage(0);
                this.loadTask = new FileLoadTask();
                this.loadTask.execute(new Void[0]);
            }
        }
    }
}
