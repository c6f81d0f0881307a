/*
 * Deletes one key from the private "sharedplay" preferences file, the same file where
 * SharedPlayConnect saves and restores the entered code.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtil {
    public static void removeSetting(String key, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sharedplay", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        // commit writes synchronously, so the key is already gone when the caller continues, for
        // example into finish().
        editor.commit();
    }
}
