/*
 * Holds the app-level values as public fields that start at Java defaults (0, false, null).
 * SettingsManager writes every field except preferences under a fixed key.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Plain field holder saved by SettingsManager.saveSettings(). preferences must be set before
 * saving, because that method writes through it directly.
 */
public final class AppPrefs {
    public long showNetWarningUpdateTime;
    public long updateTime;
    public long registerCheckTime;
    /**
     * Stored under the key jpGooglePlayUserEvaluation, not under its field name.
     */
    public long lastCheckTime;
    public long checkBannerTime;
    public long infoFetchTime;
    public long startAPPFirstTime;
    public long checkOfficeToolTime;
    public long postLiveTime;
    public long lastOemTipsTime; // 上次显示流量提示的时间
    /**
     * Stored under the underscore key activation_reportInstall_count, and launchCount under
     * launch_count.
     */
    public int activationReportInstallCount;
    public int launchCount;
    /**
     * A null value is passed to putString, which Android treats as removing the key.
     */
    public String umengChannel;
    public String weiboName;
    public boolean historyRecordShouldShowLimitRecordCountDialog;
    public boolean historyRecordShowLimitRecordCountDialog;
    public boolean historyRecordShowLimitStarCountDialog;
    public boolean initHelpFile;
    public boolean checkDeleteHelpFile;
    public boolean isKitKatMigratedHistoryFiles;
    public boolean allowCollection;
    public boolean allowCollectionActivation;
    public boolean showStartOnce;
    /**
     * Stored under the key showJPGooglePlayUserEvaluation.
     */
    public boolean pendingFlag;
    public boolean canHasStartPage; // 能有启动页面
    public SharedPreferences preferences;
}
