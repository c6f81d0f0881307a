package unnamed;

import android.content.DialogInterface;

/**
 * Click handler for the share dialog's cancel button; it only cancels the dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    final ShareLauncherDialog shareDialog;

    public CancelClickListener(ShareLauncherDialog shareLauncherDialog) {
        this.shareDialog = shareLauncherDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ShareLauncherDialog.ShareCallback shareCallback = this.shareDialog.listener;
        this.shareDialog.dialog.cancel();
    }
}
