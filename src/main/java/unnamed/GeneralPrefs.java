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
    /** The document list's file type filter: doc 1, txt 2, all 3, xls 4, ppt 5, pdf 6, other 7. */
    public int fileTypeFilter = 3;
    public boolean forceOffline;
    public SharedPreferences preferences;
}
