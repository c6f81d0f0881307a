package jp.ne.telrabex.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the reward screen: empty text for missing parameters, and the day on which the web
 * view's cache was last cleared, so it is cleared once a day.
 */
final class ISAdUtility {
	private static final String PREFERENCES = "is_ad";
	private static final String CACHE_DATE_KEY = "cache_date";

	private ISAdUtility() {
	}

	static String convNull(String value) {
		return value == null ? "" : value;
	}

	/** Today as yyyyMMdd. */
	static String getSystemDate() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	static String getCacheDate(Context context) {
		return preferences(context).getString(CACHE_DATE_KEY, "");
	}

	static void setCacheDate(Context context, String date) {
		preferences(context).edit().putString(CACHE_DATE_KEY, date).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
