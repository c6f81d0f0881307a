/*
 * Bundles the context, a progress listener and the roaming service proxy for one history import;
 * the proxy is looked up from the given context when the task is built.
 */
package unnamed;

import android.content.Context;

public final class ImportTask {

    public Context mContext;
    public ProgressListener listener;
    public RoamingManagerProxy cloudService;

    public ImportTask(Context context, ProgressListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.cloudService = RoamingManagerProxy.getInstance(mContext);
    }

    public static interface ProgressListener {
        void onProgress(int current, int total);

        void onFinish();
    }
}
