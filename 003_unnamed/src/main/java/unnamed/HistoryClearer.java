package unnamed;

import android.content.Context;
import android.os.Handler;

import cn.norvavio.moffice.OfficeApp;

import java.util.List;

/**
 * Removes every loaded recent item from the history. The confirm listener runs this on a worker
 * thread.
 */
public final class HistoryClearer {
    public List<RecentItem> records;
    public Context mContext;
    Handler mHandler = new Handler();
    ProgressDialog2 progressDialog;

    public HistoryClearer(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so two clears never interleave. It works on an array snapshot of records, which
     * must be set before the call. Items whose path maps to null are skipped.
     */
    synchronized void clearLoadedRecords() {
        RecentItem[] items = records.toArray(new RecentItem[0]);
        if (items != null && items.length != 0) {
            int count = items.length;

            for (int i = 0; i < count; ++i) {
                RecentItem item = items[i];
                String path = item.getFilePath();
                if (path != null && path != null) {
                    path = HistoryPathCodec.toHistoryPath(path);
                    if (path != null) {
                        OfficeApp.getInstance().removeDocumentRecord(path, false);
                    }
                }
            }

        }
    }
}
