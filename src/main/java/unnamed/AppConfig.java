package unnamed;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.util.Date;

/**
 * Settings of the Japanese edition, all static: the interface language, the trial and deadline
 * limits, where storage is searched for, the device id suffix and the update check address.
 * Constructing it (once, by the application) reads the ones that come from the device.
 */
public final class AppConfig {
    /** A trial never has more days left than this. */
    public static final int MAX_TRIAL_DAYS = 30;
    /** A deadline build expires after this date. */
    public static final Date DEADLINE_DATE = ServerConfig.expiryDate;
    /** Tried in order when no external storage is mounted. */
    public static final String[] SEARCH_PATHS = ServerConfig.mountPrefixes;

    /** The interface language; the three names are read by different screens. */
    public static UILanguage language = LanguageUtil.getUiLanguage();
    public static UILanguage currentLanguage = language;
    public static UILanguage uiLanguage = language;

    public static String deviceSuffix = "";
    public static String defaultPath = "";
    public static String versionCheckUrl;

    public AppConfig(Context context) {
        language = LanguageUtil.getUiLanguage();
        currentLanguage = language;
        uiLanguage = language;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceSuffix = androidId != null ? androidId : "";
        defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        versionCheckUrl = AppEnvironment.getLoaderW().getString("checkupdate_server_url");
    }
}
