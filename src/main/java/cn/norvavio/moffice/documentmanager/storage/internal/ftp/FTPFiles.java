/*
 * FTP storage view built on CloudStorage and an FtpManager bound to the account. showLogin and
 * showFileList swap the single child view between an FTPLogin form and a FileListView.
 * fileListListener answers the list's events. A click opens a current local copy, or else starts
 * an UploadTask that downloads into a temp file, moves it into place and stores a SyncRecord. An
 * upload copies the pending Storage upload file into the local mirror of the current folder and
 * queues an UploadItem task. The task reports to its handler with message codes: -1 error, 0
 * start, 1 progress, 2 done, 3 transfer finished.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.ftp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.CheckBoxDialog;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageFileHelper;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxFiles;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.view.FTPLogin;

import java.io.File;
import java.util.Date;

import unnamed.Account;
import unnamed.BackgroundTask2;
import unnamed.FileListListener;
import unnamed.SyncRecord;
import unnamed.UploadItem;
import unnamed.StorageProviderHelper;
import unnamed.FileUtil;
import unnamed.FtpClient;
import unnamed.FtpException;
import unnamed.FtpManager;
import unnamed.PathUtil;
import unnamed.StringUtil;
import unnamed.TransferListener;
import android.view.WindowManager;

/**
 * FTP account view. It shows either the login form or the file list, downloads on item click, and
 * records local copies in the StorageProviderHelper.
 */
public class FTPFiles extends CloudStorage
{
    /**
     * Despite its name, this task downloads the first FtpEntry passed to execute into localPath on
     * a background thread. It reports to the UI only through handler messages.
     */
    private final class UploadTask extends BackgroundTask2
    {
  
        protected java.lang.Object doInBackground(java.lang.Object params[])
        {
            // Arrays.copyOf converts the Object[] params into an FtpEntry[]; a parameter that is
            // not an FtpEntry fails with ArrayStoreException.
            return downloadInBackground(java.util.Arrays.copyOf(params, params.length, FtpEntry[].class));
        }
      
        private String localPath;
        private long totalBytes;
        private long downloadedBytes;
        /**
         * Created in the constructor with the no-argument Handler, so messages are handled on the
         * thread that constructs the task.
         */
        private android.os.Handler handler;

        public UploadTask(String localPath)
        {
            // -1 marks the size as unknown until onStart reads it from the remote entry; progress
            // is drawn only while the size is positive.
            totalBytes = -1L;
            final String openPath = localPath;
            handler = new android.os.Handler() {
                public void handleMessage(Message msg)
                {
                    if(Thread.currentThread().isInterrupted())
                       return;

                    switch(msg.what)
                    {
                    default:
                        break;
                    // Error: hides progress and shows the text from the "error" extra when there
                    // is one. Messages from sendStatus carry no data, so an onError report shows
                    // no text.
                    case -1: 
                        if(fileListView != null)
                           fileListView.hideProgress();
                        String errMsg = msg.getData().getString("error");
                        if(errMsg!=null && errMsg.length()>0)
                           Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
                        UploadTask.this.localPath = null;
                        break;
                    case 0:
                        // Start: the progress bar becomes visible only when the size is known; for
                        // a size of 0 it stays hidden.
                        if(totalBytes > 0L && fileListView != null)
                           fileListView.setProgressVisible(true);
                        // falls through to update the progress
                    case 1:
                        if(totalBytes > 0L && fileListView != null)
                        {
                            // Percent done, e.g. 2500 of 10000 bytes gives 25. It is computed in
                            // long, so downloadedBytes * 100 does not overflow int.
                            long l = (downloadedBytes * 100L) / totalBytes;
                            fileListView.setProgress((int)l);
                        }
                        break;
                    // Success: the toast says upload or download depending on whether Storage has
                    // a pending upload file, then openPath, the path the task was built with, is
                    // opened.
                    case 2: 
                        String taskName = "";
                        if(Storage.hasUploadFile())
                           taskName = activity.getString(R.string.public_file_upload);
                        else
                           taskName = activity.getString(R.string.public_file_download);
                        String str = String.format(activity.getString(R.string.public_file_copy_to_tip), new Object[]{
                            taskName, StringUtil.displayNameOf(openPath)
                        });
                        Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
                        if(fileListView != null)
                           fileListView.hideProgress();
                        parentStorage.openFile(openPath, true);
                        UploadTask.this.localPath = null;
                        break;
                    // Transfer finished: only hides progress; the success toast and the opening of
                    // the file come with status 2.
                    case 3: 
                        if(fileListView != null)
                           fileListView.hideProgress();
                        UploadTask.this.localPath = null;
                        break;
                    }
                  
	            }
            };
            this.localPath = localPath;
        }

