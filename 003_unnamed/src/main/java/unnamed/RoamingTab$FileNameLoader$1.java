package unnamed;

import android.text.TextUtils;

/**
 * Caches non-empty names by recordId. callbacks[0] must be a RoamingManager.Callback, and it is
 * always called on the main thread.
 */
final class RoamingTab$FileNameLoader$1 extends SimpleTaskListener {
    final RoamingTab.FileNameLoader loader;
    final Object[] callbacks;
    final RoamingRecord record;

    String name = null;

    RoamingTab$FileNameLoader$1(RoamingTab.FileNameLoader loader, Object[] callbacks, RoamingRecord record) {
        this.loader = loader;
        this.callbacks = callbacks;
        this.record = record;
    }

    public final void onResult(Object data) {
        name = (String) data;
        if (!TextUtils.isEmpty(name)) {
            loader.cache.put(record.recordId, name);
        }
        UiThread.runOnMainThread(new Runnable() {
            public final void run() {
                ((RoamingManager.Callback) callbacks[0]).onResult(name);
            }
        }, false);
    }

    public final void onError(int errCode) {
        // Reports null only if no name has arrived yet, so a caller that already got a name is not
        // called a second time.
        if (TextUtils.isEmpty(name))
            UiThread.runOnMainThread(new Runnable() {
                public final void run() {
                    ((RoamingManager.Callback) callbacks[0]).onResult(null);
                }
            }, false);
    }
}
