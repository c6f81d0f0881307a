package jp.velberia.officekdrive.common.livespace;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavContextHelper;

/**
 * The live space's side of the network: whether it can be reached now, and the queue of files
 * waiting to be uploaded to its accounts (kept like the WebDAV queue, under its own name).
 */
public class LiveSpaceManager extends WebdavContextHelper {
    private final Context context;

    public LiveSpaceManager(Context context) {
        super(context, "livespace_upload_tasks");
        this.context = context;
    }

    /** True when the device has a connected network. */
    public boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
