/*
 * Binds the roaming record list to event-driven commands: each inner class answers one EventId by
 * changing or reading the list view held by host. The constructor creates every command once,
 * adding the first-time tips command only on tablets. Edits and clears act directly on the list
 * view, a full refresh fetches records through RoamingManagerProxy and applies them on the main
 * thread, and the query commands write their answer into out[0].
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class RecordListCommands 
{
    RoamingTabBase host;

    final class CrudCommand extends AbstractEventListener 
    {
        @Override
        public final void onEvent(Object[] notUsed, Object[] params) {
            // Locks on host so list changes here do not interleave with other code synchronized on
            // the same object.
            synchronized (host) {
                RoamingViewBase listView = host.getListView();
                RoamingRecord record = (RoamingRecord) params[0];
                // params[0] is the record and params[1] an opcode: 1 adds, 2 removes, 3 updates
                // the record in place; any other opcode changes nothing but still resets the
                // visibility below.
                int opcode = (Integer) params[1];
                switch (opcode) {
                    case 1:
                        listView.addRecord(record);
                        break;
                    case 2:
                        listView.removeRecord(record);
                        break;
                    case 3:
                        listView.updateRecord(record, record);
                        break;
                }
                // Visibility follows the count after the edit: removing the last record shows the
                // no-record view and hides the list, and both branches hide the import views.
                if (listView.getRecordCount() == 0) {
                    listView.setNoRecordVisible(true);
                    listView.setImportVisible(false);
                    listView.setImportProcessVisible(false);
                    listView.setRecordListVisible(false);
                } else {
                    listView.setNoRecordVisible(false);
                    listView.setImportVisible(false);
                    listView.setImportProcessVisible(false);
                    listView.setRecordListVisible(true);
                }
            }
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_list_crud;
        }
    }

    final class ClearListCommand extends AbstractEventListener 
    {
        @Override
        public final void onEvent(Object[] notUsed, Object[] params) {
            // Clearing gives the view a new empty list rather than removing records one by one.
            ArrayList<RoamingRecord> records = new ArrayList<RoamingRecord>();
            host.getListView().setList(records);
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_list_clear;
        }
    }

    final class RefreshAllCommand extends AbstractEventListener {

        /**
         * True from the start of a fetch until the listener's onError or onSuccess; refresh events
         * arriving meanwhile are dropped.
         */
        boolean refreshing = false;

        private Context context;

        @Override
        public final void onEvent(Object[] notUsed, Object[] params) {
            // Expects exactly two Boolean params, resetTime then localOnly; any other shape is
            // ignored.
            if (params != null && params.length == 2 && !refreshing) {
                refreshing = !refreshing;

                context = host.getListView().getRootView().getContext();

                boolean resetTime = (Boolean) params[0];
                boolean localOnly = (Boolean) params[1];

                // Without a network the fetch is forced to local data only.
                if (!NetworkHttpUtil.isNetworkAvailable(context)) {
                    localOnly = true;
                }

                // resetTime stores the current time in CloudConfig.usedTraffic, which is then
                // passed to fetchRecords.
                if (resetTime) {
                    CloudConfig.usedTraffic = System.currentTimeMillis();
                }

                long usedTraffic  = CloudConfig.usedTraffic;


                int length = host.getListView().getRecordCount();
                // Requests at least CloudConfig.maxRetryCount records: with 3 records shown and a
                // value of 20, finalLength is 20; with 50 shown it stays 50.
                int finalLength = length < CloudConfig.maxRetryCount ? CloudConfig.maxRetryCount : length;
                Context context = host.getListView().getRootView().getContext();
                SimpleTaskListener listener = new SimpleTaskListener() {
                    // Holds what onResult delivered; if it stays null, neither onError nor
                    // onSuccess touches the list.
                    ArrayList<RoamingRecord> records = null;

                    @Override
                    public final void onError(int errCode) {
                        // On error the flag is cleared and any records already received are still
                        // shown, applied on the thread that calls onError.
                        refreshing = false;
                        if (records != null) {
                            host.getListView().setList(records);
                        }
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public final void onResult(Object data) {
                        records = (ArrayList<RoamingRecord>) data;
                    }

                    @Override
                    public final void onSuccess() {
                        refreshing = false;
                        if (records != null) {
                            // Success posts the update to the main thread, where the list and its
                            // empty state are refreshed together.
                            UiThread.runOnMainThread(new Runnable() {
                                @Override
                                public final void run() {
                                    host.getListView().setList(records);
                                    host.updateEmptyState(records, false);
                                }
                            }, false);
                        }
                    }
                };
                RoamingManagerProxy.getInstance(context).fetchRecords(localOnly, true, usedTraffic, 0,
                        CloudConfig.lastSyncTime, 0, finalLength, listener);
            }
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_list_refresh_all;
        }
    }

    final class FirstTimeInfoCommand extends AbstractEventListener 
    {
        @Override
        public final void onEvent(Object[] notUsed, Object[] notUsed2) {
            host.getListView().setRoamingTipsVisible(true);
            // The tips hide again 5000 ms after being shown, through a post on the list's root
            // view.
            host.getListView().getRootView().postDelayed(
                    new Runnable() {
                        @Override
                        public final void run() {
                            host.getListView().setRoamingTipsVisible(false);
                        }
                    }, 5000);
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_raoming_recordlist_show_first_time_info;
        }
    }

    final class HasUploadingCommand extends AbstractEventListener 
    {
        @Override
        public final void onEvent(Object[] out, Object[] notUsed) {
            List<RoamingRecord> selectedRecords = host.getListView().getSelectedRecords();
            // Defaults to false so an empty selection answers false; the loop stops at the first
            // selected record whose status is 1 or 2.
            out[0] = false;
            for (RoamingRecord record : selectedRecords) {
                if (record.status == 2 || record.status == 1) {
                    out[0] = true;
                    break;
                }
            }
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_list_has_uploading_record;
        }
    }

    final class ListDataCommand extends AbstractEventListener 
    {
        @Override
        public final void onEvent(Object[] out, Object[] notUsed) {
            out[0] = host.getListView().getSelectedRecords();
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_list_data;
        }
    }

    final class RefreshFirstCommand extends AbstractEventListener 
    {
        @Override
        public final void onEvent(Object[] notUsed, Object[] notUsed2) {
            host.getListView().scrollToTop();
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_list_refresh_first;
        }
    }

    public RecordListCommands(RoamingTabBase host) {
        this.host = host;
        // Each command is constructed once for its side effects; no reference is kept in this
        // class.
        new CrudCommand();
        new ClearListCommand();
        new RefreshFirstCommand();
        new RefreshAllCommand();
        new HasUploadingCommand();
        new ListDataCommand();
        // FirstTimeInfoCommand is created only on tablets, so on phones its event gets no handler
        // from here.
        if (WindowUtils.isTablet(this.host.getListView().getRootView().getContext())) {
            new FirstTimeInfoCommand();
        }
    }
}
