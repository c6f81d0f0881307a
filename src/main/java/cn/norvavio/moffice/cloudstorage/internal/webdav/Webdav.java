/*
 * Runs the WebDAV storage screen. A login view comes first; once logged in, a WebdavFileBrowser's
 * history stack and currentFile decide which remote folder is listed and where local copies go.
 * Folder listings are fetched on BackgroundTask2 workers (RefreshTask, bindListView,
 * onPathChanged) and handed to fileListView when they finish. Opening a file maps it under the
 * app's webdav directory and decoded user name and checks that the canonical result stays inside
 * that directory. It then reuses a copy recorded in fileCache or downloads one and records a
 * SyncRecord. loadData clears credentials and navigation state, so isLoggedIn stays false until
 * homeFile is set again.
 */
package cn.norvavio.moffice.cloudstorage.internal.webdav;

import android.text.TextUtils;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BackgroundTask2;
import unnamed.CloudFileAdapter;
import unnamed.CloudFileData;
import unnamed.CloudFileListPanel;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageController;
import unnamed.CloudStorageHelper;
import unnamed.CloudStorageView;
import unnamed.FileDownloader;
import unnamed.FileEntry2;
import unnamed.NetworkHttpUtil;
import unnamed.PathItem;
import unnamed.PathUtil;
import unnamed.StorageItem;
import unnamed.StringUtils;
import unnamed.SyncRecord;
import unnamed.WebdavClient;
import unnamed.WebdavFileBrowser;
import unnamed.WebdavLogin;

public class Webdav extends CloudStorageView {

    /**
     * Created in createContentView; onViewReady dereferences it, so the content view must be built
     * first.
     */
    private WebdavLogin loginView;

    public WebdavClient webdavClient;
    public WebdavFileBrowser navigator;

    /**
     * Current folder reload; applyStorageInfo cancels it before starting a replacement.
     */
    private RefreshTask pageTask;

    public Webdav(StorageItem storageInfo, CloudStorageView.HostCallbacks hostCallbacks) {
        super(storageInfo, hostCallbacks);
        // Created but not executed, so the field is non-null when applyStorageInfo first cancels
        // it.
        this.pageTask = new RefreshTask();
        this.webdavClient = new WebdavClient();
        // The browser wraps this same client, so credentials set on the client are the ones
        // navigation uses.
        this.navigator = new WebdavFileBrowser(this.webdavClient);
    }

    public final ViewGroup createContentView() {
        this.loginView = new WebdavLogin(this);
        return this.loginView.loginView.getRootView();
    }

    public final void loadData() {
        WebdavFileBrowser navigator = this.navigator;

        // Credentials, history and both folder pointers are wiped; with homeFile null, isLoggedIn
        // returns false and later calls take the login path.
        navigator.client.userName = null;
        navigator.client.password = null;
        navigator.history.clear();
        navigator.homeFile = null;
        navigator.currentFile = null;

        this.fileListView = null;
        CloudStorageHelper.resetAccount(this.storageDatabase, this.storageInfo.key);
        if (this.loginView != null) {
            this.loginView.clearPassword();
        }
        refreshView();
    }

    public final void onListReady() {
        // Re-checks the login form only while logged out and the form exists.
        if (!isLoggedIn() && this.loginView != null) {
            this.loginView.validateInput();
        }

        if (this.fileListView != null) {
            this.fileListView.fileListView.refresh();

            WebdavFileBrowser navigator = this.navigator;
            // Navigation and the sync menu are shown only once both home and current folders are
            // known, that is, after a folder has been opened.
            if (navigator.homeFile != null && navigator.currentFile != null) {
                setLoadingUi(1);
                setSyncUi(1);
            }
        }
    }

    public final void onViewReady() {
        this.loginView.loginView.getRootView().requestFocus();

        WebdavLogin loginView = this.loginView;
        loginView.userName = loginView.webdav.storageInfo.decodeUserName();
        loginView.password = loginView.webdav.storageInfo.decodePassword();
        boolean hasCredentials = !TextUtils.isEmpty(loginView.userName) && !TextUtils.isEmpty(loginView.password);
        loginView.loginView.setUserName(loginView.userName);
        // The saved password goes back into the field, with the busy state, only when both values
        // are saved and auto-login is on; otherwise the field is cleared.
        if (hasCredentials && loginView.isAutoLogin()) {
            loginView.loginView.setPassword(loginView.password);
            if (loginView.password.length() > 0) {
                loginView.loginView.setBusyState(true);
            }
        } else {
            loginView.clearPassword();
        }
        loginView.validateInput();

        // Saved credentials: log in right away on a background thread
        if (hasCredentials && this.loginView.isAutoLogin()) {
            WebdavLogin autoLogin = this.loginView;
            autoLogin.toString();
            String credentials = "username=" + autoLogin.userName + "password=" + autoLogin.password;
            autoLogin.loginView.setBusyState(true);
            autoLogin.webdav.setLoading(true);
            // The login runs on a plain new Thread, started after the busy and loading states are
            // set.
            new Thread(autoLogin.new WebdavLoginTask(true)).start();
        }
    }

