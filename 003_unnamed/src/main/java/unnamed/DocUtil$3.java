package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of the save-to-cloud dialog: closes it, then runs the continuation if one was
 * given.
 */
final class DocUtil$3 implements DialogInterface.OnClickListener {
    final Runnable runnable;

    DocUtil$3(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
