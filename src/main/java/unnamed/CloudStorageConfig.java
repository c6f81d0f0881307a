/*
 * Holds shared static state for the cloud storage code, set up once when the class loads: a home
 * path entry, switches and caches that other classes read and write directly, and a two-way
 * mapping between numeric storage type ids and type names.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;

public final class CloudStorageConfig {
    public static PathItem defaultStorage;
    public static boolean featureEnabled;
    public static int sortFlag;
    public static boolean uploadFinished;
    public static HashSet<String> supportedTypes;
    public static HashMap<String, String> typeCache;
    public static final SparseArray<String> typeNames;
    public static final HashMap<String, Integer> typeIds;

    static {
        defaultStorage = new PathItem();
        defaultStorage.displayName = "\u4e91\u5b58\u50a8";
        defaultStorage.id = "cloudstorage_mgr_home";
        defaultStorage.path = "\u4e91\u5b58\u50a8";
        // Off by default; CloudStorageView checks it before toggling the keyboard on the login
        // view, and to decide whether a tapped file sets a preview name instead of opening.
        featureEnabled = false;
        // Initial sort given to each new file list panel in CloudStorageView.showListView.
        sortFlag = 0;
        supportedTypes = new HashSet<String>();
        typeCache = new HashMap<String, String>();
        typeNames = new SparseArray<String>();
        // typeNames and typeIds must stay inverse of each other, e.g. 3 maps to "ftp" and "ftp"
        // back to 3; adding a type means adding an entry to both tables.
        typeNames.put(6, "box");
        typeNames.put(1, "kuaipan");
        typeNames.put(3, "ftp");
        typeNames.put(2, "webdav");
        typeNames.put(5, "googledrive");
        typeNames.put(13, "clouddocs");
        typeNames.put(12, "onedrive");
        typeIds = new HashMap<String, Integer>();
        typeIds.put("box", 6);
        typeIds.put("kuaipan", 1);
        typeIds.put("ftp", 3);
        typeIds.put("webdav", 2);
        typeIds.put("googledrive", 5);
        typeIds.put("clouddocs", 13);
        typeIds.put("onedrive", 12);
    }
}
