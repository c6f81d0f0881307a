package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of the send-mail dialog: closes it, then runs the continuation if one was given.
 */
final class DocUtil$5 implements DialogInterface.OnClickListener {
    final Runnable runnable;

    DocUtil$5(Runnable runnable) {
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
