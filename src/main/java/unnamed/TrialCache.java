/*
 * Persists the inherited cache map under the storage key "TryPersistence", replacing a null load
 * with an empty map; flush saves the map back.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class TrialCache extends AppPreferences {
    public TrialCache(Context context) {
        super(context);
    }

    // 加载缓存
    @Override
    protected final void loadCache() {
        this.cache = (HashMap) this.storage.load("TryPersistence");
        if (this.cache == null) {
            this.cache = new HashMap();
        }

    }

    @Override
    public final void flush() {
        this.storage.save("TryPersistence", this.cache);
    }
}
