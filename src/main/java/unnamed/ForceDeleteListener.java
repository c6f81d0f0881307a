package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that deletes the captured file with undo support, letting the user go
 * ahead despite unsaved changes.
 */
final class ForceDeleteListener implements DialogInterface.OnClickListener {
    final HistoryDeleteController owner;
    final String path;

    ForceDeleteListener(HistoryDeleteController owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.deleteFileAndUndo(this.path);
    }
}
