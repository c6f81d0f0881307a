package cn.norvavio.moffice.documentmanager.storage;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.io.File;

import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.common.StorageFileHelper;
import cn.norvavio.moffice.documentmanager.storage.ftp.FTPFiles;
import cn.norvavio.moffice.documentmanager.storage.webdav.Webdav;

import unnamed.Account;
import unnamed.CloudStorageServiceClient;
import unnamed.DocumentOpener;
import unnamed.EventCenter;
import unnamed.EventId;
import unnamed.PathUtil;
import unnamed.StorageDatabase;
import unnamed.StorageItem;
import unnamed.StorageProviderHelper;

/**
 * The storages page of the document manager. A storage account's screen (its login or file list)
 * is shown inside it; the page keeps the local file that waits to be saved into a storage, opens
 * the files the storages fetch and keeps the accounts' sign-in state.
 */
public class Storage extends FrameLayout {
    /** The local file to be saved into a storage; null when none waits. Shared by every page. */
    private static String uploadFilePath = null;

    public DocumentManager activity;
    /** The same document manager, under the name the older storage screens use. */
    public DocumentManager context;
    private StorageFileHelper.UploadSuccessInterface uploadSuccessInterface;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Storage(DocumentManager activity) {
        super(activity);
        this.activity = activity;
        this.context = activity;
    }

    public static String getUploadFilePath() {
        return uploadFilePath;
    }

    public static void setUploadFilePath(String path) {
        uploadFilePath = path;
    }

    public static boolean hasUploadFile() {
        return uploadFilePath != null;
    }

    /** The name of the file waiting to be saved, shown as a storage's title; null when none. */
    public static String getUploadTitle() {
        return uploadFilePath == null ? null : new File(uploadFilePath).getName();
    }

    /** Browsing the storages, as opposed to choosing a folder for a waiting file. */
    public static boolean isHomeMode() {
        return !hasUploadFile();
    }

    public void initialize() {
        show();
    }

    /** Back to the storage list: the account's screen shown in the page is taken away. */
    public void show() {
        removeAllViews();
    }

    /** now opens the file at once; otherwise it opens on a later pass of the main looper. */
    public void openFile(final String path, boolean now) {
        Runnable open = new Runnable() {
            public void run() {
                DocumentOpener.openFile(activity, path, false, null, false);
            }
        };
        if (now) {
            open.run();
        } else {
            handler.post(open);
        }
    }

    /** The records of the storages' local copies and their upload tasks. */
    public StorageProviderHelper getFileRecordStore() {
        return StorageProviderHelper.getInstance(activity);
    }

    /** A storage's local copies changed: the document manager's file lists redraw. */
    public void refreshStorage() {
        EventCenter.getInstance().dispatch(null, EventId.documentManager_homepage_tab_refresh);
    }

    /**
     * The waiting file was queued into a storage: the upload service takes the queued tasks and
     * the document manager goes back to its default page.
     */
    public void finishUpload() {
        CloudStorageServiceClient.getInstance(activity).uploadPendingCallbacks();
        show();
        activity.setCurrentTab(".default");
    }

    /** A new upload begins: the listener of the last one is dropped. */
    public void prepareUpload() {
        uploadSuccessInterface = null;
    }

    public void setUploadSuccessInterface(StorageFileHelper.UploadSuccessInterface uploadSuccessInterface) {
        this.uploadSuccessInterface = uploadSuccessInterface;
    }

    /**
     * Uploads the waiting file, whose task is queued. The upload service removes a task once its
     * file is on the server; then the listener hears of it.
     */
    public void startUpload() {
        final String path = uploadFilePath;
        final StorageFileHelper.UploadSuccessInterface listener = uploadSuccessInterface;
        final StorageProviderHelper store = getFileRecordStore();
        setUploadFilePath(null);
        finishUpload();
        if (path == null || listener == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                String key = PathUtil.normalize(path);
                while (store.findTaskByKey(key) != null) {
                    SystemClock.sleep(2000L);
                }
                listener.onUploadSuccess(path);
            }
        }).start();
    }

    /** Keeps an FTP account in the storage list, as a row of its own. */
    public void setFTPSetting(FTPFiles.CredentialStore account) {
        String[] credentials = account.loadCredentials();
        saveStorageItem(new StorageItem(account.entry.name, account.entry.url, "", "", credentials[2], 3, true), credentials);
    }

    /** Keeps a WebDAV account in the storage list, as a row of its own. */
    public void setDavSetting(Webdav.DavAccount account) {
        saveStorageItem(new StorageItem(account.info.name, account.info.url, "", "", "", 2, true), account.loadCredentials());
    }

    /** Keeps the account's address, port, user and password in its row of the storage list. */
    public void saveAccount(Account account) {
        saveStorageItem(new StorageItem(account.name, account.url == null ? "" : account.url, "", "",
                account.port == null ? "" : account.port, account.type, true, account.key),
                new String[] {account.user, account.secret});
    }

    /**
     * Writes item over its row of the storage list (the store the list reads), or adds it; the
     * user and password (the first two credentials) are encoded as the list keeps them.
     */
    public void saveStorageItem(StorageItem item, String[] credentials) {
        item.setCredentials(credentials[0], credentials[1]);
        StorageDatabase database = StorageDatabase.getInstance(activity);
        if (!database.updateAccount(item.key, item)) {
            database.insertAccount(item);
        }
    }
}
