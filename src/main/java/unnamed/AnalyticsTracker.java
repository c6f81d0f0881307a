/*
 * Forwards activity lifecycle and campaign data to an analytics library that is reached only by
 * reflection, so the app runs unchanged when that library is absent. Every public method first
 * calls init, which looks up the library's objects once, and then does nothing if the lookup left
 * easyTracker null. Reflection failures are caught and dropped, so no call here throws because of
 * the library.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public class AnalyticsTracker {
    private static final String TAG;
    private static boolean initialized;
    private static Object easyTracker;
    private static Object tracker;

    static {
        TAG = AnalyticsTracker.class.getSimpleName();
    }

    private static void init() {
        if (!initialized) {
            try {
                // The flag is set before the lookup, so a failed lookup is not retried on later
                // calls and the objects stay null for the rest of the process.
                initialized = true;
                Class<?> analyticsClass = Class.forName("com.google.analytics.tracking.android.EasyTracker");
                easyTracker = analyticsClass.getDeclaredMethod("getInstance").invoke(null);
                tracker = analyticsClass.getDeclaredMethod("getTracker").invoke(null);
            } catch (Exception ignored) {
                // Leave easyTracker/tracker as null
            }
        }
    }

    public static void trackCampaign(Activity activity) {
        init();
        if (easyTracker != null) {
            // Campaign data comes from the data URI of the intent that started the activity; a
            // null URI still sets the context but tracks nothing.
            Uri uri = activity.getIntent().getData();
            try {
                easyTracker.getClass().getDeclaredMethod("setContext",
                        android.content.Context.class).invoke(easyTracker, activity);
                if (uri != null) {
                    // utm_source is checked first, so when both parameters are present only this
                    // branch runs and the referrer is ignored.
                    if (uri.getQueryParameter("utm_source") != null) {
                        tracker.getClass().getDeclaredMethod("",
                                String.class).invoke(tracker, uri.getPath());
                    } else if (uri.getQueryParameter("referrer") != null) {
                        tracker.getClass().getDeclaredMethod("setReferrer",
                                String.class).invoke(tracker, uri.getQueryParameter("referrer"));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void startSession(Activity activity) {
        init();
        if (easyTracker != null) {
            try {
                easyTracker.getClass().getDeclaredMethod("activityStart", Activity.class).invoke(easyTracker, activity);
            } catch (Exception ignored) {
            }
        }
    }

    public static void stopSession(Activity activity) {
        init();
        if (easyTracker != null) {
            try {
                easyTracker.getClass().getDeclaredMethod("activityStop", Activity.class).invoke(easyTracker, activity);
            } catch (Exception ignored) {
            }
        }
    }
}
