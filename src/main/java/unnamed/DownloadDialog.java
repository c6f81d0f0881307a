/*
 * Builds a fullscreen dialog on phones and a regular dialog elsewhere, both from the same
 * DialogCallback, and forwards show, dismiss and isShowing to whichever was built.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class DownloadDialog {
    static final String TAG = DownloadDialog.class.getSimpleName();
    private Dialog dialog;

    public DownloadDialog(Context context, DialogCallback dialogCallback) {
        if (WindowUtils.isPhone(context))
            dialog = new EncryptFullscreenDialog(context, dialogCallback).dialog;
        else
            dialog = (new EncryptDialog(context, dialogCallback)).dialog;
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * A CustomDialog receives the flag through its own show; any other dialog ignores the flag and
     * shows normally.
     */
    public final void showDialog(boolean flag) {
        if (dialog instanceof CustomDialog)
            ((CustomDialog) dialog).show(flag);
        else
            dialog.show();
    }

    /**
     * Supplies the dialog with network state, download preferences, style and password limits, and
     * receives its dismiss, download start and failure events.
     */
    public interface DialogCallback {
        public abstract int getNetworkType();

        public abstract boolean isAutoDownload();

        public abstract boolean isWifiOnly();

        public abstract boolean isMobileAllowed();

        public abstract ServerConfig.AppId getDialogStyle();

        public abstract void onDismiss();

        public abstract void onDownloadFailed(String s);

        public abstract void onDownloadStarted(String s);

        /** The longest password the document's format keeps. */
        public abstract int getPasswordMaxLength();

        /** The password to open the document; empty removes it. */
        public abstract void setOpenPassword(String password);

        /** The password to change the document; empty removes it. */
        public abstract void setModifyPassword(String password);
    }
}
