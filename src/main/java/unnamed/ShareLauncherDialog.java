/*
 * Holds the state of a share launcher: the host activity, share type, callback, item list and the
 * dialog. The share listeners read its dialog, activity and listener fields.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

public final class ShareLauncherDialog {
    public abstract static class ShareCallbackBase implements ShareCallback {
    }

    public interface ShareCallback {
    }

    public CustomDialog dialog;
    public Activity activity;
    public List<ShareLauncherItem> launcherItems;
    public boolean cancelable;
    public int shareType;
    ShareCallback listener;

    /**
     * cancelable defaults to true and the item list starts as null; the dialog field is not
     * created here and must be set elsewhere.
     */
    public ShareLauncherDialog(final Activity activity, final int shareType, final ShareCallback listener) {
        this.cancelable = true;
        this.launcherItems = null;
        this.activity = activity;
        this.shareType = shareType;
        this.listener = listener;
    }
}
