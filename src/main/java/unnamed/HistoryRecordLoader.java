/*
 * Loads the history list for a page and routes its row actions. The constructor registers the page
 * with the cloud record list and account session. It also adds a network listener that retries
 * login and syncs records when the connection returns, and dispose removes each of these again.
 * refresh rebuilds the shared records list, starred items first and then the remaining history,
 * and hands it to the page's adapter. The click, long-click and arrow listeners are exposed for
 * that adapter and turn row actions into events or views.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

public final class HistoryRecordLoader {

    private static final String TAG = null;

    /**
     * Shared with the clear-all handler and rebuilt by loadRecords: starred items first, then the
     * remaining history.
     */
    private List<RecentItem> records;
    private List<DocumentCatalog.HelpItem> helpItems;

    private HistoryRecordBasePage page;

    private int starCount;

    private Context mContext;
    private OfficeApp.NetworkListener networkListener;
    /**
     * Set after the first loadRecords, so the history count event is sent at most once per loader.
     */
    private boolean numberLogged = false;

    public HistoryRecordLoader(Context context, HistoryRecordBasePage pageImpl) {
        records = new ArrayList<RecentItem>();
        helpItems = OfficeApp.getInstance().getFileTypeHelper()
                .loadPhoneHelp();

        mContext = context;

        page = pageImpl;

        //clean up history listener
        new ClearAllListener();

        //init purchase order manager
        PurchaseOrderManager.getInstance(mContext).init();

        //init cloud record list
        HistoryManager.getInstance(mContext);
        // Each listener added here is removed in dispose. Without that call the page stays
        // registered with the record list, the account manager and OfficeApp.
        HistoryManager.getRecordList().addListener(page);

        //init cloud account manager
        HistoryManager.getInstance(mContext);
        HistoryManager.getAccountManager().addSessionListener(page);

        refreshRecentRecords();

        networkListener = new OfficeApp.NetworkListener() {

            @Override
            public void onConnectionChanged() {
                boolean isNetworkAvaliable = NetworkHttpUtil.isNetworkAvailable(mContext);

                // Only an available connection triggers work: a reconnect attempt and a sync of
                // the cloud record list.
                if (isNetworkAvaliable) {
                    refreshRecentRecords();
                    HistoryManager.getInstance(mContext);
                    HistoryManager.getRecordList().syncRecords();
                }
            }
        };
        OfficeApp.getInstance().addNetworkListener(networkListener);
    }

    private void refreshRecentRecords() {
        // When the account manager is not logged in but a stored session exists, the reconnect
        // runs on the worker thread rather than the caller's thread.
        if (!isLoggedIn()) {
            WorkerThread.post(new Runnable() {

                @Override
                public void run() {
                    if (LoginSession.getInstance().hasSession()) {
                        HistoryManager.getInstance(mContext);
                        HistoryManager.getAccountManager().reconnect();
                    }
                }
            });
        }
    }

    public static void checkOverLimitTip() {
        // One-shot: the flag is cleared right after dispatching, so the over-limit dialog shows
        // once until the flag is set again.
        if (OfficeApp.getInstance().getAppStateStore().isHistoryRecordShouldShowLimitRecordCountDialog()) {
            EventCenter.getInstance().dispatch(null, EventId.history_showOverLimitCountTipDialog, false);
            OfficeApp.getInstance().getAppStateStore().setHistoryRecordShouldShowLimitRecordCountDialog(false);
        }
    }

    final class ClearAllListener extends AbstractEventListener {
        private HistoryClearer clearer = null;

        @Override
        public final EventId getEventId() {
            return EventId.clean_history_records;
        }

        @Override
        public final void onEvent(Object[] args, Object[] result) {
            // The clearer is created on the first event and reused. Each event points it at the
            // current records list before asking for confirmation.
            if (clearer == null) {
                clearer = new HistoryClearer(mContext);
            }

            clearer.records = records;
            DocumentDialogs.createConfirmDialog(clearer.mContext,
                    clearer.mContext.getString(R.string.documentmanager_clearallhistory),
                    clearer.mContext.getString(R.string.documentmanager_clearallhistory_confirm_text),
                    new HistoryClearer.ClearConfirmListener(clearer)).show();
        }
    }

    private void loadRecords() {
        records.clear();

        //add starred records first
        HistoryManager.getInstance(mContext).readStarredHistory(records);

        // Taken before history items are appended, so it counts only the starred prefix.
        starCount = records.size();

        List<RecentItem> fileHistoryRecords = new ArrayList<RecentItem>();

        HistoryManager.getInstance(mContext).readHistory(fileHistoryRecords);

        // Rounds down to a multiple of ten, so 37 records give 30. Below ten the result is 0 and
        // no event is sent, but numberLogged is still set.
        int num = fileHistoryRecords.size() / 10 * 10;
        if (!numberLogged) {
            if (num > 0) {
                OfficeApp.getInstance().trackPageViewNamed("public_history_number_" + num);
            }
            numberLogged = true;
        }

        for (RecentItem item : fileHistoryRecords) {

            //filter favorites out
            if (!HistoryManager.getInstance(mContext).isFavoriteByPath(item.getFilePath())) {
                records.add(item);
            }
        }

        List<RecentItem> histories = records;
        // The star count must reach the adapter before setRecords, which uses it to place the
        // starred band. Notifications are off during setRecords so its adds do not each refresh
        // the list. The single notifyDataSetChanged refreshes once and, in ArrayAdapter, turns
        // automatic notification back on.
        page.getAdapter().setStarCount(starCount);
        page.getAdapter().clear();
        page.getAdapter().setNotifyOnChange(false);
        page.getAdapter().setRecords(histories);
        page.getAdapter().notifyDataSetChanged();
    }

    public final HistoryRecordAdapter.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    private HistoryRecordAdapter.OnItemClickListener itemClickListener = new HistoryRecordAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(RecentItem item) {
            if (item != null) {
                OfficeApp.getInstance().trackPageViewNamed("app_openfrom_history");
                // Help items are matched by name, and the loop checks every entry. The first four
                // entries map to writer, PDF, spreadsheet and presentation help events.
                for (int i = 0; i < helpItems.size(); i++) {
                    if (item.getName().equals((helpItems.get(i)).name)) {
                        switch (i) {
                            case 0:
                                OfficeApp.getInstance().trackPageViewNamed("app_open_writerhelp");
                                break;
                            case 1:
                                OfficeApp.getInstance().trackPageViewNamed("app_open_pdfhelp");
                                break;
                            case 2:
                                OfficeApp.getInstance().trackPageViewNamed("app_open_spreadsheethelp");
                                break;
                            case 3:
                                OfficeApp.getInstance().trackPageViewNamed("app_open_presentationhelp");
                                break;
                        }

                    }
                }

                String filePath = item.getFilePath();
                EventCenter.getInstance().dispatch(null, EventId.open_file, filePath, true);
            }
        }
    };

    public final HistoryRecordAdapter.OnItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    private HistoryRecordAdapter.OnItemLongClickListener itemLongClickListener = new HistoryRecordAdapter.OnItemLongClickListener() {

        @Override
        public void onItemLongClick(RecentItem item) {
            if (OfficeApp.getInstance().isStartModeOne()) {
                return;
            }

            String filePath = item.getFilePath();
            // The local-file check runs only when not logged in. The stored path is converted to a
            // real path, and a missing file gets a toast and a delete_record event for that real
            // path instead of the shortcut.
            if (!isLoggedIn()) {
                String realFilePath = HistoryPathCodec.toRealPath(filePath);
                if (!FileUtils.exists(realFilePath)) {
                    ToastUtil.show(R.string.documentmanager_fileNotExist, Toast.LENGTH_SHORT);
                    EventCenter.getInstance().dispatch(null, EventId.delete_record, realFilePath);
                    return;
                }
            }
            EventCenter.getInstance().dispatch(null, EventId.show_shotcut, ShortcutId.shortID_defaulthistory, filePath, item.getDate());

        }
    };

    public final HistoryRecordAdapter.OnArrowClickListener getArrowClickListener() {
        return arrowClickListener;
    }

    private HistoryRecordAdapter.OnArrowClickListener arrowClickListener = new HistoryRecordAdapter.OnArrowClickListener() {

        @Override
        public void onArrowClick(RecentItem item) {
            OfficeApp.getInstance().trackPageViewNamed("public_fileinfo");

            String filePath = item.getFilePath();
            // Same missing-file handling as the long-click listener, before opening the document
            // info view with the path and date.
            if (!isLoggedIn()) {
                String realFilePath = HistoryPathCodec.toRealPath(filePath);
                if (!FileUtils.exists(realFilePath)) {
                    ToastUtil.show(R.string.documentmanager_fileNotExist, Toast.LENGTH_SHORT);
                    EventCenter.getInstance().dispatch(null, EventId.delete_record, realFilePath);
                    return;
                }
            }
            ViewSwitcher.getInstance().showView(TabView.ViewId.doucument_infos, filePath, Long.valueOf(item.getDate()));
        }
    };

    /**
     * Runs loadRecords directly, and that touches the adapter, so call it on the thread that owns
     * the list view.
     */
    public final void refresh() {
        loadRecords();
    }

    public final boolean isLoggedIn() {
        HistoryManager.getInstance(mContext);
        return HistoryManager.getAccountManager().isLoggedIn();
    }

    /**
     * Undoes the constructor's registrations and disposes the purchase order manager it
     * initialised.
     */
    public final void dispose() {
        PurchaseOrderManager.getInstance(mContext).dispose();

        HistoryManager.getInstance(mContext);
        HistoryManager.getRecordList().removeListener(page);

        HistoryManager.getInstance(mContext);
        HistoryManager.getAccountManager().removeSessionListener(page);

        OfficeApp.getInstance().removeNetworkListener(networkListener);
    }

}
