package cn.norvavio.moffice.spreadsheet;

import android.app.Activity;

import cn.norvavio.moffice.OfficeApp;

/**
 * Spreadsheet's events and page views, handed on to OfficeApp's tracking for the activity that
 * registered last. Nothing is sent before an activity is registered.
 */
public final class AnalyticsLogger {
	private static Activity activity;

	private AnalyticsLogger() {
	}

	/** Registers the activity that the events belong to. */
	public static void register(Activity owner) {
		activity = owner;
	}

	public static void logEvent(String event) {
		OfficeApp app = OfficeApp.getInstance();
		if (activity != null && app != null) {
			app.trackEvent(activity, event);
		}
	}

	public static void trackPageView(String uri) {
		OfficeApp app = OfficeApp.getInstance();
		if (activity != null && app != null) {
			app.trackPageView(activity, uri);
		}
	}
}
