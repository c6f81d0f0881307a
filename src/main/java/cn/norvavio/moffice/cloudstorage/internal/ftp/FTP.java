/*
 * An FTP server browsed and edited as one entry of the cloud storage screen. isLoggedIn needs both
 * a client in the shared FtpBrowser and a non-empty saved password, and most actions check it
 * first. The navigator's history is the folder walk: rootDir is pushed on first open, its top is
 * currentDir, and titles, the parent path, overwrite checks and sync records all read it.
 * createContentView must run before onViewReady, since it builds the login controller that
 * onViewReady fills in. A downloaded file is recorded in fileCache under its server id and storage
 * key, so a later open can reuse the local copy.
 */
package cn.norvavio.moffice.cloudstorage.internal.ftp;

import android.content.Context;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import unnamed.BackgroundTask2;
import unnamed.CacheFactory;
import unnamed.CloudFileAdapter;
import unnamed.CloudFileData;
import unnamed.CloudFileListPanel;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageController;
import unnamed.CloudStorageHelper;
import unnamed.CloudStorageView;
import unnamed.FileDownloader;
import unnamed.FileEntry2;
import unnamed.FtpBrowser;
import unnamed.FtpLoginController;
import unnamed.FtpNavigator;
import unnamed.NetworkHttpUtil;
import unnamed.PathItem;
import unnamed.PathUtil;
import unnamed.StorageItem;
import unnamed.StringUtils;
import unnamed.SyncRecord;

/**
 * An FTP server as a cloud storage: FtpLoginController signs in (its client lands in browser),
 * FtpNavigator walks the folders from "/", and files open as local copies under ftpDir.
 */
public class FTP extends CloudStorageView {
    /**
     * The same object as the inherited activity, kept under a Context name.
     */
    public final Context context;
    public final StorageItem storageItem;
    /**
     * Shared with the navigator; its client is null until a login sets it and is set back to null
     * by loadData, and both openFile and isLoggedIn test it.
     */
    public final FtpBrowser browser = new FtpBrowser();
    public final FtpNavigator navigator;
    /**
     * Null until createContentView runs, so isAutoLoginAllowed and loadData check for null before
     * using it.
     */
    private FtpLoginController loginController;
    /**
     * The top folder, made here because the server gives no entry for "/"; it is named after the
     * storage and carries epoch times.
     */
    private final CloudFileData rootDir = new CloudFileData();

    public FTP(StorageItem storageInfo, CloudStorageView.HostCallbacks hostCallbacks) {
        super(storageInfo, hostCallbacks);
        this.context = this.activity;
        this.storageItem = storageInfo;
        this.navigator = new FtpNavigator(this.browser, storageInfo);
        // The navigator's listing cache is taken per storage key, so each FTP entry gets its own.
        this.navigator.cache = CacheFactory.getCache(3, storageInfo.key);
        rootDir.fileId = "/";
        rootDir.path = "/";
        rootDir.name = storageInfo.name;
        rootDir.isFolder = true;
        rootDir.modifiedTime = new Date(0);
        rootDir.createdTime = new Date(0);
        rootDir.lastAccessTime = new Date(0);
    }

    /** The login worked: the file list replaces the login view. */
    public final void onConnected() {
        showListView();
    }

    public final boolean isAutoLoginAllowed() {
        // False before createContentView has built the controller, whatever was saved.
        return this.loginController != null && this.loginController.isAutoLoginEnabled();
    }

    public final void setBusy(boolean busy) {
        setLoading(busy);
    }

    /** Saves the account the login wrote its credentials into, which isLoggedIn then reads. */
    public final void saveState() {
        // storageInfo is pointed back at the object the login controller filled in, so that
        // object's values are the ones saved.
        this.storageInfo = this.storageItem;
        saveStorage();
    }

    @Override
    public final ViewGroup createContentView() {
        // onViewReady reads this controller, so this has to run first.
        this.loginController = new FtpLoginController(this);
        return this.loginController.loginController.getRootView();
    }

