/*
 * AppPreferences variant whose whole string map is loaded from and saved to storage under the
 * single key YahooMarketPersistence.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class YahooMarketStore extends AppPreferences {
    public YahooMarketStore(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void loadCache() {
        cache = (HashMap<String, String>) storage.load("YahooMarketPersistence");
        // A missing saved map is replaced by an empty one, so the cache is never null after
        // loading.
        if (cache == null) {
            cache = new HashMap<String, String>();
        }
    }

    @Override
    public void flush() {
        // Writes the whole map under the same key loadCache reads.
        storage.save("YahooMarketPersistence", cache);
    }
}
