/*
 * Google Drive browsed and edited as one entry of the cloud storage screen. Sign-in goes from the
 * web view to LoginCallback, which authenticates DriveClient on a background task, then saves the
 * tokens and shows the list. Navigation state lives here: history is the stack of folders entered,
 * its top being the current one, and listings caches each folder's children by fileId.
 * refreshFolder fills that cache from the network, enterFolder and getCurrentItem read it before
 * asking the server again, and findChild checks names against it only. loadData signs out and
 * drops this state along with the web view.
 */
package cn.norvavio.moffice.cloudstorage.internal.googledrive;

import android.view.ViewGroup;

import android.widget.Toast;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.cloudstorage.internal.googledrive.view.GoogleDriveOAuthWebView;

import cn.norvavio.moffice_eng.R;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionTrace;
import unnamed.BackgroundTask2;
import unnamed.CloudFileAdapter;
import unnamed.CloudFileData;
import unnamed.CloudFileListPanel;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageController;
import unnamed.CloudStorageHelper;
import unnamed.CloudStorageView;
import unnamed.DriveAuthHelper;
import unnamed.DriveClient;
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
 * Google Drive as a cloud storage: GoogleDriveOAuthWebView signs in through DriveAuthHelper, the
 * token pair is kept as the storage's password ("access@_@refresh", as GoogleDriveSyncApi reads
 * it), and DriveClient lists and reads the files. Files open as local copies under gdocDir.
 */
public class GoogleDrive extends CloudStorageView {
    /**
     * Built with the activity and only handed out through getAuthHelper.
     */
    private final DriveAuthHelper authHelper;
    private final DriveClient client;
    private GoogleDriveOAuthWebView oauthWebView;
    /**
     * The walk of folders entered; the bottom entry is the Drive root renamed to the storage's
     * name, and the top is the folder on screen.
     */
    private final ActionTrace<CloudFileData> history = new ActionTrace<CloudFileData>("5");
    /**
     * Synchronized because background tasks write it in refreshFolder while the UI thread reads it
     * in findChild and getCurrentItem.
     */
    private final Map<String, List<CloudFileData>> listings =
            Collections.synchronizedMap(new HashMap<String, List<CloudFileData>>());

    public GoogleDrive(StorageItem storageInfo, CloudStorageView.HostCallbacks callbacks) {
        super(storageInfo, callbacks);
        this.authHelper = new DriveAuthHelper(this.activity);
        this.client = new DriveClient(this.activity);
    }

    public final DriveAuthHelper getAuthHelper() {
        return this.authHelper;
    }

    @Override
    public final ViewGroup createContentView() {
        // Built once and reused; loadData drops it, so the next call after a sign-out builds a
        // fresh one.
        if (this.oauthWebView == null) {
            this.oauthWebView = new GoogleDriveOAuthWebView(this, new LoginCallback());
        }
        return this.oauthWebView;
    }

    /** A saved token pair signs in again; without one the sign-in page opens. */
    @Override
    public final void onViewReady() {
        // Without a network it leaves at once rather than showing a sign-in page that can't load.
        if (!NetworkHttpUtil.isNetworkAvailable(this.activity)) {
            showNetError();
            goBack();
        } else if (this.storageInfo.decodePassword().contains("@_@")) {
            this.oauthWebView.completeLogin();
        } else {
            this.oauthWebView.startLogin();
        }
    }

    @Override
    public final boolean isLoggedIn() {
        // Both are needed: a client signed in now, and a saved pair to sign in with again later.
        return this.client.isAuthenticated() && this.storageInfo.password.length() > 0;
    }

    /** Signs out: the walk, the listings and the saved tokens are dropped, and so is the web view. */
    @Override
    public final void loadData() {
        this.history.clear();
        this.listings.clear();
        // The client gets null tokens, which it then holds instead of the old pair.
        this.client.authenticate(null, null);
        this.fileListView = null;
        CloudStorageHelper.resetAccount(this.storageDatabase, this.storageInfo.key);
        if (this.oauthWebView != null) {
            // The web view is reset and forgotten, so createContentView builds a fresh one next
            // time.
            this.oauthWebView.resetWebView(true);
            this.oauthWebView = null;
        }
        goBack();
    }

