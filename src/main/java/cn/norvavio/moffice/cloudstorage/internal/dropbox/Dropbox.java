/*
 * Drives a Dropbox storage screen: it signs in through a DropboxOAuthWebView, lists folders
 * through a DropboxNavigator built on DropboxCore, downloads files into a per-user local directory
 * and records them in the file cache. Sign-in results reach DropboxAuthCallback, which logs in on
 * a background task and then shows the list view. List loads, refreshes and folder changes also
 * run as BackgroundTask2 instances and update the list panel when done. The navigator's history
 * and currentDir are the state most methods read. applyStorageInfo rewinds that history to a
 * chosen folder, and loadData logs out, clears the saved account and destroys the auth view.
 */
package cn.norvavio.moffice.cloudstorage.internal.dropbox;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.cloudstorage.internal.common.login.CloudStorageOAuthWebView;
import cn.norvavio.moffice.cloudstorage.internal.dropbox.logic.DropboxCore;
import cn.norvavio.moffice.cloudstorage.internal.dropbox.view.DropboxOAuthWebView;

import cn.norvavio.moffice_eng.R;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BackgroundTask2;
import unnamed.CacheFactory;
import unnamed.CloudFileAdapter;
import unnamed.CloudFileData;
import unnamed.CloudFileListPanel;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageController;
import unnamed.CloudStorageHelper;
import unnamed.CloudStorageView;
import unnamed.DropboxNavigator;
import unnamed.FileDownloader;
import unnamed.FileEntry2;
import unnamed.NetworkHttpUtil;
import unnamed.PathItem;
import unnamed.PathUtil;
import unnamed.StatusCallback;
import unnamed.StorageItem;
import unnamed.StringUtils;
import unnamed.SyncRecord;
import unnamed.ToastUtil;

/**
 * Dropbox同步主界面，必须保证同步操作在独立线程中运行，避免锁界面
 */
public class Dropbox extends CloudStorageView {

    private static final String TAG = Dropbox.class.getName();

    /**
     * Created lazily by createContentView and set to null by loadData, so it is null before the
     * content view exists and after a logout.
     */
    private CloudStorageOAuthWebView authView;

    // 当前的刷新任务，启动新任务前取消旧任务
    private DropboxRefreshTask refreshTask = new DropboxRefreshTask();

    // 与Dropbox服务器的连接对象
    public DropboxCore dropboxCore;

    // 缓存数据对象，用来记录各节点的历史以及父子节点关系
    private DropboxNavigator dataManager;

    public Dropbox(StorageItem storageInfo, HostCallbacks callbacks) {
        super(storageInfo, callbacks);
        this.dropboxCore = new DropboxCore(this.activity, storageInfo);
        this.dataManager = new DropboxNavigator(this.dropboxCore);
    }

    // 0 disables the file actions, 1 enables them
    private void updateFileState(int state) {
        switch (state) {
            case 0:
                setMenuEnabled(false);
                break;
            case 1:
                setMenuEnabled(CloudStorageController.hasStoragePath());
                break;
            // Any other value leaves the menu as it is, but notifyHostChanged still runs.
            default:
                break;
        }
        notifyHostChanged();
    }

    // 0 disables the account actions, 1 enables them if allowed
    private void updateAccountState(int state) {
        // Unlike updateFileState, this does not notify the host.
        switch (state) {
            case 0:
                setNavVisible(false);
                break;
            case 1:
                setNavVisible(CloudStorageController.canSwitchAccount());
                break;
            default:
                break;
        }
    }

    /**
     * If the current folder lists a child with the file's name, the record takes that child's id
     * and modified time. Otherwise the remote id is empty and the time is 0.
     */
    @Override
    public final SyncRecord createItem(String filePath, File file) {
        CloudFileData entry = this.dataManager.findChild(file.getName());
        if (entry == null) {
            return new SyncRecord(filePath, file.getAbsolutePath(), "",
                    this.dataManager.currentDir.fileId,
                    0, 0L, this.storageInfo.userName,
                    this.storageInfo.key);
        } else {
            return new SyncRecord(filePath, file.getAbsolutePath(), entry.fileId,
                    this.dataManager.currentDir.fileId,
                    0, entry.modifiedTime.getTime(), this.storageInfo.userName,
                    this.storageInfo.key);
        }
    }

