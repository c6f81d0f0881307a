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

    private static CloudFile localRoot;
    static {
        // The id is the decimal hashCode of the name and the path is empty. This root is never
        // listed from the server.
        localRoot = new CloudFile("" + "SmartBiz+".hashCode(),
                "SmartBiz+");
        localRoot.setDirectory(true);
        localRoot.setUpdateTime(new Date());
        localRoot.setPath("");
    };
    private String sessionToken = null;
    private CloudFacade facade;
    private Account account;

    private HashMap<String, List<CloudFile>> folderCache = new HashMap<String, List<CloudFile>>();

    private static CloudFile homeFolder = null;

    private Stack<CloudFile> folderHistory = new Stack<CloudFile>();

    private CloudFile currentFolder;

    private static List<CloudFile> rootList = null;

    private static CloudFile myFolder = null;

    private static CloudFile shareFolder = null;

    static {
        // Two fixed root entries with paths "/" and "//SHAREFOLDER/". Each id joins the decimal
        // hash codes of two strings, and the times are 2 ms and 1 ms after the epoch.
        rootList = new ArrayList<CloudFile>(2);

        CloudItem folderItem = new CloudItem();
        folderItem.setId("" + "/".hashCode() + "マイフォルダ".hashCode());
        folderItem.setName("マイフォルダ");
        folderItem.setPath("/");
        folderItem.setCreateTime(new Date(2).toString());
        folderItem.setModifyTime(new Date(2).toString());
        folderItem.setAccessTime(new Date(2).toString());
        folderItem.setType(CloudItem.ItemType.FOLDER);

        myFolder = new CloudFile(folderItem, "/");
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

        shareFolder = new CloudFile(folderItem2, "//SHAREFOLDER/");
        shareFolder.setPath("//SHAREFOLDER/");

        rootList.add(shareFolder);
    }

    /**
     * localRoot is always served from the cache seeded by init. Other folders are fetched, stamped
     * and cached, even when the listing returned null.
     */
    private List<CloudFile> fetchFolder(CloudFile file) {
        List<CloudFile> files;

        if (file == localRoot) {
            files = folderCache.get(file.getId());
        } else {
            files = facade.listFiles(file);
            file.setUpdateTime(new Date());
            folderCache.put(file.getId(), files);
        }
        return files;
    }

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

    public static CloudFile getHomeFolder() {
        return CloudFileBrowser.homeFolder;
    }

    public final CustomFileListView.ListSource openFolder(CloudFile file) {
        FileListAdapter adp = null;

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
            List<CloudFile> files = folderCache.get(file.getId());
            // A cached list is refetched when the folder's update time is more than 80000 ms old,
            // or when the list is null or empty. A folder stamped at t and opened at t+81000 is
            // fetched again. Empty folders are fetched on every open.
            if ((currentTimeMillis() - file.getUpdateTime().getTime() > 80000) || files == null
                    || files.size() == 0) {
                files = fetchFolder(file);
            }

            // 新建适配器
            adp = new FileListAdapter(files, file);
        }

        return adp;
    }

    public final CustomFileListView.ListSource makeList(CloudFile file) {
        List<CloudFile> files = fetchFolder(file);

        FileListAdapter adp = new FileListAdapter(files, file);

        return adp;
    }

    public final String getLocalPath(String path) {
        // With "/" as separator, user "a" and path "x/y.doc" give storagePath + "/a/x/y.doc".
        return OfficeApp.getInstance().storagePath + File.separator
                + this.account.getUserName() + File.separator + path;
    }

    public final CloudFile findChild(String fileName) {
        // Searches only the current folder's cached list and needs currentFolder set. It returns
        // null when the name is absent.
        List<CloudFile> files = folderCache.get(currentFolder.getId());
        if (files != null) {
            for (CloudFile file : files) {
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
     * After logout, the cache holds only rootList and the history is empty, because init runs
     * before the history is cleared.
     */
    public final void logout() {
        this.facade.logout();
        this.folderCache.clear();

        this.init();

        this.folderHistory.removeAllElements();

        this.sessionToken = null; // 注销
    }

    public final boolean isLoggedIn() {
        // A session counts only while the token is non-null and non-empty.
        return this.sessionToken != null && this.sessionToken.length() != 0;
    }

    public final String getCurrentPath() {
        return currentFolder != null ? currentFolder.getPath() : "";
    }

    public final CustomFileListView.ListSource goBack() {
        FileListAdapter adp = null;

        if (this.currentFolder != null) {
            if (this.folderHistory.size() > 0) {
                CloudFile file = this.folderHistory.pop();

                this.currentFolder = file;

                List<CloudFile> files = folderCache.get(file.getId());
                // Unlike openFolder, an empty cached list is kept while still fresh.
                if (currentTimeMillis() - file.getUpdateTime().getTime() > 80000
                        || files == null) {
                    files = fetchFolder(file);
                }

                adp = new FileListAdapter(files, file);
            } else {
                // With no history left, the list falls back to the home folder.
                adp = new FileListAdapter(homeFolder);
            }
        }
        return adp;
    }

    public final boolean isAtRoot() {
        return folderHistory.size() == 1 || CloudFileBrowser.homeFolder == this.currentFolder;
    }

    public final CloudFile getCurrentFolder() {
        return currentFolder;
    }
}