    /** Fills in the saved login; with auto-login on, signs in at once on a background thread. */
    @Override
    public final void onViewReady() {
        FtpLoginController login = this.loginController;
        login.loginController.getRootView().requestFocus();
        // Loads username, port, password and the auto-login flag into the controller; the lines
        // below copy them into the form.
        login.loadSavedLogin();
        login.loginController.setUserName(login.username);
        login.loginController.setPort(String.valueOf(login.port));
        // Auto-login needs both the flag and a saved password; with an empty password the prompt
        // is shown even when the flag is on.
        if (login.isAutoLoginEnabled() && login.password.length() > 0) {
            login.loginController.setPassword(login.password);
            login.loginController.setBusyState(true);
            setBusy(true);
            // The busy state is set before the login thread starts, so the form and the view show
            // progress until that login finishes.
            new Thread(login.new LoginTask(true)).start();
        } else {
            // The password field is cleared, so a stored password is never shown in the form
            // without auto-login.
            login.clearPassword();
            login.showLoginPrompt();
        }
    }

    @Override
    public final boolean isLoggedIn() {
        // Both parts are needed: after loadData the client is null and the password is blank, and
        // a password without a client means no login has run yet.
        return this.browser.client != null && this.storageInfo.password.length() > 0;
    }

    /** Signs out: the client, the folders walked and the saved password are dropped. */
    @Override
    public final void loadData() {
        // The order matters: the walk and client go first, so a list load still running finds no
        // currentDir to refresh.
        this.navigator.logout();
        this.browser.client = null;
        this.fileListView = null;
        CloudStorageHelper.resetAccount(this.storageDatabase, this.storageInfo.key);
        // (the login form reads this copy: no password is kept to log in with by itself)
        this.storageItem.password = "";
        if (this.loginController != null) {
            this.loginController.clearPassword();
        }
        // Rebuilds the view, which now shows the login form since fileListView is null.
        refreshView();
    }

    @Override
    protected final void bindListView(final CloudFileListPanel listPanel) {
        // An empty history means nothing has been walked yet, so the background step opens
        // rootDir, which pushes it; otherwise the current folder is reloaded.
        final boolean firstOpen = this.navigator.history.isEmpty();
        if (!firstOpen && this.navigator.currentDir != null) {
            // Deeper than the top the title is the folder's name; at the top (history of one) it
            // is the storage's name.
            setTitle(this.navigator.history.size() > 1 ? this.navigator.currentDir.name : this.storageInfo.name);
        }
        new BackgroundTask2<Void, Void, FileEntry2>() {
            @Override
            protected void onPreExecute() {
                listPanel.showProgress();
                setMenuEnabled(false);
            }

            @Override
            protected FileEntry2 doInBackground(Void... params) {
                return firstOpen ? FTP.this.navigator.openDir(FTP.this.rootDir)
                        : FTP.this.navigator.refreshDir(FTP.this.navigator.currentDir);
            }

            @Override
            protected void onPostExecute(FileEntry2 folder) {
                // The network is checked after the load, so being offline shows the error and
                // leaves even if a folder came back; a null folder leaves the panel showing its
                // progress.
                if (!NetworkHttpUtil.isNetworkAvailable(FTP.this.activity)) {
                    showNetError();
                    goBack();
                } else if (folder != null) {
                    listPanel.showFileList();
                    // The menu is only enabled when the host has a storage path, that is, a file
                    // waiting to be saved here.
                    setMenuEnabled(CloudStorageController.hasStoragePath());
                    listPanel.setFolder(folder);
                }
            }
        }.execute();
    }

    @Override
    public final void onListReady() {
        if (this.fileListView != null) {
            this.fileListView.fileListView.refresh();
            setMenuEnabled(CloudStorageController.hasStoragePath());
        }
    }