    @Override
    protected final void bindListView(final CloudFileListPanel fileListView) {
        // Current folder
        final boolean isRoot = this.dataManager.history.isEmpty();
        // At the root (empty history) the title is left as it is and the root folder is fetched;
        // anywhere else the current folder is refreshed.
        if (!isRoot) {
            setTitle(this.dataManager.currentDir.name);
        }

        new BackgroundTask2<Void, Void, FileEntry2>() {

            @Override
            protected void onPostExecute(FileEntry2 result) {
                // After getting the latest list, display file list
                fileListView.showFileList();

                // The network is checked after the fetch, so losing the connection means an error
                // and leaving the screen whatever the fetch returned.
                if (!NetworkHttpUtil.isNetworkAvailable(Dropbox.this.activity)) {
                    // No network connection, tips user and exit
                    Dropbox.this.showNetError();
                    Dropbox.this.goBack();
                } else if (result != null) {
                    // Loaded successfully
                    Dropbox.this.updateFileState(1);
                    Dropbox.this.updateAccountState(1);
                    fileListView.setFolder(result);
                }
            }

            @Override
            protected FileEntry2 doInBackground(Void... params) {
                // Get the latest list from the server
                FileEntry2 result;
                if (isRoot) {
                    // Get root directory
                    String userName = Dropbox.this.dropboxCore.getUserName();
                    DropboxNavigator navigator = Dropbox.this.dataManager;
                    StorageItem storage = Dropbox.this.storageInfo;
                    // The root is fetched once and cached. It is renamed to the storage's display
                    // name, and the user's folder cache is made at the same time.
                    if (navigator.rootDir == null) {
                        navigator.rootDir = navigator.dropbox.getRoot();
                        navigator.rootDir.name = storage.name;
                        navigator.cache = CacheFactory.create(4, userName);
                    }
                    CloudFileData root = navigator.rootDir;
                    result = Dropbox.this.dataManager.openDir(root);
                } else {
                    // Get current directory
                    CloudFileData current = Dropbox.this.dataManager.currentDir;
                    result = Dropbox.this.dataManager.refreshDir(current);
                }
                return result;
            }

            @Override
            protected void onPreExecute() {
                // Before getting the latest list from server, show progress view
                fileListView.showProgress();

                // Disable menu
                Dropbox.this.updateFileState(0);
                Dropbox.this.updateAccountState(0);
            }

        }.execute();
    }

