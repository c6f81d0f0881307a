package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The children of the folders a file browser has listed, by folder id, so that going back to a
 * folder shows it without asking the server again. A folder not listed yet gives null.
 */
public final class FileCache<T> {
    /** The listed folders: folder id to its children. */
    public final Map<String, List<T>> entries = new HashMap<String, List<T>>();

    public final synchronized List<T> get(String folderId) {
        return entries.get(folderId);
    }

    public final synchronized void put(String folderId, List<T> list) {
        entries.put(folderId, list);
    }

    public final List<T> getList(String folderId) {
        return get(folderId);
    }

    public final void putList(String folderId, List<T> list) {
        put(folderId, list);
    }

    public final void putArray(String folderId, T[] items) {
        put(folderId, new ArrayList<T>(Arrays.asList(items)));
    }

    public final List<T> getChildren(String folderId) {
        return get(folderId);
    }

    public final synchronized void clear() {
        entries.clear();
    }
}
