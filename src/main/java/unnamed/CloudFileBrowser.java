/*
 * Lets the user browse cloud folders, starting from a fixed top entry that lists two fixed
 * folders: a personal folder at "/" and a shared folder at "//SHAREFOLDER/". openFolder and goBack
 * move between folders, with a stack holding the folders opened before the current one. A listing
 * is cached by folder id and fetched again through the CloudFacade when it is missing or older
 * than 80 seconds. The top entry's listing never comes from the facade, because init stores the
 * fixed list for it. logout clears the cache and history and runs init again, so the browser
 * returns to the top entry.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public final class CloudFileBrowser {

    /**
     * Built once per class load; its id is the hash of its name, so every instance and every
     * logout uses the same cache key.
     */
    private static GroupCloudFile localRoot;
    static {
        localRoot = new GroupCloudFile("" + "SmartBiz+".hashCode(),
                "SmartBiz+");
        localRoot.setDirectory(true);
        localRoot.setUpdateTime(new Date());
        localRoot.setPath("");
    };
    /**
     * Non-null and non-empty while signed in, as isLoggedIn checks; only setSessionToken and
     * logout change it.
     */
    private String sessionToken = null;
    private CloudFacade facade;
    private Account account;

    /**
     * Listings keyed by folder id; the top entry's key always maps to rootList after init.
     */
    private HashMap<String, List<GroupCloudFile>> folderCache = new HashMap<String, List<GroupCloudFile>>();

    /**
     * Static, so it is shared by all browsers; each instance's init sets it to localRoot.
     */
    private static GroupCloudFile homeFolder = null;

    /**
     * Folders to return to, most recent on top; after init it holds only the top entry.
     */
    private Stack<GroupCloudFile> folderHistory = new Stack<GroupCloudFile>();

    private GroupCloudFile currentFolder;

    private static List<GroupCloudFile> rootList = null;

    private static GroupCloudFile myFolder = null;

    private static GroupCloudFile shareFolder = null;

    static {
        rootList = new ArrayList<GroupCloudFile>(2);

        CloudItem folderItem = new CloudItem();
        folderItem.setId("" + "/".hashCode() + "マイフォルダ".hashCode());
        folderItem.setName("マイフォルダ");
        folderItem.setPath("/");
        folderItem.setCreateTime(new Date(2).toString());
        folderItem.setModifyTime(new Date(2).toString());
        folderItem.setAccessTime(new Date(2).toString());
        folderItem.setType(CloudItem.ItemType.FOLDER);

        myFolder = new GroupCloudFile(folderItem, "/");
        myFolder.setPath("/");

        rootList.add(myFolder);

        CloudItem folderItem2 = new CloudItem();
        folderItem2
                .setId((""
                        + "共有フォルダ"
                                .hashCode()
                        + "//SHAREFOLDER/"
                                .hashCode()));
        folderItem2.setName("共有フォルダ");
        folderItem2.setPath("//SHAREFOLDER/");
        folderItem2.setCreateTime(new Date(1).toString());
        folderItem2.setModifyTime(new Date(1).toString());
        folderItem2.setAccessTime(new Date(1).toString());
        folderItem2.setType(CloudItem.ItemType.FOLDER);

        shareFolder = new GroupCloudFile(folderItem2, "//SHAREFOLDER/");
        shareFolder.setPath("//SHAREFOLDER/");

        rootList.add(shareFolder);
    }

    /**
     * The top entry is served from the cache only, since the facade knows nothing of it; any other
     * folder is listed by the facade, stamped with the current time and cached, which resets its
     * 80-second age.
     */
    private List<GroupCloudFile> fetchFolder(GroupCloudFile file) {
        List<GroupCloudFile> files;

        if (file == localRoot) {
            files = folderCache.get(file.getId());
        } else {
            files = facade.listFiles(file);
            file.setUpdateTime(new Date());
            folderCache.put(file.getId(), files);
        }
        return files;
    }

    /**
     * Run by the constructor and by logout; pushing the home entry first makes isAtRoot true while
     * the history holds only it.
     */
    private void init() {
        homeFolder = CloudFileBrowser.localRoot;

        folderHistory.push(homeFolder);
        folderCache.put(homeFolder.getId(), rootList);
    }

    public CloudFileBrowser(CloudFacade facade, Account account) {
        this.facade = facade;
        this.account = account;
        init();
    }

    public static GroupCloudFile getHomeFolder() {
        return CloudFileBrowser.homeFolder;
    }

    /**
     * Returns null for a null folder. Trace: history [top], current null, open the personal
     * folder: nothing is pushed, current becomes it. Open a subfolder: the personal folder is
     * pushed, giving [top, personal]. If the folder opened is the one just pushed, that entry is
     * popped, so the stack does not list the current folder.
     */
    public final CustomFileListView.FileItem openFolder(GroupCloudFile file) {
        FileItemAdapter adp = null;

        if (file != null) {
            // 将现有的当前目录放到历史目录中去
            if (this.currentFolder != null) {
                folderHistory.add(currentFolder);
            }

            // 连续打开两个目录会出现栈顶和目标目录相同的情况
            if (folderHistory.size() > 1 && folderHistory.peek() == file) {
                folderHistory.pop();
            }

            // 设置当前目录
            this.currentFolder = file;

            // 缓存超过80秒或为空时重新获取
            List<GroupCloudFile> files = folderCache.get(file.getId());
            // An empty listing is also fetched again here, unlike in goBack.
            if ((currentTimeMillis() - file.getUpdateTime().getTime() > 80000) || files == null
                    || files.size() == 0) {
                files = fetchFolder(file);
            }

            // 新建适配器
            adp = new FileItemAdapter(files, file);
        }

        return adp;
    }

    /**
     * Always fetches, bypassing the cache age, and leaves the current folder and history as they
     * are.
     */
    public final CustomFileListView.FileItem makeList(GroupCloudFile file) {
        List<GroupCloudFile> files = fetchFolder(file);

        FileItemAdapter adp = new FileItemAdapter(files, file);

        return adp;
    }

    public final String getLocalPath(String path) {
        // With "/" as separator, user "a" and path "x/y.doc" give storageRoot + "/a/x/y.doc".
        return OfficeApp.getInstance().storageRoot + File.separator
                + this.account.getUserName() + File.separator + path;
    }

    /**
     * Searches only the cached listing of the current folder by exact name; currentFolder must be
     * set, and null comes back when nothing matches or nothing is cached.
     */
    public final GroupCloudFile findChild(String fileName) {
        List<GroupCloudFile> files = folderCache.get(currentFolder.getId());
        if (files != null) {
            for (GroupCloudFile file : files) {
                if (fileName.equals(file.getName())) {
                    return file;
                }
            }
        }

        return null;
    }

    private static long currentTimeMillis() {
        return new Date().getTime();
    }

    public final void setSessionToken(String s) {
        this.sessionToken = s;
    }

    /**
     * After logout, the cache holds only rootList and the history holds only the home entry,
     * because init runs after the history is cleared.
     */
    public final void logout() {
        // The facade signs out before local state is dropped.
        this.facade.logout();
        this.folderCache.clear();

        this.folderHistory.removeAllElements();
        this.currentFolder = null;

        this.init();

        this.sessionToken = null; // 注销
    }

    public final boolean isLoggedIn() {
        return this.sessionToken != null && this.sessionToken.length() != 0;
    }

    public final String getCurrentPath() {
        return currentFolder != null ? currentFolder.getPath() : "";
    }

    /**
     * Returns null before any folder is open. Trace from [top, personal] with a subfolder open:
     * the first call pops back to the personal folder, the second to the top entry, leaving the
     * history empty; later calls get an adapter built from the home folder alone.
     */
    public final CustomFileListView.FileItem goBack() {
        FileItemAdapter adp = null;

        if (this.currentFolder != null) {
            if (this.folderHistory.size() > 0) {
                GroupCloudFile file = this.folderHistory.pop();

                this.currentFolder = file;

                List<GroupCloudFile> files = folderCache.get(file.getId());
                // A cached but empty listing is reused here; only an old or missing one is
                // fetched.
                if (currentTimeMillis() - file.getUpdateTime().getTime() > 80000
                        || files == null) {
                    files = fetchFolder(file);
                }

                adp = new FileItemAdapter(files, file);
            } else {
                adp = new FileItemAdapter(homeFolder);
            }
        }
        return adp;
    }

    /**
     * True right after init, or whenever the current folder is the home entry, whatever the
     * history holds.
     */
    public final boolean isAtRoot() {
        return folderHistory.size() == 1 || CloudFileBrowser.homeFolder == this.currentFolder;
    }

    public final GroupCloudFile getCurrentFolder() {
        return currentFolder;
    }

    /** The folder the current one was opened from; null at the start. */
    public final GroupCloudFile getParentFolder() {
        return folderHistory.isEmpty() ? null : folderHistory.peek();
    }

    /** The top entry only holds the two fixed folders; nothing can be put there. */
    public final boolean isReadOnlyFolder() {
        return currentFolder == null || currentFolder == localRoot;
    }

    public final boolean isSharedFolder() {
        // A folder counts as shared when its path begins with the shared folder's path.
        return currentFolder != null && currentFolder.getPath() != null
                && currentFolder.getPath().startsWith(shareFolder.getPath());
    }

    /** Fetches the file into localPath off the caller's thread; listener hears how it goes. */
    public final void download(String remotePath, String localPath, CloudService.ProgressListener listener) {
        try {
            this.facade.download(remotePath, localPath, listener);
        } catch (CloudException e) {
            // Only a job run on the caller's thread throws; a download runs on the service's worker.
            throw new IllegalStateException(e);
        }
    }
}