    /** Opens a file: a copy downloaded before is reused while it is still on this device. */
    @Override
    public final void openFile(FileEntry2 fileEntry) {
        // Only server files open, and only while logged in; folders reach prepareFile instead.
        if (!(fileEntry instanceof CloudFileAdapter) || !isLoggedIn()) {
            return;
        }
        final CloudFileAdapter cloudFile = (CloudFileAdapter) fileEntry;
        if (cloudFile.file == null) {
            return;
        }
        final File targetFile = new File(getCurrentPath(cloudFile.file.name));
        // The local copy's path is built from a name given by the server, so it is checked before
        // anything is written.
        if (!isInsideFtpRoot(targetFile)) {
            return;
        }
        final String targetPath = targetFile.getAbsolutePath();
        // The record is looked up by server id and storage key; a record whose local file is gone
        // leads to a fresh download.
        SyncRecord record = this.fileCache.findByKeyAndType(cloudFile.file.fileId, this.storageInfo.key);
        if (record != null && targetFile.exists()) {
            setFilterPath(targetPath, true);
            return;
        }
        new FileDownloader(this.activity, targetPath, fileEntry.getSize(), new FileDownloader.DownloadListener() {
            @Override
            public boolean refreshFileInfo() {
                // No file data is refetched here: the download only goes ahead while a client is
                // still connected.
                return FTP.this.browser.client != null;
            }

            @Override
            public InputStream openStream() throws IOException {
                return FTP.this.browser.client.download(cloudFile.file.fileId);
            }

            @Override
            public void onDownloaded() {
                // The record ties the local path to the server id, the folder open at the time of
                // the download and the server's modified time, which later syncs compare against.
                SyncRecord syncRecord = new SyncRecord(targetPath, cloudFile.file.fileId,
                        FTP.this.navigator.currentDir.fileId, 0, cloudFile.file.modifiedTime.getTime(),
                        FTP.this.storageInfo.userName, FTP.this.storageInfo.key);
                // Records are keyed by the local file name, so downloading a file of that name
                // again replaces its record instead of adding a second one.
                String key = PathUtil.getFileName(targetPath);
                if (FTP.this.fileCache.findRecordByKey(key) == null) {
                    FTP.this.fileCache.insertRecord(syncRecord);
                } else {
                    FTP.this.fileCache.updateRecordByKey(key, syncRecord);
                }
                setFilterPath(targetPath, true);
            }

            @Override
            public void onResult(int result) {
                if (result == -1) {
                    // Reloads the current folder's listing; onPathChanged ignores it if the user
                    // has meanwhile left that folder or signed out.
                    onPathChanged(FTP.this.navigator.currentDir.fileId);
                }
            }
        }).start();
    }

    @Override
    protected final FileEntry2 prepareFile(FileEntry2 item) {
        // Opening a folder pushes it onto the navigator's walk; anything that is not a server
        // entry gives null.
        return item instanceof CloudFileAdapter ? this.navigator.openDir(((CloudFileAdapter) item).file) : null;
    }

    @Override
    public final void onPathChanged(String folderId) {
        // Stale requests are dropped: a reload only runs for the folder still on screen, while
        // logged in and with a list shown.
        if (!isLoggedIn() || this.fileListView == null || this.navigator.currentDir == null
                || !this.navigator.currentDir.fileId.equals(folderId)) {
            return;
        }
        new BackgroundTask2<Void, Void, CloudFileAdapter>() {
            @Override
            protected CloudFileAdapter doInBackground(Void... params) {
                return FTP.this.navigator.refreshDir(FTP.this.navigator.currentDir);
            }

            @Override
            protected void onPostExecute(CloudFileAdapter folder) {
                // A sign-out while the reload runs sets fileListView to null, so the result is
                // then dropped.
                if (FTP.this.fileListView != null) {
                    FTP.this.fileListView.setFolder(folder);
                }
            }
        }.execute();
    }

