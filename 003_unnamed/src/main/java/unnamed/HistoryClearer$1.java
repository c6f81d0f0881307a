package unnamed;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

/**
 * Handles the clear-all-history confirmation.
 */
public final class HistoryClearer$1 implements DocumentDialogs.ConfirmListener {
    final HistoryClearer clearer;

    public HistoryClearer$1(HistoryClearer clearer) {
        this.clearer = clearer;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        // A declined confirmation does nothing, not even tracking.
        if (confirmed) {
            OfficeApp.getInstance().trackEvent(clearer.mContext, "public_clearallhistory_ok");
            // The progress dialog is created on first confirm and reused after that.
            if (clearer.progressDialog == null) {
                clearer.progressDialog = ProgressDialog2.create(
                    clearer.mContext,
                    clearer.mContext.getString(R.string.documentmanager_tips_delete_title),
                    clearer.mContext.getString(R.string.documentmanager_tips_deleting));
            }

            if (!clearer.progressDialog.isShowing()) {
                clearer.progressDialog.show();
            }

            // Clearing runs off the UI thread. The completion posts through mHandler, which is
            // bound to the thread that built the clearer, so dismissal and the view refresh happen
            // there.
            new Thread(new HistoryClearer$2(clearer, new Runnable() {
                @Override
                public final void run() {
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
