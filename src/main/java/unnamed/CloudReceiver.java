/*
 * Handles cloud broadcasts for a FontCloudManager. A downloaded-file notice schedules a font cache
 * rebuild on the worker thread. A logout notice drops the manager's download session, runs its
 * logout callback and resets the cached support code to -2, so the next checkSupport asks the
 * server again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class CloudReceiver extends BroadcastReceiver {
    final FontCloudManager owner;

    CloudReceiver(FontCloudManager manager) {
        owner = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle cloudBundle = intent.getExtras();
        // Intents without extras are ignored; the event kind travels in an extras key, because the
        // receiver is registered for one shared action.
        if (cloudBundle != null) {
            String key = cloudBundle.getString("cn.norvavio.moffice.cloudbroadcastkey");
            if ("cn.norvavio.moffice.cloudfiledownloaded".equals(key)) {
                String result = cloudBundle.getString("cn.norvavio.moffice.cloudbroadcastvalue");
                String tag = FontCloudManager.TAG;
                String msg = "WatchingDownloadDone :" + result;
                // The cache rebuild is posted to the worker thread instead of running on the
                // thread that delivers broadcasts.
                WorkerThread.post(new WatchDownloadTask(this));
            } else {
                if ("cn.norvavio.moffice.cloudlogout".equals(key)) {
                    // With the session cleared, ensureCloudSession builds a new DownloadClient for
                    // whichever user is current the next time it is called.
                    owner.cloudSession = null;
                    if (owner.logoutCallback != null) {
                        owner.logoutCallback.run();
                    }
                    FontCloudManager.supportCode = -2;
                }

            }
        }
    }
}
