/*
 * Persists the inherited cache map under the storage key "DocumentPersistence". loadCache adopts
 * the loaded object only when it is a HashMap and otherwise starts with an empty map; flush saves
 * the map back.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class DocumentCache extends AppPreferences {
    public DocumentCache(Context context) {
        super(context);
    }

    // 加载缓存
    @Override
    protected final void loadCache() {
        Object obj = storage.load("DocumentPersistence");
        if (obj instanceof HashMap) {
            cache = (HashMap) obj;
        }

        if (cache == null) {
            cache = new HashMap();
        }

    }

    @Override
    public final void flush() {
        storage.save("DocumentPersistence", cache);
    }
}
