/*
 * Runs the document host's close listener once the dialog has gone away by any route, whether by a
 * button, back or a tap outside.
 */
package unnamed;

import android.content.DialogInterface;

/** Dismissing the trial-expired notice calls the close listener. */
public final class ActivationDismissListener implements DialogInterface.OnDismissListener {
    final ActivationManager val$manager;
    final DocumentHost.CloseListener val$closeListener;

    public ActivationDismissListener(ActivationManager activationManager, DocumentHost.CloseListener closeListener) {
        this.val$manager = activationManager;
        this.val$closeListener = closeListener;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // A null listener is allowed; the dismissal then does nothing more.
        if (this.val$closeListener != null) {
            this.val$closeListener.onClose();
        }
    }
}
