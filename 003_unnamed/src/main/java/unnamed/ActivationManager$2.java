package unnamed;

import android.content.DialogInterface;

public final class ActivationManager$2 implements DialogInterface.OnClickListener {
    final ActivationManager val$manager;

    public ActivationManager$2(ActivationManager activationManager) {
        this.val$manager = activationManager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
