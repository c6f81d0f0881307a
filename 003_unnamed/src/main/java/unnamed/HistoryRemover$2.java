package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button that removes val$path from history through the static helper; the owner is not
 * used.
 */
public final class HistoryRemover$2 implements DialogInterface.OnClickListener {
    final HistoryRemover remover;
    final String val$path;

    public HistoryRemover$2(HistoryRemover remover, String path) {
        this.remover = remover;
        val$path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HistoryRemover owner = remover;
        HistoryRemover.removeFromHistory(val$path);
    }
}
