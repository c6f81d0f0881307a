// Stand-in for the Kuaipan storage service, which cannot be had: a small working replacement of
// the account on this machine. The account is the folder named by the system property
// "kuaipan.root" (default: "kuaipan" in the temporary folder). Sign-in is a plain stand-in: any
// user name with a password is let in. Listing, metadata, reading, upload and renaming work on
// the real files.
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A file's id is its path under the account folder: "/" for the top, "/docs/" for a folder and
 * "/docs/a.doc" for a file.
 */
public final class KuaipanClient {
    private String userName;

    public static File accountFolder() {
        String root = System.getProperty("kuaipan.root");
        return root != null && root.length() > 0 ? new File(root)
                : new File(System.getProperty("java.io.tmpdir"), "kuaipan");
    }

    public final void login(String user, String password) throws CloudException {
        if (user == null || user.length() == 0 || password == null || password.length() == 0) {
            throw new CloudException(CloudErrorCode.FSE_NAME_PASSWORD_ERROR);
        }
        File folder = accountFolder();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new CloudException(CloudErrorCode.FSE_STORAGEERROR);
        }
        this.userName = user;
    }

    /** Null while signed out. */
    public final String getUserName() {
        return userName;
    }

    public final void logout() {
        userName = null;
    }

    /** The folder's files and folders; an empty list when it can't be read. */
    public final List<CloudFileData> listChildren(CloudFileData folder) {
        List<CloudFileData> children = new ArrayList<CloudFileData>();
        File[] files = toFile(folder.fileId).listFiles();
        if (files != null) {
            for (File file : files) {
                children.add(toData(file, folder.fileId));
            }
        }
        return children;
    }

    /** Null when nothing is at that id. */
    public final CloudFileData getFileInfo(String fileId) throws CloudException {
        if (userName == null) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        File file = toFile(fileId);
        if (!file.exists()) {
            return null;
        }
        String path = fileId.endsWith("/") ? fileId.substring(0, fileId.length() - 1) : fileId;
        return toData(file, path.substring(0, path.lastIndexOf('/') + 1));
    }

    /** Copies the file into local, telling listener after each block; a false answer stops it. */
    public final void downloadById(CloudFileData remote, File local, DownloadListener listener)
            throws IOException, KuaipanApiException {
        File file = toFile(remote.fileId);
        if (!file.isFile()) {
            throw new KuaipanApiException("no such file: " + remote.fileId);
        }
        int total = (int) file.length();
        InputStream in = new FileInputStream(file);
        OutputStream out = new FileOutputStream(local);
        try {
            byte[] buffer = new byte[8192];
            int done = 0;
            int read;
            if (total == 0) {
                listener.onProgress(0, 0);
            }
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (!listener.onProgress(done, total)) {
                    return;
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** Writes local into the folder under the name given, replacing a file of that name. */
    public final CloudFileData upload(File local, String folderId, String name) throws IOException, CloudException {
        if (userName == null) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        File folder = toFile(folderId);
        if (!folder.isDirectory()) {
            throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
        }
        FileUtil.copyFile(local, new File(folder, name));
        return toData(new File(folder, name), folderId);
    }

    /** Gives the file a new name in its folder. */
    public final boolean rename(String fileId, String name) throws CloudException {
        File file = toFile(fileId);
        if (!file.exists()) {
            throw new CloudException(CloudErrorCode.FSE_FILENOTFOUND);
        }
        return file.renameTo(new File(file.getParentFile(), name));
    }

    private static File toFile(String fileId) {
        File root = accountFolder();
        String path = fileId == null ? "" : fileId;
        return path.length() <= 1 ? root : new File(root, path);
    }

    private static CloudFileData toData(File file, String parentId) {
        CloudFileData data = new CloudFileData();
        String parent = parentId.endsWith("/") ? parentId : parentId + "/";
        data.name = file.getName();
        data.isFolder = file.isDirectory();
        data.fileId = parent + file.getName() + (data.isFolder ? "/" : "");
        data.path = data.fileId;
        data.size = data.isFolder ? 0 : file.length();
        data.lastSize = data.size;
        data.modifiedTime = new Date(file.lastModified());
        data.createdTime = data.modifiedTime;
        data.addParent(parent);
        return data;
    }
}
