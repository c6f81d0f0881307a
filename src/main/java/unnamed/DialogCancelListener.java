package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button that dismisses the dialog, then runs onCancel.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    final CustomDialog dialog;
    final Runnable onCancel;

    DialogCancelListener(CustomDialog dialog, Runnable onCancel) {
        this.dialog = dialog;
        this.onCancel = onCancel;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        dialog.dismiss();
        onCancel.run();
    }
}