    @Override
    protected final void bindListView(final CloudFileListPanel listPanel) {
        // An empty history means the root has not been entered yet, so the background step fetches
        // and pushes it; otherwise the current folder is reloaded.
        final boolean firstOpen = this.history.isEmpty();
        if (!firstOpen) {
            setTitle(this.history.size() > 1 ? this.history.peek().name : this.storageInfo.name);
        }
        new BackgroundTask2<Void, Void, FileEntry2>() {
            @Override
            protected void onPreExecute() {
                listPanel.showProgress();
                setNavVisible(false);
            }

            @Override
            protected FileEntry2 doInBackground(Void... params) {
                if (firstOpen) {
                    try {
                        // The root entry is renamed to the storage's name, which the title and the
                        // path bar show for the top folder.
                        CloudFileData root = GoogleDrive.this.client.getRoot();
                        root.name = GoogleDrive.this.storageInfo.name;
                        return enterFolder(root);
                    } catch (IOException e) {
                        // A failed root fetch gives null, so the panel shows its list with no
                        // folder set.
                        return null;
                    }
                }
                return refreshFolder(GoogleDrive.this.history.peek());
            }

            @Override
            protected void onPostExecute(FileEntry2 folder) {
                // The list and navigation come back before the network check, so the progress view
                // never stays up.
                listPanel.showFileList();
                setNavVisible(true);
                notifyHostChanged();
                if (!NetworkHttpUtil.isNetworkAvailable(GoogleDrive.this.activity)) {
                    showNetError();
                    goBack();
                } else if (folder != null) {
                    setMenuEnabled(CloudStorageController.hasStoragePath());
                    listPanel.setFolder(folder);
                }
            }
        }.execute();
    }

    @Override
    public final void onListReady() {
        if (this.fileListView != null) {
            setMenuEnabled(CloudStorageController.hasStoragePath());
            this.fileListView.fileListView.refresh();
        }
    }

    /** Opens a file: a copy downloaded before is reused while it is still on this device. */
    @Override
    public final void openFile(FileEntry2 fileEntry) {
        if (!(fileEntry instanceof CloudFileAdapter) || !isLoggedIn()) {
            return;
        }
        final CloudFileAdapter item = (CloudFileAdapter) fileEntry;
        if (item.file == null) {
            return;
        }
        // A null path means the name would lead out of the user's folder, so nothing is
        // downloaded.
        final String path = getCurrentPath(item.file.name);
        if (path == null) {
            return;
        }
        // The cached record is used only while its local file still exists; otherwise the file is
        // downloaded again.
        SyncRecord record = this.fileCache.findByKeyAndType(item.file.fileId, this.storageInfo.key);
        if (record != null && new File(path).exists()) {
            setFilterPath(path, true);
            return;
        }
        new FileDownloader(this.activity, path, fileEntry.getSize(), new FileDownloader.DownloadListener() {
            @Override
            public boolean refreshFileInfo() {
                // The file's data is fetched again and replaces item.file, so the stream and the
                // record below use the server's current entry; a missing file or an IOException
                // stops the download.
                try {
                    CloudFileData data = GoogleDrive.this.client.getFileInfo(item.file.fileId);
                    if (data != null) {
                        item.file = data;
                    }
                    return data != null;
                } catch (IOException e) {
                    return false;
                }
            }

            @Override
            public InputStream openStream() throws IOException {
                return GoogleDrive.this.client.getDownloadUrl(item.file);
            }

            @Override
            public void onDownloaded() {
                // The first parent of the file is stored as its folder, and the record is keyed by
                // the local file name.
                SyncRecord syncRecord = new SyncRecord(path, item.file.fileId, item.file.getParentId(0), 0,
                        item.file.modifiedTime.getTime(), GoogleDrive.this.storageInfo.userName,
                        GoogleDrive.this.storageInfo.key);
                String key = PathUtil.getFileName(path);
                // A record with the same local file name is updated, not duplicated.
                if (GoogleDrive.this.fileCache.findRecordByKey(key) == null) {
                    GoogleDrive.this.fileCache.insertRecord(syncRecord);
                } else {
                    GoogleDrive.this.fileCache.updateRecordByKey(key, syncRecord);
                }
                setFilterPath(path, true);
            }

            @Override
            public void onResult(int result) {
                // A sign-out while downloading clears the history, hence the check before
                // reloading the current folder.
                if (result == -1 && !GoogleDrive.this.history.isEmpty()) {
                    onPathChanged(GoogleDrive.this.history.peek().fileId);
                }
            }
        }).start();
    }