    public final void applyStorageInfo(PathItem information) {
        // Picking the default storage entry clears the history and leaves the WebDAV view.
        if (CloudStorageConfig.defaultStorage.equals(information)) {
            this.navigator.history.clear();
            goBack();
        } else if (isLoggedIn()) {
            // Any pending list load is cancelled before navigating.
            this.listLoader.cancelPendingTask();
            boolean needReload = false;
            WebdavFileBrowser navigator = this.navigator;
            String targetId = information.id;
            // Navigation only happens when the target differs from the current folder. Entries
            // compare by id: the walk goes back to the folder of that id.
            if (!targetId.equals(navigator.currentFile.fileId)) {
                // A bare CloudFileData holding only the id acts as the lookup key. For example,
                // with history home, A, B and target A, the walk ends at A, and currentFile is
                // taken from the top of the history.
                CloudFileData targetFolder = new CloudFileData();
                targetFolder.fileId = targetId;
                navigator.history.rollbackTo(targetFolder);
                navigator.currentFile = navigator.history.peek();
                needReload = true;
            }

            if (needReload) {
                // The old reload is cancelled and replaced. RefreshTask.onPostExecute checks the
                // field's cancelled flag, so a cancelled reload leaves the list alone.
                if (this.pageTask != null) {
                    this.pageTask.cancel(true);
                }
                this.pageTask = new RefreshTask();
                this.pageTask.execute();
            }
        }
    }

    public final void refresh() {
        // Takes the file at CloudStorageController's storage path and maps its name into the local
        // mirror of the current remote folder.
        File syncFile = new File(CloudStorageController.getStoragePath());

        String targetPath = getCurrentPath(syncFile.getName());
        File targetFile = new File(targetPath);
        // A target that resolves outside the webdav directory, for example through "..", is
        // dropped without feedback.
        if (!isInsideCloudRoot(targetFile)) {
            return;
        }

        boolean overwrite = false;
        String fileName = syncFile.getName();
        // Overwrite is flagged when the current folder already lists a child of the same name;
        // confirmOverwrite receives the flag and both files.
        if (this.navigator.findChildByName(fileName) != null) {
            overwrite = true;
        }
        confirmOverwrite(overwrite, syncFile, targetFile);
    }

