/*
 * Base of the roaming tab. It holds the context, the roaming proxy and a list view built on first
 * use: RoamingRecordPage on phones, RoamingTabView otherwise. Status and UI handlers are also
 * built on first use and bound to that view. Building the list view starts the first record fetch.
 * RoamingEventHandler answers the list's callbacks: a full refresh, loading the next page at the
 * static pageOffset, importing recent history one file at a time on a worker thread, and item
 * taps. Paging reuses the time base that the last successful full fetch stored in
 * CloudConfig.usedTraffic.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class RoamingTabBase {

    protected Context mContext;
    protected RoamingManagerProxy cloudService;
    protected RoamingViewBase listView;

    private RoamingSyncHandler statusView;
    private StatusHandler uiHandler;
    /**
     * Fixed in the constructor from WindowUtils.isPhone. It picks the list view class and what a
     * tap on an item shows.
     */
    private boolean useNewBackend = false;

    public RoamingTabBase(Context context) {
        this.mContext = context;
        this.cloudService = RoamingManagerProxy.getInstance(mContext);

        this.useNewBackend = WindowUtils.isPhone(mContext);

        // Neither object is kept by this class.
        new RoamingMenuCommands(context);
        new RecordListCommands(this);
    }

    public final RoamingViewBase getListView(){

        // listView is assigned before the fetch starts, so callbacks that call getListView get
        // this view and start no second fetch.
        if (listView == null) {

            if (useNewBackend) {
                listView = new RoamingRecordPage(mContext, new RoamingEventHandler());
            }
            else {
                listView = new RoamingTabView(mContext, new RoamingEventHandler());
            }
            // Stored in CloudConfig.usedTraffic on success and later used by onDataLoaded as the
            // time base for every following page.
            final long timeBaseStart = System.currentTimeMillis();
            long savedAtcTime = CloudConfig.lastSyncTime;
            long modifyTime = 0;
            // The first page always starts at offset 0.
            int offset = 0;
            int maxCount = CloudConfig.maxRetryCount;
            // Here the first argument is always true, while the refresh path passes true only when
            // there is no network. The page size is CloudConfig.maxRetryCount, as in the refresh
            // path.
            cloudService.fetchRecords(true, true, timeBaseStart, offset, savedAtcTime, modifyTime, maxCount, new SimpleTaskListener() {

                @Override
                public void onResult(Object result) {
                    final ArrayList<RoamingRecord> list = (ArrayList<RoamingRecord>)result;
                    UiThread.runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            getListView().setList(list);
                            // A null list is still handed to setList, but load-more and message 4
                            // follow only for a real list.
                            if(list != null) {
                                getListView().enableLoadMore(true);
                                getUiHandler().sendEmptyMessage(4);
                            }
                        }
                    }, false);
                }

                @Override
                public void onSuccess() {
                    // Resets paging, so the next onDataLoaded asks for offset maxRetryCount.
                    pageOffset = 0;
                    CloudConfig.usedTraffic = timeBaseStart;
                    EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_list_refresh_all, true, false);
                }
            });
        }

        return listView;
    }

    /**
     * Calling this first builds the list view, and with it the first fetch, if that has not
     * happened yet.
     */
    protected final RoamingSyncHandler getStatusView(){
        if (statusView == null){
            statusView = new RoamingSyncHandler(getListView());
        }
        return statusView;
    }

    protected final StatusHandler getUiHandler(){
        if (uiHandler == null) {
            uiHandler = new StatusHandler(getListView());
        }
        return uiHandler;
    }

    /**
     * A null list changes nothing. An empty list sends message 1 when the recent history is empty
     * too and message 2 when it is not. A non-empty list sends message 4, after enabling load-more
     * if hasMore.
     */
    public final void updateEmptyState(ArrayList<RoamingRecord> list, boolean hasMore) {
        if (list != null) {
            int size = list.size();
            if (size == 0) {
                Vector<RecentItem> recentItems = new Vector<RecentItem>();
                HistoryManager documentHistory = HistoryManager.getInstance(mContext);
                documentHistory.readHistory(recentItems);

                if (recentItems.size() == 0) {
                    getUiHandler().sendEmptyMessage(1);
                }
                else {
                    getUiHandler().sendEmptyMessage(2);
                }
            }
            else if (size > 0) {
                if(hasMore) {
                    getListView().enableLoadMore(true);
                }
                getUiHandler().sendEmptyMessage(4);
            }
        }
    }
    
    /**
     * Inner class, so every callback works on this tab's list view, handlers and the shared
     * pageOffset.
     */
    final class RoamingEventHandler implements RecordCallback{

        @Override
        public void onSelectionChanged() {
            getUiHandler().sendEmptyMessage(4);

            // This flag decides both the offline argument of the fetch and which status follows
            // success.
            final boolean isNetworkAvailable = NetworkHttpUtil.isNetworkAvailable(mContext);
            final long timeBaseStart = System.currentTimeMillis();
            final long savedAtcTime = CloudConfig.lastSyncTime;
            long modifyTime = 0;
            int offset = 0;
            int maxCount = CloudConfig.maxRetryCount;

            cloudService.fetchRecords(false == isNetworkAvailable, true, timeBaseStart, offset, savedAtcTime, modifyTime, maxCount, new SimpleTaskListener(){

                @Override
                public void onResult(Object result) {
                    final ArrayList<RoamingRecord> list = (ArrayList<RoamingRecord>)result;
                    UiThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getListView().setList(list);
                            // hasMore is passed as true, so a non-empty first page always enables
                            // load-more.
                            updateEmptyState(list, true);
                        }
                    }, false);
                }

                @Override
                public void onError(final int errCode) {
                    UiThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Error -2 shows no status. Any other code shows status 2. Loading
                            // stops either way.
                            switch (errCode) {
                                case -2:
                                    break;
                                default:
                                    getStatusView().postStatusDelayed(2);
                                    break;
                            }
                            getListView().stopLoading();
                        }
                    }, false);
                }

                @Override
                public void onSuccess() {
                    // A refresh restarts paging and stores a new time base for later pages.
                    pageOffset = 0;
                    CloudConfig.usedTraffic = timeBaseStart;
                    UiThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isNetworkAvailable) {
                                getStatusView().postStatusDelayed(1);
                            }
                            else {
                                getStatusView().postStatusDelayed(2);
                            }
                            getListView().stopLoading();
                        }
                    }, false);
                }
            });
        }

        @Override
        public void onDataLoaded() {

            // pageOffset only moves in onSuccess, so a page that fails is asked for again at the
            // same offset. Example: with maxRetryCount 20, the first page leaves pageOffset 0, the
            // next request uses 20, and success stores 20, so the one after uses 40.
            final int offset = pageOffset + CloudConfig.maxRetryCount;

            boolean starred;
            Object[] results = new Object[1];
            // The list's data comes back through results[0]. Anything that is not a List counts as
            // no data.
            EventCenter.getInstance().dispatch(results, EventId.qing_roamingdoc_list_data);

            @SuppressWarnings("unchecked")
            List<RoamingRecord> data = results[0] instanceof List ? (List<RoamingRecord>)results[0] : null;
            // With no data the request is starred. Otherwise it takes the isStarred value of the
            // last record.
            if (data == null || data.size() == 0) {
                starred = true;
            } else {
                starred = data.get(data.size() - 1).isStarred();
            }

            // The list is fetched again for each value, so each scan reads its current contents.
            results = new Object[1];
            EventCenter.getInstance().dispatch(results, EventId.qing_roamingdoc_list_data);

            @SuppressWarnings("unchecked")
            List<RoamingRecord> list = results[0] instanceof List ? (List<RoamingRecord>)results[0] : null;
            // Scans from the end for the last remote record and takes its opVersion. If there is
            // none, the last sync time is kept.
            long savedAtcTime = CloudConfig.lastSyncTime;
            if (list != null) {
                int length = list.size();
                for (int i = length - 1; i >= 0; i--) {
                    RoamingRecord record = list.get(i);
                    if (record.isRemote) {
                        savedAtcTime = record.opVersion;
                        break;
                    }
                }
            }

            results = new Object[1];
            EventCenter.getInstance().dispatch(results, EventId.qing_roamingdoc_list_data);

            @SuppressWarnings("unchecked")
            List<RoamingRecord> modityList = results[0] instanceof List ? (List<RoamingRecord>)results[0] : null;

            // The modifyDate of the last local record, or 0 when the list has no local records.
            long modifyTime = 0;
            if (modityList != null) {
                int len = modityList.size();
                for (int i = len - 1; i >= 0; i--) {
                    RoamingRecord record = modityList.get(i);
                    if (record.isLocalRecord) {
                        modifyTime = record.modifyDate;
                        break;
                    }
                }
            }

            // Every page uses the time base stored by the last successful full fetch, not the
            // current time.
            final long timeBase = CloudConfig.usedTraffic;
            int maxCount = CloudConfig.maxRetryCount;
            final boolean isNetworkAvailable = NetworkHttpUtil.isNetworkAvailable(mContext);
            cloudService.fetchRecords(false == isNetworkAvailable, starred, timeBase, offset, savedAtcTime, modifyTime, maxCount, new SimpleTaskListener(){

                private boolean hasMore = false;

                @Override
                public void onResult(Object result) {
                    final ArrayList<RoamingRecord> list = (ArrayList<RoamingRecord>)result;
                    // Only server records count toward a full page, so local records mixed in do
                    // not make it look fuller.
                    int count = 0;
                    for(int i = 0; list != null && i < list.size(); i ++){
                        if (!list.get(i).isLocalRecord)
                            count++;
                    }
                    // Example: with maxRetryCount 20, 20 server records plus 3 local ones give
                    // hasMore true, while 19 server records give false.
                    hasMore = count >= CloudConfig.maxRetryCount;
                    UiThread.runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (list != null) {
                                getListView().appendRecords(list);
                            }
                            // hasMore is set before this runnable is posted, so it sees this
                            // page's value.
                            getListView().setRefreshEnabled(hasMore);
                        }
                    }, false);
                    // An empty page while offline shows status 3.
                    if (list != null && list.size() == 0 && !isNetworkAvailable){
                        UiThread.runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                getStatusView().postStatusDelayed(3);
                            }
                        }, false);
                    }
                }

                @Override
                public void onError(int errCode) {
                    UiThread.runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            getStatusView().postStatusDelayed(3);
                            // Refresh stays enabled after an error, so the page can be asked for
                            // again.
                            getListView().setRefreshEnabled(true);
                        }
                    }, false);
                }

                @Override
                public void onSuccess() {
                    pageOffset = offset;
                }
            });
        }

        @Override
        public void onDataCleared() {
            // Message 3 goes out before any work starts.
            getUiHandler().sendEmptyMessage(3);

            // The loop blocks on the buffer and sleeps between files, so it runs on a worker
            // thread.
            WorkerThread.post(new Runnable() {
                @Override
                public void run() {
                    ImportTask task = new ImportTask(mContext, new ImportTask.ProgressListener() {
                        @Override
                        public void onProgress(int current, int total) {
                            Message msg = Message.obtain(getUiHandler());
                            msg.what = 5;
                            // Integer division runs before Math.round: current 1 of total 3 gives
                            // 100/3 = 33. The loop calls this only while items remain, so total is
                            // never 0.
                            msg.arg1 = Math.round((current * 100) / total);
                            msg.sendToTarget();
                        }

                        @Override
                        public void onFinish() {
                            getUiHandler().sendEmptyMessage(4);
                        }
                    });

                    OfficeApp.getInstance().trackPageViewNamed("roaming_import_history");

                    Vector<RecentItem> recentItems = new Vector<RecentItem>();
                    HistoryManager documentHistory = HistoryManager.getInstance(task.mContext);
                    documentHistory.readHistory(recentItems);

                    // Each upload callback offers one result and the loop reads it before moving
                    // on, so files go up one at a time.
                    final BlockingBuffer<Boolean> buffer = new BlockingBuffer<Boolean>();

                    // Walks the history from last to first. Progress is count - i, so three items
                    // report 1, 2, 3, and skipped files are counted too.
                    for (int i = recentItems.size() - 1, count = recentItems.size(); i >= 0; i--) {

                        task.listener.onProgress(count - i, recentItems.size());
                        RecentItem item = recentItems.get(i);

                        String path = item.getFilePath();

                        String oriPath = HistoryPathCodec.getLocalPath(path);
                        boolean cloud = HistoryPathCodec.isCloudPath(path);

                        // Missing, empty or oversized files are skipped before any request, so no
                        // read waits on them.
                        if(!new File(oriPath).exists()){
                            continue;
                        }
                        if (new File(oriPath).length() == 0 || RoamingHelper.isOverSizeLimit(new File(oriPath).length())) {
                            continue;
                        }

                        // A local file is uploaded from a temp copy. Success means a non-empty
                        // path comes back.
                        if (false == cloud) {
                            String localFile = RoamingManager.copyToTempFile(oriPath, null);
                            task.cloudService.fetchStringByKey(localFile, new SimpleTaskListener() {
                                @Override
                                public void onResult(Object result) {
                                    String path = (String)result;
                                    buffer.offer(!TextUtils.isEmpty(path));
                                }

                                @Override
                                public void onError(int errCode) {
                                    buffer.offer(false);
                                }
                            });
                        } else {
                            StorageProviderHelper helper = StorageProviderHelper.getInstance(task.mContext);
                            StorageDatabase database = StorageDatabase.getInstance(task.mContext);
                            String key = PathUtil.getFileKey(oriPath);
                            SyncRecord record = helper.findRecordByKey(key);
                            // A cloud file with no sync record is skipped before any request is
                            // made.
                            if (record == null) {
                                continue;
                            }
                            File src = new File(oriPath);
                            String name = src.getName();
                            long size = src.length();
                            String thirdPartyId = record.netFile;
                            StorageItem storageItem = database.getAccount(record.storageKey);

                            String variant = CloudConfig.cloudTypeNames.get(storageItem.type);
                            String userName = storageItem.decodeUserName();
                            String fileId = storageItem.couldDelete ? RoamingFileInfo.buildKeyedUrl(variant, storageItem.key, userName, thirdPartyId)
                                    : RoamingFileInfo.buildUrl(variant, userName, thirdPartyId);

                            OfficeApp.getInstance().trackPageViewNamed("roaming_import_cloudstorage");
                            String extra = "open";
                            task.cloudService.fetchStringWithId(name, size, fileId, extra, "", new SimpleTaskListener() {
                                @Override
                                public void onResult(Object result) {
                                    String path = (String)result;
                                    buffer.offer(!TextUtils.isEmpty(path));
                                }

                                @Override
                                public void onError(int errCode) {
                                    buffer.offer(false);
                                }
                            });
                        }

                        // wait until the upload has reported its result
                        buffer.read();

                        // A 500 ms pause follows each uploaded file. An interrupt only prints its
                        // trace, and the loop goes on.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }

                        // The list is refreshed after every uploaded file, with true, true, and
                        // once more with true, false after the loop.
                        EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_list_refresh_all, true, true);
                    }
                    // Sends message 4 through the listener when the whole history has been walked.
                    task.listener.onFinish();
                    EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_list_refresh_all, true, false);
                }
            });

        }

        @Override
        public void onRetry() {
            // Records the tap, then asks for the roaming settings.
            OfficeApp.getInstance().trackPageViewNamed("roaming_tipclick");
            EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_show_setting);
        }

        @Override
        public void onItemClick(RoamingRecord record){
        //show the file infos
            if(useNewBackend){
                // On phones the record's details open as a separate view; otherwise the list shows
                // its file properties.
                final ViewSwitcher vs = ViewSwitcher.getInstance();
                vs.showView(TabView.ViewId.doucument_infos,record);
            }else {
                getListView().showFileProperty(record);
            }
        }

        @Override
        public void onItemLongPress(RoamingRecord record) {
            // The shortcut menu appears only on phones and only outside start mode one.
            if (useNewBackend&&!OfficeApp.getInstance().isStartModeOne()) {
                //show the shortcut menu
                EventCenter.getInstance().dispatch(null, EventId.show_shotcut, ShortcutId.shortID_roaming,record);
            }
        }

        @Override
        public void onItemOpen(RoamingRecord record) {
            // Checked in order: in start mode one the record is only marked selected; in selection
            // mode its properties are shown; otherwise the file is opened.
            if(OfficeApp.getInstance().isStartModeOne()){
                EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_check_selected_file, record);
                return ;
            }
            if (getListView().isSelectionMode()) {
                getListView().showFileProperty(record);
                return;
            }
            EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_open_record_file, record);
        }

        @Override
        public void onRefreshComplete() {
            // In RoamingTab this leaves selection mode or dispatches the tab-close event.
            onBackPressed();
        }
    }

    /**
     * Static, so every tab shares one paging position. It is written from fetch callbacks.
     */
    static int pageOffset = 0;
    protected abstract void onBackPressed();
}
