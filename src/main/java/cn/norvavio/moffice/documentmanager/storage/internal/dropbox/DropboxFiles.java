/*
 * Shows a Dropbox account's files inside the document manager and moves files between Dropbox and
 * local storage. showLogin links a Dropbox session, either at once or through a login activity
 * whose result comes back by broadcast, and then builds dropboxSession and dropboxTree.
 * fileListListener turns list actions into navigation, downloads and uploads. A click on a file
 * opens the local copy when its sync record is current; otherwise DownloadTask streams the file to
 * pendingFilePath on a background thread and reports through progressHandler. Downloads and
 * uploads both write SyncRecord rows to fileRecordStore, keyed by the normalized local path.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.dropbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CheckBoxDialog;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageFileHelper;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.view.DropboxLogin;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import unnamed.Account;
import unnamed.ActivityConfig;
import unnamed.AppContext;
import unnamed.BackgroundTask2;
import unnamed.DropboxTree;
import unnamed.FileListListener;
import unnamed.SyncRecord;
import unnamed.UploadItem;
import unnamed.StorageProviderHelper;
import unnamed.FileUtil;
import unnamed.PathUtil;
import unnamed.StringUtil;
import cn.norvavio.moffice_eng.R;

/**
 * Dropbox file list screen. Browsing and downloading work only after showLogin() has set
 * dropboxSession and dropboxTree (see isLoggedIn).
 */
public class DropboxFiles extends CloudStorage {
    /** Session to Dropbox */
    DropboxStorage dropboxSession;

    /** Reference to root of Dropbox file tree. */
    DropboxTree dropboxTree;

    /**
     * Taken from the parent storage in the constructor; holds the SyncRecord rows and upload tasks
     * this screen reads and writes.
     */
    StorageProviderHelper fileRecordStore;

    /**
     * Built once by showFileList after login and set back to null by logout; the handler checks it
     * for null because a download can finish after the view is dropped.
     */
    private FileListView fileListView;

    /** Path of a local file being downloaded. */
    private String pendingFilePath;
    /** Whether the in-progress download has been cancelled. */
    private volatile boolean downloadCancelled = false;

    /** An instance of a BroadCastReceiver for login result. */
    BroadcastReceiver loginReceiver;

    public DropboxFiles(Storage parentStorage, Account account) {
        super(parentStorage, account);
        fileRecordStore = parentStorage.getFileRecordStore();
    }

    /**
     * Asynchronously downloads a file from Dropbox.
     * 
     */
    private final class DownloadTask extends BackgroundTask2<DropboxEntry, Void, Void> {

        /**
         * Stays -1 until the Dropbox metadata size is read; progress is only shown while it is
         * above zero, so a zero-byte file never shows the bar.
         */
        private long totalBytes = -1;
        private long downloadedBytes;

        /**
         * Message codes sent by sendProgress and doInBackground: 0 starts the progress bar, 1
         * updates it, 2 reports success and opens the file, 3 ends a cancelled download, and -1
         * reports an error carried in the "error" bundle string. Codes 2, 3 and -1 all clear
         * pendingFilePath.
         */
        private Handler progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                switch (msg.what) {
                // There is no break here: after making the bar visible, case 0 falls into case 1
                // and sets the first percentage.
                case 0:
                    if (totalBytes > 0 && fileListView != null) {
                        fileListView.setProgressVisible(true);
                    }
                case 1:
                    if (totalBytes > 0 && fileListView != null) {
                        // Integer percentage from the byte counts; for example 327680 downloaded
                        // of 1310720 total gives 32768000 / 1310720 = 25.
                        Long percent = downloadedBytes * 100 / totalBytes;
                        fileListView.setProgress(percent.intValue());
                    }
                    break;

                case 2:
                    String text = OfficeApp.isOpenAfterDownload() ? activity.getString(R.string.documentmanager_action_opening) : 
                            activity.getString(R.string.documentmanager_action_saved);
                    String msg_info = String.format(
                            activity.getString(R.string.storage_file_ready), text,
                            StringUtil.getDisplayName(pendingFilePath));

                    Toast.makeText(activity, msg_info, Toast.LENGTH_LONG).show();
                    if (fileListView != null) {
                        fileListView.hideProgress();
                    }
                    OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
                    // Opens the saved file through the parent storage, then clears pendingFilePath
                    // to end the download.
                    parentStorage.openFile(pendingFilePath, true);
                    pendingFilePath = null;
                    break;

                case 3:
                    if (fileListView != null) {
                        fileListView.hideProgress();
                    }
                    pendingFilePath = null;
                    break;

                case -1:
                    if (fileListView != null) {
                        fileListView.hideProgress();
                    }

                    // Message of the exception caught in doInBackground; a null or empty message
                    // hides the bar without a toast.
                    String errorMsg = msg.getData().getString("error");
                    if (errorMsg != null && errorMsg.length() > 0) {
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                    pendingFilePath = null;
                    break;
                }
            }
        };