        private Void downloadInBackground(FtpEntry remoteFiles[])
        {
            try
            {
                // Only the first entry is downloaded.
                final FtpEntry remoteFile = remoteFiles[0];
                final File localFile = new File(localPath);
                TransferListener listener = new TransferListener() {
                    @Override
                    public void onStart()
                    {
                        // The size is set before status 0 is posted, so the handler already sees
                        // it when deciding whether to show progress.
                        totalBytes = remoteFile.getSize();
                        sendStatus(0);
                    }

                    @Override
                    public void onProgress(int progress)
                    {
                        // Each reported value is added to the running total, so it counts the
                        // bytes since the previous call.
                        downloadedBytes = progress + downloadedBytes;
                        sendStatus(1);
                    }

                    @Override
                    public void onError()
                    {
                        sendStatus(-1);
                    }

                    @Override
                    public void onCancel()
                    {
                    }

                    @Override
                    public void onFinish()
                    {
                        sendStatus(3);
                    }
                };
                // Data is written to "<localPath>.tmp" and moved onto localPath only after
                // download returns.
                File tempFile = new File((new StringBuilder(String.valueOf(localPath))).append(".tmp").toString());
                if(tempFile.exists())
                {
                   // a leftover temp file is kept only if it matches the remote file
                   if(!(tempFile.exists() && tempFile.getName().replace(".tmp", "").equals(remoteFile.getName()) && tempFile.lastModified() == remoteFile.getModifiedTime().getTime()))
                   {
                      FileUtil.delete(tempFile.getPath());
                      FileUtil.createFile(tempFile.getPath());
                      tempFile.setLastModified(remoteFile.getRemoteFile().getLastModified().getTime());
                   }
                }
                else
                {
                  
                   // A new temp file is stamped with the remote modification time, which the
                   // leftover check above compares on a later run.
                   DropboxFiles.createFile(tempFile.getPath());
                   tempFile.setLastModified(remoteFile.getRemoteFile().getLastModified().getTime());
                }

                // An existing local copy is moved aside to "<localPath>.bak.<day>", where getDate
                // gives the day of the month, e.g. "a.doc.bak.7" on the 7th.
                if(localFile.exists())
                   localFile.renameTo(new File((new StringBuilder(String.valueOf(localPath))).append(".bak.").append((new Date()).getDate()).toString()));
                FtpClient ftpClient = ftpManager.getClient();
                String filename = remoteFile.getName();
                long filesize = tempFile.length();
                try
                {
                    ftpClient.download(remoteFile.getPath(), tempFile, listener);
                }
                catch(FtpException ftpException)
                {
                    // The outer catch turns both into a -1 message. The FtpException is
                    // rethrown as is, and other exceptions keep their message.
                    throw ftpException;
                }
                catch(Exception e)
                {
                    throw new cn.norvavio.moffice.documentmanager.storage.common.StorageExceptions.StorageException(e.getMessage());
                }

                tempFile.renameTo(localFile);
                FileUtil.delete((new StringBuilder(String.valueOf(localPath))).append(".tmp").toString());
                // The local copy takes the remote modification time after the move.
                localFile.setLastModified(remoteFile.getModifiedTime().getTime());
                if(remoteFile != null)
                {
                   // The record key is the normalized local path, so a later download of the same
                   // entry updates its record instead of adding another.
                   String path = ftpManager.getLocalPath(remoteFile);
                   SyncRecord fr = new SyncRecord(path, remoteFile.getPath(), "", 0, remoteFile.getModifiedTime().getTime(), account.user, account.key);
                   if(fileInfoStore.findRecordByKey(PathUtil.normalize(path)) == null)
                      fileInfoStore.insertRecord(fr);
                   else
                      fileInfoStore.updateRecordByKey(PathUtil.normalize(path), fr);
                }

                // Sent only after the record has been inserted or updated.
                sendStatus(2);
            }
            catch(Exception exception)
            {
                // Any exception in this method, from the temp file, the download or the record
                // store, ends here as a -1 message carrying the exception's message.
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putString("error", exception.getMessage());
                msg.setData(data);
                msg.what = -1;
                handler.sendMessage(msg);
            }

            return null;
        }

