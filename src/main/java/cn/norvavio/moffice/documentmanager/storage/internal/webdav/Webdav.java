/*
 * Puts either a WebDAV login view or a file list into this storage view and reacts to the list's
 * actions. webdavManager holds the login state: a loaded root directory means logged in. It also
 * holds the current directory that navigation, upload and caching paths are built from. Opening a
 * file uses the local copy when its cache record is at least as new as the server entry; otherwise
 * DownloadTask streams it on a worker thread and reports through progressHandler messages.
 * Uploading copies the chosen file into the current directory's local path, writes a SyncRecord
 * and queues an UploadItem. downloadCancelled is shared between the UI callback and the download
 * loop.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.webdav;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.CheckBoxDialog;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageFileHelper;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxFiles;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.view.WebdavLogin;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.Account;
import unnamed.FileListListener;
import unnamed.SyncRecord;
import unnamed.UploadItem;
import unnamed.StorageProviderHelper;
import unnamed.BackgroundTask2;
import unnamed.PathUtil;
import unnamed.StringUtil;
import unnamed.WebdavBrowser;
import android.view.WindowManager;

/**
 * WebDAV storage. It shows the login or file list view, downloads files into a local cache and
 * records cached and uploaded files in the StorageProviderHelper.
 */
public class Webdav extends CloudStorage {

    public WebdavBrowser webdavManager;
    private WebdavLogin loginView;
    private FileListView fileListView;
    /**
     * Volatile because onCancelDownload sets it on the UI thread while writeStream reads it on the
     * download thread.
     */
    private volatile boolean downloadCancelled = false;
    /**
     * Records are keyed by the normalized local path in every lookup, insert and update here.
     */
    StorageProviderHelper cacheManager;

    public Webdav(Storage storage, Account account) {
        super(storage, account);
        webdavManager = new WebdavBrowser(account);
        cacheManager = storage.getFileRecordStore();
    }

    /**
     * Reloads only when the changed folder is the one currently shown; any other folder is
     * ignored.
     */
    public final void onFolderChanged(String folderPath) {
        if(isLoggedIn() && fileListView != null &&webdavManager.getCurrentDirectory().getPath().equals(folderPath)){
            WebdavListItem listItem = this.webdavManager.loadDirectory(webdavManager.getCurrentDirectory());
            fileListView.showFolder(listItem, false);
        }
    }