        @Override
        protected Void doInBackground(DropboxEntry... args) {
            try {

                // Only the first entry is downloaded; onItemClick passes exactly one.
                DropboxEntry entry = args[0];
                // Download in background, update progress bar, and
                // show success message

                downloadCancelled = false;

                // onItemClick sets pendingFilePath before execute. This exception is thrown
                // outside the inner IOException catch, so its own message reaches the outer catch
                // unchanged.
                if (pendingFilePath == null) {
                    throw new IOException(activity.getString(R.string.storage_download_not_started));
                }
                InputStream inputStream = null;

                try {
                    // Get the file from Dropbox
                    try {
                        inputStream = dropboxSession.openDownload(entry.metadata);

                        // totalBytes comes from the entry's metadata, not from the stream, and is
                        // the denominator of every later percentage.
                        this.totalBytes = entry.metadata.bytes;
                        sendProgress(0);

                        int bytesAvailable = inputStream.available();
                        if(bytesAvailable < 0){
                            throw new IOException(activity.getString(R.string.documentmanager_open_storage));
                        }

                        // createFile removes an old copy or creates missing parent folders, so the
                        // write starts from an empty file.
                        createFile(pendingFilePath);
                        File outputFile = new File(pendingFilePath);

                        // Write the file to local storage
                        boolean ok = writeStream(outputFile, inputStream);

                        // False means the user cancelled: the file is already deleted and message
                        // 3 sent, so no record is written and no success message follows.
                        if (ok) {

                            // Log to database of existence of this file
                            if (entry != null) {
                                // The record stores the Dropbox path and the entry's modified
                                // time; onItemClick later compares that time with the entry's to
                                // decide whether the local copy is current.
                                SyncRecord record = new SyncRecord(pendingFilePath, entry
                                        .getPath(), "", 0, entry.getModifiedTime().getTime(),
                                        account.user, account.key);

                                String key = PathUtil.normalizePath(pendingFilePath);
                                // Insert-or-update keeps one record per normalized local path, so
                                // downloading the same file again overwrites its old row.
                                SyncRecord r = fileRecordStore.findRecordByKey(key);
                                if (r == null) {
                                    fileRecordStore.insertRecord(record);
                                } else {
                                    fileRecordStore.updateRecordByKey(key, record);
                                }
                            }

                            // All done
                            sendProgress(2);
                        }
                    } catch (IOException e) {
                        // Every IOException from opening, writing or recording, including the one
                        // thrown for a negative available(), surfaces as the generic
                        // download-failed text.
                        throw new IOException(activity.getString(R.string.storage_download_failed));

                    }
                } finally {
                    // Closed in finally so the network stream is released on success, cancel and
                    // failure alike.
                    if (inputStream != null) {
                        inputStream.close();
                    }

                }

            } catch (Exception e) {
                // Reset the cancel flag
                downloadCancelled = false;

                // Report error, with any available details
                Message msg = Message.obtain();
                // The exception message travels in the bundle under "error", the key that case -1
                // reads.
                Bundle b = new Bundle();
                b.putString("error", e.getMessage());
                msg.setData(b);
                msg.what = -1;

                progressHandler.sendMessage(msg);
            }
            return null;
        }

