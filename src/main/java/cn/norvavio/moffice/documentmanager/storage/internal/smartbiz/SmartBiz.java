/*
 * Lets a logged-in user browse remote folders, open files through a local copy, and upload the
 * file waiting in Storage. showLogin and showFileList swap the single child view. The file list
 * drives navigation through fileListListener, which calls the CloudFileBrowser client and posts to
 * refreshHandler so the upload button is updated. A file is opened from its local copy when the
 * cached SyncRecord is at least as new as the remote file; otherwise it is downloaded, and
 * progressListener turns download callbacks into messages for the newest DownloadHandler. An
 * upload copies the file into the storage folder, records SyncRecord and UploadItem rows in the
 * cache, and deletes the local copy once the parent storage reports success.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.smartbiz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import cn.norvavio.moffice.common.beans.CheckBoxDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageFileHelper;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.smartbiz.view.SmartBizLogin;

import java.io.File;

import unnamed.Account;
import unnamed.StorageProviderHelper;
import unnamed.SyncRecord;
import unnamed.UploadItem;
import unnamed.FileListListener;
import unnamed.GroupCloudFile;
import unnamed.FileItemAdapter;
import unnamed.PathUtil;
import unnamed.StringUtil;
import unnamed.CloudRequest;
import unnamed.CloudService;
import unnamed.CloudFacade;
import unnamed.CloudFileBrowser;
import cn.norvavio.moffice_eng.R;
import android.view.WindowManager;

/**
 * Cloud storage backed by CloudFileBrowser. It switches its only child view between the login form
 * and the file list.
 */
public class SmartBiz extends CloudStorage
{
    static final String TAG = SmartBiz.class.getName();
    /**
     * The client holds the login state and the current folder, and every navigation call goes
     * through it.
     */
    public CloudFileBrowser client;
    public CloudFacade smartBizApi;
    public ActivityController activity;
    /**
     * The cache is the record store of the parent storage, and it keeps sync records and upload
     * tasks under normalized local paths.
     */
    StorageProviderHelper cache;
    private FileListView fileListView;
    private SmartBizLogin loginView;
    /**
     * This handler is created lazily in showFileList, and the listener methods that post to it
     * rely on that call having happened first.
     */
    private Handler refreshHandler;
    /**
     * This handler is replaced on every download, so progress messages always reach the handler of
     * the latest download.
     */
    private Handler downloadHandler;

    public SmartBiz(Storage paramStorage, Account paramAccount)
    {
        super(paramStorage, paramAccount);
        this.activity = paramStorage.activity;
        this.smartBizApi = new CloudFacade(paramStorage.activity);
        this.client = new CloudFileBrowser(this.smartBizApi, paramAccount);
        this.cache = paramStorage.getFileRecordStore();
    }

    /**
     * The root folder and subfolders pass different show-mode flags, and nothing happens before
     * the list view exists.
     */
    private void setListModeShow()
    {
        if (this.fileListView != null)
            if (this.client.isAtRoot())
                this.fileListView.setListShowMode(false, false);
            else
                this.fileListView.setListShowMode(true, true);
    }

    private void showLoginForm()
    {
        // The window resizes for the keyboard, and the login view is built once and reused on
        // later visits.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (this.loginView == null)
            this.loginView = new SmartBizLogin(this, true);
        removeAllViews();
        addView(this.loginView);
        this.loginView.loadLoginInfo();
    }

    // Always allows the upload to go on
    private boolean shouldSkipUpload(String paramString)
    {
        return false;
    }

