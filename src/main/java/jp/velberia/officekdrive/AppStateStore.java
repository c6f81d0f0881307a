/*
 * Keeps the app's lasting settings in fields: load fills every field from SharedPreferences, and
 * save writes every field back in one batch. The getters and setters only touch the fields, so a
 * change lasts only once save runs. Keys missing at load give first-start values: channel and tab
 * null, collection 0, flags false, delete confirmation on, and both times 0.
 */
package jp.velberia.officekdrive;

import android.content.SharedPreferences;

/**
 * The app's state that outlives the process: the channel, whether the user let usage data be
 * collected, first-run and notice flags, the delete confirmation, the last update check and info
 * fetch times, and the last document manager tab.
 */
public final class AppStateStore {
	private String channel;
	/** 0 not asked yet, 1 allowed, 2 refused. */
	private int collection;
	private boolean firstRunDone;
	private boolean noticeShown;
	private boolean deleteConfirmEnabled = true;
	/**
	 * DocumentHelper stores the time of a finished check here as milliseconds from Date.getTime.
	 */
	private long lastCheckTime;
	private long infoFetchTime;
	private String lastTab;

	/**
	 * Read keys and written keys match one for one, so a save followed by a load gives back the
	 * same values.
	 */
	public final void load(SharedPreferences preferences) {
		channel = preferences.getString("channel", null);
		collection = preferences.getInt("collection", 0);
		firstRunDone = preferences.getBoolean("first_run_done", false);
		noticeShown = preferences.getBoolean("notice_shown", false);
		// Defaults to true both here and in the field, so deleting asks for confirmation until it
		// is turned off.
		deleteConfirmEnabled = preferences.getBoolean("delete_confirm", true);
		lastCheckTime = preferences.getLong("last_check_time", 0);
		infoFetchTime = preferences.getLong("info_fetch_time", 0);
		lastTab = preferences.getString("last_tab", null);
	}

	public final void save(SharedPreferences preferences) {
		// One editor carries every value, and commit writes them to storage before it returns.
		preferences.edit().putString("channel", channel).putInt("collection", collection)
				.putBoolean("first_run_done", firstRunDone).putBoolean("notice_shown", noticeShown)
				.putBoolean("delete_confirm", deleteConfirmEnabled).putLong("last_check_time", lastCheckTime)
				.putLong("info_fetch_time", infoFetchTime).putString("last_tab", lastTab).commit();
	}

	public final String getChannel() {
		return channel;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final boolean isAnalyticsEnabled() {
		// Only 1 counts as consent; both 0 (never asked) and 2 (refused) give false.
		return collection == 1;
	}

	public final boolean shouldShowCollectionInfo() {
		// True only until the user answers; setCollectionAllowed never goes back to 0.
		return collection == 0;
	}

	public final void setCollectionAllowed(boolean allowed) {
		collection = allowed ? 1 : 2;
	}

	public final boolean isFirstRunDone() {
		return firstRunDone;
	}

	public final void setFirstRunDone(boolean done) {
		firstRunDone = done;
	}

	public final boolean isNoticeShown() {
		return noticeShown;
	}

	public final void setNoticeSaved(boolean shown) {
		noticeShown = shown;
	}

	public final boolean isDeleteConfirmEnabled() {
		return deleteConfirmEnabled;
	}

	public final void setDeleteConfirmEnabled(boolean enabled) {
		deleteConfirmEnabled = enabled;
	}

	public final long getLastCheckTime() {
		return lastCheckTime;
	}

	public final void setLastCheckTime(long time) {
		lastCheckTime = time;
	}

	public final long getInfoFetchTime() {
		return infoFetchTime;
	}

	public final void setLastTab(String tab) {
		lastTab = tab;
	}
}
