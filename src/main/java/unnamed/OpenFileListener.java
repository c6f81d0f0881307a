package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that opens the captured path with the controller's context, using the same
 * openFile options as ViewFileListener.
 */
public final class OpenFileListener implements DialogInterface.OnClickListener {
    final HistoryDeleteController owner;
    final String path;

    public OpenFileListener(HistoryDeleteController owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DocumentOpener.openFile(this.owner.context, this.path, false, null, false);
    }
}
