/*
 * Cancels the share launcher dialog whenever one of its buttons is clicked, whichever button index
 * arrives.
 */
package unnamed;

import android.content.DialogInterface;

public final class ShareCancelClickListener implements DialogInterface.OnClickListener {
    final ShareLauncherDialog shareDialog;

    public ShareCancelClickListener(ShareLauncherDialog shareLauncherDialog) {
        this.shareDialog = shareLauncherDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ShareLauncherDialog.ShareCallback shareCallback = this.shareDialog.listener;
        // The dialog field of the ShareLauncherDialog must already be set when the click arrives.
        this.shareDialog.dialog.cancel();
    }
}
