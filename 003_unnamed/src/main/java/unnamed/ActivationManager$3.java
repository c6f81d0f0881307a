package unnamed;

import android.content.DialogInterface;

public final class ActivationManager$3 implements DialogInterface.OnDismissListener {
    final ActivationManager val$manager;
    final DocumentHost.CloseListener val$closeListener;

    public ActivationManager$3(ActivationManager activationManager, DocumentHost.CloseListener closeListener) {
        this.val$manager = activationManager;
        this.val$closeListener = closeListener;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.val$closeListener != null) {
            this.val$closeListener.onClose();
        }
    }
}
