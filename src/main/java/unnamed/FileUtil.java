package unnamed;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * The file helpers under the name that the older code uses: FileUtils' members, plus the name
 * parts of a path and the File based forms.
 */
public final class FileUtil extends FileUtils {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom random = new SecureRandom();

    private FileUtil() {
    }

    /** The name after the last separator. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(slash + 1);
    }

    /** The text after the last dot of the name, without the dot; "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The path without the extension of its name (and without the dot). */
    public static String getBaseName(String path) {
        if (path == null) {
            return null;
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(0, dot) : path;
    }

    public static String randomString(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return text.toString();
    }

    public static String format(String pattern, Object... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }

    public static String getMimeType(File file) {
        String extension = getExtension(file.getName()).toLowerCase(Locale.ENGLISH);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static boolean copy(String srcPath, String destPath) {
        return copyFile(srcPath, destPath);
    }

    public static void copyFile(File src, File dest) throws IOException {
        FileInputStream in = new FileInputStream(src);
        if (!writeStreamToFile(dest.getPath(), in, false)) {
            throw new IOException("copy failed: " + src + " -> " + dest);
        }
    }

    /** Copies the file into backupDir under its own name; no backup is made without a folder. */
    public static void backup(File file, String backupDir) throws IOException {
        if (backupDir == null || !file.exists()) {
            return;
        }
        if (!createDirectory(backupDir)) {
            throw new IOException("no backup folder: " + backupDir);
        }
        copyFile(file, new File(backupDir, file.getName()));
    }

    public static boolean writeText(String filePath, String text) {
        return writeString(filePath, text);
    }

    /** Writes the text, after what the file holds when append is true. */
    public static boolean writeText(String filePath, String text, boolean append) {
        if (!append) {
            return writeString(filePath, text);
        }
        java.io.Writer writer = null;
        try {
            writer = new java.io.OutputStreamWriter(new java.io.FileOutputStream(filePath, true), "UTF-8");
            writer.write(text);
            writer.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    public static String uniqueFilePath(String path) {
        return getUniquePath(path);
    }

    public static boolean ensureDir(String path) {
        return createDirectory(path);
    }

    public static boolean deleteByPath(String path) {
        return delete(path);
    }

    public static boolean deleteFile(File file) {
        return file != null && deleteFile(file.getPath());
    }

    public static boolean deleteDirectory(File dir) {
        return dir != null && removeTree(dir);
    }
}
