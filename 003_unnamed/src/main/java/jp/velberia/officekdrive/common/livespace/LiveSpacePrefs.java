package jp.velberia.officekdrive.common.livespace;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The LiveSpace login's saved values (token, user name and password, the last two encoded):
 * set values are kept on commit or save; load drops what was set but not kept.
 */
public final class LiveSpacePrefs {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public LiveSpacePrefs(Context context) {
        preferences = context.getSharedPreferences("livespace", Context.MODE_PRIVATE);
    }

    /** null when the key was never saved. */
    public final String get(String key) {
        return preferences.getString(key, null);
    }

    public final void set(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    public final void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    public final void save() {
        commit();
    }

    public final void load() {
        editor = null;
    }
}
