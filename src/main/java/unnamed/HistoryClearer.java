/*
 * Clears every history record in the records list on a background thread, behind a progress
 * dialog. On confirmation, ClearConfirmListener logs an event, creates or reuses the dialog, shows
 * it and starts a ClearTask thread. ClearTask runs clearLoadedRecords and then a callback that
 * posts back through mHandler to dismiss the dialog and refresh the current view. records must be
 * set before the user confirms.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.List;

public final class HistoryClearer {
    public List<RecentItem> records;
    public Context mContext;
    /**
     * Bound to the Looper of the thread that constructs the clearer, so work posted from the
     * worker runs on that thread.
     */
    Handler mHandler = new Handler();
    ProgressDialog2 progressDialog;

    public HistoryClearer(Context context) {
        mContext = context;
    }

    /**
     * Works from an array snapshot of records, and an empty list removes nothing. Each path is
     * converted by toHistoryPath, a null result is skipped, and each remaining record is removed
     * with the false flag.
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

    public static final class ClearConfirmListener implements DocumentDialogs.ConfirmListener {
        final HistoryClearer clearer;

        public ClearConfirmListener(HistoryClearer clearer) {
            this.clearer = clearer;
        }

        @Override
        public final void onConfirm(boolean confirmed) {
            if (confirmed) {
                OfficeApp.getInstance().trackEvent(clearer.mContext, "public_clearallhistory_ok");
                // The dialog is created once and reused on later confirmations; a negative answer
                // does nothing at all.
                if (clearer.progressDialog == null) {
                    clearer.progressDialog = ProgressDialog2.create(
                        clearer.mContext,
                        clearer.mContext.getString(R.string.documentmanager_tips_delete_title),
                        clearer.mContext.getString(R.string.documentmanager_tips_deleting));
                }

                if (!clearer.progressDialog.isShowing()) {
                    clearer.progressDialog.show();
                }

                new Thread(new ClearTask(clearer, new Runnable() {
                    @Override
                    public final void run() {
                        // The worker thread must not touch the dialog or the views, so both steps
                        // are posted to the handler's thread.
                        clearer.mHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (clearer.progressDialog != null && clearer.progressDialog.isShowing()) {
                                    clearer.progressDialog.dismiss();
                                }

                                if (ViewSwitcher.getInstance() != null) {
                                    ViewSwitcher.getInstance().refreshCurrent();
                                }
                            }
                        });
                    }
                }), "clearLoadedRecordsAsync").start();
            }
        }
    }

    /**
     * Runs the clearing and then the optional completion runnable on the same thread; with a null
     * runnable it only clears.
     */
    static final class ClearTask implements Runnable {
        final HistoryClearer clearer;
        final Runnable runnable;

        ClearTask(HistoryClearer clearer, Runnable runnable) {
            this.clearer = clearer;
            this.runnable = runnable;
        }

        @Override
        public final void run() {
            clearer.clearLoadedRecords();
            if (runnable != null) {
                runnable.run();
            }

        }
    }
}
