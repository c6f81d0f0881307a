/*
 * Creates one CloudFileStore on first use and passes readiness and refresh checks to it. The four
 * static lifecycle hooks have empty bodies.
 */
package unnamed;

import android.content.Context;

public class CloudController {
    static final String TAG = CloudController.class.getSimpleName();
    private Context mContext;
    private CloudFileStore fileStore;

    public CloudController(Context context) {
        this.mContext = context;
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /**
     * Ready means the cloud session reports a logged-in user. Whichever of this method and
     * checkCloudState runs first creates the store.
     */
    public final boolean isReady() {
        if (this.fileStore == null) {
            this.fileStore = new CloudFileStore(this.mContext);
        }
        return this.fileStore.isReady();
    }

    public final boolean checkCloudState() {
        if (this.fileStore == null) {
            this.fileStore = new CloudFileStore(this.mContext);
        }
        CloudFileStore cloudFileStore = this.fileStore;
        // Starts a record sync through the store and passes back its result, which refresh always
        // gives as false.
        boolean z = cloudFileStore.refresh();
        return z;
    }
}
