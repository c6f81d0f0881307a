/*
 * Browses a group cloud drive as a tree of CloudFileData folders, tracking the current folder, a
 * navigation history stack and a cache of child lists keyed by fileId. The constructor builds an
 * in-memory account root whose two children are the personal and shared roots. init pushes the
 * account root onto the history and stores those two children in the cache. openFolder pushes onto
 * the history and goBack pops it. Both reuse a cached list unless it is missing or the folder was
 * last accessed over 80 seconds ago; in that case loadChildren fetches from the client and
 * re-caches.
 */
package unnamed;

import java.util.Date;
import java.util.List;

import cn.norvavio.moffice_eng.R;
import android.widget.Toast;

/**
 * 集团云存储文件浏览器
 */
public final class SmartBizFileBrowser {
    /**
     * Display name of the personal root folder built in the constructor; it also forms that
     * folder's path.
     */
    public static String rootName = "マイフォルダ";
    public static String shareRootName = "共有フォルダ";
    /**
     * Used as the personal root's fileId, so it is both the id handed to the client when that
     * folder is listed and its cache key.
     */
    public static String rootId = "/";
    /**
     * fileId of the shared root folder, used the same way as rootId.
     */
    public static String shareRootId = "//SHAREFOLDER/";

    /**
     * 帐号名称
     */
    public static String accountName;

    /**
     * 集团云存储客户端
     */
    private CloudDriveClient client;

    /**
     * Holds the personal and shared roots in that order; init caches this array as the account
     * root's children.
     */
    private CloudFileData rootFolder = null;
    private CloudFileData shareFolder = null;
    private CloudFileData[] roots;

    /**
     * 默认主页:根目录
     */
    private CloudFileData accountRoot = null;

    /**
     * 当前文件
     */
    private CloudFileData currentFile;

    /**
     * 默认主页
     */
    private CloudFileData homeFile = null;

    /**
     * 浏览历史
     */
    private ActionTrace <CloudFileData> history;

    /**
     * 文件缓存
     */
    private FileCache <CloudFileData> cache;

    /**
     * 是否返回根目录
     */
    public final boolean isAccountRoot() {
        // Reference comparison: only the exact object built in the constructor counts, not another
        // CloudFileData with the same fileId.
        return accountRoot == currentFile;
    }
    public final boolean isShareRoot() {
        return shareFolder == currentFile;
    }

    /**
     * 构造函数
     *
     * @param client
     * @param storageInfo
     */
    public SmartBizFileBrowser(CloudDriveClient client, StorageItem storageInfo) {
        // Sized for the two fixed root folders filled in below.
        this.roots = new CloudFileData[2];
        this.client = client;
        this.history = new ActionTrace <CloudFileData>("7");

        this.cache = CacheFactory.getCache(7, "smartbiz");
        // The field is static, so every browser instance shares it and the most recently
        // constructed one sets it.
        SmartBizFileBrowser.accountName = storageInfo.name;
        this.accountRoot = new CloudFileData();
        // This fileId is the key that init stores the roots under and that loadChildren reads back
        // for the account root.
        accountRoot.fileId = "";
        accountRoot.name = SmartBizFileBrowser.accountName;
        accountRoot.isFolder = true;
        accountRoot.lastAccessTime = new Date();

        rootFolder = new CloudFileData();
        rootFolder.fileId = rootId;
        rootFolder.name = rootName;

        // Fixed epoch timestamps, because these root folders are created locally rather than
        // listed.
        rootFolder.modifiedTime = new Date(0);
        rootFolder.isFolder = true;
        rootFolder.createdTime = new Date(0);
        rootFolder.lastAccessTime = new Date();
        // With the current rootName this yields "/" + rootName + "/", a path one level below "/".
        rootFolder.path = "/" + rootFolder.name + "/";
        roots[0] = rootFolder;

        shareFolder = new CloudFileData();
        shareFolder.fileId = shareRootId;
        shareFolder.name = shareRootName;

        shareFolder.modifiedTime = new Date(0);
        shareFolder.isFolder = true;
        shareFolder.createdTime = new Date(0);
        shareFolder.lastAccessTime = new Date();
        shareFolder.path = "/" + shareFolder.name + "/";
        roots[1] = shareFolder;

        // Must run after roots is filled, because init caches the array.
        init();
    }

    /**
     * 默认加载子文件,从集团云存储获取或从缓存加载
     *
     * @param folder
     * @return
     */
    private List <CloudFileData> loadChildren(CloudFileData folder) {
        // The access stamp is what the 80 second freshness checks in openFolder and goBack measure
        // against.
        folder.lastAccessTime = new Date();
        List <CloudFileData> fileList;
        // 如果是根目录，加载缓存文件
        if (folder == accountRoot) {
            // The account root is never sent to the client; its children only come from the roots
            // array that init cached.
            fileList = cache.getList(folder.fileId);
        } else {
            fileList = client.listFolder(folder);
            // Stamped again after the network call, so the freshness window starts when the
            // listing arrived. If listFolder throws, nothing is cached and the exception reaches
            // the caller.
            folder.lastAccessTime = new Date();
            cache.putList(folder.fileId, fileList);
        }
        return fileList;
    }

