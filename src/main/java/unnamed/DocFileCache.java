/*
 * Process-wide cache of TempFileData keyed by absolute file path, reached through an eagerly
 * created singleton.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;

public final class DocFileCache {
    private static DocFileCache sInstance = new DocFileCache();
    HashMap<String, TempFileData> cache = new HashMap<String, TempFileData>();

    public static DocFileCache getInstance() {
        return sInstance;
    }

    /**
     * Keyed by the file's absolute path, so a later put for the same path replaces the entry.
     */
    public final void put(TempFileData docFile) {
        cache.put(docFile.getFile().getAbsolutePath(), docFile);
    }

    public final void clear() {
        cache.clear();
    }

    /**
     * A miss returns a new TempFileData for the path without storing it; call put to cache it.
     */
    public final TempFileData getOrCreate(String absolutePath) {
        TempFileData doc = cache.get(absolutePath);
        return doc == null ? new TempFileData(new File(absolutePath)) : doc;
    }

}
