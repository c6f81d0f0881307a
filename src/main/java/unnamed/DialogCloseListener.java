package unnamed;

import android.content.DialogInterface;

/**
 * Closes the dialog, then runs what follows, if anything.
 */
final class DialogCloseListener implements DialogInterface.OnClickListener {
    private final Runnable then;

    DialogCloseListener(Runnable then) {
        this.then = then;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.then != null) {
            this.then.run();
        }
    }
}
