package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

public final class HistoryRemover {
    public Context mContext;

    public HistoryRemover(Context context) {
        mContext = context;
    }

    /**
     * Drops only the history record and leaves the file alone. It then refreshes widgets and the
     * current view if one exists.
     */
    public static void removeFromHistory(String path) {
        OfficeApp.getInstance().removeDocumentRecord(path, false);
        WidgetBroadcaster.sendWidgetReload();
        WidgetBroadcaster.sendMediaMounted();
        if (ViewSwitcher.getInstance() != null) {
            ViewSwitcher.getInstance().refreshCurrent();
        }

    }
}
