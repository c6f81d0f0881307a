package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that removes one history record. The list position and path are captured
 * when the dialog is built, so the click acts on that row even if the selection has changed since.
 */
public final class DeleteRecordListener implements DialogInterface.OnClickListener {
    final HistoryDeleteController owner;
    final int position;
    final String path;

    public DeleteRecordListener(HistoryDeleteController owner, int position, String path) {
        this.owner = owner;
        this.position = position;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.deleteRecord(this.position, this.path);
    }
}
