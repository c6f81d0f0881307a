/*
 * Closes the notice and nothing else; it neither opens the activation dialog nor touches the
 * manager's state.
 */
package unnamed;

import android.content.DialogInterface;

/** Wait button of the trial-expired notice: only closes it. */
public final class ActivationWaitClickListener implements DialogInterface.OnClickListener {
    final ActivationManager val$manager;

    public ActivationWaitClickListener(ActivationManager activationManager) {
        this.val$manager = activationManager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing still fires the dialog's own dismiss listener, if one is set.
        dialogInterface.dismiss();
    }
}
