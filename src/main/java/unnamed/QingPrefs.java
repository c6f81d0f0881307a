/*
 * Process-wide singleton over the SharedPreferences file qing.data for storing string values. Each
 * read and write locks on the current preferences object.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.norvavio.moffice.OfficeApp;

public final class QingPrefs {

    public static QingPrefs instance;
    public SharedPreferences preferences;

    private QingPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized QingPrefs getInstance() {
        if (instance == null) {
            SharedPreferences preferences = getPreferences();
            instance = new QingPrefs(preferences);
        }
        return instance;
    }

    public final void putValue(String key, String value) {
        synchronized (preferences) {
            // Fetching the preferences again on each call lets the multi-process mode pick up
            // values written by another process.
            preferences = getPreferences();
            // commit writes to disk before returning.
            preferences.edit().putString(key, value).commit();
        }
    }

    public final String getString(String key) {
        String value = "";
        synchronized (preferences) {
            preferences = getPreferences();
            // A missing key gives the empty string.
            value = preferences.getString(key, "");
        }
        return value;
    }

    public static SharedPreferences getPreferences() {
        int mode = Context.MODE_PRIVATE;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            // MODE_MULTI_PROCESS is used above API 8, so values written by
            // another process are read again.
            mode = Context.MODE_MULTI_PROCESS;
        }
        return OfficeApp.getInstance().getApplicationContext().getSharedPreferences("qing.data", mode);
    }
}
