package unnamed;

import android.content.DialogInterface;

/**
 * Opens share play for the stored path on any button press; which is not checked.
 */
public final class SharePlayManager$1 implements DialogInterface.OnClickListener {
    final SharePlayManager manager;
    final String path;

    public SharePlayManager$1(SharePlayManager sharePlayManager, String str) {
        this.manager = sharePlayManager;
        this.path = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.manager.openSharePlay(this.path);
    }
}
