/*
 * Holds SDK cache and sync configuration in two forms. Most static methods read and write
 * persisted values through a fresh DevicePrefs built on QingSdk's app context on each call, and
 * commit() writes synchronously. The single instance from getInstance() keeps account, paths,
 * locale and pause state in memory only, so those start empty in each process. Persisted reads
 * fall back to fixed defaults when a key is absent.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;

/**
 * 缓存设置
 */
public final class CacheSettings {
  private CacheSettings() {
  }

  /**
   * 104,857,600 bytes (100 MiB); the product fits in int before it is widened to long.
   */
  public static long getDefaultCacheSize() {
    return 100 * 1024 * 1024;
  }

  public static void setCacheSize(long size) {
    final Context context = QingSdk.getAppContext();
    new DevicePrefs(context).editor.putLong("cache_size_per_user", size).commit();
  }

  public static CacheSettings getInstance() {
    return instance;
  }

  /**
   * Returns -1 when no size was ever stored; the value from getDefaultCacheSize() is not used as
   * the fallback here.
   */
  public static long getCacheSize() {
    final Context context = QingSdk.getAppContext();
    return new DevicePrefs(context).prefs.getLong("cache_size_per_user", -1);
  }

  /* 同步 */
  public static boolean isAllowSyncUpload() {
    final Context context = QingSdk.getAppContext();
    return new DevicePrefs(context).prefs.getBoolean("allow_sync_upload", true);
  }

  public static boolean isEnableRoaming() {
    final Context context = QingSdk.getAppContext();
    return new DevicePrefs(context).prefs.getBoolean("enable_roaming", false);
  }

  /**
   * The event is posted only after commit() returns, so handlers that reread isAllowSyncUpload()
   * see the new value; setEnableRoaming posts no event.
   */
  public static void setAllowSyncUpload(boolean allowUpdate) {
    final Context context = QingSdk.getAppContext();
    new DevicePrefs(context).editor.putBoolean("allow_sync_upload", allowUpdate).commit();
    SdkEventBus.Holder.instance.post(new ConfigEvent(1, allowUpdate));
  }

  public static void setEnableRoaming(boolean enable) {
    final Context context = QingSdk.getAppContext();
    new DevicePrefs(context).editor.putBoolean("enable_roaming", enable).commit();
  }

  /** When the roaming list was last brought up to date (the sync cursor SyncRecordsTask saves); 0 before that. */
  public final long getCacheTime() {
    return new DevicePrefs(QingSdk.getAppContext()).prefs.getLong("cache_time", 0L);
  }

  /**
   * Writes the key that getCacheTime() reads, but is static while that getter needs the instance.
   */
  public static void setCacheTime(long time) {
    new DevicePrefs(QingSdk.getAppContext()).editor.putLong("cache_time", time).commit();
  }

  public final void setMaxCount(int maxCount) {
    this.maxCount = maxCount;
  }

  /**
   * Volatile so a value set on one thread is visible to readers on others without locking; each
   * stays null until its setter runs.
   */
  private volatile String accountName;
  private volatile String storagePath;
  private volatile String cacheRoot;
  private volatile String mAppName;
  private volatile String channel;
  private volatile Locale locale;
  private volatile boolean paused;
  private int maxCount;

  private volatile CacheStrategy cacheStrategy;

  /**
   * Created during class initialization, so getInstance() never returns null and every caller
   * shares one set of in-memory fields.
   */
  private static CacheSettings instance = new CacheSettings();

  public final String getAccountName() {
    return this.accountName;
  }

  public final String getStoragePath() {
    return this.storagePath;
  }

  public final String getCacheRoot() {
    return this.cacheRoot;
  }

  public final String getAppName() {
    return this.mAppName;
  }

  public final String getChannel() {
    return this.channel;
  }

  public final boolean isPaused() {
    return this.paused;
  }

  public final int getMaxCount() {
    return this.maxCount;
  }

  public final CacheStrategy getCacheStrategy() {
    return this.cacheStrategy;
  }

  public final Locale getLocale() {
    return this.locale;
  }

  public final void setAccountName(String accountName) {
    this.accountName = accountName;
  }

  public final void setLocale(Locale locale) {
    this.locale = locale;
  }

  public final void setAppName(String appName) {
    this.mAppName = appName;
  }

  // Always clears the flag; the argument is ignored.
  public final void resetPaused(boolean paused) {
    this.paused = false;
  }

  public final void setStoragePath(String storagePath) {
    this.storagePath = storagePath;
  }

  public final void setCacheRoot(String cacheRoot) {
    this.cacheRoot = cacheRoot;
  }

  public final void setChannel(String channel) {
    this.channel = channel;
  }
}