    @Override
    public final void openFile(FileEntry2 fileEntry) {
        // Only a CloudFileAdapter that holds a file, while logged in, is opened; anything else is
        // ignored.
        if (fileEntry instanceof CloudFileAdapter) {
            final CloudFileAdapter adapter = (CloudFileAdapter) fileEntry;
            // If login
            if (this.isLoggedIn() && adapter.file != null) {
                // Get save path
                String absPath = getCurrentPath(adapter.file.name);
                File file = new File(absPath);
                absPath = file.getAbsolutePath();

                // Locate in cache
                SyncRecord cacheEntry = fileCache.findByKeyAndType(adapter.file.fileId,
                        storageInfo.key);
                // A cache record redirects the download target to its stored path even when that
                // file no longer exists on disk.
                if (cacheEntry != null) {
                    // Record found
                    absPath = cacheEntry.filePath;
                    file = new File(absPath);
                    if (file.exists()) {
                        // If file exists in cache, just return it
                        setFilterPath(absPath, true);
                        return;
                    }
                }

                final String targetPath = absPath;
                FileDownloader downloader = new FileDownloader(this.activity, absPath,
                        adapter.file.size, new FileDownloader.DownloadListener() {

                    @Override
                    public void onResult(int result) {
                        // A result of -1 reloads the current folder's list; every other result is
                        // ignored.
                        switch (result) {
                            case -1:
                                // Reload the current folder
                                onPathChanged(Dropbox.this.dataManager.currentDir.fileId);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public boolean refreshFileInfo() {
                        // Fetch the latest metadata of the file
                        try {
                            // Replaces adapter.file with fresh metadata, so openStream and
                            // onDownloaded use the latest file; a null result or any exception
                            // gives false.
                            CloudFileData newMetadata = Dropbox.this.dropboxCore.getMetadata(adapter.file.fileId);
                            if (newMetadata != null) {
                                adapter.file = newMetadata;
                                return true;
                            }
                        } catch (Exception e) {
                            // Ignore, continue
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public InputStream openStream() throws IOException {
                        return Dropbox.this.dropboxCore.download(adapter.file.fileId);
                    }

                    @Override
                    public void onDownloaded() {
                        // Save to cache
                        CloudFileData entry = adapter.file;
                        if (entry != null) {
                            SyncRecord cacheEntry = new SyncRecord(targetPath, entry.fileId,
                                    Dropbox.this.dataManager.currentDir.fileId,
                                    0, entry.modifiedTime.getTime(),
                                    Dropbox.this.storageInfo.userName, Dropbox.this.storageInfo.key);
                            // Records are keyed by the normalized path: a new path inserts a
                            // record and an existing one is updated, so downloading the same file
                            // again keeps a single record.
                            if (Dropbox.this.fileCache.findRecordByKey(PathUtil
                                    .normalize(targetPath)) == null) {
                                Dropbox.this.fileCache.insertRecord(cacheEntry);
                            } else {
                                Dropbox.this.fileCache.updateRecordByKey(PathUtil
                                                .normalize(targetPath),
                                        cacheEntry);
                            }
                        }

                        // Return path
                        Dropbox.this.setFilterPath(targetPath, true);
                    }

                });

                downloader.start();
            }
        }
    }

    @Override
    public final void applyStorageInfo(PathItem pathItem) {
        // Picking the default storage clears history and leaves the screen, whether or not the
        // user is logged in.
        if (CloudStorageConfig.defaultStorage.equals(pathItem)) {
            // Reset history and quit
            this.dataManager.history.clear();
            goBack();
        } else if (this.isLoggedIn()) {
            // Cancels any pending list load before the folder may change.
            this.listLoader.cancelPendingTask();
            DropboxNavigator navigator = this.dataManager;
            boolean changeFolder;
            // The folder changes only if a current folder exists and the id differs. Entries
            // compare by id: the walk goes back to the folder of that id.
            if (navigator.currentDir == null) {
                changeFolder = false;
            } else if (pathItem.id.equals(navigator.currentDir.fileId)) {
                changeFolder = false;
            } else {
                CloudFileData folder = new CloudFileData();
                folder.fileId = pathItem.id;
                navigator.history.rollbackTo(folder);
                navigator.currentDir = navigator.history.peek();
                changeFolder = true;
            }

            if (changeFolder) {
                // The old refresh task is canceled before the new one is stored in refreshTask and
                // started.
                if (this.refreshTask != null) {
                    this.refreshTask.cancel(true);
                }
                this.refreshTask = new DropboxRefreshTask();
                this.refreshTask.execute();
            }
        }
    }

    @Override
    public final FileEntry2 prepareFile(FileEntry2 fileEntry) {
        CloudFileAdapter returnValue = null;
        if (fileEntry instanceof CloudFileAdapter) {
            CloudFileAdapter adapter = (CloudFileAdapter) fileEntry;
            // Non-adapter entries give null; an adapter's folder is opened directly on the calling
            // thread.
            returnValue = this.dataManager.openDir(adapter.file);
        }
        return returnValue;
    }

    @Override
    public final void onPathChanged(final String fileId) {
        // Only a change to the folder on screen triggers a refresh; other ids, a missing list
        // panel or a logged-out state are ignored. The refreshed folder goes to addFolder rather
        // than setFolder.
        if (this.isLoggedIn() && this.fileListView != null && this.dataManager.currentDir != null
                && this.dataManager.currentDir.fileId.equals(fileId)) {
            new BackgroundTask2<Void, Void, CloudFileAdapter>() {

                @Override
                protected CloudFileAdapter doInBackground(Void... params) {
                    return Dropbox.this.dataManager.refreshDir(Dropbox.this.dataManager.currentDir);
                }

                @Override
                protected void onPostExecute(CloudFileAdapter result) {
                    Dropbox.this.fileListView.addFolder(result);
                }

            }.execute();
        }
    }

    @Override
    protected final String getCurrentPath(String name) {
        // For example, with dropboxDir /data/dropbox, user user1, current path /Docs and name
        // a.txt, the result is /data/dropbox/user1/Docs/a.txt; a current path of / gives
        // /data/dropbox/user1/a.txt.
        CloudFileData current = this.dataManager.currentDir;
        StringBuffer target = new StringBuffer();
        target.append(OfficeApp.getInstance().dropboxDir);
        target.append(File.separator);
        target.append(this.dropboxCore.getUserName());
        if (current.path.endsWith(File.separator)) {
            target.append(current.path);
        } else {
            target.append(current.path).append(File.separator);
        }
        target.append(name);
        return target.toString();
    }

    @Override
    public final boolean isPathValid(String absPath) {
        // Only the file name is matched against children of the current folder, so the folder part
        // of absPath plays no role.
        String name = StringUtils.getFileName(absPath);
        return this.dataManager.findChild(name) != null;
    }

    @Override
    public final FileEntry2 getCurrentItem() {
        return this.dataManager.goBack();
    }

    @Override
    public final String getStoragePath() {
        String returnValue = "";
        // isAtRoot is false only when logged in with more than one history entry, so getAt(size -
        // 2) is never reached with a negative index.
        if (!this.isAtRoot()) {
            DropboxNavigator navigator = this.dataManager;
            CloudFileData parentNode;
            if (navigator.history.size() > 0) {
                parentNode = navigator.history.getAt(navigator.history.size() - 2);
            } else {
                parentNode = null;
            }
            if (parentNode != null) {
                returnValue = parentNode.path;
            }
        }
        return returnValue;
    }

    @Override
    public final void refresh() {
        // The remote target reuses the local storage file's name under the current folder, and
        // confirmOverwrite learns whether a child of that name already exists.
        final File file = new File(CloudStorageController.getStoragePath());
        final File dstFile = new File(this.getCurrentPath(file.getName()));
        // Remote file exists?
        boolean fileExists = true;
        if (this.dataManager.findChild(dstFile.getName()) == null) {
            fileExists = false;
        }
        confirmOverwrite(fileExists, file, dstFile);
    }

    @Override
    public final boolean isLoggedIn() {
        return this.dropboxCore != null && this.dropboxCore.isLoggedIn();
    }

    @Override
    public final ViewGroup createContentView() {
        // The auth view is reused across calls until loadData drops it.
        if (this.authView == null) {
            this.authView = new DropboxOAuthWebView(this, new DropboxAuthCallback());
        }
        this.authView.requestFocus();
        return this.authView;
    }

    @Override
    public final void onViewReady() {
        // Show WebView or continue login with password
        if (!NetworkHttpUtil.isNetworkAvailable(this.activity)) {
            // No network connection, tips user and exit
            ToastUtil.show(this.activity.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_LONG);
            goBack();
        } else if (!TextUtils.isEmpty(this.storageInfo.decodePassword())) {
            // Login again using saved password
            this.authView.completeLogin();
        } else {
            this.authView.startLogin();
        }
    }

    @Override
    public final void loadData() {
        // After this the next createContentView builds a fresh auth view, and the list panel must
        // be set again before it is used.
        this.dataManager.logout();
        this.dropboxCore.logout();
        this.fileListView = null;
        CloudStorageHelper.resetAccount(this.storageDatabase, this.storageInfo.key);
        if (this.authView != null) {
            this.authView.resetWebView(true);
            this.authView = null;
        }
        goBack();
    }

    @Override
    public final void onListReady() {
        if (this.fileListView != null) {
            this.fileListView.fileListView.refresh();
            // The menus come back only once a root folder has been fetched.
            if (this.dataManager.rootDir != null) {
                updateFileState(1);
                updateAccountState(1);
            }
        }
    }

    @Override
    public final boolean isAtRoot() {
        boolean atRoot = true;
        // Logged out counts as root, and the auth view loses focus as a side effect.
        if (!this.isLoggedIn()) {
            if (this.authView != null) {
                this.authView.clearFocus();
            }
        } else {
            DropboxNavigator navigator = this.dataManager;
            // Below the root means more than one history entry and a current folder that is not
            // the cached root object; the objects are compared by reference.
            if (navigator.history.size() > 1 && navigator.rootDir != navigator.currentDir) {
                atRoot = false;
            }
        }
        return atRoot;
    }

    @Override
    public final FileEntry2 getRootFile() {
        // Refreshes the current folder rather than the root, on the calling thread.
        return this.dataManager.refreshDir(this.dataManager.currentDir);
    }

    final class DropboxRefreshTask extends BackgroundTask2<Void, Void, CloudFileAdapter> {

        @Override
        protected CloudFileAdapter doInBackground(Void... params) {
            return Dropbox.this.dataManager.refreshDir(Dropbox.this.dataManager.currentDir);
        }

        @Override
        protected void onPostExecute(CloudFileAdapter result) {
            // The check reads the refreshTask field, which holds the most recently started task,
            // and skips the update when that field is null or its task is canceled.
            if (Dropbox.this.refreshTask != null && !Dropbox.this.refreshTask.cancelled) {
                Dropbox.this.fileListView.showFileList();
                Dropbox.this.fileListView.setFolder(result);
            }
        }

        @Override
        protected void onPreExecute() {
            // Before getting the latest list from the server, show the progress
            // view
            Dropbox.this.fileListView.showProgress();
        }

    }

    /**
     * Handle authentication event
     */
    final class DropboxAuthCallback implements StatusCallback {

        @Override
        public void report(String... params) {
            // One parameter is a token that goes to authorize; two are a user name and password
            // that go to login. Any other count, including none, calls login with nulls. Success
            // is judged by whether the core has a user name afterwards.
            new BackgroundTask2<String, Void, String>() {

                @Override
                protected String doInBackground(String... params) {
                    // Login Dropbox
                    String username = null, password = null, token = null;

                    // One token, or a username and a password
                    if (params != null && params.length == 1) {
                        token = params[0];
                    } else if (params != null && params.length == 2) {
                        username = params[0];
                        password = params[1];
                    }

                    if (TextUtils.isEmpty(token)) {
                        Dropbox.this.dropboxCore.login(username, password);
                    } else {
                        Dropbox.this.dropboxCore.authorize(token);
                    }
                    return Dropbox.this.dropboxCore.getUserName();
                }

                @Override
                protected void onPostExecute(String result) {
                    // An empty user name counts as failure: the password is cleared and saved, the
                    // WebView is reset and the screen is left.
                    if (!TextUtils.isEmpty(result)) {
                        // Login Dropbox successfully
                        // Save token to database
                        Dropbox.this.storageInfo.setCredentials(result, Dropbox.this.dropboxCore.getAccessToken());
                        Dropbox.this.saveStorage();
                    } else {
                        // Empty user name
                        // 登陆失败
                        ToastUtil.show(R.string.public_login_error, Toast.LENGTH_SHORT);

                        // Clear memory cache
                        Dropbox.this.dataManager.logout();
                        // Remove login info from database
                        getOuter().storageInfo.password = "";
                        getOuter().saveStorage();
                        Dropbox.this.authView.resetWebView(false);
                        Dropbox.this.goBack();
                    }

                    // Hide overlay
                    Dropbox.this.authView.hideOverlay();
                    // Show the file list
                    Dropbox.this.showListView();
                }

                @Override
                protected void onPreExecute() {
                    // During logging in, show overlay
                    Dropbox.this.authView.showOverlay();
                }

            }.execute(params);
        }

        @Override
        public void fail(String msg) {
            // A null message shows the generic login error; any other message is shown as given.
            Dropbox.this.authView.hideOverlay();

            if (msg == null) {
                ToastUtil.show(R.string.public_login_error, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(msg, Toast.LENGTH_SHORT);
            }
            // loadData destroys the auth view and sets authView to null.
            Dropbox.this.loadData();
        }

        final Dropbox getOuter() {
            return Dropbox.this;
        }

    }

}