    @Override
    protected final FileEntry2 prepareFile(FileEntry2 item) {
        // Opening a folder pushes it and uses its cached listing when there is one.
        return item instanceof CloudFileAdapter ? enterFolder(((CloudFileAdapter) item).file) : null;
    }

    @Override
    public final void onPathChanged(String folderId) {
        // Only a reload of the folder on screen runs, and only while logged in with a list shown.
        if (!isLoggedIn() || this.fileListView == null || this.history.isEmpty()
                || !this.history.peek().fileId.equals(folderId)) {
            return;
        }
        new BackgroundTask2<Void, Void, CloudFileAdapter>() {
            @Override
            protected CloudFileAdapter doInBackground(Void... params) {
                return refreshFolder(GoogleDrive.this.history.peek());
            }

            @Override
            protected void onPostExecute(CloudFileAdapter folder) {
                // fileListView is null if a sign-out happened while the reload ran, so the result
                // is then dropped.
                if (GoogleDrive.this.fileListView != null) {
                    GoogleDrive.this.fileListView.setFolder(folder);
                }
            }
        }.execute();
    }

    /** Picking the default storage leaves; picking a folder of the path bar goes back to it. */
    @Override
    public final void applyStorageInfo(PathItem item) {
        if (CloudStorageConfig.defaultStorage.equals(item)) {
            // Clearing the walk makes the next open fetch the root again.
            this.history.clear();
            goBack();
        } else if (isLoggedIn()) {
            // A pending list load is cancelled, so it can't overwrite the folder being returned
            // to.
            this.listLoader.cancelPendingTask();
            // Pops until the picked folder is on top, but never the root: with [root, A, B] and A
            // picked, B is popped; an id not in the walk stops at the root.
            while (this.history.size() > 1 && !this.history.peek().fileId.equals(item.id)) {
                this.history.pop();
            }
            if (!this.history.isEmpty()) {
                onPathChanged(this.history.peek().fileId);
            }
        }
    }

    /** Sends the file being saved here, asking first when the folder already holds its name. */
    @Override
    public final void refresh() {
        File file = new File(CloudStorageController.getStoragePath());
        String target = getCurrentPath(file.getName());
        if (target != null) {
            // The name is checked only against the cached listing of the current folder, so the
            // user is asked before an existing file is replaced.
            confirmOverwrite(findChild(file.getName()) != null, file, new File(target));
        }
    }

    @Override
    public final boolean isPathValid(String path) {
        // Only the file name of path is checked, against the current folder's cached listing.
        return findChild(StringUtils.getFileName(path)) != null;
    }

    @Override
    protected final FileEntry2 getRootFile() {
        // Reloads the current folder from the server and updates its cache entry.
        return this.history.isEmpty() ? null : refreshFolder(this.history.peek());
    }

    /** Leaves the current folder; the top folder is never left. */
    @Override
    protected final FileEntry2 getCurrentItem() {
        // Popping stops at the root, so going back from the top stays there.
        if (this.history.size() > 1) {
            this.history.pop();
        }
        if (this.history.isEmpty()) {
            return null;
        }
        CloudFileData folder = this.history.peek();
        List<CloudFileData> children = this.listings.get(folder.fileId);
        // The cached listing is reused when present; only a folder never listed is fetched.
        return children != null ? new CloudFileAdapter(children, folder) : refreshFolder(folder);
    }

    @Override
    public final boolean isAtRoot() {
        return !isLoggedIn() || this.history.size() <= 1;
    }

    @Override
    protected final String getStoragePath() {
        // The parent entry's own path is used, so with [root, docs] that is the root's path; there
        // is no storage-name case here.
        return isAtRoot() ? "" : this.history.getAt(this.history.size() - 2).path;
    }

    @Override
    public final SyncRecord createItem(String path, File localFile) {
        CloudFileData remote = findChild(localFile.getName());
        // With no folder entered yet the record points at the Drive root.
        String folderId = this.history.isEmpty() ? DriveClient.ROOT_ID : this.history.peek().fileId;
        if (remote == null) {
            return new SyncRecord(path, localFile.getAbsolutePath(), "", folderId, 0, 0L,
                    this.storageInfo.userName, this.storageInfo.key);
        }
        return new SyncRecord(path, localFile.getAbsolutePath(), remote.fileId, folderId, 0,
                remote.modifiedTime.getTime(), this.storageInfo.userName, this.storageInfo.key);
    }

