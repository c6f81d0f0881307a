/*
 * Wraps the fixed "simple_download" store with lookup and status updates; SimpleDownloadThread
 * also reads its public store directly.
 */
package unnamed;

import android.content.Context;

public final class SimpleDownloadClient {
    public Context mContext;
    private String user;
    public DownloadTable store;

    public SimpleDownloadClient(Context context) {
        mContext = context;
        user = "simple_download";
        store = new DownloadTable(context, "simple_download");
    }

    public final DownloadEntry getTask(String s) {
        return store.findById(s);
    }

    /**
     * Passes 0 as the third argument, as DownloadClient does.
     */
    public final boolean updateStatus(String s, int i) {
        return store.updateStatus(s, i, 0);
    }
}
