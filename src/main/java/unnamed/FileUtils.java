package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

/**
 * Path based file helpers. Failures are reported through the result (false or null) rather than
 * thrown, so callers can chain them without try blocks.
 */
public class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    /** Characters that no file system of the device accepts in a name. */
    private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

    /** Read-only system trees; files there are only deletable when the path is writable. */
    private static final String[] SYSTEM_PATHS = {"/system", "/proc", "/dev", "/sys", "/etc", "/vendor"};

    protected FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean pathExists(String path) {
        return exists(path);
    }

    public static boolean isExistingFile(String path) {
        return fileExists(path);
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean isDirectoryExisting(String path) {
        return isDirectory(path);
    }

    public static boolean isReadable(String path) {
        return path != null && new File(path).canRead();
    }

    public static boolean isWritable(String path) {
        return path != null && new File(path).canWrite();
    }

    public static boolean canWrite(String path) {
        return isWritable(path);
    }

    public static boolean isWritablePath(String path) {
        return isWritable(path);
    }

    /** A directory is writable when a file can really be created in it. */
    public static boolean isDirectoryWritable(String path) {
        if (!isDirectory(path)) {
            return false;
        }
        File probe = new File(path, ".probe" + System.nanoTime());
        try {
            if (probe.createNewFile()) {
                probe.delete();
                return true;
            }
        } catch (IOException e) {
            // not writable
        }
        return false;
    }

    public static boolean isSystemPath(String path) {
        if (path == null) {
            return false;
        }
        for (String systemPath : SYSTEM_PATHS) {
            if (path.equals(systemPath) || path.startsWith(systemPath + "/")) {
                return true;
            }
        }
        return false;
    }

    /** True when the path is an existing, readable directory of a mounted volume. */
    public static boolean isMountedPath(String path) {
        return isDirectory(path) && new File(path).canRead();
    }

    public static boolean isValidFileName(String name) {
        if (name == null || name.trim().length() == 0 || name.equals(".") || name.equals("..")) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < ' ' || INVALID_NAME_CHARS.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /** A callback result is valid when it carries a non-blank value. */
    public static boolean isValidResult(String result) {
        return result != null && result.trim().length() > 0;
    }

    public static boolean makeDirs(String path) {
        return createDirectory(path);
    }

    public static boolean mkdirs(String path) {
        return createDirectory(path);
    }

    public static boolean createDirectories(String path) {
        return createDirectory(path);
    }

    public static boolean ensureDirectory(String path) {
        return createDirectory(path);
    }

    public static boolean createDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates the parent directories of a file path. */
    public static boolean preparePath(String filePath) {
        File parent = new File(filePath).getParentFile();
        return parent == null || createDirectory(parent.getPath());
    }

    /**
     * Makes sure an empty-or-existing file stands at the path, creating its folders; a file that
     * cannot be created is an IOException, which its callers handle.
     */
    public static boolean createFile(String filePath) throws IOException {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.isFile()) {
            return true;
        }
        preparePath(filePath);
        return file.createNewFile();
    }

    /** As createFile, false where the file cannot be created. */
    private static boolean createFileQuietly(String filePath) {
        try {
            return createFile(filePath);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createNewFile(String filePath) throws IOException {
        return createFile(filePath);
    }

    public static boolean ensureFile(String filePath) throws IOException {
        return createFile(filePath);
    }

    public static boolean ensureExists(String filePath) {
        return createFileQuietly(filePath);
    }

    /** Replaces whatever stands at the path with a new empty file. */
    public static boolean prepareFile(String filePath) {
        deleteFile(filePath);
        return createFileQuietly(filePath);
    }

    public static boolean resetFile(String filePath) {
        return prepareFile(filePath);
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean delete(String path) {
        if (isDirectory(path)) {
            return deleteDirectory(path);
        }
        return deleteFile(path);
    }

    /** Deletes the files and folders inside a directory and keeps the directory. */
    public static boolean clearDirectory(String path) {
        if (path == null) {
            return false;
        }
        return clear(new File(path));
    }

    public static boolean cleanDirectory(String path) {
        return clearDirectory(path);
    }

    protected static boolean clear(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        boolean result = true;
        for (File child : children) {
            result &= child.isDirectory() ? removeTree(child) : child.delete();
        }
        return result;
    }

    protected static boolean removeTree(File dir) {
        if (dir.isDirectory()) {
            clear(dir);
        }
        return !dir.exists() || dir.delete();
    }

    /**
     * Deletes a folder and all it holds; a path that ends with the separator names what the folder
     * holds, which goes while the folder stays for the files written into it next.
     */
    public static boolean deleteDirectory(String path) {
        if (path != null && path.endsWith(File.separator)) {
            return clear(new File(path));
        }
        return path != null && removeTree(new File(path));
    }

    public static boolean deleteDir(String path) {
        return deleteDirectory(path);
    }

    public static boolean deleteRecursively(String path) {
        return deleteDirectory(path);
    }

    /** Collects into result the paths of the files under dir whose names match the pattern ("*" and "?" wildcards). */
    public static void listFiles(String dir, String pattern, List<String> result) {
        File[] children = dir == null ? null : new File(dir).listFiles();
        if (children == null) {
            return;
        }
        String regex = "\\Q" + pattern.replace("\\E", "\\E\\\\E\\Q").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E";
        for (File child : children) {
            if (child.isDirectory()) {
                listFiles(child.getPath(), pattern, result);
            } else if (child.getName().matches(regex)) {
                result.add(child.getPath());
            }
        }
    }

    public static String readString(String filePath) {
        if (!fileExists(filePath)) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
            char[] buffer = new char[BUFFER_SIZE];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                text.append(buffer, 0, count);
            }
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(reader);
        }
        return text.toString();
    }

    public static boolean writeString(String filePath, String text) {
        if (filePath == null || text == null) {
            return false;
        }
        preparePath(filePath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Copies the stream into the file, replacing it, or appending when append is set; the stream is closed. */
    public static boolean writeStreamToFile(String filePath, InputStream in, boolean append) {
        if (filePath == null || in == null) {
            closeQuietly(in);
            return false;
        }
        preparePath(filePath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(filePath, append);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean writeStream(String filePath, InputStream in) {
        return writeStreamToFile(filePath, in, false);
    }

    public static boolean writeToFile(String filePath, InputStream in) {
        return writeStreamToFile(filePath, in, false);
    }

    public static boolean copyToFile(InputStream in, String filePath) {
        return writeStreamToFile(filePath, in, false);
    }

    public static boolean copyStreamToFile(InputStream in, String filePath) {
        return writeStreamToFile(filePath, in, false);
    }

    public static boolean copyStream(InputStream in, String filePath) {
        return writeStreamToFile(filePath, in, false);
    }

    public static boolean copyFile(String srcPath, String destPath) {
        if (!fileExists(srcPath) || destPath == null) {
            return false;
        }
        if (new File(srcPath).getAbsolutePath().equals(new File(destPath).getAbsolutePath())) {
            return true;
        }
        try {
            return writeStreamToFile(destPath, new FileInputStream(srcPath), false);
        } catch (IOException e) {
            return false;
        }
    }

    /** Renames the file, and copies then deletes it where a rename can't cross volumes. */
    public static boolean moveFile(String srcPath, String destPath) {
        if (!exists(srcPath) || destPath == null) {
            return false;
        }
        preparePath(destPath);
        if (new File(srcPath).renameTo(new File(destPath))) {
            return true;
        }
        return copyFile(srcPath, destPath) && deleteFile(srcPath);
    }

    /** Returns the path itself when free, else "name (n).ext" with the first free n from 1. */
    public static String getUniquePath(String path) {
        if (path == null || !exists(path)) {
            return path;
        }
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        String parent = file.getParent() == null ? "" : file.getParent() + File.separator;
        for (int i = 1; ; i++) {
            String candidate = parent + base + " (" + i + ")" + extension;
            if (!exists(candidate)) {
                return candidate;
            }
        }
    }

    public static String uniqueName(String path) {
        return getUniquePath(path);
    }

    /** Like getUniquePath; a folder path (isFile false) gets no extension split. */
    public static String generateUniquePath(String path, boolean isFile) {
        if (isFile) {
            return getUniquePath(path);
        }
        String candidate = path;
        for (int i = 1; exists(candidate); i++) {
            candidate = path + " (" + i + ")";
        }
        return candidate;
    }

    /** [0] the path asked for, [1] the free path the file is to be written to (the same when free). */
    public static String[] getTargetPaths(String path) {
        return new String[] {path, getUniquePath(path)};
    }

    /** The file suffix, dot included, for a MIME type; ".file" when the type is unknown. */
    public static String getSuffix(String mimeType) {
        String extension = getExtensionForMimeType(mimeType);
        return extension.length() == 0 ? ".file" : extension;
    }

    /** The extension, dot included, for a MIME type (a name goes before it); "" when the type is unknown. */
    public static String getExtensionForMimeType(String mimeType) {
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return extension == null ? "" : "." + extension;
    }

    /** Starts the share chooser for the file; a request code of -1 starts it without a result. */
    public static void sendFile(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mimeType = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        intent.setType(mimeType == null ? "application/octet-stream" : mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent chooser = Intent.createChooser(intent, null);
        if (requestCode < 0) {
            activity.startActivity(chooser);
        } else {
            activity.startActivityForResult(chooser, requestCode);
        }
    }

    public static void shareFile(Activity activity, Uri uri, int requestCode) {
        sendFile(activity, uri, requestCode);
    }

    protected static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        out.flush();
    }

    protected static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
