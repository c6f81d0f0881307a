package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the folder cache of one storage account; type is the storage type (e.g. 2 WebDAV, 7
 * SmartBiz). getCache gives the account's existing cache, so a second login finds its folders
 * listed; create starts it empty.
 */
public final class CacheFactory {
    private static final Map<String, FileCache<?>> caches = new HashMap<String, FileCache<?>>();

    private CacheFactory() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> FileCache<T> getCache(int type, String account) {
        FileCache<T> cache = (FileCache<T>) caches.get(type + "/" + account);
        if (cache == null) {
            cache = create(type, account);
        }
        return cache;
    }

    public static synchronized <T> FileCache<T> create(int type, String account) {
        FileCache<T> cache = new FileCache<T>();
        caches.put(type + "/" + account, cache);
        return cache;
    }

    /** A new cache for a storage whose type is given as text (e.g. "10" for MyTCom). */
    public static <T> FileCache<T> createListCache(String type, String account) {
        return create(Integer.parseInt(type), account);
    }
}
