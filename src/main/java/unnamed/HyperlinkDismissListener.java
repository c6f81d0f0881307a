/*
 * Once the dialog is dismissed, removes the hyperlink dialog from its dialog manager, using the
 * dialog reference given at construction.
 */
package unnamed;

import android.content.DialogInterface;

/** Takes a closed hyperlink dialog off the dialog registry. */
public final class HyperlinkDismissListener implements DialogInterface.OnDismissListener {
    private final WriterHyperlinkDialog dialog;

    public HyperlinkDismissListener(WriterHyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Unregisters the held dialog's mDialog and ignores the dismissed interface passed in.
        dialog.dialogManager.unregister(dialog.mDialog);
    }
}
