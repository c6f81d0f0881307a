package unnamed;

import android.content.SharedPreferences;

/**
 * Plain field holder. SettingsManager saves these fields under its own key names, using
 * preferences.
 */
public final class GeneralPrefs {
    public int searchFlag;
    public int onlineTemplateSettingFlag;
    public int sortFlag = 0;
    public boolean forceOffline;
    public SharedPreferences preferences;
}
