/*
 * Opens the private "qingsdk" preferences file and keeps one editor on it; editor writes persist
 * only after commit or apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class DevicePrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public DevicePrefs(Context context) {
        prefs = context.getSharedPreferences(
                "qingsdk",
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