    private void init() {
        homeFile = accountRoot; // 默认加载根目录
        history.push(homeFile);
        // Overwrites any earlier entry under the account root's id, which is how logout restores
        // it.
        cache.putArray(homeFile.fileId, roots); // 缓存根目录下的子文件
    }

    /**
     * Passes straight through to the client and returns its string unchanged.
     */
    public final String getAuthUrl(String url, String activity, CloudService.ProgressListener type) {
        return client.syncAsync(url, activity, type);
    }

    /**
     * 路径
     */
    public final boolean navigateTo(PathItem path) {
        // currentFile must already be set by openFolder, goBack or an earlier navigateTo; the
        // constructor and init leave it null. Choosing the current folder again returns false and
        // changes nothing.
        if (path.id.equals(currentFile.fileId)) {
            return false;
        } else {
            // Only fileId is filled in on this probe. The new current folder is whatever sits on
            // top of the history after the rollback, and no children are loaded here.
            CloudFileData folder = new CloudFileData();
            folder.fileId = path.id;
            history.rollbackTo(folder);
            currentFile = history.peek();
            return true;
        }

    }

    /**
     * Always calls loadChildren with no freshness check and no history change; client exceptions
     * are not caught here.
     */
    public final CloudFileAdapter listDirectory(CloudFileData folder) {
        List <CloudFileData> list = loadChildren(folder);
        return new CloudFileAdapter(list, folder);
    }

    /**
     * Searches only the cached list of the current folder. It returns the first entry with that
     * name, or null when nothing is cached or nothing matches; name must not be null.
     */
    public final CloudFileData findChildByName(String name) {
        List <CloudFileData> fileList = cache.getList(currentFile.fileId);
        if (fileList != null) {
            for (CloudFileData file : fileList) {
                if (name.equals(file.name)) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * A null folder returns null and leaves the history and current folder untouched.
     */
    public final CloudFileAdapter openFolder(CloudFileData folder) {
        if (folder != null) {
            // The folder becomes current and enters the history before loading, so it stays there
            // even if the load fails.
            currentFile = folder;
            history.push(currentFile);

            CloudFileAdapter newFolder = null;
            // 尝试从缓存获取文件列表
            List <CloudFileData> fileList = cache.getList(folder.fileId);

            // Example: last access at t and now t + 81000 ms gives 81000 > 80000, so the list is
            // reloaded. At exactly 80000 ms the cached list is still used.
            if ((CloudStorageHelper.getCurrentTime() - folder.lastAccessTime
                    .getTime() > 80 * 1000)
                    || fileList == null) {
                // This is reset before the reload, so if loadChildren throws, the adapter gets a
                // null list rather than the stale cached one, and a network error shows.
                fileList = null;
                try {
                    fileList = loadChildren(folder);
                } catch (Exception e) {
                    ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
                }
            }

            // The adapter can receive a null list after a failed load.
            newFolder = new CloudFileAdapter(fileList, folder);
            return newFolder;
        }

        return null;
    }

    public final void logout() {
        // The cache is not emptied here; other folders' lists stay cached and currentFile keeps
        // its value.
        client.logout();
        // Clearing runs before init, so the home entry init pushes is kept.
        history.clear();
        init();
    }

    public final CloudFileData getHomeFile()
    {
        return homeFile;
    }

    /**
     * With only the home entry left nothing is popped, and goBack shows the home folder again.
     */
    public final CloudFileAdapter goBack() {
        // Remove current-folder
        if (history.size() > 1)
            history.pop();

        // Get current folder
        if (!history.isEmpty()) {
            CloudFileAdapter newFolder = null;

            // The entry now on top becomes the current folder.
            currentFile = history.peek();

            // Try get from cache first
            List <CloudFileData> fileList = cache.getList(currentFile.fileId);

            // Same 80 s rule as openFolder, but fileList is not reset first. If the reload throws,
            // the stale cached list, or null, is shown with a network error.
            if ((CloudStorageHelper.getCurrentTime() - currentFile.lastAccessTime
                    .getTime() > 80 * 1000)
                    || fileList == null) {
                try {
                    fileList = loadChildren(currentFile);
                } catch (Exception e) {
                    ToastUtil.showToast(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
                }
            }

            newFolder = new CloudFileAdapter(fileList, currentFile);
            return newFolder;
        }

        return null;
    }

    public final boolean isAtRoot() {
        // True either when the history holds a single entry or when the current folder is the home
        // object itself.
        return history.size() == 1 || homeFile == currentFile;
    }

    public final CloudFileData getCurrentFile() {
        return currentFile;
    }

    public final CloudFileData getPreviousFile() {
        // Reads index size - 2 of the history; for example, with three entries it returns
        // getAt(1).
        return history.size() > 0 ? history.getAt(history.size() - 2) : null;
    }

    public final void clearHistory() {
        // Leaves currentFile unchanged; afterwards goBack returns null until something is pushed
        // again.
        history.clear();
    }
}