    private FileListListener fileListCallback = new FileListListener() {
        @Override
        public final CustomFileListView.FileItem resolveItem(CustomFileListView.FileItem customFile) {
            // Items that are not WebdavListItem resolve to null.
            WebdavListItem listItem = null;
            if (customFile instanceof WebdavListItem) {
                WebdavListItem item = (WebdavListItem) customFile;
                listItem = webdavManager.openDirectory(item.file);
            }
            return listItem;
        }

        @Override
        public final void onItemClick(CustomFileListView.FileItem customFile) {
            if (customFile instanceof WebdavListItem) {
                WebdavListItem item = (WebdavListItem) customFile;
                if (isLoggedIn() && item.file != null) {
                    String localPath = webdavManager.getLocalPath(item.file);
                    File localFile = new File(localPath);
                    SyncRecord cloudFileRecord = cacheManager.findRecordByKey(PathUtil.normalizePath(localPath));

                    // The local copy opens without network use only if a record exists, the file
                    // exists and the record is not older than the server. For example, record 1000
                    // and server 1000 opens the cache; server 2000 downloads again.
                    if (cloudFileRecord != null && localFile.exists() && cloudFileRecord.lastModify >= item.file.getLastModified().getTime()) {
                        OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
                        parentStorage.openFile(localPath, true);
                    } else {
                        // The progress bar stays hidden until the download knows a positive size
                        // (message code 0).
                        fileListView.setBusy(true);
                        fileListView.setProgressVisible(false);
                        new DownloadTask().execute(item.file);
                    }
                }
            }
        }

        @Override
        public final void onLogout() {
            logout();
        }

        @Override
        public final CustomFileListView.FileItem getParentItem() {
            return webdavManager.goBack();
        }

        @Override
        public final CustomFileListView.FileItem getCurrentItem() {
            WebdavListItem listItem = webdavManager.loadDirectory(webdavManager.getCurrentDirectory());
            return listItem;
        }

        // Builds the target as the current directory's local path plus the upload file's name, for
        // example "/cache/docs" and "a.doc" giving "/cache/docs/a.doc". A same-named server entry
        // adds a replace dialog before the same confirm step.
        @Override
        public final void onUpload() {
            final File file = new File(Storage.getUploadFilePath());
            String currentDirLocalPath = webdavManager.getLocalPath(webdavManager.getCurrentDirectory());
            if (!currentDirLocalPath.endsWith("/")) {
                currentDirLocalPath = currentDirLocalPath + "/";
            }
            currentDirLocalPath += StringUtil.getFileName(Storage.getUploadFilePath());
            final File file1 = new File(currentDirLocalPath);
            WebdavEntry entry = webdavManager.findByName(file.getName());
            if (entry != null) {
                String overWriteMessage = StringUtil.format(activity.getString(R.string.storage_replace_message), new Object[]{file1.getName()});
                CustomDialog overWriteDialog = new CustomDialog(activity, CustomDialog.Type.ALERT);
                // The cancel button's handler is empty, so nothing is copied or recorded.
                overWriteDialog.setTitleById(R.string.notice_title).setMessage(overWriteMessage).setNegativeButton(activity.getString(R.string.storage_replace_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(activity.getString(R.string.storage_replace), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CheckBoxDialog confirmDialog = new CheckBoxDialog(activity, String.format(activity.getString(R.string.storage_upload_confirm), account.name), activity.getString(R.string.writer_wrap_inline));
                        confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm dialog's checkbox state is passed straight to
                                // copyFile.
                                StorageFileHelper.copyFile(file, file1, confirmDialog.isChecked());
                                WebdavEntry entry = webdavManager.findByName(file1.getName());
                                SyncRecord cloudFileRecord;
                                String localPath = file1.getAbsolutePath();
                                String normalizePath = PathUtil.normalizePath(localPath);
                                // A new file gets an empty remote path and last-modified 0; an
                                // existing one takes both from the server entry.
                                if (entry == null) {
                                    cloudFileRecord = new SyncRecord(normalizePath, file1.getAbsolutePath(), "", webdavManager.getCurrentDirectory().getPath(), 0, 0, account.user, account.key);
                                } else {
                                    cloudFileRecord = new SyncRecord(normalizePath, file1.getAbsolutePath(), entry.getPath(), webdavManager.getCurrentDirectory().getPath(), 0, entry.getLastModified().getTime(), account.user, account.key);
                                }
                                // Insert or update by the same key keeps one record per local
                                // file.
                                if (cacheManager.findRecordByKey(normalizePath)==null) {
                                    cacheManager.insertRecord(cloudFileRecord);
                                } else {
                                    cacheManager.updateRecordByKey(normalizePath, cloudFileRecord);
                                }
                                // The second argument is 0 for a new server file and 1 when it
                                // replaces one.
                                UploadItem fileEvent = new UploadItem(normalizePath, entry == null ? 0 : 1, 5, 0
                                );
                                cacheManager.insertTask(fileEvent);
                                parentStorage.refreshStorage();
                                // The pending upload path is cleared before finishUpload runs.
                                Storage.setUploadFilePath(null);
                                parentStorage.finishUpload();
                            }
                        });
                        confirmDialog.show();
                    }
                }).show();
            } else {
                // Same steps as the replace branch's confirm handler, without asking about
                // replacing.
                CheckBoxDialog deleteDialog = new CheckBoxDialog(activity, String.format(activity.getString(R.string.storage_upload_confirm), account.name), activity.getString(R.string.writer_wrap_inline));
                deleteDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StorageFileHelper.copyFile(file, file1, deleteDialog.isChecked());
                        WebdavEntry entry = webdavManager.findByName(file1.getName());
                        SyncRecord cloudFileRecord;
                        String localPath = file1.getAbsolutePath();
                        String normalizePath = PathUtil.normalizePath(localPath);
                        if (entry == null) {
                            cloudFileRecord = new SyncRecord(normalizePath, file1.getAbsolutePath(), "", webdavManager.getCurrentDirectory().getPath(), 0, 0, account.user, account.key);
                        } else {
                            cloudFileRecord = new SyncRecord(normalizePath, file1.getAbsolutePath(), entry.getPath(), webdavManager.getCurrentDirectory().getPath(), 0, entry.getLastModified().getTime(), account.user, account.key);
                        }

                        if (cacheManager.findRecordByKey(normalizePath)==null) {
                            cacheManager.insertRecord(cloudFileRecord);
                        } else {
                            cacheManager.updateRecordByKey(normalizePath, cloudFileRecord);
                        }
                        UploadItem fileEvent = new UploadItem(normalizePath, entry == null ? 0 : 1, 5, 0
                        );
                        cacheManager.insertTask(fileEvent);
                        parentStorage.refreshStorage();
                        Storage.setUploadFilePath(null);
                        parentStorage.finishUpload();
                    }
                });
                deleteDialog.show();
            }
        }

        @Override
        public final void onCancelDownload() {
            // Only sets the flag; writeStream acts on it after its next read.
            downloadCancelled = true;
        }

        @Override
        public final void onClose() {
            closeStorage();
        }

        @Override
        public final boolean onBackPressed() {
            boolean atRootDir = false;
            if (isAtRoot()) {
                atRootDir = true;
                closeStorage();
            }
            return atRootDir;
        }
    };

    public final void updateTitle() {
        if (fileListView != null) {
            fileListView.setTitle(Storage.getUploadTitle());
        }
    }

    public final boolean isLoggedIn() {
        // Logged in is defined solely by the manager having a root directory.
        return webdavManager.getRootDirectory() != null;
    }

    public final boolean isAtRoot() {
        // Compares by reference. When not logged in this also counts as being at the root.
        return !isLoggedIn() || webdavManager.getCurrentDirectory() == webdavManager.getRootDirectory();
    }

    public final void showFileList() {
        if (isLoggedIn()) {
            // The list is built once, opened at the root, and reused. logout sets it to null, so
            // the next call rebuilds it from the root.
            if (fileListView == null) {
                fileListView = new FileListView(activity, fileListCallback);
                fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback() {
                    @Override
                    public String getParentFolderName() {
                        if(!isAtRoot()) {
                            // The parent folder name is offered only below the root; at the root
                            // it is null.
                            return webdavManager.getPreviousDirectory().getName();
                        }
                        return null;
                    }
                });
                final WebdavListItem listItem = this.webdavManager.openDirectory(this.webdavManager.getRootDirectory());
                fileListView.showFolder(listItem, true);
            }
            updateTitle();
            // Replaces whatever child is showing, such as the login view.
            removeAllViews();
            addView(fileListView);
        }
    }

    /** The login view's links: the account's server, and the help page. */
    public final void openWebsite() {
        openInBrowser(account.url);
    }

    public final void openHelp() {
        openInBrowser(activity.getString(R.string.help_url));
    }

    /**
     * When no app can handle the link, the URL is shown in a toast instead.
     */
    private void openInBrowser(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, url, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showLogin() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The login view is created once; checkAutoLogin runs on every show.
        if (loginView == null) {
            loginView = new WebdavLogin(this, true);
        }
        removeAllViews();
        addView(loginView);
        this.loginView.checkAutoLogin();
    }

    /**
     * Clears the session and token, drops the file list and saves the account before the login
     * view is reset and shown again.
     */
    public final void logout() {
        webdavManager.logout();
        fileListView = null;
        account.userSession = "";
        account.token = "";
        saveAccount();
        if (loginView != null) {
            loginView.resetLoginView();
        }
        showLogin();
    }

    /**
     * At the root this returns to the parent storage; deeper, the list steps back one folder.
     */
    public final void onBack() {
        if (isAtRoot()) {
            super.parentStorage.show();
        } else {
            fileListView.goBack();
        }
    }

    /**
     * doInBackground runs off the UI thread. Each state change is posted to progressHandler so
     * view and toast work happen on the handler's thread.
     */
    private final class DownloadTask extends BackgroundTask2<WebdavEntry, Void, Void> {
        /**
         * Stays -1 until the entry's size is read. Progress shows only when it is positive, which
         * also keeps the percentage from dividing by zero.
         */
        private long totalSize = -1;
        private long bytesCopied;
        private String localPath = null;
        /**
         * Message codes: -1 error with an optional "error" text, 0 started, 1 chunk written, 2
         * finished, 3 cancelled.
         */
        private Handler progressHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case -1:
                            // Resets the flag after a failure so it does not carry over to the
                            // next download.
                            downloadCancelled = false;
                            if (fileListView != null) {
                                fileListView.hideProgress();
                            }
                            String errorString = msg.getData().getString("error");
                            if (errorString != null && errorString.length() > 0) {
                                Toast.makeText(activity, errorString, Toast.LENGTH_LONG).show();
                            }
                            break;
                        // Code 0 shows the bar and then falls into code 1 to set the first value.
                        case 0:
                            if (totalSize > 0 && fileListView != null) {
                                fileListView.setProgressVisible(true);
                            }
                            // falls through to update the progress
                        case 1:
                            if (totalSize > 0 && fileListView != null) {
                                // Example: 512 bytes copied of 2048 gives 25.
                                long progress = bytesCopied * 100 / totalSize;
                                fileListView.setProgress(Long.valueOf(progress).intValue());
                            }
                            break;
                        case 2:
                            String action;
                            action = OfficeApp.isOpenAfterDownload() ? activity.getString(R.string.documentmanager_action_opening) : activity.getString(R.string.documentmanager_action_saved);
                            String infoMessage = String.format(activity.getString(R.string.storage_file_ready), new Object[]{action, StringUtil.getDisplayName(localPath)});
                            Toast.makeText(activity, infoMessage, Toast.LENGTH_LONG).show();
                            if (fileListView != null) {
                                fileListView.hideProgress();
                            }
                            OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
                            // Opens the downloaded file from its local path.
                            parentStorage.openFile(localPath, true);
                            break;
                        case 3:
                            downloadCancelled = true;
                            if (fileListView != null) {
                                fileListView.hideProgress();
                            }
                            break;
                    }
                }
            }
        };

        private DownloadTask() {
        }

        @Override
        protected final Void doInBackground(WebdavEntry... webdavEntries) {
            try {
                WebdavEntry item = webdavEntries[0];
                // Clears any cancel left over from an earlier download.
                downloadCancelled = false;
                String localPath = webdavManager.getLocalPath(item);
                this.localPath = localPath;
                // A null local path fails with its own message; it is outside the inner try, so
                // that message is not replaced.
                if (localPath == null) {
                    throw new IOException(activity.getString(R.string.storage_download_not_started));
                }
                InputStream is = null;
                try {
                    is = item.getData();
                    // The size comes from the entry's content length, before any data is read.
                    totalSize = item.getSize();
                    sendProgress(0);
                    // A negative available count is treated as a failure to open.
                    if (is.available() < 0) {
                        throw new IOException(activity.getString(R.string.documentmanager_open_storage));
                    }
                    DropboxFiles.createFile(localPath);
                    if (writeStream(new File(localPath), is)) {
                        //save to cache
                        if (item != null) {
                            String itemLocalPath = webdavManager.getLocalPath(item);
                            // Stores the server's last-modified time, the value onItemClick
                            // compares before reusing the cached file.
                            SyncRecord fileRecord = new SyncRecord(itemLocalPath,
                                    item.getPath(),
                                    "",
                                    0,
                                    item.getLastModified().getTime(),
                                    account.user,
                                    account.key
                            );
                            // The key is normalized even though the record itself keeps the raw
                            // local path.
                            String normalizePath = PathUtil.normalizePath(itemLocalPath);
                            if (cacheManager.findRecordByKey(normalizePath)==null) {
                                cacheManager.insertRecord(fileRecord);
                            } else {
                                cacheManager.updateRecordByKey(normalizePath, fileRecord);
                            }
                        }
                    }
                } catch (IOException e) {
                    // Every failure while reading or saving is reported with the same message.
                    throw new IOException(activity.getString(R.string.storage_download_failed));
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
                return null;
            } catch (IOException e) {
                // Any IOException, including the rewrapped ones, becomes a code -1 message
                // carrying its text.
                downloadCancelled = false;
                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putString("error", e.getMessage());
                message.setData(data);
                message.what = -1;
                progressHandler.sendMessage(message);
            }
            return null;
        }

        /**
         * Returns true only when the whole stream was written. It returns false on cancel, after
         * deleting the partial file.
         */
        private boolean writeStream(File file, InputStream is) throws IOException {
            boolean ok = false;
            DataOutputStream outStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            try {
                byte[] data = new byte[65536];
                int bytesRead;
                while ((bytesRead = is.read(data, 0, 1024)) != -1) {
                    // Cancellation is checked after each read and before that chunk is written.
                    if (downloadCancelled) {
                        sendProgress(3);
                        // The partial file is deleted here; the finally block still closes the
                        // output stream.
                        file.delete();
                        return ok;
                    }
                    outStream.write(data, 0, bytesRead);
                    // The running total that code 1 turns into a percentage.
                    bytesCopied += bytesRead;
                    sendProgress(1);
                }
                // Code 2 is sent only after the full stream is written and closed. The handler then
                // opens the document.
                outStream.close();
                sendProgress(2);
                return true;
            } finally {
                // A failure in this close is ignored. On success the stream was already closed above.
                try {
                    outStream.close();
                } catch (IOException e) {
                }
            }
        }

        private void sendProgress(int code) {
            // The message carries only the code; the handler reads sizes from the task's fields.
            Message message = Message.obtain();
            message.what = code;
            progressHandler.sendMessage(message);
        }
    }
}
