package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button that opens val$path through DocumentOpener with every optional flag false.
 */
public final class HistoryRemover$1 implements DialogInterface.OnClickListener {
    final HistoryRemover remover;
    final String val$path;

    public HistoryRemover$1(HistoryRemover remover, String path) {
        this.remover = remover;
        val$path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DocumentOpener.openFile(remover.mContext, val$path, false, null, false);
    }
}