    /**
     * gdocDir, the user, the current folder's path and the name; null when a name holding ".."
     * would leave the user's folder. An empty name gives the folder itself (the save base path).
     */
    @Override
    protected final String getCurrentPath(String name) {
        String base = OfficeApp.getInstance().gdocDir + File.separator + this.client.getUserName();
        String folder = this.history.isEmpty() ? "/" : this.history.peek().path;
        // A folder path lacking either slash still joins cleanly: folder "docs" and name "a.doc"
        // give base + "/docs/a.doc".
        String path = base + (folder.startsWith("/") ? folder : "/" + folder)
                + (folder.endsWith("/") ? "" : "/") + name;
        try {
            String basePath = new File(base).getCanonicalPath() + File.separator;
            // A separator is added to both sides, so an empty name (the folder itself) passes
            // while a sibling such as base + "2" does not; "../x" from the top resolves outside
            // base and gives null.
            return (new File(path).getCanonicalPath() + File.separator).startsWith(basePath) ? path : null;
        } catch (IOException e) {
            return null;
        }
    }

    final CloudFileAdapter enterFolder(CloudFileData folder) {
        if (folder == null) {
            return null;
        }
        // The folder is pushed before it is listed, so it is the current folder whether or not the
        // listing succeeds.
        this.history.push(folder);
        List<CloudFileData> children = this.listings.get(folder.fileId);
        return children != null ? new CloudFileAdapter(children, folder) : refreshFolder(folder);
    }

    final CloudFileAdapter refreshFolder(CloudFileData folder) {
        List<CloudFileData> children = null;
        try {
            children = this.client.listFiles(folder.fileId);
            // The cache is only written on success; a failed read leaves any earlier listing of
            // that folder in listings.
            this.listings.put(folder.fileId, children);
        } catch (IOException e) {
            // The folder shows empty when it can't be read, with a network error.
            showNetError();
        }
        // children is null after a failed read, and the adapter is built with it as it is.
        return new CloudFileAdapter(children, folder);
    }

    private CloudFileData findChild(String name) {
        // No network call: before the current folder has been listed, or with no folder entered,
        // nothing is found.
        List<CloudFileData> children = this.history.isEmpty() ? null : this.listings.get(this.history.peek().fileId);
        if (children != null) {
            for (CloudFileData child : children) {
                // Names are compared exactly, case included, and the first match wins when a
                // folder holds two files of that name.
                if (name.equals(child.name)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Takes the token pair of a sign-in and keeps it as the storage's password. */
    final class LoginCallback implements StatusCallback {
        @Override
        public void report(final String... tokens) {
            // Two tokens are needed, the access token first and the refresh token second; anything
            // less fails at once.
            if (tokens == null || tokens.length < 2) {
                fail(null);
                return;
            }
            new BackgroundTask2<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    GoogleDrive.this.oauthWebView.showOverlay();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Authentication reaches the network, so it runs off the UI thread while the
                    // overlay covers the view.
                    return GoogleDrive.this.client.authenticate(tokens[0], tokens[1]);
                }

                @Override
                protected void onPostExecute(Boolean signedIn) {
                    GoogleDrive.this.oauthWebView.hideOverlay();
                    if (signedIn) {
                        // Kept as "access@_@refresh" with the account's user name, the form
                        // onViewReady looks for to sign in again.
                        GoogleDrive.this.storageInfo.setCredentials(GoogleDrive.this.client.getUserName(),
                                tokens[0] + "@_@" + tokens[1]);
                        saveStorage();
                        showListView();
                    } else {
                        fail(null);
                    }
                }
            }.execute();
        }

        @Override
        public void fail(String message) {
            // The web view may already be gone after a sign-out, hence the null check.
            if (GoogleDrive.this.oauthWebView != null) {
                GoogleDrive.this.oauthWebView.hideOverlay();
            }
            ToastUtil.show(message == null ? GoogleDrive.this.activity.getString(R.string.public_login_error) : message, Toast.LENGTH_SHORT);
            // A failed sign-in runs the full sign-out, which drops any half-saved state and leaves
            // the storage.
            loadData();
        }
    }
}
