package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys made from paths and other strings, and the folder where a presentation keeps its rendered
 * slides.
 *
 * A key is the 32 lowercase hex digits of the MD5 of the string's UTF-8 bytes: the same path always
 * gives the same key, and a key is safe as a file name, a table name or an SQL value. The callers
 * name it after their use (normalizePath for record keys, toCacheFileName for preview files, ...).
 */
public final class PathUtil {

    private static final String SLIDE_CACHE_PREFS = "slide_cache";

    private PathUtil() {
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5Of(String s) {
        return md5(s);
    }

    public static String toMd5(String s) {
        return md5(s);
    }

    public static String sign(String s) {
        return md5(s);
    }

    public static String normalize(String path) {
        return md5(path);
    }

    public static String normalizePath(String path) {
        return md5(path);
    }

    public static String toKey(String path) {
        return md5(path);
    }

    public static String pathToKey(String path) {
        return md5(path);
    }

    public static String getPathKey(String path) {
        return md5(path);
    }

    public static String getPathId(String path) {
        return md5(path);
    }

    public static String getFileKey(String path) {
        return md5(path);
    }

    public static String toSafeName(String s) {
        return md5(s);
    }

    public static String toStoreName(String s) {
        return md5(s);
    }

    public static String toCacheFileName(String path) {
        return md5(path);
    }

    /** The last part of a path: "/sdcard/a.doc" gives "a.doc". */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The folder that holds a presentation's rendered slides, one file per slide index, in the
     * temporary folder (on Android the application's cache): the same document always has the same
     * folder.
     */
    public static String getCacheDir(String path) {
        return new File(System.getProperty("java.io.tmpdir"), "slides/" + md5(path)).getPath();
    }

    public static String getCachePath(String path) {
        return getCacheDir(path);
    }

    public static String getTempPath(String path) {
        return getCacheDir(path);
    }

    /**
     * Whether the slides in the cache folder were rendered from the document as it is now: the
     * folder exists and the document's time is the one recorded by notifyFileChanged.
     */
    public static boolean needsConversion(Context context, String path) {
        long recorded = prefs(context).getLong(md5(path), -1);
        return recorded != -1 && recorded == new File(path).lastModified()
                && new File(getCacheDir(path)).isDirectory();
    }

    /** Empties the document's cache folder and forgets what it held, so slides are rendered anew. */
    public static void prepareConversion(Context context, String path) {
        File dir = new File(getCacheDir(path));
        deleteTree(dir);
        dir.mkdirs();
        prefs(context).edit().remove(md5(path)).commit();
    }

    /** Records that the cache folder now holds the slides of the document as it is now. */
    public static void notifyFileChanged(Context context, String path) {
        prefs(context).edit().putLong(md5(path), new File(path).lastModified()).commit();
    }

    /** Forgets the cache of a document that was left unsaved, so it is rendered again next time. */
    public static void restoreFile(String path, Context context) {
        prefs(context).edit().remove(md5(path)).commit();
    }

    /** Deletes a document's cache folder and its record. */
    public static void deleteBackup(String path, Context context) {
        deleteTree(new File(getCacheDir(path)));
        prefs(context).edit().remove(md5(path)).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SLIDE_CACHE_PREFS, Context.MODE_PRIVATE);
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
