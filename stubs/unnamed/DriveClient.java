// Stand-in for the Google Drive service, which cannot be had: a small working replacement of the
// account on this machine. The account is the folder named by the system property
// "googledrive.root" (default: "googledrive" in the temporary folder). Tokens come from
// DriveAuthHelper and are accepted when signed with this application's key. Listing, metadata,
// reading, upload and update work on the real files.
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The top folder's id is "root"; any other item's id is its path in the account, in hex. */
public final class DriveClient {
    public static final String ROOT_ID = "root";

    private final String appKey;
    private String accessToken;

    public DriveClient(Context context) {
        this.appKey = context.getPackageName();
    }

    public static File accountFolder() {
        String root = System.getProperty("googledrive.root");
        return root != null && root.length() > 0 ? new File(root)
                : new File(System.getProperty("java.io.tmpdir"), "googledrive");
    }

    /** Takes the tokens DriveAuthHelper issued; false when they were not issued for this application. */
    public final boolean authenticate(String accessToken, String refreshToken) {
        if (accessToken == null || !accessToken.equals(DriveAuthHelper.sign(appKey, accessToken))) {
            this.accessToken = null;
            return false;
        }
        this.accessToken = accessToken;
        return true;
    }

    public final boolean isAuthenticated() {
        return accessToken != null;
    }

    public final String getUserName() {
        return System.getProperty("user.name", "local");
    }

    public final CloudFileData getRoot() throws IOException {
        return describe(root(), root());
    }

    public final List<CloudFileData> listFiles(String folderId) throws IOException {
        File root = root();
        File[] files = resolve(root, folderId).listFiles();
        if (files == null) {
            throw new IOException("Not a folder: " + folderId);
        }
        Arrays.sort(files);
        List<CloudFileData> result = new ArrayList<CloudFileData>();
        for (File file : files) {
            result.add(describe(root, file));
        }
        return result;
    }

    /** The item of that id; null when it is no longer there. */
    public final CloudFileData getFileInfo(String fileId) throws IOException {
        File root = root();
        File file = resolveOrNull(root, fileId);
        return file == null ? null : describe(root, file);
    }

    /** The file of that name in the folder; null when there is none. */
    public final CloudFileData findFile(String name, String folderId) throws IOException {
        File root = root();
        File file = new File(resolve(root, folderId), name);
        return file.isFile() ? describe(root, file) : null;
    }

    /** Stores the local file under its own name in the folder, replacing one of that name. */
    public final CloudFileData upload(String parentId, String localPath) throws IOException {
        File root = root();
        File local = new File(localPath);
        File target = new File(resolve(root, parentId), local.getName());
        copy(local, target);
        return describe(root, target);
    }

    /** Writes the local file over the item's content. */
    public final CloudFileData update(String fileId, String localPath) throws IOException {
        File root = root();
        File target = resolve(root, fileId);
        if (!target.isFile()) {
            throw new IOException("Not a file: " + fileId);
        }
        copy(new File(localPath), target);
        return describe(root, target);
    }

    /** The file's content. */
    public final InputStream getDownloadUrl(CloudFileData data) throws IOException {
        File target = resolve(root(), data.fileId);
        if (!target.isFile()) {
            throw new IOException("Not a file: " + data.fileId);
        }
        return new FileInputStream(target);
    }

    private File root() throws IOException {
        if (accessToken == null) {
            throw new IOException("Not signed in");
        }
        File root = accountFolder();
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IOException("Cannot make the account folder " + root);
        }
        return root;
    }

    private static File resolve(File root, String id) throws IOException {
        File file = resolveOrNull(root, id);
        if (file == null) {
            throw new IOException("Not found: " + id);
        }
        return file;
    }

    private static File resolveOrNull(File root, String id) throws IOException {
        if (ROOT_ID.equals(id)) {
            return root;
        }
        if (id == null || id.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[id.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(id.charAt(2 * i), 16);
            int low = Character.digit(id.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (high * 16 + low);
        }
        File file = new File(root, new String(bytes, "UTF-8"));
        String rootPath = root.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!file.exists() || !filePath.startsWith(rootPath + File.separator)) {
            return null;
        }
        return file;
    }

    private static CloudFileData describe(File root, File file) throws IOException {
        String rootPath = root.getCanonicalPath();
        String relative = file.getCanonicalPath().substring(rootPath.length()).replace(File.separatorChar, '/');
        CloudFileData data = new CloudFileData();
        data.fileId = relative.length() == 0 ? ROOT_ID : idOf(relative.substring(1));
        data.name = file.getName();
        data.isFolder = file.isDirectory();
        data.size = file.isDirectory() ? 0 : file.length();
        data.modifiedTime = new Date(file.lastModified());
        data.createdTime = data.modifiedTime;
        data.lastAccessTime = new Date();
        data.path = relative.length() == 0 ? "/" : relative + (file.isDirectory() ? "/" : "");
        if (relative.length() > 0) {
            int cut = relative.lastIndexOf('/');
            data.addParent(cut <= 0 ? ROOT_ID : idOf(relative.substring(1, cut)));
        }
        return data;
    }

    private static String idOf(String relativePath) throws IOException {
        return DriveAuthHelper.hex(relativePath.getBytes("UTF-8"));
    }

    private static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
