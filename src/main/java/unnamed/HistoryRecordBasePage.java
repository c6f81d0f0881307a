/*
 * Drives a phone list page of history records. The constructor builds the list, header, sticky
 * title, tips bar and empty view, and the page then reacts to cloud sync, session and
 * record-loader callbacks. Those callbacks do their view work through mHandler, either as posted
 * Runnables or as msgRefresh, msgSync and msgNotify messages handled by mHandlerCallback.
 * Pull-to-refresh is attached only while the account is logged in, and after construction only
 * while history recording is also enabled. The header's new-record section follows the shared
 * static syncDone flag.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.documentmanager.history.starrecord.HistoryRecordTipsBar;
import cn.norvavio.moffice.documentmanager.phone.history.view.historyrecordlistview.HistoryRecordPullToRefreshListView;
import cn.norvavio.moffice.documentmanager.phone.history.view.historyrecordlistview.HistoryRecordStickyTitleListView;

public abstract class HistoryRecordBasePage implements HistoryRecordPullToRefreshListView.OnRefreshListener, CloudSessionListener, RecordListener {

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs the page; every posted Runnable and message runs there.
     */
    private Handler mHandler;

    protected View rootView;
    private View emptyView;
    protected HistoryRecordHeader headerView;
    private View stickyTitleView;
    HistoryRecordStickyTitleListView listView;
    protected HistoryRecordAdapter adapter;
    HistoryRecordTipsBar tipsBar;
    protected HistoryRecordLoader recordManager;
    private LayoutInflater inflater;
    protected Context mContext;
    /**
     * Static, so one reported sync marks every page instance at once. It is set true only by a
     * msgSync message carrying true, and it is cleared by resetNewRecordState.
     */
    private static boolean syncDone = false;
    /**
     * Delay in milliseconds handed to scheduleTipsHide after each sync result.
     */
    private final int refreshDelay = 2000;

    /**
     * Message codes for mHandlerCallback. Each sender removes any pending message with the same
     * code first, so at most one of each waits in the queue.
     */
    private final int msgRefresh = 1;
    private final int msgSync = 2;
    private final int msgNotify = 3;
    private String TAG = null;

    /**
     * Clears the shared flag and hides the header's new-record section together, so the two stay
     * in step.
     */
    private final void resetNewRecordState() {
        syncDone = false;
        headerView.hideSection(HistoryRecordHeader.HeaderSection.HistoryRecordNew);
    }

    /**
     * Detaches the refresh listener at once. Then, on the handler, it finishes any running refresh
     * animation, resets the new-record state and hides the tips bar.
     */
    private final void removePullToRefresh() {
        listView.setOnRefreshListener(null);
        mHandler.post(new Runnable() {

            @Override
            public final void run() {
                listView.onRefreshComplete();
                resetNewRecordState();
                tipsBar.setShowEnable(false);
            }
        });
    }

    /**
     * Posts a check that hides the tips bar only if it is still showing, so a tip that is already
     * dismissed is left alone.
     */
    private final void scheduleTipsHide(int delay) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public final void run() {
                if (tipsBar.isTipShowing()) {
                    tipsBar.setShowEnable(false);
                }
            }
        }, 2000);
    }

    @Override
    public final void onSyncStarted() {
        // Drops any queued sync message so only this start is applied. The true payload makes the
        // callback set syncDone and show the new-record section.
        mHandler.removeMessages(msgSync);
        Message message = Message.obtain();
        message.what = msgSync;
        message.obj = true;
        mHandler.sendMessage(message);
    }

    /**
     * Refreshes the shared record cache and shows the empty view exactly when the adapter has no
     * items. It hides the new-record section while history is disabled or while no sync start has
     * been reported.
     */
    protected void refreshView() {
        HistoryManager.updateRecordCache();
        emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        if (!HistoryManager.getInstance(mContext).isHistoryEnabled() || !syncDone) {
            resetNewRecordState();
        }
    }

    @Override
    public final void onLoadRecords() {
        HistoryManager.getInstance(mContext);
        if (HistoryManager.getAccountManager().isLoggedIn()) {
            if (syncDone) {
                resetNewRecordState();
                HistoryManager.getInstance(mContext);
                HistoryManager.getRecordList().syncRecordsNow();
            } else {
                HistoryManager.getInstance(mContext);
                HistoryManager.getRecordList().startSync();
            }
        }
    }

    /**
     * Runs on mHandler's thread. Returning false lets the Handler's own handleMessage run as well
     * after each case.
     */
    private Handler.Callback mHandlerCallback = new Handler.Callback() {

        @Override
        public final boolean handleMessage(Message message) {
            switch (message.what) {
                case msgRefresh: {
                    refreshView();
                    break;
                }
                case msgSync: {
                    // A false payload takes the reset path, so the same message code can both
                    // raise and clear the new-record state.
                    if ((Boolean) message.obj) {
                        syncDone = true;
                        headerView.showSection(HistoryRecordHeader.HeaderSection.HistoryRecordNew);
                    } else {
                        resetNewRecordState();
                    }
                    break;
                }
                case msgNotify: {
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            return false;
        }

    };

    /**
     * Aligns pull-to-refresh with login and the history setting. Example: logged in, enabled and
     * no listener attaches this page and posts performRefresh, so a refresh starts at once. Logged
     * in but disabled with a listener, or logged out with a listener, calls removePullToRefresh.
     * Any other combination leaves the listener unchanged, so repeated calls do not start a second
     * refresh.
     */
    protected final void updatePullRefreshState() {
        HistoryManager.getInstance(mContext);
        if (HistoryManager.getAccountManager().isLoggedIn()) {
            if (CloudSettingConfig.getInstance().isHistoryRecordEnabled() && listView.getOnRefreshListener() == null) {
                listView.setOnRefreshListener(this);
                mHandler.post(new Runnable() {

                    @Override
                    public final void run() {
                        listView.performRefresh();
                    }
                });
            } else if (!CloudSettingConfig.getInstance().isHistoryRecordEnabled() && listView.getOnRefreshListener() != null) {
                removePullToRefresh();
            }
        } else if (listView.getOnRefreshListener() != null){
            removePullToRefresh();
        }
    }

    /**
     * The handler is created before anything that posts to it, and the inflater before the layouts
     * it inflates.
     */
    public HistoryRecordBasePage(Context context) {
        mHandler = new Handler(mHandlerCallback);
        mContext = context;
        inflater = LayoutInflater.from(this.mContext);
        recordManager = new HistoryRecordLoader(this.mContext, this);
        adapter = new HistoryRecordAdapter(this.mContext);

        this.rootView = this.inflater.inflate(R.layout.phone_documents_history_record_file_list, null);

        listView = (HistoryRecordStickyTitleListView) this.rootView.findViewById(R.id.phone_history_record_list_view);
        tipsBar = (HistoryRecordTipsBar) this.rootView.findViewById(R.id.top_tips_bar);
        emptyView = this.rootView.findViewById(R.id.phone_list_view_no_record);
        headerView = new HistoryRecordHeader(this.mContext);
        // Tapping the header's propelLayout starts the same refresh as a pull gesture.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                listView.performRefresh();
            }
        };
        if (onClickListener != null) {
            headerView.propelLayout.setOnClickListener(onClickListener);
        } 
        // Inflated with listView as parent only to get layout parameters; attachToRoot false keeps
        // it out of the list, and it is then used as the pinned title.
        stickyTitleView = this.inflater.inflate(R.layout.phone_documents_history_record_listview_sticky_title, this.listView,
                false);
        listView.setDivider(null);
        // The header is added before setAdapter, which older Android list views require.
        listView.addHeaderView(headerView.headerView);
        listView.setAdapter(adapter);
        listView.setPinnedHeaderView(stickyTitleView);
        // If use not login account manager ,just disable
        // pull to refresh...
        if (recordManager.isLoggedIn()) {
            this.listView.setOnRefreshListener(this);
        } else {
            this.listView.setOnRefreshListener(null);
        }

        // Row clicks, long clicks and arrow taps are all handled by the record loader rather than
        // by this page.
        adapter.setItemClickListener(recordManager.getItemClickListener());
        adapter.setItemLongClickListener(recordManager.getItemLongClickListener());
        adapter.setArrowClickListener(recordManager.getArrowClickListener());
    }

    @Override
    public final void onSessionChanged(CloudConnection state, String userType) {
        // Any session change re-evaluates pull-to-refresh, so logging in or out adds or removes
        // it.
        updatePullRefreshState();
    }

    @Override
    public final void onSyncFailed(final SyncStatus status) {
        // The UI work runs on the handler thread. Example: exception shows a network-error tip,
        // completes the refresh and shows the bar. Unauthorized logs out and completes the refresh
        // without showing the bar. already_running changes nothing. service_not_enable completes
        // the refresh but neither sets nor shows a tip.
        mHandler.post(new Runnable() {

            @Override
            public final void run() {
                switch (status) {
                    case exception: {
                        tipsBar.setTips(HistoryRecordTipsBar.TipType.NETWORK_ERROR);
                        break;
                    }
                    case finished: {
                        tipsBar.setTips(HistoryRecordTipsBar.TipType.NO_NEW_RECORD);
                        break;
                    }
                    case unauthorized: {
                        HistoryManager.getInstance(mContext);
                        HistoryManager.getAccountManager().logout(null);
                        break;
                    }
                    case already_running: {
                        break;
                    }
                    default: {
                        break;
                    }
                }
                if (status != SyncStatus.already_running) {
                    listView.onRefreshComplete();
                }
                if (status != SyncStatus.unauthorized && status != SyncStatus.already_running
                        && status != SyncStatus.service_not_enable) {
                    tipsBar.setShowEnable(true);
                }
            }
        });
        // Queued after the runnable above; it hides the tip a short time later if the tip is still
        // shown.
        scheduleTipsHide(refreshDelay);
    }

    @Override
    public final void onNewRecordsSynced(final String[] newStarRecords, final boolean isNeedRemind) {
        // Redraws the list, then picks the tip. Example: isNeedRemind with three new records shows
        // NEW_RECORD with count 3, and isNeedRemind with a null or empty array shows SYNC_FINISH.
        // Without isNeedRemind, NO_NEW_RECORD shows even if records arrived.
        mHandler.post(new Runnable() {

            @Override
            public final void run() {
                refreshView();
                if (isNeedRemind) {
                    if (newStarRecords != null && newStarRecords.length > 0) {
                        tipsBar.setTips(HistoryRecordTipsBar.TipType.NEW_RECORD, newStarRecords.length);
                    } else {
                        tipsBar.setTips(HistoryRecordTipsBar.TipType.SYNC_FINISH);
                    }
                } else {
                    tipsBar.setTips(HistoryRecordTipsBar.TipType.NO_NEW_RECORD);
                }
                listView.onRefreshComplete();
                tipsBar.setShowEnable(true);
            }
        });
        scheduleTipsHide(refreshDelay);
    }

    /**
     * Releases the loader once; the null check makes later calls a no-op. Code that uses
     * recordManager must not run after this.
     */
    public final void dispose() {
        if (this.recordManager != null) {
            this.recordManager.dispose();
            this.recordManager = null;
        }
    }

    @Override
    public final void onRefreshState(boolean isNeedRefresh) {
        // true schedules a full refreshView, while false only schedules notifyDataSetChanged.
        // Removing the pending message first collapses a burst of calls into one.
        if (isNeedRefresh) {
            mHandler.removeMessages(msgRefresh);
            mHandler.sendEmptyMessage(msgRefresh);
        } else {
            mHandler.removeMessages(msgNotify);
            mHandler.sendEmptyMessage(msgNotify);
        }
    }

    public final boolean isEmpty() {
        return adapter.isEmpty();
    }

    public final HistoryRecordAdapter getAdapter() {
        return adapter;
    }
}
