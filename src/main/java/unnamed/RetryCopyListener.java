package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that runs copyFile again on the current selection, repeating all of its
 * existence, readability and space checks.
 */
public final class RetryCopyListener implements DialogInterface.OnClickListener {
    final HistoryFileCopier copier;

    public RetryCopyListener(HistoryFileCopier copier) {
        this.copier = copier;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.copier.copyFile();
    }
}
