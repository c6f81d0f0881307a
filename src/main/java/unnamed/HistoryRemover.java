/*
 * Removes a single document from recent history and refreshes the widgets and the current view,
 * with dialog listeners that open a path or remove it. removeFromHistory is static and needs no
 * instance; mContext is read only by OpenClickListener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice.OfficeApp;

public final class HistoryRemover {
    public Context mContext;

    public HistoryRemover(Context context) {
        mContext = context;
    }

    /**
     * Removes the record with the false flag, sends the widget-reload and media-mounted
     * broadcasts, then refreshes the current view if a ViewSwitcher exists.
     */
    public static void removeFromHistory(String path) {
        OfficeApp.getInstance().removeDocumentRecord(path, false);
        WidgetBroadcaster.sendWidgetReload();
        WidgetBroadcaster.sendMediaMounted();
        if (ViewSwitcher.getInstance() != null) {
            ViewSwitcher.getInstance().refreshCurrent();
        }

    }

    /**
     * Dialog button that opens its path through DocumentOpener with every optional flag false.
     */
    public static final class OpenClickListener implements DialogInterface.OnClickListener {
        final HistoryRemover remover;
        final String path;

        public OpenClickListener(HistoryRemover remover, String path) {
            this.remover = remover;
            this.path = path;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            DocumentOpener.openFile(remover.mContext, path, false, null, false);
        }
    }

    /**
     * Dialog button that removes its path from history through the static helper; the owner is not
     * used.
     */
    public static final class RemoveClickListener implements DialogInterface.OnClickListener {
        final HistoryRemover remover;
        final String path;

        public RemoveClickListener(HistoryRemover remover, String path) {
            this.remover = remover;
            this.path = path;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            HistoryRemover owner = remover;
            HistoryRemover.removeFromHistory(path);
        }
    }
}
