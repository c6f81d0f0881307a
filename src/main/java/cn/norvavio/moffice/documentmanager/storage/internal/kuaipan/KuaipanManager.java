package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model.LoginResult;
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model.RemoteFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CloudException;
import unnamed.CloudFileData;
import unnamed.KuaipanClient;
import unnamed.LiveSpaceConfig;
import unnamed.Sha1Utils;
import unnamed.WebApi;

/**
 * The signed-in LiveSpace session and where its file list stands. The top folder "__KLIVE__"
 * holds the user's documents, "__HOME__", which is the top of the account on the client; below
 * it a file's id is its client id ("/docs/a.doc"). Opening a folder item makes it the current
 * folder.
 */
public final class KuaipanManager {
    private static final String ROOT_ID = "__KLIVE__";
    private static final String HOME_ID = "__HOME__";

    public final WebApi webApi;
    private final LiveSpaceConfig config;
    public RemoteFile currentFolder;
    private LoginResult session;
    private String userName;

    public KuaipanManager(LiveSpaceConfig config, WebApi webApi) {
        this.config = config;
        this.webApi = webApi;
    }

    public boolean isLoggedIn() {
        return session != null;
    }

    public LoginResult getSession() {
        return session;
    }

    public String getToken() {
        return session == null ? null : session.token;
    }

    public void setLoginResult(LoginResult result) {
        session = result;
        userName = result.userName;
    }

    /** The name as the user typed it, which names the folder of the local copies. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void logout() {
        session = null;
        currentFolder = null;
        webApi.client.logout();
    }

    public String getCurrentFolderId() {
        return currentFolder == null ? ROOT_ID : currentFolder.fileId;
    }

    /** Null when nothing has that id, or when signed out. */
    public RemoteFile findFile(String fileId) {
        if (fileId == null) {
            return null;
        }
        if (fileId.equals(ROOT_ID)) {
            return folder(ROOT_ID, null, config.liveSpaceRootName);
        }
        if (fileId.equals(HOME_ID)) {
            return folder(HOME_ID, ROOT_ID, config.myDocumentsRootName);
        }
        try {
            CloudFileData data = webApi.client.getFileInfo(fileId);
            return data == null ? null : toRemoteFile(data);
        } catch (CloudException e) {
            return null;
        }
    }

    /** The current folder's file or folder of that name; null when it has none. */
    public RemoteFile findByName(String name) {
        for (RemoteFile file : list(currentFolder == null ? findFile(ROOT_ID) : currentFolder)) {
            if (file.name.equals(name)) {
                return file;
            }
        }
        return null;
    }

    /** The item of remoteFile; a folder is listed and becomes the current folder. */
    public FileItem createItem(RemoteFile remoteFile) {
        if (remoteFile == null) {
            return null;
        }
        if (!remoteFile.isFolder) {
            return new FileItem(remoteFile, null);
        }
        currentFolder = remoteFile;
        return createFolderItem(remoteFile);
    }

    /** The item of a folder with its listing read again. */
    public FileItem createFolderItem(RemoteFile folder) {
        if (folder == null) {
            return null;
        }
        List<RemoteFile> files = list(folder);
        FileItem[] children = new FileItem[files.size()];
        for (int i = 0; i < children.length; i++) {
            children[i] = new FileItem(files.get(i), null);
        }
        return new FileItem(folder, children);
    }

    /** Where the local copy is kept: the file's path under the user's folder in the app's LiveSpace folder. */
    public String getLocalPath(RemoteFile remoteFile) {
        String base = OfficeApp.getInstance().liveSpaceDir;
        String folder = new File(base, userName == null ? "" : userName).getPath();
        String id = remoteFile.fileId;
        if (id.equals(ROOT_ID) || id.equals(HOME_ID)) {
            return folder + "/";
        }
        return folder + id;
    }

    private List<RemoteFile> list(RemoteFile folder) {
        List<RemoteFile> files = new ArrayList<RemoteFile>();
        if (folder.fileId.equals(ROOT_ID)) {
            files.add(findFile(HOME_ID));
        } else if (session != null) {
            CloudFileData data = new CloudFileData();
            data.fileId = folder.fileId.equals(HOME_ID) ? "/" : folder.fileId;
            for (CloudFileData child : webApi.client.listChildren(data)) {
                files.add(toRemoteFile(child));
            }
        }
        return files;
    }

    private static RemoteFile folder(String fileId, String parentId, String name) {
        RemoteFile folder = new RemoteFile();
        folder.fileId = fileId;
        folder.parentId = parentId;
        folder.name = name;
        folder.isFolder = true;
        folder.revision = "0";
        return folder;
    }

    /** The revision is the time of the last change in seconds; the hash is the content's SHA-1. */
    private static RemoteFile toRemoteFile(CloudFileData data) {
        RemoteFile file = new RemoteFile();
        file.fileId = data.fileId;
        String parent = data.parents == null ? "/" : data.parents.get(0);
        file.parentId = parent.equals("/") ? HOME_ID : parent;
        file.name = data.name;
        file.isFolder = data.isFolder;
        file.size = (int) data.size;
        file.modifiedTime = data.modifiedTime;
        file.revision = String.valueOf(data.modifiedTime.getTime() / 1000);
        if (!data.isFolder) {
            file.hash = Sha1Utils.getFileSha1(new File(KuaipanClient.accountFolder(), data.fileId).getPath());
        }
        return file;
    }
}
