package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that opens the captured file rather than deleting it; DeleteButtonListener
 * uses it for the unsaved-changes prompt.
 */
final class ViewFileListener implements DialogInterface.OnClickListener {
    final HistoryDeleteController owner;
    final String path;

    ViewFileListener(HistoryDeleteController owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DocumentOpener.openFile(this.owner.context, this.path, false, null, false);
    }
}
