package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * Persists the au Market verification result.
 */
public final class AuthPersistence extends AppPreferences {

    public AuthPersistence(Context context) {
        super(context);
    }

    /**
     * Loads the stored values, or starts with an empty map.
     */
    @Override
    protected final void loadCache() {
        cache = (HashMap) storage.load("AlmlMarketPersistence");
        if (cache == null) cache = new HashMap<>();
    }

    /**
     * Writes the cached values back to storage.
     */
    @Override
    public final void flush() {
        storage.save("AlmlMarketPersistence", cache);
    }

}