    public final void openFile(final FileEntry2 fileEntry) {
        if (fileEntry instanceof CloudFileAdapter) {
            final CloudFileAdapter cloudFile = (CloudFileAdapter) fileEntry;
            // Does nothing when logged out or when the entry has no backing CloudFileData.
            if (isLoggedIn() && cloudFile.file != null) {
                final String filePath = getCurrentPath(cloudFile.file.name);
                File targetFile = new File(filePath);
                if (!isInsideCloudRoot(targetFile)) {
                    return;
                }
                String targetPath = targetFile.getAbsolutePath();

                // A local copy is reused only if a sync record exists for this remote id and
                // storage key and the local file still exists; either one missing triggers a new
                // download.
                SyncRecord syncFile = this.fileCache.findByKeyAndType(cloudFile.file.fileId, this.storageInfo.key);

                boolean cacheOk = false;
                if (syncFile != null) {
                    cacheOk = targetFile.exists();
                }

                if (!cacheOk) {
                    long expectedSize = fileEntry.getSize();
                    FileDownloader fileDownloader = new FileDownloader(this.activity, targetPath, expectedSize,
                            new FileDownloader.DownloadListener() {
                                @Override
                                public final InputStream openStream() throws IOException {
                                    // Opens a fresh connection for each stream request, using the
                                    // file id as the target and the client's current credentials.
                                    return WebdavClient.connect(cloudFile.file.fileId,
                                            Webdav.this.webdavClient.userName, Webdav.this.webdavClient.password)
                                            .getInputStream();
                                }

                                @Override
                                public final boolean refreshFileInfo() {
                                    CloudFileData fileInfo = Webdav.this.webdavClient.getFileInfo(cloudFile.file.fileId);
                                    if (fileInfo != null) {
                                        cloudFile.file = fileInfo;
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }

                                @Override
                                public final void onResult(int i) {
                                    // Only -1 is handled, by re-listing the current folder through
                                    // onPathChanged; every other code is ignored.
                                    switch (i) {
                                        case -1:
                                            Webdav.this.onPathChanged(Webdav.this.navigator.currentFile.fileId);
                                            break;
                                    }
                                }

                                @Override
                                public final void onDownloaded() {
                                    if (cloudFile.file != null) {
                                        // Links the local path, the remote id, the current
                                        // folder's id as parent and the remote modification time
                                        // to this account.
                                        SyncRecord syncRecord = new SyncRecord(targetPath, cloudFile.file.fileId,
                                                Webdav.this.navigator.currentFile.fileId, 0,
                                                cloudFile.file.modifiedTime.getTime(),
                                                Webdav.this.storageInfo.userName, Webdav.this.storageInfo.key);

                                        // Records are keyed by the hash of the local path. An existing
                                        // entry is updated so a second download adds no duplicate record.
                                        if (Webdav.this.fileCache.findRecordByKey(PathUtil.normalizePath(targetPath)) == null) {
                                            Webdav.this.fileCache.insertRecord(syncRecord);
                                        } else {
                                            Webdav.this.fileCache.updateRecordByKey(PathUtil.normalizePath(targetPath),
                                                    syncRecord);
                                        }
                                    }

                                    // The file is shown even when cloudFile.file was null and no
                                    // record was written.
                                    Webdav.this.setFilterPath(targetPath, true);
                                }
                            });
                    fileDownloader.start();
                } else {
                    setFilterPath(targetPath, true);
                }
            }
        }
    }

    public final FileEntry2 prepareFile(FileEntry2 item) {
        CloudFileAdapter file = null;
        if (item instanceof CloudFileAdapter) {
            CloudFileAdapter cloudFile = (CloudFileAdapter) item;
            // Folder entries open through the navigator; anything that is not a CloudFileAdapter
            // gives null.
            file = this.navigator.openFolder(cloudFile.file);
        }
        return file;
    }

    public final void onPathChanged(String parentId) {
        if (isLoggedIn() && this.fileListView != null) {
            // Only a change in the folder now on screen triggers a reload; changes elsewhere are
            // ignored.
            if (!this.navigator.currentFile.fileId.equals(parentId)) {
                return;
            }

            new BackgroundTask2() {
                protected final Object doInBackground(Object[] args) {
                    return Webdav.this.navigator.refreshFolder(Webdav.this.navigator.currentFile);
                }

                protected final void onPostExecute(Object folder) {
                    CloudFileAdapter cloudFile = (CloudFileAdapter) folder;
                    Webdav.this.fileListView.setFolder(cloudFile);
                }
            }.execute(new Void[0]);
        }
    }

    public final boolean isPathValid(String filePath) {
        // Matches by file name only against the current folder's children; the directory part of
        // filePath plays no role.
        return this.navigator.findChildByName(StringUtils.getFileName(filePath)) != null;
    }

    public final FileEntry2 getCurrentItem() {
        return this.navigator.goBack();
    }

    @Override
    public final boolean isLoggedIn() {
        // Needs both an opened home folder and a non-empty saved password.
        return this.navigator.homeFile != null && this.storageInfo.password.length() > 0;
    }

    public final boolean isAtRoot() {
        // Being logged out counts as being at root.
        if (!isLoggedIn() || this.navigator.isAtRoot()) {
            return true;
        }
        return false;
    }

    public final FileEntry2 getRootFile() {
        return this.navigator.refreshFolder(this.navigator.currentFile);
    }

    public final String getStoragePath() {
        String parentPath = "";
        if (!isAtRoot()) {
            WebdavFileBrowser navigator = this.navigator;
            // Reads the second-to-last history entry, the parent of the current folder. With
            // exactly two entries that parent is the home folder, shown by the storage name: home,
            // Docs returns the storage name, while home, Docs, Reports returns Docs' path. Root or
            // logged out gives "".
            CloudFileData parent = navigator.history.size() > 0 ? navigator.history.getAt(navigator.history.size() - 2)
                    : null;
            if (parent != null) {
                WebdavFileBrowser navigator2 = this.navigator;
                boolean cond = navigator2.history != null && navigator2.history.size() == 2;
                if (cond) {
                    parentPath = this.storageInfo.name;
                } else {
                    parentPath = parent.path;
                }
            }
        }
        return parentPath;
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test. The appended separator
     * keeps a sibling such as "webdav2" from matching root "webdav", and the root itself fails the
     * test. Any IOException counts as outside.
     */
    private static boolean isInsideCloudRoot(File file) {
        try {
            String root = new File(OfficeApp.getInstance().webdavDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = root.endsWith(File.separator) ? root : root + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 0 hides navigation, 1 shows it; any other value changes nothing, but the host is notified
     * either way.
     */
    private void setLoadingUi(int visibility) {
        switch (visibility) {
            case 0:
                setNavVisible(false);
                break;
            case 1:
                setNavVisible(true);
                break;
        }
        notifyHostChanged();
    }

    /**
     * 1 enables the menu only when a storage path is set; unlike setLoadingUi, it does not notify
     * the host.
     */
    private void setSyncUi(int visibility) {
        switch (visibility) {
            case 0:
                setMenuEnabled(false);
                break;
            case 1:
                setMenuEnabled(CloudStorageController.hasStoragePath());
                break;
        }
    }

    /**
     * Reloads the current folder off the UI thread; fileListView must be non-null, since every
     * step uses it.
     */
    final class RefreshTask extends BackgroundTask2 {
        protected final void onPreExecute() {
            Webdav.this.fileListView.showProgress();
        }

        protected final Object doInBackground(Object[] args) {
            return Webdav.this.navigator.refreshFolder(Webdav.this.navigator.currentFile);
        }

        protected final void onPostExecute(Object result) {
            CloudFileAdapter cloudFile = (CloudFileAdapter) result;
            // The result is dropped if pageTask is null or marked cancelled.
            if (Webdav.this.pageTask == null) {
                return;
            }
            if (Webdav.this.pageTask.cancelled) {
                return;
            }
            Webdav.this.fileListView.showFileList();
            Webdav.this.fileListView.removeFolder(cloudFile);
        }
    }

    protected final void bindListView(final CloudFileListPanel listPanel) {
        // Captured before the task starts: an empty history makes the worker open the home folder,
        // otherwise it reloads the current one.
        final boolean historyEmpty = navigator.history.isEmpty();

        if (!historyEmpty) {
            // At the root of a storage of type 6 the title is the storage name; otherwise it is
            // the current folder's name.
            if (navigator.isAtRoot() && storageInfo.type == 6) {
                setTitle(storageInfo.name);
            } else {
                setTitle(navigator.currentFile.name);
            }
        }

        new BackgroundTask2() {
            protected final void onPreExecute() {
                listPanel.showProgress();
                setLoadingUi(0);
                setSyncUi(0);
            }

            protected final Object doInBackground(Object[] args) {
                if (historyEmpty) {
                    return Webdav.this.navigator.openFolder(Webdav.this.navigator.homeFile);
                } else {
                    return Webdav.this.navigator.refreshFolder(Webdav.this.navigator.currentFile);
                }
            }

            protected final void onPostExecute(Object folder) {
                FileEntry2 currentFile = (FileEntry2) folder;
                // Network is checked after the fetch. Without it an error shows and the view goes
                // back even if a folder came back; a null folder with network leaves the progress
                // state showing.
                if (NetworkHttpUtil.isNetworkAvailable(Webdav.this.activity)) {
                    if (currentFile != null) {
                        listPanel.showFileList();
                        setLoadingUi(1);
                        setSyncUi(1);
                        listPanel.setFolder(currentFile);
                    }
                } else {
                    Webdav.this.showNetError();
                    Webdav.this.goBack();
                }
            }
        }.execute();
    }

    public final SyncRecord createItem(final String originPath, File targetFile) {
        // With no child of that name, the record has an empty remote id and zero time; otherwise
        // it takes the existing child's id and modification time. The parent is the current folder
        // either way.
        CloudFileData fileData = this.navigator.findChildByName(targetFile.getName());
        if (fileData == null) {
            return new SyncRecord(originPath, targetFile.getAbsolutePath(), "", this.navigator.currentFile.fileId, 0, 0L,
                    this.storageInfo.userName, this.storageInfo.key);
        }
        return new SyncRecord(originPath, targetFile.getAbsolutePath(), fileData.fileId,
                this.navigator.currentFile.fileId, 0, fileData.modifiedTime.getTime(), this.storageInfo.userName,
                this.storageInfo.key);
    }

    /**
     * Builds webdavDir, separator, decoded user name, current folder path with a trailing
     * separator, then name; dir "/data/webdav", user "user1", path "/docs" and name "a.txt" give
     * "/data/webdav/user1/docs/a.txt".
     */
    public final String getCurrentPath(String name) {
        StringBuilder currentPath = new StringBuilder();
        currentPath.append(OfficeApp.getInstance().webdavDir);
        currentPath.append(File.separator);
        currentPath.append(this.storageInfo.decodeUserName());

        String pageId = this.navigator.currentFile.path;

        if (!pageId.endsWith(File.separator)) {
            pageId += File.separator;
        }

        if (!pageId.endsWith(File.separator)) {
            pageId += File.separator;
        }
        currentPath.append(pageId);
        currentPath.append(name);
        return currentPath.toString();
    }

}