    // Copies the file into the storage folder, records it and starts the upload
    private void uploadFile(File file, File file1, boolean checked)
    {
        // The checkbox state from the confirm dialog is passed to copyFile.
        StorageFileHelper.copyFile(file, file1, checked);
        // A child with the same name in the current folder means the upload replaces an existing
        // remote file, and null means a new one.
        GroupCloudFile remoteFile = this.client.findChild(file1.getName());
        String key = PathUtil.normalize(file1.getAbsolutePath());
        String absolutePath = file1.getAbsolutePath();
        String remoteId;
        if (remoteFile == null)
            remoteId = "";
        else
            remoteId = remoteFile.getId();
        String folderId = this.client.getCurrentFolder().getId();
        String str1 = TAG;
        String str2 = "1localFilePath:" + absolutePath;
        String str3 = TAG;
        String str4 = "1remoteFilePath:" + folderId;
        SyncRecord record;
        // A new file is recorded with modified time 0, and a replacement takes the remote file's
        // modified time.
        if (remoteFile == null)
            record = new SyncRecord(key, absolutePath, remoteId, folderId, 0, 0L, this.account.user, this.account.key);
        else
            record = new SyncRecord(key, absolutePath, remoteId, folderId, 0, remoteFile.getModifiedDate().getTime(), this.account.user, this.account.key);
        // The record is inserted or updated by key, so each normalized path keeps a single record.
        if (this.cache.findRecordByKey(key) == null)
            this.cache.insertRecord(record);
        else
            this.cache.updateRecordByKey(key, record);
        // The second UploadItem value is 0 for a new file and 1 for a replacement.
        this.cache.insertTask(new UploadItem(key, remoteFile == null ? 0 : 1, 5, 0));
        // The success callback is registered before startUpload, so a fast upload still reaches
        // it.
        this.parentStorage.prepareUpload();
        Storage.setUploadFilePath(file1.getAbsolutePath());
        this.parentStorage.setUploadSuccessInterface(new StorageFileHelper.UploadSuccessInterface()
        {
            public final void onUploadSuccess(String path)
            {
                String str5 = SmartBiz.TAG;
                String str6 = " storage uploaded : " + path;
                // The record and the task were stored under the normalized path, so they are
                // looked up with the same key.
                String pathKey = PathUtil.normalize(path);
                int i;
                // Retry deleting the uploaded local copy for a few seconds
                for (i = 5; i > 0 && !new File(path).delete(); i--)
                    SystemClock.sleep(1000L);
                // The loop ends with i above 0 only if a delete succeeded. For example, if all
                // five tries fail, i falls to 0 after five one-second sleeps, and the record, the
                // task and the document entry are kept.
                if (i > 0)
                {
                    SmartBiz.this.cache.deleteRecordByKey(pathKey);
                    SmartBiz.this.cache.deleteTaskByKey(pathKey);
                    OfficeApp.getInstance().removeDocument(path, true, false);
                    SmartBiz.this.parentStorage.activity.getFileBrowser().refresh();
                    OfficeApp.getInstance().sendAction("ACTION_APP_WIDGET_RELOAD");
                }
                String str7 = SmartBiz.TAG;
                String str8 = i + " storage  deleted : " + path;
            }
        });
        this.parentStorage.startUpload();
    }

    public final void onFolderChanged(String paramString)
    {
        if ((isLoggedIn()) && (this.fileListView != null) && (this.client != null) && (paramString != null))
        {
            // A list is built for the changed path but shown only when the client is still in that
            // folder, so a notice about another folder does not replace the view.
            String str = PathUtil.normalize(paramString);
            GroupCloudFile localFileItem = new GroupCloudFile();
            localFileItem.setFolderPath(str);
            localFileItem.setPath(paramString);
            CustomFileListView.FileItem localItem = this.client.makeList(localFileItem);
            if (this.client.getCurrentFolder().getFolderPath().equals(str))
                this.fileListView.showFolder(localItem, false);
        }
    }

    public final boolean isLoggedIn()
    {
        return this.client.isLoggedIn();
    }

    public final void refreshView()
    {
        if (this.fileListView != null)
        {
            updateTitle();
            this.fileListView.refresh();
        }
    }

    public final boolean isAtRoot()
    {
        // A logged-out state counts as the root, so onBack and onBackPressed leave this storage
        // instead of navigating.
        return !isLoggedIn() || this.client.isAtRoot();
    }

