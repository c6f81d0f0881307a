// Stand-in for the group cloud storage server, which cannot be had: a small working replacement of
// the accounts on this machine. The storage is the folder named by the system property
// "smartbiz.root" (default: "smartbiz" in the temporary folder); each user's own folder is
// users/<name> in it and the shared folder is SHAREFOLDER. Signing in is not rebuilt: any
// "name:password" with a name opens that user's folder. Listing, folder making, upload, download,
// copy, rename and delete work on the real files.
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Each call answers 1 when it worked and 2 when it failed; getLastMessage tells why. */
public final class CloudClient {
    private static final String SHARE_PREFIX = "//SHAREFOLDER/";
    private static String lastMessage = "";

    private File userFolder;

    /** The storage is found on this machine, so neither the context nor the settings are needed. */
    public CloudClient(Context context, CloudConfig config) {
    }

    public static String getLastMessage() {
        return lastMessage;
    }

    public static File storageFolder() {
        String root = System.getProperty("smartbiz.root");
        return root != null && root.length() > 0 ? new File(root)
                : new File(System.getProperty("java.io.tmpdir"), "smartbiz");
    }

    private static int ok() {
        lastMessage = "OK";
        return 1;
    }

    private static int fail(String message) {
        lastMessage = message;
        return 2;
    }

    public int connect() {
        File root = storageFolder();
        return root.isDirectory() || root.mkdirs() ? ok() : fail("Cannot reach the storage " + root);
    }

    /** token is "name:password" (the name may hold ":" itself); only the name is used. */
    public int login(String token, CloudRequest.LoginResult loginResult) {
        String user = token == null || token.lastIndexOf(':') < 0 ? "" : token.substring(0, token.lastIndexOf(':')).trim();
        if (user.length() == 0 || user.contains("/") || user.startsWith(".")) {
            return fail("Login failed");
        }
        File folder = new File(new File(storageFolder(), "users"), user);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return fail("Cannot open the folder of " + user);
        }
        new File(storageFolder(), "SHAREFOLDER").mkdirs();
        userFolder = folder;
        loginResult.userName = user;
        return ok();
    }

    public int logout() {
        userFolder = null;
        return ok();
    }

    public int listFolder(String folderPath, List<CloudItem> items) {
        try {
            File folder = resolve(folderPath);
            File[] files = folder.listFiles();
            if (files == null) {
                return fail("Not a folder: " + folderPath);
            }
            Arrays.sort(files);
            items.clear();
            String base = folderPath.endsWith("/") ? folderPath : folderPath + "/";
            SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            for (File file : files) {
                CloudItem item = new CloudItem();
                item.setId(base + file.getName());
                item.setName(file.getName());
                item.setPath(base + file.getName() + (file.isDirectory() ? "/" : ""));
                item.setType(file.isDirectory() ? CloudItem.ItemType.FOLDER : CloudItem.ItemType.FILE);
                item.setSize(file.isDirectory() ? 0 : file.length());
                String modified = format.format(new Date(file.lastModified()));
                item.setModifyTime(modified);
                item.setCreateTime(modified);
                item.setAccessTime(String.valueOf(file.lastModified()));
                items.add(item);
            }
            return ok();
        } catch (IOException e) {
            return fail(e.getMessage());
        }
    }

    public int makeFolder(String folderPath) {
        try {
            File folder = resolve(folderPath);
            return folder.isDirectory() || folder.mkdirs() ? ok() : fail("Cannot make " + folderPath);
        } catch (IOException e) {
            return fail(e.getMessage());
        }
    }

    public int upload(String remotePath, UploadData data, CloudRequest.UploadOption option) {
        try {
            File target = resolve(remotePath);
            if (target.exists() && !option.overwrite) {
                return fail("File exists: " + remotePath);
            }
            InputStream in = data.open();
            try {
                copy(in, target, data.length(), Math.max(option.blockSize, 1));
            } finally {
                in.close();
            }
            return ok();
        } catch (IOException e) {
            return fail(e.getMessage());
        }
    }

    /** Reads from start; a file that goes on past end (when end is not -1) is refused. */
    public int download(String remotePath, String localPath, long start, long end, int mode,
                        CloudRequest.Result result) {
        try {
            File source = resolve(remotePath);
            if (!source.isFile()) {
                return fail("File not found: " + remotePath);
            }
            if (end >= 0 && source.length() - 1 > end) {
                return fail("File larger than allowed: " + remotePath);
            }
            RandomAccessFile file = new RandomAccessFile(source, "r");
            try {
                file.seek(start);
                InputStream in = new FileInputStream(file.getFD());
                if (mode == 1) {
                    copy(in, new File(localPath), source.length() - start, 8192);
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, read);
                    }
                    result.data = bytes.toByteArray();
                }
            } finally {
                file.close();
            }
            return ok();
        } catch (IOException e) {
            return fail(e.getMessage());
        }
    }

    /** Copies a file, or moves it when copyMode is false. */
    public int copy(String sourcePath, String targetPath, boolean overwrite, boolean copyMode) {
        try {
            File source = resolve(sourcePath);
            File target = resolve(targetPath);
            if (!source.isFile()) {
                return fail("File not found: " + sourcePath);
            }
            if (target.exists() && !overwrite) {
                return fail("File exists: " + targetPath);
            }
            if (!copyMode) {
                target.delete();
                return source.renameTo(target) ? ok() : fail("Cannot move " + sourcePath);
            }
            InputStream in = new FileInputStream(source);
            try {
                copy(in, target, source.length(), 8192);
            } finally {
                in.close();
            }
            return ok();
        } catch (IOException e) {
            return fail(e.getMessage());
        }
    }

    public int rename(String sourcePath, String targetPath) {
        try {
            File source = resolve(sourcePath);
            File target = resolve(targetPath);
            if (!source.exists() || target.exists()) {
                return fail("Cannot rename " + sourcePath);
            }
            return source.renameTo(target) ? ok() : fail("Cannot rename " + sourcePath);
        } catch (IOException e) {
            return fail(e.getMessage());
        }
    }

    public int delete(String path) {
        try {
            File file = resolve(path);
            if (!file.exists()) {
                return fail("File not found: " + path);
            }
            return deleteTree(file) ? ok() : fail("Cannot delete " + path);
        } catch (IOException e) {
            return fail(e.getMessage());
        }
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }

    /** Paths under "//SHAREFOLDER/" are in the shared folder, all others in the user's own. */
    private File resolve(String path) throws IOException {
        if (userFolder == null) {
            throw new IOException("Not logged in");
        }
        File base = userFolder;
        String rest = path == null ? "" : path;
        if (rest.startsWith(SHARE_PREFIX)) {
            base = new File(storageFolder(), "SHAREFOLDER");
            rest = rest.substring(SHARE_PREFIX.length());
        }
        File file = rest.replace("/", "").length() == 0 ? base : new File(base, rest);
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Outside the storage: " + path);
        }
        return file;
    }

    /** Writes in blocks, telling CloudService's listener how far it is when the total is known. */
    private static void copy(InputStream in, File target, long total, int blockSize) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[blockSize];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    CloudService.notifyProgress(Math.min(1f, done / (float) total));
                }
            }
        } finally {
            out.close();
        }
    }
}