        private void sendStatus(int status)
        {
            Message msg = Message.obtain();
            msg.what = status;
            handler.sendMessage(msg);
        }
    }

   
    /**
     * Disconnects the FTP client in the background and cancels the current download task if there
     * is one. It returns 0 when disconnect throws and 1 otherwise; onPostExecute ignores the
     * result.
     */
    private final class LogoutTask extends BackgroundTask2
    {
        protected java.lang.Object doInBackground(java.lang.Object params[])
        {
            return doLogout();
        }

        @Override
        protected void onPostExecute(Object result)
        {
        }

        private Integer doLogout()
        {
            try
            {
                ftpManager.getClient().disconnect(true);
            }
            catch (Exception e)
            {
                return Integer.valueOf(0);
            } finally {
                if (downloadTask != null)
                    downloadTask.cancel(true);
            }

            if (downloadTask != null)
                downloadTask.cancel(true);
            return Integer.valueOf(1);
        }

       
    }

    /**
     * Answers the FileListView's callbacks for clicks, uploads, cancel, logout, refresh, back and
     * item lookups, using ftpManager and fileInfoStore.
     */
    private FileListListener fileListListener = new FileListListener() {

        public void onItemClick(CustomFileListView.FileItem fileItem)
        {
            if (fileItem instanceof FtpFileItem)
            {
                FtpFileItem item = (FtpFileItem) fileItem;
                if (isLoggedIn() && item.entry != null)
                {

                    String localPath = ftpManager.getLocalPath(item.entry);
                    File localFile = new File(localPath);
                    SyncRecord fileRecord = fileInfoStore.findRecordByKey(PathUtil.normalize(localPath));
                    // Downloads when there is no record, the local file is gone, or the record is
                    // older than the entry. A record at 1000 ms for an entry modified at 2000 ms
                    // starts a download; otherwise the local copy opens directly.
                    if (fileRecord == null || !localFile.exists() || fileRecord.lastModify < item.entry.getModifiedTime().getTime())
                    {
                        // Only one download runs at a time; clicks that would download while a
                        // task is still active are ignored.
                        if (downloadTask == null || downloadTask.isFinished() || downloadTask.isCancelled())
                        {
                            // The list stays non-interactive until the task reports a start with a
                            // known size, or until hideProgress.
                            fileListView.setBusy(true);
                            fileListView.setProgressVisible(false);
                            downloadTask = new UploadTask(localPath);
                            downloadTask.execute(item.entry);
                        }
                    }
                    else
                    {

                        OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
                        parentStorage.openFile(localPath, true);
                    }
                }

            }
        }

      
        // Copies the pending upload file into the local mirror of the current folder, records it
        // and logs an event. If the name already exists remotely, an overwrite confirmation comes
        // first. Both paths then show the same CheckBoxDialog, whose checkbox is passed to copyFile.
        public void onUpload()
        {
            // uploadFile is the pending file's name under the local path of the current folder,
            // with a "/" added when missing: root "/m/ftp" and pending "/x/a.doc" give
            // "/m/ftp/a.doc".
            final File localFile = new File(Storage.getUploadFilePath());
            String rootPath = ftpManager.getLocalPath(ftpManager.getCurrentFolder());
            if(!rootPath.endsWith("/"))
               rootPath = (new StringBuilder(rootPath)).append("/").toString();
           final File uploadFile = new File((new StringBuilder(rootPath)).append(StringUtil.fileNameOf(Storage.getUploadFilePath())).toString());

           FtpEntry remoteFile = ftpManager.findEntry(localFile.getName());
             if (remoteFile != null)
             {
                String content = StringUtil.format(activity.getString(R.string.storage_file_exist_confirm_msg), new Object[] {
                    uploadFile.getName()
                });
                new AlertDialogBuilder(activity, AlertDialogBuilder.DialogStyle.info).setTitle(R.string.public_dialog_warning_tip).setMessage(content).setNegativeButton(activity.getString(R.string.public_cancel), new android.content.DialogInterface.OnClickListener() { 
                 
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                    }
                }).setPositiveButton(activity.getString(R.string.storage_copy_overwrite), new android.content.DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        final CheckBoxDialog dialog = new CheckBoxDialog(activity, String.format(activity.getString(R.string.storage_copy_to_tip), new Object[] {
                            account.name
                        }), activity.getString(R.string.storage_copy_to_tip_keep));
                        dialog.setPositiveButton(new android.content.DialogInterface.OnClickListener() {
                      
                            public void onClick(DialogInterface dialogInterface, int which)
                            {
                                    StorageFileHelper.copyFile(localFile, uploadFile, dialog.isChecked());
                                    FtpEntry dEntry = ftpManager.findEntry(uploadFile.getName());
                                    String dropboxPath = PathUtil.normalize(uploadFile.getAbsolutePath());
                                    SyncRecord fileRecord = null;

                                    // Without a remote entry the record gets an empty remote path
                                    // and time 0; with one it takes the entry's path and
                                    // modification time.
                                    if (dEntry == null)
                                        fileRecord = new SyncRecord(dropboxPath, uploadFile.getAbsolutePath(), "", ftpManager.getCurrentFolder().getPath(), 0, 0L, account.user, account.key);
                                    else
                                        fileRecord = new SyncRecord(dropboxPath, uploadFile.getAbsolutePath(), dEntry.getPath(), ftpManager.getCurrentFolder().getPath(), 0, dEntry.getModifiedTime().getTime(), account.user, account.key);

                                    if (fileInfoStore.findRecordByKey(dropboxPath) == null)
                                    {
                                        fileInfoStore.insertRecord(fileRecord);
                                    }
                                    else
                                    {
                                        fileInfoStore.updateRecordByKey(dropboxPath, fileRecord);
                                    }

                                    // The queued task's state is 0 when findEntry found no remote
                                    // entry and 1 when it found one.
                                    int state = dEntry == null ? 0 : 1;
                                    fileInfoStore.insertTask(new UploadItem(dropboxPath, state, 5, 0));
                                    parentStorage.refreshStorage();
                                    // The pending upload path is cleared before the host is told
                                    // the upload finished.
                                    Storage.setUploadFilePath(null);
              	        
                                    parentStorage.finishUpload();
                            }
                        });
                        dialog.show();
                      }
                  }).show();
              } 
             else
             {

                    // The same steps as in the overwrite branch, without the warning.
                    final CheckBoxDialog dialog = new CheckBoxDialog(activity, String.format(activity.getString(R.string.storage_copy_to_tip), new Object[] {
                            account.name
                    }), activity.getString(R.string.storage_copy_to_tip_keep));
                    dialog.setPositiveButton(new android.content.DialogInterface.OnClickListener() {
                      
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                            StorageFileHelper.copyFile(localFile, uploadFile, dialog.isChecked());
                            FtpEntry dEntry = ftpManager.findEntry(uploadFile.getName());
                            String dropboxPath = PathUtil.normalize(uploadFile.getAbsolutePath());
                            SyncRecord fileRecord = null;

                            if (dEntry == null)
                                fileRecord = new SyncRecord(dropboxPath, uploadFile.getAbsolutePath(), "", ftpManager.getCurrentFolder().getPath(), 0, 0L, account.user, account.key);
                            else
                                fileRecord = new SyncRecord(dropboxPath, uploadFile.getAbsolutePath(), dEntry.getPath(), ftpManager.getCurrentFolder().getPath(), 0, dEntry.getModifiedTime().getTime(), account.user, account.key);

                            if (fileInfoStore.findRecordByKey(dropboxPath) == null)
                            {
                                fileInfoStore.insertRecord(fileRecord);
                            }
                            else
                            {
                                fileInfoStore.updateRecordByKey(dropboxPath, fileRecord);
                            }

                            int state = dEntry == null ? 0 : 1;
                            fileInfoStore.insertTask(new UploadItem(dropboxPath, state, 5, 0));
                            parentStorage.refreshStorage();
                            Storage.setUploadFilePath(null);
              	        
                            parentStorage.finishUpload();
                            }
                        });
                     dialog.show();
             }
        }

        public void onCancelDownload()
        {
            // Cancelling hides progress and runs LogoutTask, which disconnects the client and
            // cancels the download task.
            fileListView.hideProgress();
            (new LogoutTask()).execute();
        }

        public void onLogout()
        {
            logout();
        }
        public void onRefresh()
        {
            refresh();
        }

        public boolean onBackPressed()
        {
            boolean result = false;
            // Returns true only at the root, after closing the storage; elsewhere it returns false
            // and handles nothing here.
            if (isAtRoot())
            {
                closeStorage();
                result = true;
            }
            return result;
        }

        
        public CustomFileListView.FileItem getParentItem()
        {
            // The parent item is always the root item, whatever the current folder.
            return ftpManager.getRootItem();
        }
        public CustomFileListView.FileItem resolveItem(CustomFileListView.FileItem fileItem)
        {
            // Rebuilds the item from its entry through ftpManager; any other FileItem type
            // resolves to null.
            if (fileItem instanceof FtpFileItem)
            {
                FtpFileItem item = (FtpFileItem) fileItem;
                return ftpManager.toItem(item.entry);
            }
            else
            {
                return null;
            }
        }

        public CustomFileListView.FileItem getCurrentItem()
        {
            return ftpManager.getCurrentItem();
        }
    };
    private FTPLogin loginView;

    private FileListView fileListView;
    
    /**
     * Holds the connection and the current folder; the listener and all view methods read from it.
     */
    public FtpManager ftpManager;
    private UploadTask downloadTask;
    /**
     * Record store taken from the host Storage, keyed by normalized local path.
     */
    StorageProviderHelper fileInfoStore;

    public FTPFiles(Storage storageHost, Account account)
    {
        super(storageHost, account);
        ftpManager = new FtpManager(account);
        fileInfoStore = storageHost.getFileRecordStore();
    }


    public final void onFolderChanged(String folder)
    {
        // Refreshes the list only when folder equals the current FTP folder with a trailing
        // separator: current "/pub" matches "/pub/" but not "/pub".
        if (ftpManager.isConnected() && fileListView != null)
        {
            String ftpPath = ftpManager.getCurrentFolder().getPath();
            if (!ftpPath.endsWith(File.separator))
                ftpPath = ftpPath + File.separator;

            if (ftpPath.equals(folder))
            {
                FtpFileItem item = ftpManager.getCurrentItem();
                fileListView.showFolder(item, false);
            }
        }
    }

    public final boolean isLoggedIn()
    {
        return ftpManager.isConnected();
    }

    
    public void updateTitle()
    {
        if (fileListView != null)
        {
            fileListView.setTitle(Storage.getUploadTitle());
        }
    }


    public final boolean isAtRoot()
    {
        // Folders are compared by identity, so only the object returned by getRootFolder counts as
        // the root. A disconnected manager always counts as being at the root.
        if (ftpManager.isConnected() && ftpManager.getCurrentFolder() != ftpManager.getRootFolder())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void showFileList() 
    {
        // Does nothing while disconnected. The FileListView is built once, starting at the root
        // folder, and reused until logout clears it.
        if (!ftpManager.isConnected())
        {
        }
        else
        {
            if (fileListView == null)
            {
                fileListView = new FileListView(activity, fileListListener);
                fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback() {

                    public String getParentFolderName()
                    {
                        // No parent name is shown at the root.
                        return isAtRoot() ? null : ftpManager.getParentFolder().getName();
                    }

           
                });
                fileListView.showFolder(ftpManager.toItem(ftpManager.getRootFolder()), true);
            }

            updateTitle();
            removeAllViews();
            addView(fileListView);
        }
    }


    public void showLogin()
    {
        // The login form resizes above the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (loginView == null)
        {
            loginView = new FTPLogin(this, true);
        }
        removeAllViews();
        addView(loginView);
        loginView.updateTitle();
    }


    public void logout()
    {
        // Clears the stored token fields, saves the account, resets the form and shows the login
        // view. Dropping fileListView makes the next showFileList build a new list at the root.
        ftpManager.logout();
        fileListView = null;
    
        account.accessToken = "";
        account.accessSecret = "";
        saveAccount();
        if (loginView != null)
            loginView.reset();
        showLogin();
    }

    public void onBack()
    {
        // At the root, back returns to the host Storage view; otherwise the list goes up one
        // folder.
        if (isAtRoot())
            super.parentStorage.show();
        else
            fileListView.goBack();
    }

}