    public final void showFileList()
    {
        if (isLoggedIn())
        {
            // The list view and its two callbacks are built once per session; logout clears the
            // view so the next call builds a new one.
            if (this.fileListView == null)
            {
                this.fileListView = new FileListView(this.activity, this.fileListListener);
                this.fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback()
                {
                    public final String getParentFolderName()
                    {
                        if (!SmartBiz.this.isAtRoot())
                            return SmartBiz.this.client.getParentFolder().getName();
                        return null;
                    }
                });
                this.fileListView.setListShowModeCallback(new FileListView.ListShowModeCallback()
                {
                    public final void onShowModeChanged()
                    {
                        SmartBiz.this.setListModeShow();
                    }
                });
            }
            if (this.refreshHandler == null)
                this.refreshHandler = new RefreshHandler((byte)0);
            // A plain adapter for the home folder is prepared first, so that if openFolder throws,
            // the error view still has an item to show.
            GroupCloudFile localFileItem = CloudFileBrowser.getHomeFolder();
            CustomFileListView.FileItem localItem = new FileItemAdapter(null, localFileItem);
            try
            {
                GroupCloudFile localFileItem2 = CloudFileBrowser.getHomeFolder();
                localItem = this.client.openFolder(localFileItem2);
            }
            catch (Exception localException)
            {
                this.fileListView.showLoadError();
            }
            this.fileListView.showFolder(localItem, true);
            setListModeShow();
            // The title is refreshed before this view replaces the login form as the only child.
            refreshView();
            removeAllViews();
            addView(this.fileListView);
        }
    }

    public final void showLogin()
    {
        showLoginForm();
        // Auto-login starts only when the login view reports the auto-login setting.
        if (this.loginView.isAutoLogin())
            this.loginView.login();
    }

    public final void logout()
    {
        this.client.logout();
        // The list view is dropped so the next showFileList() builds a new one for the next
        // session.
        this.fileListView = null;
        // The token, session and domain are cleared and saved before the login form shows, so a
        // later auto-login cannot reuse the old session.
        this.account.token = "";
        this.account.sessionId = "";
        this.account.domain = "";
        saveAccount();
        showLoginForm();
        if (this.loginView != null)
            this.loginView.resetLogin();
    }

    public final void onBack()
    {
        // At the root, control goes back to the parent storage view; otherwise the list moves up
        // one folder.
        if (isAtRoot())
        {
            super.parentStorage.show();
            return;
        }
        this.fileListView.goBack();
    }

    public final void updateTitle()
    {
        // Upload is hidden in read-only or shared folders; elsewhere it shows only when Storage
        // has a pending upload file. This needs fileListView to exist.
        if ((this.client.isReadOnlyFolder()) || (this.client.isSharedFolder()))
        {
            this.fileListView.setUploadVisible(false);
            return;
        }
        this.fileListView.setUploadVisible(Storage.hasUploadFile());
    }

    /**
     * Only messages with what == 1 refresh the title; the listener posts them when it opens a
     * folder or goes back.
     */
    private final class RefreshHandler extends Handler
    {
        private RefreshHandler()
        {
        }

        RefreshHandler(byte paramByte)
        {
            this();
        }

        public final void handleMessage(Message paramMessage)
        {
            switch (paramMessage.what)
            {
            default:
                return;
            case 1:
            }
            SmartBiz.this.updateTitle();
        }
    }

    /**
     * Each handler keeps the local path of the download it reports on.
     */
    private final class DownloadHandler extends Handler
    {
        private String localPath;

        public DownloadHandler(String paramString)
        {
            this.localPath = paramString;
        }

        public final void handleMessage(Message paramMessage)
        {
            String str1 = SmartBiz.TAG;
            String str2 = "" + paramMessage.what;
            // The handler does nothing if the current thread is interrupted.
            if (Thread.currentThread().isInterrupted())
                return;
            switch (paramMessage.what)
            {
            default:
                return;
            // On failure, the progress bar hides and the record written when the download started
            // is deleted, so a later click downloads again instead of trusting the copy; the error
            // toast shows only if the text is not empty.
            case -1:
                if (SmartBiz.this.fileListView != null)
                    SmartBiz.this.fileListView.hideProgress();
                SmartBiz.this.cache.deleteRecordByKey(PathUtil.normalize(this.localPath));
                String str3 = paramMessage.getData().getString("error");
                if ((str3 != null) && (str3.length() > 0))
                {
                    Toast.makeText(SmartBiz.this.activity, str3, Toast.LENGTH_LONG).show();
                }
                return;
            case 1:
                int i = paramMessage.getData().getInt("progress");
                if (SmartBiz.this.fileListView != null)
                    SmartBiz.this.fileListView.setProgress(i);
                return;
            // Case 2 leaves the switch and falls to the code below, which opens the downloaded
            // file.
            case 2:
            }
            if (SmartBiz.this.fileListView != null)
                SmartBiz.this.fileListView.hideProgress();
            OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
            SmartBiz.this.parentStorage.openFile(this.localPath, false);
        }
    }
    
    private FileListListener fileListListener = new FileListListener()
    {
        // Items that are not FileItemAdapter resolve to null, and the folder is opened on the
        // calling thread after the refresh message is posted.
        public final CustomFileListView.FileItem resolveItem(CustomFileListView.FileItem paramItem)
            throws Exception
        {
            CustomFileListView.FileItem object = null;
            if ((paramItem instanceof FileItemAdapter))
            {
                FileItemAdapter localFileItemAdapter = (FileItemAdapter)paramItem;
                Message localMessage = Message.obtain();
                localMessage.what = 1;
                SmartBiz.this.refreshHandler.sendMessage(localMessage);
                object = SmartBiz.this.client.openFolder(localFileItemAdapter.getItem());
            }
            return object;
        }

        public final void onItemClick(CustomFileListView.FileItem paramItem)
        {
            if ((paramItem instanceof FileItemAdapter))
            {
                FileItemAdapter localFileItemAdapter = (FileItemAdapter)paramItem;
                if ((SmartBiz.this.isLoggedIn()) && (localFileItemAdapter.getItem() != null))
                {
                    String str1 = SmartBiz.this.client.getLocalPath(localFileItemAdapter.getItem().getName());
                    File localFile = new File(str1);
                    SyncRecord localFileRecord = SmartBiz.this.cache.findRecordByKey(PathUtil.normalize(str1));
                    // The local copy is reused only when the record and the file both exist and
                    // the record is not older than the remote file. For example, a record time of
                    // 1000 against a remote time of 900 opens locally, but a remote time of 1200
                    // starts a download.
                    if ((localFileRecord != null) && (localFile.exists()) && (localFileRecord.lastModify >= localFileItemAdapter.getItem().getModifiedDate().getTime()))
                    {
                        OfficeApp.getInstance().trackPageViewNamed("openfrom_storage");
                        SmartBiz.this.parentStorage.openFile(str1, false);
                    }
                    else
                    {
                        SmartBiz.this.fileListView.setProgressVisible(true);
                        SmartBiz.this.fileListView.setBusy(true);
                        String str2 = SmartBiz.this.client.getLocalPath(localFileItemAdapter.getItem().getName());
                        // The DownloadHandler is set before download starts, so the first callback
                        // already has a target.
                        SmartBiz.this.downloadHandler = new DownloadHandler(str2);
                        SmartBiz.this.client.download(localFileItemAdapter.getItem().getId(), str2, SmartBiz.this.progressListener);
                        GroupCloudFile localFileItem = localFileItemAdapter.getItem();
                        if (localFileItem != null)
                        {
                            String id = localFileItem.getId();
                            long l = localFileItem.getModifiedDate().getTime();
                            // The record is written right away with the remote modified time, and
                            // the failure branch of DownloadHandler removes it again.
                            SyncRecord localFileRecord2 = new SyncRecord(str2, id, localFileItem.getPath(), 0, l, SmartBiz.this.account.user, SmartBiz.this.account.key);
                            if (SmartBiz.this.cache.findRecordByKey(PathUtil.normalize(str2)) == null)
                                SmartBiz.this.cache.insertRecord(localFileRecord2);
                            else
                                SmartBiz.this.cache.updateRecordByKey(PathUtil.normalize(str2), localFileRecord2);
                        }
                    }
                }
            }
        }

        public final void onLogout()
        {
            SmartBiz.this.logout();
        }

        public final CustomFileListView.FileItem getParentItem()
        {
            Message localMessage = Message.obtain();
            localMessage.what = 1;
            SmartBiz.this.refreshHandler.sendMessage(localMessage);
            // Going up one folder also posts a title refresh, as resolveItem does.
            return SmartBiz.this.client.goBack();
        }

        public final CustomFileListView.FileItem getCurrentItem()
        {
            GroupCloudFile currentFolder = SmartBiz.this.client.getCurrentFolder();
            return SmartBiz.this.client.makeList(currentFolder);
        }

        public final void onUpload()
        {
            if (!SmartBiz.this.shouldSkipUpload(Storage.getUploadFilePath()))
            {
                final File file = new File(Storage.getUploadFilePath());
                // The target copy has the same file name inside the storage's local folder.
                final File file1 = new File(SmartBiz.this.client.getLocalPath(file.getName()));
                // When a file with the same name already exists remotely, the user confirms the
                // replacement before the usual upload dialog appears; choosing cancel does
                // nothing.
                if (SmartBiz.this.client.findChild(file.getName()) != null)
                {
                    String str2 = StringUtil.format(SmartBiz.this.activity.getString(R.string.storage_replace_message), new Object[] { file1.getName() });
                    new AlertDialogBuilder(SmartBiz.this.activity, AlertDialogBuilder.DialogStyle.info).setTitle(R.string.notice_title).setMessage(str2).setNegativeButton(SmartBiz.this.activity.getString(R.string.storage_replace_cancel), new DialogInterface.OnClickListener()
                    {
                        public final void onClick(DialogInterface paramDialogInterface, int paramInt)
                        {
                        }
                    }).setPositiveButton(SmartBiz.this.activity.getString(R.string.storage_replace), new DialogInterface.OnClickListener()
                    {
                        public final void onClick(DialogInterface paramDialogInterface, int paramInt)
                        {
                            final CheckBoxDialog localCustomDialog = new CheckBoxDialog(SmartBiz.this.activity, String.format(SmartBiz.this.activity.getString(R.string.storage_upload_confirm), new Object[] { SmartBiz.this.account.name }), SmartBiz.this.activity.getString(R.string.writer_wrap_inline));
                            localCustomDialog.setOnConfirmListener(new DialogInterface.OnClickListener()
                            {
                                public final void onClick(DialogInterface paramDialogInterface, int paramInt)
                                {
                                    SmartBiz.this.uploadFile(file, file1, localCustomDialog.isChecked());
                                }
                            });
                            localCustomDialog.show();
                        }
                    }).show();
                    return;
                }
                String str1 = String.format(SmartBiz.this.activity.getString(R.string.storage_upload_confirm), new Object[] { SmartBiz.this.account.name });
                final CheckBoxDialog localCustomDialog = new CheckBoxDialog(SmartBiz.this.activity, str1, SmartBiz.this.activity.getString(R.string.writer_wrap_inline));
                localCustomDialog.setOnConfirmListener(new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
                    {
                        SmartBiz.this.uploadFile(file, file1, localCustomDialog.isChecked());
                    }
                });
                localCustomDialog.show();
            }
        }

        public final void onCancelDownload()
        {
        }

        public final void onClose()
        {
            SmartBiz.this.closeStorage();
        }

        public final boolean onBackPressed()
        {
            // At the root the storage closes and true is returned; otherwise false leaves the back
            // press to the list.
            boolean bool = SmartBiz.this.isAtRoot();
            if (bool)
                SmartBiz.this.closeStorage();
            return bool;
        }
    };
    private CloudService.ProgressListener progressListener = new CloudService.ProgressListener()
    {
        // Fractions below 0.01 are skipped. The rest are scaled by 99, so 0.5 gives 49 and 1.0
        // gives 99, and only a fraction above about 1.01 hits the 100 cap.
        public final void onProgress(float paramFloat)
        {
            int i = 100;
            if (paramFloat < 0.01F)
                return;
            Message localMessage = Message.obtain();
            Bundle localBundle = new Bundle();
            int j = (int)(99F * paramFloat);
            if (j > i)
                j = i;
            localBundle.putInt("progress", j);
            localMessage.setData(localBundle);
            localMessage.what = 1;
            SmartBiz.this.downloadHandler.sendMessage(localMessage);
        }

        // Result code 1 becomes message 2, which opens the file; any other code becomes -1 with
        // the download-failed text.
        public final void onRequestFinished(CloudRequest paramCloudRequest)
        {
            Message localMessage = Message.obtain();
            int i = paramCloudRequest.getResultCode();
            String str = SmartBiz.TAG;
            String str1 = i + " " + paramCloudRequest.getMessage();
            if (i == 1)
            {
                localMessage.what = 2;
            }
            else
            {
                Bundle localBundle = new Bundle();
                localBundle.putString("error", SmartBiz.this.activity.getString(R.string.storage_download_failed));
                localMessage.setData(localBundle);
                localMessage.what = -1;
            }
            SmartBiz.this.downloadHandler.sendMessage(localMessage);
        }
    };
}
