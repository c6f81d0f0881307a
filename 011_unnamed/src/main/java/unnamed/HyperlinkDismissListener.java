package unnamed;

import android.content.DialogInterface;

/** Takes a closed hyperlink dialog off the dialog registry. */
public final class HyperlinkDismissListener implements DialogInterface.OnDismissListener {
    private final HyperlinkDialog2 dialog;

    public HyperlinkDismissListener(HyperlinkDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.dialogManager.unregister(dialog.mDialog);
    }
}
