/*
 * Connects the storage browser to a cloud drive reached through KuaipanManager and WebApi. It
 * switches between a login view and a file list, opens or downloads the files the user taps, and
 * queues uploads. The constructor builds config, WebApi and KuaipanManager and takes the sync
 * record store from the parent Storage; showLogin installs LiveSpaceLogin, whose default success
 * callback calls showFileList. fileListCallback receives list events: a tapped file opens from its
 * local copy when its sync record shows that copy current, and otherwise DownloadTask fetches it
 * on a background thread, reports progress to a Handler through message codes and records the
 * result in fileDb. logout clears the list view and the tokens and returns to the login view.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CheckBoxDialog;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageFileHelper;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model.RemoteFile;
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.view.LiveSpaceLogin;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.Account;
import unnamed.BackgroundTask2;
import unnamed.FileListListener;
import unnamed.SyncRecord;
import unnamed.UploadItem;
import unnamed.StorageProviderHelper;
import unnamed.FileUtil;
import unnamed.LiveSpaceConfig;
import unnamed.PathUtil;
import unnamed.Sha1Utils;
import unnamed.StorageException;
import unnamed.StringUtil;
import unnamed.WebApi;
import cn.norvavio.moffice_eng.R;
import android.view.WindowManager;

public class LiveSpace extends CloudStorage {
    public WebApi webApi;
    public KuaipanManager kuaipanManager;
    public LiveSpaceConfig config;
    public LiveSpaceLogin liveSpaceLogin;
    /**
     * Copied into config.autoSync once, in the constructor; assigning it later does not change
     * config.
     */
    public boolean autoSync = false;
    private FileListView fileListView;
    /**
     * Volatile because onCancelDownload sets it on the UI thread while writeStream reads it in the
     * background loop; each download resets it to false when it starts.
     */
    private volatile boolean cancelled = false;
    /**
     * The parent Storage's record store, keyed by normalized local path; it links each local copy
     * to its remote file id and version.
     */
    StorageProviderHelper fileDb;
    private LiveSpaceLogin.LoginSuccessCallback loginSuccessCallback;
    private FileListListener fileListCallback = new FileListListener() {
        public void onLogout() {
            LiveSpace.this.logout();
        }

        public void onItemClick(CustomFileListView.FileItem item) {
            // Only the kuaipan FileItem type is handled; any other item, a logged-out state or an
            // item with no remote file does nothing.
            if ((item instanceof FileItem)) {
                FileItem fileItem = (FileItem) item;
                if (((isLoggedIn()) && (fileItem.remoteFile != null))) {
                    String localPath = LiveSpace.this.kuaipanManager.getLocalPath(fileItem.remoteFile);
                    File file = new File(localPath);
                    SyncRecord record = LiveSpace.this.fileDb.findRecordByKey(PathUtil.normalizePath(localPath));
                    // Downloads when there is no record, the local file is missing, the record
                    // points at a different remote id, or the local SHA-1 differs from the remote
                    // hash while the record's version is older. Example: record version 3, remote
                    // revision "5" and differing hashes cause a download; with matching hashes the
                    // local file opens.
                    if (((record == null) || (!file.exists()) || (!record.netFile.equals(fileItem.remoteFile.fileId)) || (((!Sha1Utils.getFileSha1(localPath).equals(fileItem.remoteFile.hash)) && (record.fileVer < Integer
                            .parseInt(fileItem.remoteFile.revision)))))) {
                        LiveSpace.this.fileListView.setBusy(true);
                        LiveSpace.this.fileListView.setProgressVisible(false);
                        // The progress bar stays hidden until DownloadTask sends its start message
                        // with a known size.
                        LiveSpace.this.new DownloadTask().execute(new String[]{fileItem.remoteFile.fileId});
                    } else {
                        OfficeApp.getInstance().logEvent("openfrom_storage");
                        LiveSpace.this.parentStorage.openFile(localPath, true);
                    }
                }
            }
        }

        // Rebuilds the item from a fresh lookup by file id so the list shows current remote data;
        // any other item type gives null.
        public CustomFileListView.FileItem resolveItem(CustomFileListView.FileItem item) {
            FileItem fileItem = null;
            if ((item instanceof FileItem)) {
                FileItem oldItem = (FileItem) item;
                RemoteFile remoteFile = LiveSpace.this.kuaipanManager.findFile(oldItem.remoteFile.fileId);
                fileItem = LiveSpace.this.kuaipanManager.createItem(remoteFile);
            }
            return fileItem;
        }

        public CustomFileListView.FileItem getCurrentItem() {
            RemoteFile currentRemoteFolder = LiveSpace.this.kuaipanManager.findFile(LiveSpace.this.kuaipanManager.getCurrentFolderId());
            return LiveSpace.this.kuaipanManager.createFolderItem(currentRemoteFolder);
        }

        public CustomFileListView.FileItem getParentItem() {
            RemoteFile parentRemoteFolder = LiveSpace.this.kuaipanManager.findFile(LiveSpace.this.kuaipanManager.currentFolder.parentId);
            return LiveSpace.this.kuaipanManager.createItem(parentRemoteFolder);
        }

        // Returns true only when the storage was closed from the root; below the root it returns
        // false and leaves the navigation to the list view.
        public boolean onBackPressed() {
            boolean isPressedBackBtn = false;
            if (LiveSpace.this.isAtRoot()) {
                LiveSpace.this.closeStorage();
                isPressedBackBtn = true;
            }
            return isPressedBackBtn;
        }

        // Copies the chosen file into the local mirror of the current folder. When a remote file
        // with the same name exists, the user must first confirm the replace; both paths end in
        // uploadReplace with the checkbox value.
        public void onUpload() {
            File sourceFile = new File(Storage.getUploadFilePath());
            String uploadDestPath = LiveSpace.this.kuaipanManager.getLocalPath(LiveSpace.this.kuaipanManager.currentFolder);
            // Adds a separator so the folder and the file name do not run together: "/a/b" plus
            // "x.doc" gives "/a/b/x.doc".
            if (!uploadDestPath.endsWith("/")) {
                uploadDestPath = uploadDestPath + "/";
            }
            final File finalDestFile = new File(uploadDestPath + StringUtil.getFileName(Storage.getUploadFilePath()));

            RemoteFile queryResult = LiveSpace.this.kuaipanManager.findByName(sourceFile.getName());
            if (queryResult != null) {
                String confirmDlgMsg = StringUtil.format(LiveSpace.this.activity.getString(R.string.storage_replace_message), new Object[]{finalDestFile.getName()});
                final CustomDialog confirmDlg = new CustomDialog(LiveSpace.this.activity, CustomDialog.Style.Ui);
                confirmDlg.setTitleById(R.string.notice_title).setMessage(confirmDlgMsg)
                        .setNegativeButton(LiveSpace.this.activity.getString(R.string.storage_replace_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(LiveSpace.this.activity.getString(R.string.storage_replace), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                final CheckBoxDialog dlgReplace = new CheckBoxDialog(LiveSpace.this.activity, LiveSpace.this.activity.getString(R.string.writer_picture_wrap), LiveSpace.this.activity.getString(R.string.writer_wrap_inline));
                                dlgReplace.setOnConfirmListener(new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        uploadReplace(sourceFile, finalDestFile, dlgReplace.isChecked());
                                    }
                                });
                                dlgReplace.show();
                            }
                        }).show();
            } else {
                final CheckBoxDialog dlgReplace = new CheckBoxDialog(LiveSpace.this.activity, LiveSpace.this.activity.getString(R.string.writer_picture_wrap), LiveSpace.this.activity.getString(R.string.writer_wrap_inline));
                dlgReplace.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        uploadReplace(sourceFile, finalDestFile, dlgReplace.isChecked());
                    }
                });
                dlgReplace.show();
            }
        }

        public void onCancelDownload() {
            LiveSpace.this.cancelled = true;
        }

        public void onClose() {
            LiveSpace.this.closeStorage();
        }
    };

    /**
     * Copies the file locally, writes or updates its sync record, and queues an upload task. A new
     * name is recorded with an empty remote id, version 0 and time 0; an existing one takes the
     * remote id, its parsed revision and modified time, and the task's second argument becomes 1
     * instead of 0.
     */
    private void uploadReplace(File sourceFile, File destFile, boolean applyToAll) {
        StorageFileHelper.copyFile(sourceFile, destFile, applyToAll);
        RemoteFile remoteFile = kuaipanManager.findByName(destFile.getName());
        String normalizeFilePath = PathUtil.normalizePath(destFile.getAbsolutePath());
        destFile.getPath();
        SyncRecord fileRecord;
        if (remoteFile == null) {
            fileRecord = new SyncRecord(normalizeFilePath, destFile.getAbsolutePath(), "", kuaipanManager.currentFolder.fileId, 0, 0L, account.user, account.key);
        } else {
            fileRecord = new SyncRecord(normalizeFilePath, destFile.getAbsolutePath(), remoteFile.fileId, kuaipanManager.currentFolder.fileId, Integer.parseInt(remoteFile.revision), remoteFile.modifiedTime.getTime(), account.user, account.key);
        }

        // Insert or update by normalized path, so each local file keeps a single record.
        if (fileDb.findRecordByKey(normalizeFilePath) == null) {
            fileDb.insertRecord(fileRecord);
        } else {
            fileDb.updateRecordByKey(normalizeFilePath, fileRecord);
        }
        fileDb.insertTask(new UploadItem(normalizeFilePath, remoteFile == null ? 0 : 1, 5, 0));
        parentStorage.refreshStorage();
        // The pending upload path is cleared only after the refresh, just before the parent is
        // told the upload is done.
        Storage.setUploadFilePath(null);
        parentStorage.finishUpload();
    }

    /**
     * Order matters: config must be initialised with the activity before its key, secret and
     * redirect URL are read for WebApi, and KuaipanManager needs both.
     */
    public LiveSpace(Storage fileBrowser, Account account) {
        super(fileBrowser, account);
        this.config = new LiveSpaceConfig();
        this.config.init(this.activity);
        this.config.autoSync = this.autoSync;
        this.webApi = new WebApi(this.config.appKey, this.config.appSecret, this.config.redirectUrl);
        this.kuaipanManager = new KuaipanManager(this.config, this.webApi);
        this.fileDb = fileBrowser.getFileRecordStore();
    }

    /**
     * Redraws only when the changed folder is the one currently shown; changes to other folders
     * and unknown ids are ignored.
     */
    public final void onFolderChanged(String rootId) {
        if ((this.kuaipanManager.isLoggedIn()) && (this.fileListView != null)) {
            RemoteFile remoteFolder = this.kuaipanManager.findFile(rootId);
            if (remoteFolder != null) {
                FileItem item = this.kuaipanManager.createFolderItem(remoteFolder);
                if (rootId.equals(this.kuaipanManager.getCurrentFolderId()))
                    this.fileListView.showFolder(item, false);
            }
        }
    }

    public final boolean isLoggedIn() {
        return this.kuaipanManager.isLoggedIn();
    }

    public final void updateTitle() {
        if (this.fileListView != null) {
            this.fileListView.setHomeMode(Storage.isHomeMode());
            this.fileListView.refresh();
        }
    }

    /**
     * True when logged out, at the "__KLIVE__" folder, or in home mode at "__HOME__"; showMenu and
     * onBackPressed rely on this.
     */
    public final boolean isAtRoot() {
        return (!this.kuaipanManager.isLoggedIn())
                || (this.kuaipanManager.getCurrentFolderId() == "__KLIVE__")
                || ((Storage.isHomeMode()) && (this.kuaipanManager.getCurrentFolderId() == "__HOME__"));
    }

    /**
     * The list view is built once per login, since logout clears it, and it starts at
     * "__KLIVE__". In home mode, a list sitting at "__KLIVE__" is moved to "__HOME__".
     */
    public final void showFileList() {
        if (this.kuaipanManager.isLoggedIn()) {
            if (this.fileListView == null) {
                this.fileListView = new FileListView(this.activity, this.fileListCallback);
                fileListView.setListShowModeCallback(new FileListView.ListShowModeCallback() {
                    @Override
                    public void onShowModeChanged() {
                        setListModeShow();
                    }
                });
                // Returns null at the root; otherwise it looks up the current folder's parent and
                // returns its name.
                fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback() {
                    @Override
                    public String getParentFolderName() {
                        String parentFoldName = null;
                        if (!isAtRoot()) {
                            parentFoldName = kuaipanManager.findFile(kuaipanManager.currentFolder.parentId).name;
                        }
                        return parentFoldName;
                    }
                });
                String rootId = "__KLIVE__";
                RemoteFile remoteFile = this.kuaipanManager.findFile(rootId);
                fileListView.showFolder(kuaipanManager.createItem(remoteFile), false);
            }
            if (Storage.isHomeMode() && kuaipanManager.getCurrentFolderId().equals("__KLIVE__")) {
                RemoteFile remoteFileHome = kuaipanManager.findFile("__HOME__");
                fileListView.showFolder(kuaipanManager.createItem(remoteFileHome), false);
            }
            // The list mode and title are set before the list view replaces whatever this
            // container was showing.
            setListModeShow();
            updateTitle();
            removeAllViews();
            addView(this.fileListView);
        }
    }

    /**
     * At "__KLIVE__" both show-mode flags are false; in every other folder both are true.
     */
    public void setListModeShow() {
        if (fileListView != null) {
            if (kuaipanManager.getCurrentFolderId() == "__KLIVE__") {
                fileListView.setListShowMode(false, false);
            } else {
                fileListView.setListShowMode(true, true);
            }
        }
    }

    public void setOnLoginSuccessCallback(LiveSpaceLogin.LoginSuccessCallback callback) {
        this.loginSuccessCallback = callback;
    }

    /**
     * The login view is built once, and its success callback is chosen only then, so
     * setOnLoginSuccessCallback after the first showLogin does not reach an existing login view.
     */
    public final void showLogin() {
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (this.liveSpaceLogin == null) {
            this.liveSpaceLogin = new LiveSpaceLogin(this, true);
            if (loginSuccessCallback != null) {
                liveSpaceLogin.setOnLoginSuccessCallback(loginSuccessCallback);
            } else {
                liveSpaceLogin.setOnLoginSuccessCallback(new LiveSpaceLogin.LoginSuccessCallback() {
                    public void onLoginSuccess() {
                        showFileList();
                    }
                });
            }
        }
        removeAllViews();
        addView(this.liveSpaceLogin);
        // Tries an automatic login each time the login view is shown, including right after
        // logout.
        this.liveSpaceLogin.autoLogin();
    }

    /**
     * Nulling fileListView makes the next showFileList build a fresh list at "__KLIVE__"; the
     * emptied tokens are saved before the login view is reset and shown again.
     */
    public final void logout() {
        this.kuaipanManager.logout();
        this.fileListView = null;

        this.account.accessToken = "";
        this.account.refreshToken = "";
        saveAccount();
        if (this.liveSpaceLogin != null) {
            this.liveSpaceLogin.resetView();
        }
        showLogin();
    }

    public final void showMenu() {
        if (isAtRoot()) {
            super.parentStorage.show();
        } else {
            // Below the root, fileListView exists because isAtRoot returned false only while
            // logged in.
            this.fileListView.showMenu();
        }
    }

    /**
     * Downloads one file by id on a background thread and hands back the RemoteFile on success, or
     * null on failure or cancel; onPostExecute then writes the sync record.
     */
    private final class DownloadTask extends BackgroundTask2<String, Void, RemoteFile> {
        /**
         * Stays -1 until the download starts, and progress is drawn only when it is above zero, so
         * a file of unknown or zero size shows no percentage.
         */
        private int totalSize = -1;
        private int transferred;
        private String localPath = null;
        /**
         * Created when the task is constructed, so it runs on that thread (the UI thread in
         * onItemClick). Codes: -1 error, 0 started, 1 bytes written, 2 finished, 3 cancelled.
         */
        private Handler progressHandler = new Handler() {
            public final void handleMessage(Message msg) {
                if (!Thread.currentThread().isInterrupted()) {
                    int what = msg.what;
                    switch (what) {
                        case -1:
                            // Clears the cancel flag so the next download starts clean, then shows
                            // the error text only if it is non-empty.
                            LiveSpace.this.cancelled = false;
                            if (LiveSpace.this.fileListView != null)
                                LiveSpace.this.fileListView.hideProgress();
                            String s = msg.getData().getString("error");
                            if ((s != null) && (s.length() > 0))
                                Toast.makeText(LiveSpace.this.activity, s, Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            // Chooses the "opening" or the "saved" wording from the app setting,
                            // but the file is opened in both cases.
                            String strApp = OfficeApp.isOpenAfterDownload() ? LiveSpace.this.activity.getString(R.string.documentmanager_action_opening) : LiveSpace.this.activity.getString(R.string.documentmanager_action_saved);
                            String promptMessage = String.format(LiveSpace.this.activity.getString(R.string.storage_file_ready), strApp, StringUtil.getDisplayName(localPath));
                            Toast.makeText(LiveSpace.this.activity, promptMessage, Toast.LENGTH_LONG).show();
                            if (LiveSpace.this.fileListView != null)
                                LiveSpace.this.fileListView.hideProgress();
                            OfficeApp.getInstance().logEvent("openfrom_storage");
                            LiveSpace.this.parentStorage.openFile(localPath, true);
                            break;
                        // Falls through into case 1, so the start message also shows the first
                        // percentage.
                        case 0:
                            if (totalSize > 0 && LiveSpace.this.fileListView != null)
                                LiveSpace.this.fileListView.setProgressVisible(true);
                        case 1:
                            if (totalSize > 0 && LiveSpace.this.fileListView != null)
                                LiveSpace.this.fileListView.setProgress((int) (100.0F * (1.0F * transferred / totalSize)));
                            break;
                        case 3:
                            LiveSpace.this.cancelled = true;
                            if (LiveSpace.this.fileListView != null)
                                LiveSpace.this.fileListView.hideProgress();
                    }
                }
            }
        };

        /**
         * Returns true only when the input stream reaches its end without a cancel; on cancel it
         * deletes the partial file and returns false.
         */
        private boolean writeStream(File localFile, InputStream rs)
                throws IOException {
            boolean isWriteDataSuccess = false;
            DataOutputStream os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(localFile)));
            try {
                byte[] buffer = new byte[65536];
                int bytesRead = 0;

                // Each read asks for at most 1024 bytes, so only the first part of the buffer is
                // filled.
                while ((bytesRead = rs.read(buffer, 0, 1024)) != -1) {
                    if (LiveSpace.this.cancelled) {
                        sendProgress(3);
                        localFile.delete();
                        return isWriteDataSuccess;
                    }
                    os.write(buffer, 0, bytesRead);
                    this.transferred += bytesRead;
                    sendProgress(1);
                }
                isWriteDataSuccess = true;
                // Closed before the finish message so the file is complete when the handler opens
                // it; the second close in finally ignores its IOException.
                os.close();
                sendProgress(2);
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            return isWriteDataSuccess;
        }

        private void sendProgress(int type) {
            Message progressMsg = Message.obtain();
            progressMsg.what = type;
            this.progressHandler.sendMessage(progressMsg);
        }

        /**
         * Returns the RemoteFile on success. A missing file, a missing session, and any
         * StorageException or IOException during transfer become an IOException with a user-facing
         * message; a cancelled write returns null without throwing.
         */
        private RemoteFile downloadFile(String fileId) throws IOException {
            InputStream is = null;
            LiveSpace.this.cancelled = false;

            RemoteFile remoteFile = LiveSpace.this.kuaipanManager.findFile(fileId);
            if (remoteFile == null) {
                throw new IOException(LiveSpace.this.activity.getString(R.string.storage_file_not_found));
            }

            if (LiveSpace.this.kuaipanManager.getSession() == null) {
                throw new IOException(LiveSpace.this.activity.getString(R.string.storage_download_not_started));
            }

            this.localPath = LiveSpace.this.kuaipanManager.getLocalPath(remoteFile);
            boolean isDownloadSuccess = false;
            try {
                try {
                    KuaipanManager manager = LiveSpace.this.kuaipanManager;
                    is = manager.webApi.download(remoteFile.fileId, manager.getToken());
                    // The size is set before the start message so the handler can decide whether
                    // to show the progress bar.
                    this.totalSize = remoteFile.size;
                    sendProgress(0);
                    // A missing stream is treated as a failed download.
                    if (is == null) {
                        throw new IOException(LiveSpace.this.activity.getString(R.string.documentmanager_open_storage));
                    }
                    FileUtil.prepareFile(this.localPath);
                    isDownloadSuccess = writeStream(new File(this.localPath), is);
                } catch (StorageException e) {
                    throw new IOException(LiveSpace.this.activity.getString(R.string.storage_download_failed));
                } catch (IOException e) {
                    throw new IOException(LiveSpace.this.activity.getString(R.string.storage_download_failed));
                }
            } finally {
                // Both branches close the stream; only a failed or cancelled write also makes the
                // method return null.
                if (isDownloadSuccess) {
                    if (is != null) {
                        is.close();
                    }
                } else {
                    if (is != null) {
                        is.close();
                    }
                    remoteFile = null;
                }
            }
            return remoteFile;
        }

        /**
         * Turns a thrown IOException into a -1 message carrying its text, then returns null so
         * onPostExecute writes no record.
         */
        private RemoteFile downloadWithErrorHandling(String... args) {
            RemoteFile remoteFile = null;
            try {
                remoteFile = downloadFile(args[0]);
            } catch (IOException e) {
                LiveSpace.this.cancelled = false;
                Message errorMessage = Message.obtain();
                Bundle bundleData = new Bundle();
                bundleData.putString("error", e.getMessage());
                errorMessage.setData(bundleData);
                errorMessage.what = -1;
                this.progressHandler.sendMessage(errorMessage);

            }
            return remoteFile;
        }

        protected final RemoteFile doInBackground(String... args) {
            return downloadWithErrorHandling(args);
        }

        /**
         * Records only successful downloads, inserting or updating by normalized local path so a
         * later tap finds the copy current and opens it without downloading again.
         */
        protected final void onPostExecute(RemoteFile remoteFile) {
            super.onPostExecute(remoteFile);

            if (remoteFile != null) {
                if (LiveSpace.this.fileDb.findRecordByKey(PathUtil.normalizePath(this.localPath)) == null) {
                    LiveSpace.this.fileDb.insertRecord(new SyncRecord(this.localPath, remoteFile, LiveSpace.this.account));
                } else {
                    LiveSpace.this.fileDb.updateRecordByKey(PathUtil.normalizePath(this.localPath), new SyncRecord(this.localPath, remoteFile, LiveSpace.this.account));
                }
            }
        }
    }

}