    /** Picking the default storage leaves; picking a folder of the path bar goes back to it. */
    @Override
    public final void applyStorageInfo(PathItem item) {
        if (CloudStorageConfig.defaultStorage.equals(item)) {
            // Clearing the walk makes the next open start again from rootDir.
            this.navigator.history.clear();
            goBack();
        } else if (isLoggedIn() && this.navigator.currentDir != null && !item.id.equals(this.navigator.currentDir.fileId)) {
            // A list load still pending is cancelled, so it can't overwrite the folder being
            // returned to.
            this.listLoader.cancelPendingTask();
            // Entries compare by id: the walk goes back to the folder of that id.
            CloudFileData folder = new CloudFileData();
            folder.fileId = item.id;
            this.navigator.history.rollbackTo(folder);
            // currentDir is kept equal to the walk's top, which the rollback has changed.
            this.navigator.currentDir = this.navigator.history.peek();
            onPathChanged(this.navigator.currentDir.fileId);
        }
    }

    /** Sends the file being saved here, asking first when the folder already holds its name. */
    @Override
    public final void refresh() {
        // The host's storage path is the local file being saved; it goes to the current folder
        // under its own name.
        File file = new File(CloudStorageController.getStoragePath());
        File targetFile = new File(getCurrentPath(file.getName()));
        if (!isInsideFtpRoot(targetFile)) {
            return;
        }
        // The name is looked up in the current folder's listing, so the user is asked before an
        // existing server file is replaced.
        confirmOverwrite(this.navigator.findChild(file.getName()) != null, file, targetFile);
    }

    @Override
    public final boolean isPathValid(String path) {
        // Only the file name of path is checked, and only against the current folder.
        return this.navigator.findChild(StringUtils.getFileName(path)) != null;
    }

    @Override
    protected final FileEntry2 getRootFile() {
        return this.navigator.refreshDir(this.navigator.currentDir);
    }

    @Override
    protected final FileEntry2 getCurrentItem() {
        // Stepping back is left to the navigator, which gives the folder to show next.
        return this.navigator.goBack();
    }

    @Override
    public final boolean isAtRoot() {
        // Signed out counts as the top; a walk of one entry holds just rootDir.
        return !isLoggedIn() || this.navigator.history.size() <= 1;
    }

    /** The parent folder's path; the storage's name when the parent is the top folder. */
    @Override
    protected final String getStoragePath() {
        if (isAtRoot()) {
            return "";
        }
        // With a walk of [root, /docs/, /docs/sub/] the size is 3, so entry 1 gives "/docs/"; with
        // a walk of two the storage name is shown instead of "/".
        return this.navigator.history.size() == 2 ? this.storageInfo.name
                : this.navigator.history.getAt(this.navigator.history.size() - 2).path;
    }

    @Override
    public final SyncRecord createItem(String path, File localFile) {
        CloudFileData remote = this.navigator.findChild(localFile.getName());
        String folderId = this.navigator.currentDir.fileId;
        // A file new to the folder gets an empty server id and a zero time, so its first sync
        // treats it as not yet on the server.
        if (remote == null) {
            return new SyncRecord(path, localFile.getAbsolutePath(), "", folderId, 0, 0L,
                    this.storageInfo.userName, this.storageInfo.key);
        }
        return new SyncRecord(path, localFile.getAbsolutePath(), remote.fileId, folderId, 0,
                remote.modifiedTime.getTime(), this.storageInfo.userName, this.storageInfo.key);
    }

    /** ftpDir, the user, the current folder's path and name: "/sdcard/ftp" "bob" "/docs/" "a.txt". */
    @Override
    protected final String getCurrentPath(String name) {
        // Before any folder is open the server's top "/" is used.
        String folder = this.navigator.currentDir == null ? "/" : this.navigator.currentDir.path;
        if (!folder.endsWith(File.separator)) {
            folder += File.separator;
        }
        // The decoded user name keeps the copies of different accounts on one server apart.
        return OfficeApp.getInstance().ftpDir + File.separator + this.storageInfo.decodeUserName() + folder + name;
    }

    /** A name from the server may hold ".."; a local copy stays under ftpDir. */
    private static boolean isInsideFtpRoot(File file) {
        try {
            String root = new File(OfficeApp.getInstance().ftpDir).getCanonicalPath();
            // Canonical paths resolve "..", and adding the separator means ftpDir itself or a
            // sibling such as ftpDir2 does not count; an IOException counts as outside, so nothing
            // is opened or saved.
            return file.getCanonicalPath().startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
