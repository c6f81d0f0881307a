package unnamed;

import android.app.Activity;

/**
 * A background update check for the document manager: asks the update server through AutoUpdater
 * and reports its answer (AutoUpdater's codes: -1 failed, 0 none, 1 new version, 2 already
 * fetched, 3 fetching) to the listener on the UI thread.
 */
public final class UpdateChecker {
    private final Activity activity;
    private final AutoUpdater updater;

    public interface UpdateListener {
        void onUpdateStatus(String version, int status);

        void onUpdateDone(String version, int status);
    }

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        this.updater = new AutoUpdater(activity);
    }

    public final void check(final UpdateListener listener) {
        new Thread(new Runnable() {
            public void run() {
                final int status = updater.checkForUpdate(false);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        String version = updater.getVersion();
                        listener.onUpdateStatus(version, status);
                        if (status == 2) {
                            updater.setup();
                        } else if (status == 1) {
                            updater.startDownload();
                        }
                        listener.onUpdateDone(version, status);
                    }
                });
            }
        }).start();
    }
}
