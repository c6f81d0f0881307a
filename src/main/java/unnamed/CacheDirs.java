/*
 * Builds the per-server cache folder as storage path, then .Cloud, then the server name; it
 * returns null when no storage path is set.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public final class CacheDirs {
    public static File cacheDirFor(String cacheUrl) {
        File cacheDir = null;
        String baseDir = CacheSettings.getInstance().getStoragePath();
        if (!TextUtils.isEmpty(baseDir)) {
            // A URL whose host is not registered gives the name "unknown".
            final String key = ServerRegistry.serverNameForUrl(cacheUrl);
            cacheDir = new File(baseDir, String.format(Locale.US, "%s/%s", ".Cloud", key));
        }
        return cacheDir;
    }
}
