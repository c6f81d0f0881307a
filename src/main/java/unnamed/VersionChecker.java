package unnamed;

import android.app.Activity;

/**
 * The history screen's version check: checkVersion asks the update server through AutoUpdater and
 * answers 6 when a newer version can be installed (otherwise AutoUpdater's code), then runs
 * onChecked on the UI thread. showUpdateDialog fetches and installs that version.
 */
public final class VersionChecker {
    public static final int NEW_VERSION = 6;

    private final Activity activity;
    private final Runnable onChecked;
    private final AutoUpdater updater;
    private volatile boolean checking;
    private int lastResult;

    public VersionChecker(Activity activity, Runnable onChecked) {
        this.activity = activity;
        this.onChecked = onChecked;
        this.updater = new AutoUpdater(activity);
    }

    /** url and channel name the server and the build asking; AutoUpdater sends both itself. */
    public final int checkVersion(String url, String channel, String appVersion) {
        checking = true;
        try {
            lastResult = updater.checkForUpdate(true);
        } finally {
            checking = false;
        }
        if (onChecked != null) {
            activity.runOnUiThread(onChecked);
        }
        return lastResult == 1 || lastResult == 2 ? NEW_VERSION : lastResult;
    }

    public final boolean isChecking() {
        return checking;
    }

    public final void showUpdateDialog() {
        if (lastResult == 2) {
            updater.setup();
        } else {
            updater.startDownload();
        }
    }
}
