/*
 * Shows one Google Docs account inside the storage screen and moves files between the account and
 * local storage. A FileListListener receives the list view's actions. Clicking a file either
 * reopens the local copy, when its sync record still matches the server entry, or starts a
 * DownloadTask. That task streams the file in the background and reports to a Handler through
 * numeric message codes. Uploads pass a format check, a size check and one or two confirm dialogs
 * before finishUpload copies the file and queues an upload task. The shared stopRequested flag
 * cancels a running copy, and logout drops the list view so the next login rebuilds it from the
 * root.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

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
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxFiles;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.view.GDocsLogin;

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
import unnamed.GDocsDataSource;
import unnamed.HttpUtils;
import unnamed.PathUtil;
import unnamed.StringUtil;
import cn.norvavio.moffice_eng.R;
import android.view.WindowManager;

/**
 * Google Docs storage view. It shows the login view until dataSource is logged in, then a file
 * list. Downloaded and uploaded files are tracked in StorageProviderHelper under
 * PathUtil.toKey(localPath), so a file that is still current can be reopened without fetching it
 * again.
 */
public class GDoc extends CloudStorage {
    /**
     * Null before the first showFileList and again after logout, so updateTitle, onFolderChanged
     * and the download handler check it before use.
     */
    private FileListView fileListView;
    private GDocsLogin loginView;
    public GDocsDataSource dataSource;
    /**
     * Volatile so that a write from onCancelDownload or message 3 is seen by the copy loop in
     * writeStream, which checks it before each chunk.
     */
    private volatile boolean stopRequested = false;
    public GDocsApi api = new GDocsApi();
    /**
     * Holds the SyncRecords keyed by PathUtil.toKey(localPath) and the queued UploadItems; it is
     * the parent storage's own record store.
     */
    StorageProviderHelper fileRecordCache;
    private FileListListener listCallback = new FileListListener() {
        // Lists the folder behind a GDocFileItem through dataSource, and any other item type
        // yields null. Errors from listFolder propagate to the caller.
        public final CustomFileListView.FileItem resolveItem(CustomFileListView.FileItem object) throws Exception {
            CustomFileListView.FileItem fileObject = null;
            if (object instanceof GDocFileItem) {
                GDocFileItem fileItem = (GDocFileItem) object;
                fileObject = dataSource.listFolder(fileItem.entry);
            }
            return fileObject;
        }

        public final void onItemClick(CustomFileListView.FileItem object) {
            if (object instanceof GDocFileItem) {
                GDocFileItem fileItem = (GDocFileItem) object;
                // Clicks are ignored while logged out or when the item carries no entry.
                if (isLoggedIn() && fileItem.entry != null) {
                    String path = dataSource.getLocalPath(localFileName(fileItem.entry));
                    File f = new File(path);
                    SyncRecord record = fileRecordCache.findRecordByKey(PathUtil.toKey(path));
                    // The local copy is reused only when all four checks hold: a record exists,
                    // the file is on disk, the record names the same document id, and its
                    // lastModify is not older than the server's updated time. For example,
                    // lastModify 5000 with a server time of 4000 opens the local file, while a
                    // server time of 6000 downloads again.
                    if (record != null && f.exists() &&
                            record.netFile.equals(fileItem.entry.getDocId()) &&
                            record.lastModify >= fileItem.entry.getUpdatedDate().getTime()) {
                        OfficeApp.getInstance().logEvent("openfrom_storage");
                        parentStorage.openFile(path, true);
                    } else {
                        // Only file and ppt entries are checked here. fromExtension throws for an
                        // extension it does not know, and then the download is refused with a
                        // toast before any task starts.
                        if (fileItem.entry.getType() == GDocEntry.DocType.file || fileItem.entry.getType() == GDocEntry.DocType.ppt) {
                            try {
                                HttpUtils.FileType.fromExtension(f.getName());
                            } catch (Exception e) {
                                Toast.makeText(getContext(), activity.getString(R.string.gdoc_type_not_supported), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Marks the list busy but keeps the bar hidden; the task shows the bar
                        // when its start message 0 is handled.
                        fileListView.setBusy(true);
                        fileListView.setProgressVisible(false);
                        DownloadTask task = new DownloadTask();
                        task.execute(new GDocEntry[]{fileItem.entry});
                    }
                }
            }
        }

        public final void onUpload() {
            String ext;
            try {
                // Only whether this call throws matters: an unknown extension stops the upload
                // with a toast before any size check.
                HttpUtils.FileType.fromExtension(Storage.getUploadFilePath());
            } catch (Exception e) {
                Toast.makeText(activity, activity.getString(R.string.gdoc_type_not_supported), Toast.LENGTH_SHORT).show();
                return;
            }

            // ext holds the full upload path, not an extension; isWriter, isSheet and isSlide
            // classify it from that path.
            ext = Storage.getUploadFilePath();
            File f1 = new File(ext);
            long filesize = f1.length();
            boolean limit = false;
            // size limits: 2 MB for documents, 20 MB for spreadsheets, 10 MB for presentations
            if (OfficeApp.getInstance().isWriter(ext)) {
                // The test is >=, so a document of exactly 2097152 bytes (2 × 1024 × 1024) is
                // already refused. A path that matches none of the three types has no size limit.
                if (filesize >= 2097152L) {
                    Toast.makeText(activity, activity.getString(R.string.gdoc_document_too_large), Toast.LENGTH_SHORT).show();
                    limit = true;
                }
            } else if (OfficeApp.getInstance().isSheet(ext)) {
                if (filesize >= 20971520L) {
                    Toast.makeText(activity, activity.getString(R.string.gdoc_sheet_too_large), Toast.LENGTH_SHORT).show();
                    limit = true;
                }
            } else if (OfficeApp.getInstance().isSlide(ext)) {
                if (filesize >= 10485760L) {
                    Toast.makeText(activity, activity.getString(R.string.gdoc_presentation_too_large), Toast.LENGTH_SHORT).show();
                    limit = true;
                }
            }
            // When dataSource.findEntry knows a file of the same name, a replace prompt comes
            // first. In both cases the copy happens only after the checkbox dialog is confirmed,
            // and the checkbox state is passed on to finishUpload.
            if (!limit) {
                final File f = new File(Storage.getUploadFilePath());
                final File f2 = new File(dataSource.getLocalPath(f.getName()));
                GDocEntry entry = dataSource.findEntry(f.getName());
                if (entry != null) {
                    String msg = StringUtil.format(activity.getString(R.string.storage_replace_message), new Object[]{f2.getName()});
                    CustomDialog dialog = new CustomDialog(activity, CustomDialog.Style.Alert);
                    dialog.setTitleById(R.string.notice_title).setMessage(msg).setNegativeButton(activity.getString(R.string.storage_replace_cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                // Cancel only closes the prompt; nothing is copied or queued.
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                }
                            }).setPositiveButton(activity.getString(R.string.storage_replace),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    final CheckBoxDialog mCheckbox = new CheckBoxDialog(activity, String.format(activity
                                            .getString(R.string.storage_upload_confirm), account.name),
                                            activity.getString(R.string.writer_wrap_inline));
                                    mCheckbox.setOnConfirmListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finishUpload(f, f2, mCheckbox.isChecked());
                                        }
                                    });
                                    mCheckbox.show();
                                }
                            }).show();
                } else {
                    final CheckBoxDialog mCheckbox = new CheckBoxDialog(activity, String.format(activity
                            .getString(R.string.storage_upload_confirm), account.name),
                            activity.getString(R.string.writer_wrap_inline));
                    mCheckbox.setOnConfirmListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finishUpload(f, f2, mCheckbox.isChecked());

                        }
                    });
                    mCheckbox.show();
                }
            }
        }

        public final void onCancelDownload() {
            // Only raises the flag. writeStream notices it before the next chunk, deletes the
            // partial file and posts message 3.
            stopRequested = true;
        }

        public final void onRefresh() {
            refresh();
        }

        public final void onLogout() {
            logout();
        }

        public final CustomFileListView.FileItem getParentItem() {
            return dataSource.getRootItem();
        }

        public final CustomFileListView.FileItem getCurrentItem() {
            return dataSource.getFolderItem(dataSource.getCurrentFolder());
        }

        // Returns true only when it has closed the storage at the root; inside a folder it returns
        // false.
        public final boolean onBackPressed() {
            boolean result = false;
            if (isAtRoot()) {
                closeStorage();
                result = true;
            }
            return result;
        }
    };

    public GDoc(Storage storage, Account account) {
        super(storage, account);
        // The data source shares this api instance and the account. The record store is the parent
        // storage's, so records written here are visible to it.
        dataSource = new GDocsDataSource(api, account);
        fileRecordCache = storage.getFileRecordStore();
    }

    /**
     * Keeps only the last path part of the entry name: a pdf entry named "dir/a" gives "a.pdf",
     * because getName adds the extension first.
     */
    private static String localFileName(GDocEntry entry) {
        return new File(entry.getName()).getName();
    }
    /**
     * Copies the file into the data source's local folder, writes or updates its SyncRecord, and
     * queues an UploadItem under the same key; checked is passed through to
     * StorageFileHelper.copyFile.
     */
    private void finishUpload(File srcFile, File desFile, boolean checked) {
        StorageFileHelper.copyFile(srcFile, desFile, checked);
        GDocEntry entry = dataSource.findEntry(desFile.getName());
        String filekey = PathUtil.toKey(desFile.getAbsolutePath());
        SyncRecord record;
        // A name the data source does not know gets an empty remote id and time 0. A known name
        // keeps the server's document id and updated time; both cases use the current folder's id.
        if (entry == null) {
            record = new SyncRecord(filekey, desFile.getAbsolutePath(), "", dataSource.getCurrentFolder().getDocId(), 0, 0L, account.user, account.key);
        } else {
            record = new SyncRecord(filekey, desFile.getAbsolutePath(), entry.getDocId(), dataSource.getCurrentFolder().getDocId(),
                    0, entry.getUpdatedDate().getTime(), account.user, account.key);
        }
        // Insert or update by the same key, so repeated uploads of one local name keep a single
        // record.
        if (fileRecordCache.findRecordByKey(filekey) == null) {
            fileRecordCache.insertRecord(record);
        } else {
            fileRecordCache.updateRecordByKey(filekey, record);
        }
        // The second argument is 0 for a new file and 1 for a replacement of a known entry.
        UploadItem fileEvent = new UploadItem(filekey, entry == null ? 0 : 1, 5, 0);
        fileRecordCache.insertTask(fileEvent);
        parentStorage.refreshStorage();
        Storage.setUploadFilePath(null);
        parentStorage.finishUpload();
    }

    @Override
    public final void onFolderChanged(String docId) {
        // Redraws only when the changed folder is the one on screen. Calls before the list exists,
        // after logout or for other folders do nothing.
        if (dataSource.isLoggedIn() && fileListView != null && dataSource.getCurrentFolder().getDocId().equals(docId)) {
            GDocFileItem child = dataSource.getFolderItem(dataSource.getCurrentFolder());
            fileListView.showFolder(child, false);
        }
    }

    @Override
    public final boolean isLoggedIn() {
        return dataSource.isLoggedIn();
    }

    @Override
    public final void updateTitle() {
        if (fileListView != null) {
            // Re-evaluated on every call, so the upload action follows Storage.hasUploadFile()
            // each time the title is updated.
            fileListView.setUploadVisible(Storage.hasUploadFile());
            fileListView.refresh();
        }
    }

    @Override
    public final boolean isAtRoot() {
        // Being logged out counts as the root. The folder test compares references, so it holds
        // only when getCurrentFolder returns the same object as getRootFolder.
        return (!dataSource.isLoggedIn() || dataSource.getCurrentFolder() == dataSource.getRootFolder());
    }

    @Override
    public final void showFileList() {
        if (dataSource.isLoggedIn()) {
            // The list view is built once per login; later calls reuse it and keep the folder it
            // is showing.
            if (fileListView == null) {
                fileListView = new FileListView(activity, listCallback);
                fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback() {
                    public final String getParentFolderName() {
                        String name = null;
                        if (!isAtRoot()) {
                            name = dataSource.getParentFolder().getName();
                        }
                        return name;
                    }
                });
                // Fallback root without children for when listing the root throws: the error view
                // is shown, and this empty root is still displayed.
                GDocFileItem defaultFile = new GDocFileItem(null, dataSource.getRootFolder());
                GDocFileItem root = defaultFile;
                try {
                    root = dataSource.listFolder(dataSource.getRootFolder());
                } catch (Exception e) {
                    fileListView.showLoadError();
                }

                fileListView.showFolder(root, true);
                fileListView.setListShowMode(true, false);
            }
            updateTitle();
            // Swaps the list in for whatever view was shown before, such as the login view.
            removeAllViews();
            addView(fileListView);
        }
    }

    @Override
    public final void showLogin() {
        // Makes the window resize for the soft keyboard instead of letting the keyboard cover the
        // login fields.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (loginView == null) {
            // Created once and reused across logouts; logout calls resetLogin on it before showing
            // it again.
            loginView = new GDocsLogin(this, true);
        }
        removeAllViews();
        addView(loginView);
        loginView.refreshLogin();
    }

    @Override
    public final void logout() {
        dataSource.logout();
        // Dropping the list makes the next showFileList rebuild it from the root for the new
        // login.
        fileListView = null;
        // Token and secret are cleared before saveAccount, so the saved account no longer holds
        // them.
        account.token = "";
        account.tokenSecret = "";
        saveAccount();
        if (loginView != null) {
            loginView.resetLogin();
        }
        showLogin();
    }

    @Override
    public final void onBack() {
        if (isAtRoot()) {
            // At the root, back returns to the parent storage view; otherwise the list view
            // handles it through goBack.
            super.parentStorage.show();
        } else {
            fileListView.goBack();
        }
    }

    @Override
    public final void refreshSettings() {
        // dataSource is assigned only after the super call in the constructor has returned, and
        // this check covers a call made before that.
        if (dataSource != null) {
            dataSource.updateAccount(account);
        }
    }


    /**
     * Downloads one entry and reports to handler with codes -1 error, 0 started, 1 chunk written,
     * 2 done and 3 stopped. On success it writes the entry's SyncRecord in onPostExecute.
     */
    private final class DownloadTask extends BackgroundTask2 {
        /**
         * Set to 1 once the download stream is open; message 0 shows the progress bar only when
         * state is above 0.
         */
        private int state = -1;
        /**
         * Set by downloadEntry and read afterwards by message 2 and onPostExecute to open the file
         * and record it.
         */
        private String localPath = null;
        /**
         * A Handler built with no arguments binds to the Looper of the thread that creates the
         * task, so messages posted during the download are handled there.
         */
        private Handler handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                if (!Thread.currentThread().isInterrupted()) {
                    switch (message.what) {
                        case -1:
                            // Clears any pending cancel together with the error, so the next
                            // download starts clean.
                            stopRequested = false;
                            if (fileListView != null) {
                                fileListView.hideProgress();
                            }
                            String errorMsg = message.getData().getString("error");
                            // Missing or empty error text only hides the bar, with no toast.
                            if ((errorMsg != null) && (errorMsg.length() > 0)) {
                                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                            }
                            return;
                        case 0:
                            if (state > 0 && fileListView != null) {
                                fileListView.setProgressVisible(true);
                            }
                            break;
                        case 1:
                            break;
                        case 2:
                            String type;
                            String msg;
                            // The setting chooses only the wording of the toast; the file is
                            // opened below in both cases.
                            if (OfficeApp.isOpenAfterDownload()) {
                                type = activity.getString(R.string.documentmanager_action_opening);
                            } else {
                                type = activity.getString(R.string.documentmanager_action_saved);
                            }
                            msg = String.format(activity.getString(R.string.storage_file_ready), type, StringUtil.getFileName(localPath));
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                            if (fileListView != null) {
                                fileListView.hideProgress();
                            }
                            OfficeApp.getInstance().logEvent("openfrom_storage");
                            parentStorage.openFile(localPath, true);
                            return;
                        case 3: //用户停止下载
                            // The flag stays true after a stop until downloadEntry clears it at
                            // the start of the next download.
                            stopRequested = true;
                            if (fileListView != null) {
                                fileListView.hideProgress();
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        };

        private GDocEntry downloadEntry(GDocEntry entry) throws IOException {
            // Cleared first so that a cancel left over from an earlier download does not stop this
            // one.
            stopRequested = false;
            if (entry == null) {
                throw new IOException(activity.getString(R.string.storage_file_not_found));
            }
            String name = localFileName(entry);
            // An empty name, "." or ".." does not name a file, so it is refused before any local
            // path is built from it.
            if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
                throw new IOException(activity.getString(R.string.storage_download_failed));
            }
            localPath = dataSource.getLocalPath(name);
            InputStream inputStream = null;
            try {
                inputStream = dataSource.openDownloadStream(entry);
                state = 1;
                notifyProgress(0);
                DropboxFiles.createFile(localPath);
                writeStream(new File(localPath), inputStream);
            } catch (Exception e) {
                throw new IOException(activity.getString(R.string.storage_download_failed));
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            return entry;
        }

        /**
         * Downloads only the first entry given. On IOException it posts message -1 with the text
         * under "error" and returns null, so onPostExecute writes no record.
         */
        private GDocEntry runDownload(GDocEntry... fileKeys) {
            GDocEntry result = null;
            try {
                result = downloadEntry(fileKeys[0]);
            } catch (IOException e) {
                stopRequested = false;
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("error", e.getMessage());
                message.setData(bundle);
                message.what = -1;
                handler.sendMessage(message);
            }
            return result;
        }

        /**
         * Each chunk written posts message 1. On stop it posts 3, deletes the partial file and
         * returns without posting 2, so the file is not opened. On completion the output is closed
         * before 2 is posted and a close error is thrown; other errors from close are ignored.
         */
        private void writeStream(File file, InputStream input)
                throws IOException {
            DataOutputStream output = new DataOutputStream(
                    new BufferedOutputStream(new FileOutputStream(file)));
            try {
                int count;
                byte[] buffer = new byte[65536];
                // Each read asks for at most 1024 bytes, and every read posts one message 1, so a
                // 1 MiB file posts at least 1024 of them.
                while ((count = input.read(buffer, 0, 1024)) != -1) {
                    if (!stopRequested) {
                        output.write(buffer, 0, count);
                        notifyProgress(1);
                        continue;
                    } else {
                        notifyProgress(3);
                        file.delete();
                        return;
                    }
                }
                output.close();
                notifyProgress(2);
            } finally {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }

        /**
         * Message.obtain takes a message from the shared pool instead of allocating a new one.
         */
        private void notifyProgress(int what) {
            Message message = Message.obtain();
            message.what = what;
            handler.sendMessage(message);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            Object objRet = null;
            // The cast holds because onItemClick passes a GDocEntry[] to execute.
            objRet = runDownload((GDocEntry[])params);
            return objRet;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            GDocEntry entry = (GDocEntry)result;

            // A null result means runDownload has already reported an error, and no record is
            // written.
            if (entry != null) {
                // Stored under PathUtil.toKey(localPath), the same key that onItemClick looks up
                // before it decides whether to download again.
                SyncRecord record = new SyncRecord(localPath, entry.getDocId(), entry.getEtag(),
                        0, entry.getUpdatedDate().getTime(), account.user, account.key);
                if (fileRecordCache.findRecordByKey(PathUtil.toKey(localPath)) == null) {
                    fileRecordCache.insertRecord(record);
                } else {
                    fileRecordCache.updateRecordByKey(PathUtil.toKey(localPath), record);
                }
            }
        }
    }
}
