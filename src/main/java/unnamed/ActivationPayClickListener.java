/*
 * Moves the user from the trial-expired notice to the activation dialog, which the manager creates
 * on first use and keeps in its activationDialog field for later clicks.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Pay button of the trial-expired notice: opens the activation dialog, which calls the close
 * listener when it is dismissed.
 */
public final class ActivationPayClickListener implements DialogInterface.OnClickListener {
    final ActivationManager val$manager;
    final DocumentHost.CloseListener val$closeListener;

    public ActivationPayClickListener(ActivationManager activationManager, DocumentHost.CloseListener closeListener) {
        this.val$manager = activationManager;
        this.val$closeListener = closeListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The notice is closed before the activation dialog is shown.
        dialogInterface.dismiss();
        ActivationManager activationManager = this.val$manager;
        DocumentHost.CloseListener closeListener = this.val$closeListener;
        if (activationManager.activationDialog == null) {
            activationManager.activationDialog = new ActivationController(activationManager.mContext);
        }
        // Set on every click, so the dialog reports to the close listener of the latest notice,
        // replacing any earlier one.
        activationManager.activationDialog.dismissListener = closeListener;
        activationManager.activationDialog.showActivationDialog();
    }
}
