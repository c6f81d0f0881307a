/*
 * Static layout of the store's folders under one base path: records, files and persistence, per-id
 * file folders, and two files inside persistence. initialize must run first. It sets the base,
 * creates each folder, and checks the version number kept in a JSON file at the base against
 * CURRENT_VERSION, rewriting the file when they differ. Before initialize the base is empty, and
 * each getter returns a relative path such as "records/".
 */
package unnamed;

import cn.norvavio.util.JSONUtil;

import java.io.File;
import java.util.HashMap;

public final class ResourcePaths {
    
    private static final String TAG = null;
    static final int CURRENT_VERSION = 1;
    private static String basePath = "";
    
    private static String ensureBasePath() {
        // Adds the separator once and stores the result back, so "/data/a" becomes "/data/a/" on
        // the first call and stays that way.
        if (basePath != null && basePath.length() > 0 && !basePath.endsWith(File.separator))
            basePath += File.separator;
        return basePath;
    }

    public static String getRecordsPath() {
        // The null check only fails when initialize was given null, and then an empty string is
        // returned.
        return ensureBasePath() != null ? ensureBasePath() + "records" + File.separator : "";
    }

    public static String getFilesPath() {
        return ensureBasePath() != null ? ensureBasePath() + "files" + File.separator : "";
    }
    
    private static String getPersistencePath() {
        return ensureBasePath() != null ? ensureBasePath() + "persistence" + File.separator : "";
    }
    
    public static String getWorkRevisionPath() {
        String path = getPersistencePath();

        // The path is empty only when the base is null; then an empty string is returned instead
        // of a bare file name.
        if ((path != null) && (path.length() > 0))
            path += "records_work_revision";
        else
            path = "";

        return path;
    }
    
    public static String getUploadListPath() {
        String path = getPersistencePath();

        if ((path != null) && (path.length() > 0))
            path += "records_upload_list";
        else
            path = "";

        return path;
    }

    public static void initialize(String path) {
        basePath = path;
        // The folders are created before the version check, so they exist even on a first run.
        if (!new File(ensureBasePath()).exists())
            FileUtils.createDirectories(ensureBasePath());
        if (!new File(getRecordsPath()).exists())
            FileUtils.createDirectories(getRecordsPath());
        if (!new File(getFilesPath()).exists())
            FileUtils.createDirectories(getFilesPath());
        if (!new File(getPersistencePath()).exists())
            FileUtils.createDirectories(getPersistencePath());
        
        
        int oldVersion = -1;
        // A null result, or a map without the key, leaves oldVersion at -1.
        HashMap<String, Object> versionMap = (HashMap<String, Object>)JSONUtil.readObject(ensureBasePath() + "version", HashMap.class);
        if (versionMap != null && versionMap.containsKey("version")) {
            // the stored number may come back either as a Double or as a Long
            if (versionMap.get("version") instanceof Double) {
                oldVersion = ((Double)versionMap.get("version")).intValue();
            } else {
                // Any number type other than Double or Long would fail this cast with
                // ClassCastException.
                oldVersion = ((Long)versionMap.get("version")).intValue();
            }
        }
        
        int newVersion = CURRENT_VERSION;
        // A first run (-1) or a different stored version calls onUpgrade, then writes the current
        // version back.
        if (oldVersion != newVersion) {
            onUpgrade(oldVersion, newVersion);
            HashMap<String, Object> curVersionMap = new HashMap<String, Object>();
            curVersionMap.put("version", (long)newVersion);
            JSONUtil.writeObject(curVersionMap, ensureBasePath() + "version");
        }
    }
    
    private static void onUpgrade(int oldVersion, int newVersion) {
        // Only a version read from the file (0 or more) leads to deleting the base folder; a first
        // run with -1 keeps everything.
        if (oldVersion >= 0) {
            File file = new File(ensureBasePath());
            if (file.exists())
                FileUtils.deleteFile(file.getPath());
        }
    }

    /**
     * Returns null for a null or empty id, or when the base is null; otherwise it returns
     * base/files/<id>/ and creates that folder when it is not already a directory.
     */
    public static String getFileDir(String id) {
        String path = null;
        if (ensureBasePath() != null && id != null && id.length() > 0) {
            path = ensureBasePath() + "files" + File.separator + id + File.separator;
            if (!FileUtils.isDirectory(path))
                FileUtils.createDirectories(path);
        }
        return path;
    }

}
