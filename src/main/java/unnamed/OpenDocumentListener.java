package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that opens the captured path through the copier's document manager. It
 * passes false, null and false for the remaining openFile options.
 */
public final class OpenDocumentListener implements DialogInterface.OnClickListener {
    final HistoryFileCopier copier;
    final String path;

    public OpenDocumentListener(HistoryFileCopier copier, String path) {
        this.copier = copier;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DocumentOpener.openFile(this.copier.historyFiles.documentManager, this.path, false, null, false);
    }
}