        /**
         * Writes the content of an input stream to a file on local storage.
         * 
         * @param file
         *            target file to be written
         * @param inputStream
         *            input stream to be written
         * @return true if file successfully written, or false if the download
         *         was cancelled
         * @throws IOException
         *             if error encountered during output
         */
        private boolean writeStream(File file, InputStream inputStream) throws IOException {
            DataOutputStream outputStream = new DataOutputStream(new BufferedOutputStream(
                    new FileOutputStream(file)));
            try {
                // Copy the data from network to local file
                byte buffer[] = new byte[1024 * 64];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer, 0, 1024)) != -1) {
                    // A true value for downloadCancelled indicates the user
                    // chose
                    // to cancel the download
                    if (downloadCancelled) {
                        // The cancel flag is checked after each read and before that data is
                        // written, so the last chunk is dropped and the partial file is deleted.
                        sendProgress(3);
                        file.delete();
                        return false;
                    }

                    outputStream.write(buffer, 0, bytesRead);

                    // downloadedBytes adds up over the whole file and drives the percentage shown
                    // for message 1.
                    downloadedBytes += bytesRead;
                    sendProgress(1);
                }
                // Closed here so a failed final flush fails the download.
                outputStream.close();
                return true;
            } finally {
                try {
                    // A second close's error is ignored; write and flush errors raised earlier
                    // still propagate.
                    outputStream.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        /**
         * Sends a progress message to the progress handler.
         * 
         * @param what
         *            message type to be sent
         */
        private void sendProgress(int what) {
            // Only what is set, so these messages carry no bundle; error messages are built
            // separately in doInBackground.
            Message msg = Message.obtain();
            msg.what = what;
            progressHandler.sendMessage(msg);
        }
    }

    private FileListListener fileListListener = new FileListListener() {

        @Override
        public void onItemClick(CustomFileListView.FileItem f) {
            // Items of other types are ignored, and so are clicks before login or on items without
            // an entry.
            if (f instanceof DropboxFileItem) {
                DropboxFileItem item = (DropboxFileItem) f;
                if (DropboxFiles.this.isLoggedIn() && item.entry != null) {
                    DropboxEntry entry = item.entry;
                    String localPath = dropboxTree.getLocalPath(entry);
                    File file = new File(localPath);
                    String key = PathUtil.normalizePath(localPath);
                    // The local copy opens without a download only when a record exists, the file
                    // is still on disk and the record's time is at least the entry's; for example
                    // a record time of 1000 against a Dropbox time of 900 opens the local file,
                    // while 900 against 1000 downloads again.
                    SyncRecord fr = fileRecordStore.findRecordByKey(key);
                    if (fr != null && file.exists()
                            && fr.lastModify >= entry.getModifiedTime().getTime()) {
                        OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
                        parentStorage.openFile(localPath, true);
                    } else {
                        // The list is marked busy and the bar stays hidden until message 0 arrives
                        // with a known size.
                        fileListView.setBusy(true);
                        fileListView.setProgressVisible(false);
                        // Set before execute because doInBackground fails when pendingFilePath is
                        // null.
                        pendingFilePath = localPath;
                        new DownloadTask().execute(entry);
                    }
                }
            }
        }

        @Override
        public boolean onBackPressed() {
            boolean quitApp = false;
            // At the root the storage is closed and true is returned; below the root nothing is
            // done here and false is returned.
            if (isAtRoot()) {
                quitApp = true;
                DropboxFiles.this.closeStorage();
            }
            return quitApp;
        }

        @Override
        public CustomFileListView.FileItem resolveItem(CustomFileListView.FileItem f) {
            // Returns null for items that are not DropboxFileItem.
            DropboxFileItem to = null;
            if (f instanceof DropboxFileItem) {
                DropboxFileItem item = (DropboxFileItem) f;
                to = dropboxTree.createItem(item.entry);
            }

            return to;
        }

        @Override
        public CustomFileListView.FileItem getParentItem() {
            return dropboxTree.getParentItem();
        }

        @Override
        public void onUpload() {
            String defaultFilePath = Storage.getUploadFilePath();
            File srcFile = new File(defaultFilePath);
            // The destination is the local mirror of the current Dropbox folder plus the upload
            // file's name; for example a folder path "/x/docs" becomes "/x/docs/" and then
            // "/x/docs/report.doc".
            String localPath = dropboxTree.getLocalPath(dropboxTree.getCurrentFolder());

            if (!localPath.endsWith("/")) {
                localPath += "/";
            }
            localPath += StringUtil.getFileName(Storage.getUploadFilePath());
            final File desFile = new File(localPath);
            final File _srcFile = srcFile;
            // An entry with the same name in the current folder brings up a replace prompt first;
            // in both branches the copy happens only after the CheckBoxDialog is confirmed.
            if (dropboxTree.findEntry(srcFile.getName()) != null) {
                String msg = StringUtil.format(
                        activity.getString(R.string.storage_replace_message), desFile.getName());
                new CustomDialog(activity, CustomDialog.Type.ALERT)
                        .setTitleById(R.string.notice_title)
                        .setMessage(msg)
                        .setNegativeButton(activity.getString(R.string.storage_replace_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton(activity.getString(R.string.storage_replace), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CheckBoxDialog confirm = new CheckBoxDialog(
                                        activity,
                                        String.format(
                                                activity.getString(R.string.storage_upload_confirm),
                                                account.name),
                                        activity.getString(R.string.writer_wrap_inline));
                                confirm.setOnConfirmListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The confirm dialog's checkbox becomes StorageFileHelper's
                                        // keep-original flag.
                                        uploadAfterConfirm(_srcFile, desFile, confirm.isChecked());
                                    }
                                });
                                confirm.show();
                            }
                        }).show();
            } else {
                CheckBoxDialog confirm2 = new CheckBoxDialog(activity, String.format(
                        activity.getString(R.string.storage_upload_confirm),
                        account.name),
                        activity.getString(R.string.writer_wrap_inline));
                confirm2.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadAfterConfirm(_srcFile, desFile, confirm2.isChecked());
                    }
                });
                confirm2.show();
            }
        }

        @Override
        public void onRefresh() {
            DropboxFiles.this.refresh();
        }

        @Override
        public void onCancelDownload() {
            // Set on the UI side and read by writeStream on the background thread; the field is
            // volatile so the change is seen on the next read.
            downloadCancelled = true;
        }

        @Override
        public void onLogout() {
            logout();
        }

        @Override
        public CustomFileListView.FileItem getCurrentItem() {
            return dropboxTree.createFolderItem(dropboxTree.getCurrentFolder());
        }

    };

    /**
     * Copies the file into the local mirror, records it and queues an upload task; autoUpdate is
     * the confirm dialog's checkbox, passed on to copyFile.
     */
    private void uploadAfterConfirm(File srcFile, File desFile, boolean autoUpdate) {
        // 1.复制文件。
        StorageFileHelper.copyFile(srcFile, desFile, autoUpdate);
        // 2.数据库记录。
        DropboxEntry entry = dropboxTree.findEntry(desFile.getName());
        String key = PathUtil.normalizePath(desFile.getAbsolutePath());
        SyncRecord record;
        // With no Dropbox entry the record has an empty remote path and a zero time; an existing
        // entry supplies its path and modified time.
        if (entry == null) {
            record = new SyncRecord(key, desFile.getAbsolutePath(), "", dropboxTree.getCurrentFolder().getPath(), 
                    0, 0, account.user, account.key);
        } else {
            record = new SyncRecord(key, desFile.getAbsolutePath(), entry.getPath(), dropboxTree.getCurrentFolder().getPath(), 
                    0, entry.getModifiedTime().getTime(), account.user, account.key);
        }
        if (fileRecordStore.findRecordByKey(key) == null) {
            fileRecordStore.insertRecord(record);
        } else {
            fileRecordStore.updateRecordByKey(key, record);
        }
        // 3.添加文件事件记录。
        int iType = 0;
        // Task type 0 marks a new file and 1 a replacement of an existing entry.
        if (entry == null) {
            iType = 0;
        }else{
            iType = 1;
        }
        fileRecordStore.insertTask(new UploadItem(key, iType, 5, 0));
        // 4.更新列表
        parentStorage.refreshStorage();
        // 5.不允许再操作
        Storage.setUploadFilePath(null);
        parentStorage.finishUpload();
    }
    
    /**
     * Leaves an empty file at filePath: an existing file is deleted and recreated; otherwise the
     * parent folder is created first if it is missing.
     */
    public static void createFile(String filePath) throws IOException{
        File file = new File(filePath);
        if (file.exists()) {
            FileUtil.deleteFile(filePath);
        }else{
            File dir = new File(file.getParent());
            if(!dir.exists()){
                FileUtil.createDirectory(dir.getPath());
            }
        }
        FileUtil.createFile(filePath);
    }

    /**
     * If the given folder is current, reloads the file list for that folder.
     * 
     * @param path
     *            path to folder that should be refreshed
     */
    public final void onFolderChanged(String path) {
        if (isLoggedIn() && fileListView != null) {
            // Only the folder now on screen is reloaded; changes to other folders are ignored.
            if (dropboxTree.getCurrentFolder().getPath().equals(path)) {
                DropboxFileItem i = dropboxTree.createFolderItem(dropboxTree.getCurrentFolder());

                fileListView.showFolder(i, false);
            }
        }
    }

    /**
     * Both fields are set together by showLogin and cleared together by logout.
     */
    public final boolean isLoggedIn() {
        return ((dropboxSession != null) && (dropboxTree != null));
    }

    public final void updateTitle() {
        if (fileListView != null) {
            String path = Storage.getUploadTitle();
            fileListView.setTitle(path);
        }
    }

    public final boolean isAtRoot() {
        // Compares the current folder with the root folder object by identity; when logged out
        // this counts as the root, so back actions leave the storage.
        return (!isLoggedIn()) || (dropboxTree.getCurrentFolder() == dropboxTree.getRootFolder());
    }

    public final void showFileList() {
        if (isLoggedIn()) {
            // The list view is built once per login and then reused; each call refreshes the title
            // and puts the view back as the only child.
            if (fileListView == null) {
                fileListView = new FileListView(activity, fileListListener);
                fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback() {
                    @Override
                    public String getParentFolderName() {
                        String parentFoldName = null;
                        if (!isAtRoot()) {
                            // Null at the root, so no parent folder name is shown there.
                            parentFoldName = dropboxTree.getParentFolder().getName();
                        }
                        return parentFoldName;
                    }
                });
                fileListView.showFolder(dropboxTree.createItem(dropboxTree.getRootFolder()), true);
            }
            updateTitle();
            removeAllViews();
            addView(fileListView);
        }
    }

    @Override
    public final void showLogin() {
        // Create a Dropbox session
        AndroidAuthSession ses = DropboxLogin.createSession();
        DropboxAPI session = new DropboxAPI<>(ses);
        // When isLinked() is false, the login activity starts and the result arrives by broadcast.
        // Otherwise the existing session is used immediately.
        if (!session.getSession().isLinked()) {
            // Not linked yet: start the login activity, the result arrives
            // by broadcast.

            Intent login = new Intent();
            // Started by class name; the result is expected back as a DROPBOX_LOGIN_RESULT_ACTION
            // broadcast with a "result" extra.
            login.setClassName(activity, "cn.norvavio.moffice.documentmanager.storage.internal.dropbox.view.DropboxLogin");

            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityConfig ac = AppContext.getConfig();
            ActivityController.setup(activity, ac.getActivityInfo());
            activity.startActivity(login);
            
            // 注册广播，登录结果成功后处理
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String result = intent.getStringExtra("result");
                    AndroidAuthSession ses = null;
                    // Only a "success" result builds a new session, and that session must also be
                    // linked; anything else shows a toast and closes the storage.
                    if ("success".equals(result)) {
                        ses = DropboxLogin.createSession();
                    }
                    if (ses != null && ses.isLinked()) {
                        DropboxAPI session = new DropboxAPI<>(ses);
                        dropboxSession = new DropboxStorage(session);
                        dropboxTree = new DropboxTree(dropboxSession);
                        showFileList();
                    } else {
                        Toast.makeText(context, R.string.et_hyperlink_web, Toast.LENGTH_LONG).show();
                        DropboxFiles.this.closeStorage();
                    }
                    // Unregisters after any result, so each receiver handles a single broadcast. A
                    // later showLogin() registers a new one.
                    activity.unregisterReceiver(loginReceiver);
                }
            };
            // The action must match the broadcast the login activity sends, or onReceive never
            // runs.
            IntentFilter filter = new IntentFilter("DROPBOX_LOGIN_RESULT_ACTION");
            activity.registerReceiver(loginReceiver, filter);

        } else {
            // Dropbox session already exists
            dropboxSession = new DropboxStorage(session);
            // The session was already linked, so the tree is built and the list shown without the
            // login activity.
            dropboxTree = new DropboxTree(dropboxSession);
            showFileList();
        }

    }

    @Override
    public final void logout() {
        // Clearing the session and tree makes isLoggedIn false, and dropping the list view forces
        // showFileList to rebuild it.
        dropboxSession = null;
        dropboxTree = null;
        fileListView = null;
        DropboxLogin.clearCredentials();
        parentStorage.show();
    }

    @Override
    public final void onBack() {
        // At the root, or when logged out, back returns to the parent storage; otherwise the list
        // moves up one folder.
        if (isAtRoot()) {
            parentStorage.show();
        } else {
            fileListView.goBack();
        }
    }

}
