/*
 * Drives the recent and starred documents screen: it wires the grid, tab bar, tips bars, search
 * bar and popup menu found in rootView and menuView, and fills the grid from HistoryManager. The
 * shared records list is the working set: loadHistoryRecords, loadStarRecords or a search fill it,
 * updateRecordList copies it into recordAdapter, and the clear-all thread reads a snapshot of it.
 * switchTabStatus stores currentTab and currentMode, sets view visibility for NORMAL, DELETE or
 * SEARCH, and then applyTabState reloads the data. Sync, session and refresh callbacks from
 * HistoryManager are posted to mHandler before they touch views, and dispose unregisters the
 * record, session and network listeners.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.purchase.PurchaseSpaceView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.purchase.PurchaseHistorySpaceView;
import cn.norvavio.moffice.documentmanager.history.starrecord.HistoryRecordTipsBar;
import cn.norvavio.moffice.documentmanager.history.starrecord.TabStarHistoryRecordBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

/**
 * The panel to show user's recent documents
 */
public final class HistoryRecordPanel implements
        ActivityController.OrientationChangeListener, CloudSessionListener, RecordListener {

    /**
     * Message codes for mHandler: MSG_REFRESH runs refresh(), MSG_TRACK_SYNC carries a Boolean in
     * obj that raises or clears the new-record badge, and MSG_ADAPTER_REFRESH redraws the grid
     * from the adapter's current data.
     */
    private static final int MSG_REFRESH = 1;
    private static final int MSG_TRACK_SYNC = 2;
    private static final int MSG_ADAPTER_REFRESH = 3;

    /**
     * Milliseconds a tip stays up: the delay before tips are hidden after a sync result, and
     * before search results are applied.
     */
    private static final int TIPS_SHOW_TIME = 2000;

    static final String TAG = null;

    /**
     * Layout root holding the grid, tab bar, tips bars and title bars; refresh() only acts while
     * it is VISIBLE, and background work posts its UI steps to it.
     */
    View rootView;

    /**
     * Content view of the popup menu; the refresh, setting, delete, purchase and upload-info items
     * are looked up in it, and popupMenu shows it anchored at menuButton.
     */
    private View menuView;
    private ImageView menuButton;
    TrackPopupMenu popupMenu;
    private PopupWindow popupWindow;
    /**
     * Login helper handed to recordAdapter as well; isUploadInfoVisible asks it for login state
     * and upload permission.
     */
    private LoginHelper cloudManager;

    private LinearLayout searchTitleBar;
    private Button cancelSearchButton;
    private EditText searchInput;
    private ImageButton searchCleanButton;
    private LinearLayout titleBar;
    private ImageButton searchButton;

    private RelativeLayout starBar;
    private TabStarHistoryRecordBar tabBar;
    HistoryRecordTipsBar topTipsBar;
    HistoryRecordTipsBar bottomTipsBar;

    private ImageButton backButton;
    private Button clearAllButton;
    private Button finishButton;

    private LinearLayout refreshMenuItem;
    private LinearLayout settingMenuItem;
    private LinearLayout deleteMenuItem;

    private GridView recordGrid;
    /**
     * Adapter behind recordGrid; updateRecordList replaces its items, and the switchTabStatus
     * modes toggle which row actions it allows.
     */
    DocumentListAdapter recordAdapter;

    private DocumentManagerDialog cloudLoginDialog;
    private CloudSettingDialog settingsDialog;
    private CustomDialog loginDialog;
    static DocumentManager documentManager;

    /**
     * Created lazily on the first cloud download and reused after that; its cancel button resets
     * it and sets loadCanceled, which the downloader polls through isCancelled().
     */
    DownloadProgressDialog loadingDialog;
    /**
     * True after the user cancels a download; cleared to false each time the dialog is shown or
     * reset after a download ends.
     */
    boolean loadCanceled;

    TextView noRecordText;

    /**
     * Working list shared by the tab loaders, search and clear-all; updateRecordList may add
     * placeholder items into this same list, and deleteRecordsFromServer reads a snapshot of it on
     * a background thread.
     */
    List<RecentItem> records = new ArrayList<RecentItem>();

    /**
     * Static, so all panel instances share it; set by an MSG_TRACK_SYNC true message and cleared
     * by clearNewRecordFlag, it decides whether the record tab and the refresh item ask for
     * syncRecordsNow.
     */
    private static boolean hasNewRecords = false;

    /**
     * Built with the Looper of the thread that constructs the panel, so every message and post
     * below runs on that thread; returning false lets Handler's own handleMessage run too, which
     * does nothing here.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_REFRESH:
                refresh();
                break;
            case MSG_TRACK_SYNC:
                // obj is the Boolean that onSyncStarted puts in the message; true raises the badge
                // on the record tab button and sets the shared flag.
                boolean started = (Boolean) msg.obj;
                if (started) {
                    hasNewRecords = true;
                    tabBar.setRightButtonNewVisible(true);
                } else {
                    clearNewRecordFlag();
                }
                break;
            case MSG_ADAPTER_REFRESH:
                recordAdapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
            return false;
        }

    });

    private PurchaseSpaceView purchaseView;
    private PurchaseCallbackHandler purchaseCallback;
    private ProgressDialog2 deleteProgressDialog;
    private CustomDialog warnDialog;
    private View loginTipView;
    /**
     * At most one visible-range lookup runs at a time; a request made while this thread is still
     * alive is dropped, not queued.
     */
    private Thread loadThread;
    /**
     * Network listener kept in a field so dispose can pass the same object to
     * removeNetworkListener.
     */
    private OfficeApp.NetworkListener menuRefreshCallback;

    /**
     * Tab and mode last applied by switchTabStatus; refresh() re-applies them, and clear-all,
     * search and the erase button read currentTab.
     */
    PanelTab currentTab = PanelTab.RECORD;

    private PanelMode currentMode = PanelMode.NORMAL;

    public HistoryRecordPanel(DocumentManager manager,
            View rootView,
            View menuView) {
        // Static field, so a second panel replaces the manager for every instance and for the
        // static isPurchaseVisible.
        HistoryRecordPanel.documentManager = manager;
        this.rootView = rootView;
        this.menuView = menuView;

        // Registers this panel for orientation, record-list and session callbacks; dispose removes
        // the record-list and session registrations.
        manager.addOrientationListener(this);
        HistoryManager.getInstance(documentManager).getRecordList().addListener(this);
        HistoryManager.getInstance(documentManager).getAccountManager().addSessionListener(this);

        // One login dialog is kept for the panel's lifetime; showLoginTip clears and refills its
        // content each time it opens.
        loginDialog = new CustomDialog(documentManager, CustomDialog.IconType.info);

        menuButton = (ImageView) this.rootView.findViewById(R.id.imv_menu);
        popupMenu = new TrackPopupMenu(menuButton, this.menuView);
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The purchase and upload-info items are re-evaluated on every menu open, because
                // login state and the last purchase result can change after updateMenuVisibility
                // ran.
                final View purchase = menuView
                        .findViewById(R.id.history_record_menu_purchase);
                purchase.setVisibility(isPurchaseVisible() ? View.VISIBLE
                        : View.GONE);

                final View uploadinfo = menuView
                        .findViewById(R.id.history_record_menu_uploadinfo);
                uploadinfo
                        .setVisibility(isUploadInfoVisible() ? View.VISIBLE : View.GONE);

                popupMenu.show(true);

            }
        });

        if (cloudManager == null) {
            cloudManager = new LoginHelper(documentManager);
        }

        // The grid is looked up before the adapter is built so it can be attached straight away.
        recordGrid = (GridView) this.rootView.findViewById(R.id.filegrid);

        LoginHelper.prepare();
        recordAdapter = new DocumentListAdapter(documentManager, cloudManager);
        recordGrid.setAdapter(recordAdapter);
        // Only the idle scroll state does work: once scrolling stops, the ids of the visible
        // records are handed to the record list's ignore list on a background thread.
        recordGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount,
                    int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String scrollMessage = "fileListView onScrollStateChanged:" + scrollState;
                // 滚动停止后再加载可见记录的资源
                if (scrollState == SCROLL_STATE_IDLE) {
                    List<String> needLoadRecordPaths = null;
                    if (recordAdapter.getCount() > 0) {
                        int first = recordGrid.getFirstVisiblePosition(), end = recordGrid
                                .getLastVisiblePosition();
                        String rangeMessage = "_loadVisibleRecordsResource: " + first + "," + end;
                        // The range is used only when it spans at least two positions and lies
                        // inside the adapter; e.g. first=2, end=5 with 10 items collects the paths
                        // of items 2 to 5, while first=end=3 collects nothing.
                        if ((end > first) && (first >= 0)
                                && (end < recordAdapter.getCount())) {
                            needLoadRecordPaths = new ArrayList<>();
                            for (; first <= end; first++) {
                                RecentItem entry = recordAdapter
                                        .getItem(first);
                                // Items without a path are skipped, so the list may be empty even
                                // when the range is valid.
                                if (entry != null) {
                                    String path = entry.getFilePath();
                                    if (path != null) {
                                        needLoadRecordPaths.add(path);
                                    }
                                }
                            }
                        }
                    }
                    if (needLoadRecordPaths != null) {
                        // A lookup already running keeps the field; this request is then discarded
                        // rather than waiting for it.
                        if (loadThread == null || !loadThread.isAlive()) {
                            final List<String> loadPaths = needLoadRecordPaths;
                            loadThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each path is looked up in the record list and the ids of
                                    // matching summaries go to setIgnoreList in a single call;
                                    // paths with no summary are skipped, and no call is made when
                                    // none match.
                                    List<String> removeRecordIds = new ArrayList<>();
                                    for (String path : loadPaths) {
                                        FileSummary record = HistoryManager
                                                .getInstance(documentManager).getRecordList()
                                                .getRecordByPath(path);
                                        if (record != null) {
                                            removeRecordIds.add(record.getId());
                                        }
                                    }
                                    if (removeRecordIds.size() > 0) {
                                        HistoryManager.getInstance(documentManager)
                                                .getRecordList()
                                                .setIgnoreList(removeRecordIds.toArray(new String[0]));
                                    }
                                }
                            }, "loadVisibleRecordsResource Thread");
                            loadThread.start();
                        }
                    }
                }
            }
        });
        // A tap is dispatched by path kind: cloud paths download the file or fall back to a local
        // copy, other paths may start a login flow or open the local file; every branch that does
        // not return early ends by clearing the selection.
        recordAdapter.setOnItemClickListener(new DocumentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecentItem item, int i) {
                // The tapped row is highlighted first; each failing branch below sets the
                // selection back to -1.
                recordAdapter.setSelectedPosition(i);
                // Cloud type code defaults to 1; only a DROPBOX prefix (4) or an unrecognised
                // prefix (0) changes it, so a LIVESPACE path keeps 1.
                int type = 1;
                if (item != null && item.getFilePath() != null) {
                    HistoryManager historyManager = HistoryManager.getInstance(documentManager);
                    String filePath = item.getFilePath();
                    // Local-path form of the record, used by the offline fallback and by the
                    // non-cloud branches.
                    String localPath = HistoryPathCodec.toLocalPath(filePath);
                    LoginHelper loginHelper = new LoginHelper(documentManager);
                    if (filePath != null
                            && HistoryPathCodec.isCloudPath(filePath)) {
                        // The cloud path is split on ':' into the cloud name, the user name and
                        // the file path inside My Documents; e.g. "DROPBOX:user1:/x.doc" gives
                        // type 4, user "user1" and "/x.doc".
                        String[] splitParts = filePath.split(":");
                        if (splitParts != null) {
                            String cloudTo = splitParts[0];
                            String userName = splitParts[1];
                            String myDocFile = splitParts[2];
                            if ("LIVESPACE".equals(cloudTo)) {
                                FeatureChecker.getInstance().isDisabledStub();
                            } else if ("DROPBOX".equals(cloudTo)) {
                                type = 4;
                            } else {
                                type = 0;
                            }
                            // Local cache location for this cloud URI, used as the download
                            // target.
                            final String cachedPath = historyManager
                                    .uriToPath(filePath);
                            final StorageItem downloadItem = new StorageItem();
                            downloadItem.type = type;
                            downloadItem.userName = userName;
                            // Online: the selection is cleared at once and the file is downloaded
                            // on a new thread while the progress dialog is shown.
                            if (NetworkHttpUtil.isNetworkAvailable(documentManager)) {
                                resetListSelection();
                                // The dialog is created and shown through mHandler; loadCanceled
                                // is cleared before show so a cancel from an earlier download does
                                // not stop this one.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog == null)
                                            loadingDialog = new DownloadProgressDialog(
                                                    documentManager, false,
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View arg0) {
                                                            loadingDialog.reset();
                                                            loadCanceled = true;
                                                        }
                                                    }
                                            );
                                        loadCanceled = false;
                                        loadingDialog.show();
                                    }
                                });
                                // A second item with the same type and user is built for the
                                // download call; downloadItem itself is not passed on.
                                final StorageItem si = new StorageItem();
                                si.type = type;
                                si.userName = downloadItem.userName;
                                // 去掉我的文档根目录前缀
                                String rootPath = File.separator
                                        + documentManager.getString(R.string.documentmanager_myDocumentsRootName);
                                // If the root name string is R, rootPath is "/R" and "/R/a/b.doc"
                                // becomes "/a/b.doc"; a path without that prefix is passed
                                // unchanged.
                                String path = myDocFile;
                                if (path
                                        .startsWith(rootPath)) {
                                    path = path.substring(rootPath
                                            .length());
                                }
                                final String finalMyDocFilePath = path;
                                final int finalCloudType = type;
                                // The download blocks, so it runs on its own thread; results and
                                // failures come back to the UI through mHandler.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            StorageDownloader.downloadFile(documentManager, si, cachedPath,
                                                    finalMyDocFilePath, new Listener.ListenerAdapter() {
                                                        // StorageDownloader reports the local path of a finished download here.
                                                        @Override
                                                        public void onError(final String destPath) {
                                                            // Two nested posts: the outer runnable opens the
                                                            // file directly, while the inner one resets the
                                                            // dialog in a later message.
                                                            mHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    final String finalCachedPath = cachedPath;
                                                                    final String finalDestPath = destPath;
                                                                    mHandler.post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (loadingDialog == null)
                                                                                loadingDialog = new DownloadProgressDialog(
                                                                                        documentManager, false,
                                                                                        new View.OnClickListener() {

                                                                                            @Override
                                                                                            public void onClick(View arg0) {
                                                                                                loadingDialog.reset();
                                                                                                loadCanceled = true;
                                                                                            }
                                                                                        }
                                                                                );
                                                                            loadCanceled = false;
                                                                            loadingDialog.reset();
                                                                        }
                                                                    });
                                                                    // openLocalFile shows the open-failed toast and
                                                                    // clears the selection itself when destPath does not
                                                                    // exist.
                                                                    openLocalFile(finalDestPath);
                                                                }
                                                            });
                                                        }

                                                        // Polled by the downloader; true after the dialog's
                                                        // cancel button was pressed.
                                                        @Override
                                                        public boolean isCancelled() {
                                                            return loadCanceled;
                                                        }
                                                    }
                                            );
                                        } catch (StorageDownloader.DownloadException e1) {
                                            // Failure: the dialog reset is posted to mHandler,
                                            // while the toast choice below runs on this worker
                                            // thread.
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (loadingDialog == null)
                                                        loadingDialog = new DownloadProgressDialog(
                                                                documentManager, false,
                                                                new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View arg0) {
                                                                        loadingDialog.reset();
                                                                        loadCanceled = true;
                                                                    }
                                                                }
                                                        );
                                                    loadCanceled = false;
                                                    loadingDialog.reset();
                                                }
                                            });
                                            // A user cancel suppresses every error toast.
                                            if (!loadCanceled) {
                                                // Error code 1 for type 1 or 4 shows the
                                                // not-logged-in tip formatted with that cloud's
                                                // name; type 0 never takes this branch.
                                                if (e1.getErrorCode() == 1
                                                        && (1 == finalCloudType
                                                        || 4 == finalCloudType)) {
                                                    String cloudName = documentManager.getString(R.string.documentmanager_cloud_file_not_login_tips);
                                                    if (1 == finalCloudType) {
                                                        String livespaceName = documentManager.getString(R.string.documentmanager_kuaipan);

                                                        showToast(String.format(cloudName, livespaceName));
                                                    } else {
                                                        String dropboxName = documentManager.getString(R.string.documentmanager_dropbox);
                                                        showToast(String.format(cloudName, dropboxName));
                                                    }
                                                } else {
                                                    // Any other failure is reported by network state at
                                                    // the time of the error: file-not-exist when online,
                                                    // can-not-find when offline.
                                                    if (NetworkHttpUtil.isNetworkAvailable(documentManager)) {
                                                        showToast(documentManager.getString(R.string.documentmanager_fileNotExist));
                                                    } else {
                                                        showToast(documentManager.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }).start();
                            } else if (FileUtils.exists(localPath)) {
                                // Offline: an already downloaded local copy is opened, and the
                                // selection is cleared only if that open fails.
                                if (!openLocalFile(localPath)) {
                                    resetListSelection();
                                }
                            } else {
                                // Offline with no local copy: the network-and-no-file toast is
                                // shown.
                                showToast(documentManager.getString(R.string.documentmanager_cloudfile_errno_net_exception_and_no_file));
                                resetListSelection();
                            }
                        }
                        // Cloud paths always return here, so the shared resetListSelection below
                        // never runs for them; each cloud branch handles selection itself.
                        return;
                    } else if (loginHelper.hasUploadPermission()) {
                        // The holder stores this panel and the local path before the login flow
                        // starts; the method keeps no reference to it.
                        new PendingOpenHolder(HistoryRecordPanel.this, localPath);
                        LoginHelper.startLoginFlow();
                        return;
                    } else if (FileUtils.exists(localPath)) {
                        // A successful open returns with the row still selected; a failed open
                        // falls through to the reset below.
                        if (openLocalFile(localPath)) {
                            return;
                        }
                    } else if (loginHelper.isLoggedIn()) {
                        // Missing local file: a logged-in user gets the open-failed toast, others
                        // the file-not-exist toast.
                        showToast(documentManager.getString(R.string.documentmanager_tips_open_failed));
                    } else {
                        showToast(documentManager.getString(R.string.documentmanager_fileNotExist));
                    }
                } else {
                    // A null item or null path is reported as an open failure.
                    showToast(documentManager.getString(R.string.documentmanager_tips_open_failed));
                }
                resetListSelection();
            }

        });

        // The checkbox stars or unstars the record by its path; only starring can hit the star
        // limit.
        recordAdapter.setOnItemCheckedListener(new DocumentListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(RecentItem item, boolean isChecked) {
                if (isChecked) {
                    try {
                        HistoryManager.getInstance(documentManager)
                                .setStarred(item.getFilePath(), true);
                    } catch (StarLimitException e) {
                        // Over the star limit the record stays unstarred in the data, the limit
                        // dialog or toast is shown, and a grid redraw is queued through
                        // postAdapterRefresh.
                        showLimitDialog(true);
                        postAdapterRefresh();
                    }
                } else {
                    HistoryManager.getInstance(documentManager)
                            .setStarred(item.getFilePath(), false);
                }
            }
        });

        // The prelogin summary row leads to the login tip, guarded by the flow tip under isMiit.
        recordAdapter.setSummaryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Under isMiit with the flow_tip_font flag set, a flow tip dialog comes first and
                // only its positive button reaches showLoginTip; its negative button does nothing.
                if (FeatureChecker.isMiit()) {
                    if (OfficeApp.getInstance().getFlag("flow_tip_font")) {
                        DocumentDialogs.showFlowTipDefault(documentManager, "flow_tip_font",

                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showLoginTip();

                                    }
                                }, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                    } else {
                        showLoginTip();
                    }
                } else {
                    showLoginTip();
                }
            }
        });

        recordAdapter.setPurchaseClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPurchaseSpace(null);
            }
        });

        // Top tips bar shows sync and search status; bottom tips bar is only hidden by this panel.
        topTipsBar = (HistoryRecordTipsBar) this.rootView
                .findViewById(R.id.top_tips_bar);

        bottomTipsBar = (HistoryRecordTipsBar) this.rootView
                .findViewById(R.id.bottom_tips_bar);

        tabBar = (TabStarHistoryRecordBar) this.rootView
                .findViewById(R.id.tab_navigation_bar);
        // The left tab shows the starred records in the current mode.
        tabBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTabStatus(PanelTab.STAR, currentMode);
            }
        });
        // Going to the record tab with the badge raised first shows the REFRESH_NOW tip, clears
        // the badge and asks for an immediate sync, then reloads the tab in the current mode.
        tabBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNewRecords) {
                    topTipsBar.setTips(HistoryRecordTipsBar.TipType.REFRESH_NOW);
                    topTipsBar.setShowEnable(true);
                    clearNewRecordFlag();
                    HistoryManager.getInstance(documentManager).getRecordList()
                            .syncRecordsNow();
                }
                switchTabStatus(PanelTab.RECORD, currentMode);
            }
        });

        refreshMenuItem = (LinearLayout) menuView
                .findViewById(R.id.history_record_menu_refresh);
        // Logged in: shows REFRESH_NOW and syncs, at once via syncRecordsNow when the badge is
        // raised (which clears it) or via syncRecords otherwise. Logged out: the same flow tip and
        // login tip path as the summary row.
        refreshMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                if (HistoryManager.getInstance(documentManager).getAccountManager().isLoggedIn()) {
                    if (hasNewRecords) {
                        topTipsBar.setTips(HistoryRecordTipsBar.TipType.REFRESH_NOW);
                        // setShowEnable(true) is only called when no tip is showing, so a tip
                        // already on screen just changes its text.
                        if (!topTipsBar.isTipShowing()) {
                            topTipsBar.setShowEnable(true);
                        }
                        clearNewRecordFlag();
                        HistoryManager
                                .getInstance(documentManager)
                                .getRecordList()
                                .syncRecordsNow();
                    } else {
                        topTipsBar.setTips(HistoryRecordTipsBar.TipType.REFRESH_NOW);
                        if (!topTipsBar.isTipShowing()) {
                            topTipsBar.setShowEnable(true);
                        }
                        HistoryManager
                                .getInstance(documentManager)
                                .getRecordList()
                                .syncRecords();
                    }
                } else {
                    if (FeatureChecker.isMiit()) {
                        if (OfficeApp.getInstance().getFlag("flow_tip_font")) {
                            DocumentDialogs.showFlowTipDefault(documentManager, "flow_tip_font",

                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showLoginTip();

                                        }
                                    }, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                        } else {
                            showLoginTip();
                        }
                    } else {
                        showLoginTip();
                    }
                }
            }
        });
        tabBar.setCurrentStyle(TabStarHistoryRecordBar.TabStyle.HISTORY_RECORD_MORE);
        // A row's child view opens an arrow popup, anchored at that view, holding a single erase
        // button.
        recordAdapter.setOnItemChildClickListener(new DocumentListAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View v, final RecentItem item) {
                LinearLayout deleteLayout = (LinearLayout) LayoutInflater.from(documentManager)
                        .inflate(R.layout.documents_history_delete_layout, null);
                final Button deleteButton = (Button) deleteLayout
                        .findViewById(R.id.documents_history_delete_button);
                deleteButton
                        .setText(R.string.documentmanager_history_record_erase_record);
                final ArrowPopup popupWindow = new ArrowPopup(
                        v, deleteLayout);
                popupWindow.show(true);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Rows with a path are erased from the data and the list reloaded through
                        // refresh(): on the star tab the record is unstarred, on the record tab
                        // its local record data is removed. Rows without a path are only removed
                        // from the adapter.
                        if (item.getFilePath() != null) {
                            if (currentTab.equals(PanelTab.STAR)) {
                                HistoryManager.getInstance(documentManager)
                                        .setStarred(item.getFilePath(), false);
                            } else {
                                cacheRecord(item.getFilePath(), true);
                            }
                            refresh();
                        } else {
                            recordAdapter.remove(item);
                        }
                    }
                });
            }
        });

        starBar = (RelativeLayout) this.rootView
                .findViewById(R.id.star_history_record_bar);
        backButton = (ImageButton) this.rootView.findViewById(R.id.btn_back);
        // Back leaves this panel and switches the document manager to its default tab.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitToDefaultTab();
            }
        });

        deleteMenuItem = (LinearLayout) menuView
                .findViewById(R.id.history_record_menu_delete);
        // Enters DELETE mode on the current tab, where rows show their delete action and taps no
        // longer open files.
        deleteMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                switchTabStatus(currentTab, PanelMode.DELETE);
            }
        });

        finishButton = (Button) this.rootView.findViewById(R.id.btn_finish);
        // Finish returns the current tab to NORMAL mode.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTabStatus(currentTab, PanelMode.NORMAL);
            }
        });

        clearAllButton = (Button) this.rootView.findViewById(R.id.btn_clear_all);
        // Clear-all asks for confirmation; on confirm it shows a progress dialog, clears the
        // records on a background thread, then on rootView's thread dismisses the dialog and
        // reloads the tab that was current at the click.
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OfficeApp.getInstance().trackPageViewNamed("erase_history_all");

                        // The progress dialog is created once and reused, and shown only when it
                        // is not already up.
                        if (deleteProgressDialog == null) {
                            deleteProgressDialog = ProgressDialog2.create(documentManager,
                                    documentManager.getString(R.string.documentmanager_tips_delete_title),
                                    documentManager.getString(R.string.documentmanager_tips_deleting));
                        }
                        if (!deleteProgressDialog.isShowing())
                            deleteProgressDialog.show();
                        // Captured at the click, so the thread clears and reloads the same tab
                        // even if the user switches tabs meanwhile.
                        final boolean isStarTab = currentTab.equals(PanelTab.STAR);
                        final Runnable onCleared = new Runnable() {
                            @Override
                            public void run() {
                                rootView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (deleteProgressDialog != null
                                                && deleteProgressDialog.isShowing()) {
                                            deleteProgressDialog.dismiss();
                                        }
                                        if (isStarTab) {
                                            loadStarRecords();
                                        } else {
                                            loadHistoryRecords();
                                        }
                                    }
                                });
                            }
                        };
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // true unstars each record in the list; false removes each
                                // record's local data through cacheRecord without flagging a
                                // history update.
                                deleteRecordsFromServer(isStarTab);
                                if (onCleared != null) {
                                    onCleared.run();
                                }
                            }
                        }, "clearLoadedRecordsAsync").start();
                    }
                };
                String message = documentManager.getString(R.string.documentmanager_clearallhistory_confirm_text);
                DocumentDialogs.ConfirmListener listener =
                        new DocumentDialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(boolean confirmed) {
                                if (confirmed) {
                                    // The inner listener is called with a null view; it does not
                                    // read its argument.
                                    onClickListener.onClick(null);
                                }
                            }
                        };
                DocumentDialogs.createTitledConfirmDialog(
                        documentManager,
                        message,
                        listener
                ).show();
            }
        });

        settingMenuItem = (LinearLayout) menuView.findViewById(R.id.history_record_menu_setting);
        // The settings dialog is created once; when it closes and HistoryManager has no records,
        // the new-record badge is cleared.
        settingMenuItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupMenu.dismiss();

                if (settingsDialog == null) {
                    settingsDialog = new CloudSettingDialog(
                            documentManager);
                }

                settingsDialog
                        .showWithListener(new CloudSettingDialog.DismissListener() {
                            @Override
                            public void onDismissed(boolean noNeedWarning) {
                                if (!HistoryManager.getInstance(documentManager)
                                        .hasRecords()) {
                                    clearNewRecordFlag();
                                }
                            }
                        });

            }
        });

        titleBar = (LinearLayout) this.rootView.findViewById(R.id.function_menu_title_bar);

        searchButton = (ImageButton) this.rootView
                .findViewById(R.id.imv_search);
        // Clears the query and the shared records before entering SEARCH mode, so switchTabStatus
        // shows an empty list, plus any prelogin row updateRecordList adds, until a search runs.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText(null);
                records.clear();
                switchTabStatus(currentTab, PanelMode.SEARCH);
                WindowUtils.showSoftKeyboard(searchInput);
            }
        });

        searchTitleBar = (LinearLayout) this.rootView
                .findViewById(R.id.search_title_bar);

        cancelSearchButton = (Button) this.rootView
                .findViewById(R.id.btn_cancle_search);
        // Cancel hides the keyboard and returns the current tab to NORMAL mode, which reloads its
        // records.
        cancelSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowUtils.hideSoftKeyboardQuietly(searchInput);
                switchTabStatus(currentTab, PanelMode.NORMAL);
            }
        });

        searchInput = (EditText) this.rootView.findViewById(R.id.search_input);
        // Runs a search on IME Done or on Enter key release; returns true for every action, so the
        // editor never gets its default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {

                    // The SEARCH_NOW tip stays up while records load.
                    topTipsBar.setTips(HistoryRecordTipsBar.TipType.SEARCH_NOW);
                    if (!topTipsBar.isTipShowing()) {
                        topTipsBar.setShowEnable(true);
                    }
                    // The shared list is emptied and filled by loadRecordsAsync, searching only
                    // starred records when the star tab is current.
                    records.clear();
                    HistoryManager.getInstance(documentManager).loadRecordsAsync(
                            currentTab.equals(PanelTab.STAR), records,
                            searchInput.getText().toString(), new Runnable() {
                                @Override
                                public void run() {
                                    // Results are applied TIPS_SHOW_TIME (2000 ms) after loading
                                    // ends, so the SEARCH_NOW tip stays up at least that long;
                                    // then the empty-result text, both tips bars and the grid are
                                    // updated.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (records.size() > 0) {
                                                noRecordText.setVisibility(View.GONE);
                                            } else {
                                                noRecordText.setVisibility(View.VISIBLE);
                                            }
                                            if (topTipsBar
                                                    .isTipShowing()) {
                                                topTipsBar
                                                        .setShowEnable(false);
                                            }
                                            if (bottomTipsBar
                                                    .isTipShowing()) {
                                                bottomTipsBar
                                                        .setShowEnable(false);
                                            }
                                            updateRecordList(records);
                                        }
                                    }, TIPS_SHOW_TIME);
                                }
                            }
                    );
                    WindowUtils.hideSoftKeyboardQuietly(searchInput);
                }
                return true;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clean button is visible only while the field holds text; INVISIBLE keeps its
                // space in the layout.
                if (searchInput.getText() != null && !searchInput.getText().toString().equals("")) {
                    searchCleanButton.setVisibility(View.VISIBLE);
                } else {
                    searchCleanButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Assigned after the watcher above is registered; no text change happens between the two
        // in this constructor.
        searchCleanButton = (ImageButton) this.rootView
                .findViewById(R.id.search_input_clean);
        searchCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field only empties the query; the shown results stay until the next
                // search or mode change.
                searchInput.setText(null);
                searchCleanButton.setVisibility(View.INVISIBLE);
            }
        });

        // Shown only when a search returns nothing; NORMAL mode hides it.
        noRecordText = (TextView) this.rootView
                .findViewById(R.id.txt_no_search_record);
        // Starts on the record tab in NORMAL mode; switchTabStatus is not called here, so no
        // records load until the first refresh or tab switch.
        currentTab = PanelTab.RECORD;
        currentMode = PanelMode.NORMAL;
        updateMenuVisibility();

        // Its onEvent runs updateMenuVisibility for the menu-refresh event that
        // refreshCloudRecords dispatches.
        new MenuRefreshListener();
        // When the network comes back the cloud session is restored if needed and a record sync is
        // requested.
        menuRefreshCallback = new OfficeApp.NetworkListener() {
            @Override
            public void onConnectionChanged() {
                if (NetworkHttpUtil.isNetworkAvailable(documentManager)) {
                    refreshCloudRecords();
                    HistoryManager.getInstance(documentManager).getRecordList().syncRecords();
                }
            }
        };
        OfficeApp.getInstance().addNetworkListener(menuRefreshCallback);
    }

    /**
     * Removes one record's local traces: recent flag, gallery record, record entry, preview cache
     * and document record, keyed by the normalized local path. Returns at once for a null path or
     * when toLocalPath gives null; updateList true also flags the document manager history for
     * update, and the clear-all thread passes false.
     */
    void cacheRecord(String finalPath, boolean updateList) {
        if (finalPath == null) {
            return;
        }
        String itemPath = HistoryPathCodec.toLocalPath(finalPath);
        if (itemPath != null) {
            OfficeApp.getInstance().setRecentFlag(itemPath, true);
            String itemFileName = StringUtils.normalizePath(itemPath);
            // The gallery records are loaded from their local file before the entry is removed
            // from them.
            HistoryGalleryRecords.loadRecords(HistoryGalleryRecords.getLocalRecordPath());
            HistoryGalleryRecords.removeRecordByPath(itemFileName);

            String path = HistoryPathCodec.toLocalPath(finalPath);
            if (path != null) {
                String key = StringUtils.normalizePath(path);
                OfficeApp.getInstance().deleteRecordEntry(key);
            }
            OfficeApp.getInstance().removePreviewCache(itemFileName);
            OfficeApp.getInstance().removeDocumentRecord(itemFileName, false);
            if (updateList) {
                OfficeApp.getInstance().setDocManagerUpdateHistory(true);
            }
        }
    }

    /**
     * Dropping a pending message before sending leaves at most one redraw queued, so a burst of
     * calls redraws once.
     */
    private void postAdapterRefresh() {
        mHandler.removeMessages(MSG_ADAPTER_REFRESH);
        mHandler.sendEmptyMessage(MSG_ADAPTER_REFRESH);
    }

    /**
     * Clears both the shared flag and this panel's badge; must run on the UI thread because it
     * touches tabBar.
     */
    private void clearNewRecordFlag() {
        hasNewRecords = false;
        tabBar.setRightButtonNewVisible(false);
    }

    /**
     * Purchase is hidden in the Japan version, when logged out, or when the last purchase result
     * code is negative; e.g. logged in with result code 0 shows it, code -1 hides it.
     */
    private static boolean isPurchaseVisible() {
        boolean isPurchaseable = !FeatureChecker.isJapanVersion();
        if (isPurchaseable) {
            final boolean isLoggedIn = HistoryManager.getInstance(documentManager)
                    .getAccountManager().isLoggedIn();
            if (!isLoggedIn || PurchaseOrderManager.getLastResultCode() < 0) {
                isPurchaseable = false;
            }
        }
        return isPurchaseable;
    }

    /**
     * Opens only when the dialog exists and is not already showing, so repeated taps do not stack
     * it.
     */
    final void showLoginTip() {
        if (loginDialog != null
                && !loginDialog.isShowing()) {
            loginDialog.clearContent();
            // The tip view is inflated once and reused for later openings.
            if (loginTipView == null) {
                loginTipView = LayoutInflater.from(documentManager).inflate(
                        R.layout.documents_history_record_login_tip_dialog,
                        null);
            }
            loginDialog.setContent(loginTipView);
            loginDialog.setTitle(R.string.documentmanager_prelogin_dialog_title);

            // Logged out: a try button opens the cloud login dialog, created on first use, plus a
            // dismiss button. Logged in: only a close button.
            if (!HistoryManager.getInstance(documentManager).getAccountManager().isLoggedIn()) {
                loginDialog
                        .setPositiveButton(
                                R.string.documentmanager_prelogin_dialog_positive_button_name,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        OfficeApp.getInstance().trackPageViewNamed(
                                                "public_cloudhistory_try");
                                        if (cloudLoginDialog == null) {
                                            cloudLoginDialog = new DocumentManagerDialog(
                                                    documentManager);
                                        }
                                        cloudLoginDialog.show();
                                    }
                                }
                        );
                loginDialog.setNegativeButton(
                        R.string.documentmanager_prelogin_dialog_negative_button_name,
                        null
                );

            } else {
                loginDialog
                        .setNegativeButton(
                                R.string.documentmanager_prelogin_dialog_negative_close_button_name,
                                null
                        );
            }
            loginDialog.show();
        }
    }

    /**
     * Upload info needs both a login and upload permission from cloudManager.
     */
    private boolean isUploadInfoVisible() {
        return cloudManager.isLoggedIn()
                && cloudManager.hasUploadPermission();
    }

    /**
     * Delete is always shown and refresh and setting always hidden; purchase and upload info
     * follow their checks. The click listeners are set again on every call, replacing the previous
     * ones.
     */
    private void updateMenuVisibility() {
        deleteMenuItem.setVisibility(View.VISIBLE);
        refreshMenuItem.setVisibility(View.GONE);
        settingMenuItem.setVisibility(View.GONE);

        final View purchase = menuView
                .findViewById(R.id.history_record_menu_purchase);
        purchase.setVisibility(isPurchaseVisible() ? View.VISIBLE : View.GONE);
        purchase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HistoryRecordPanel.this.popupMenu.dismiss();

                showPurchaseSpace(null);
            }
        });

        final View uploadinfo = menuView
                .findViewById(R.id.history_record_menu_uploadinfo);
        uploadinfo.setVisibility(isUploadInfoVisible() ? View.VISIBLE
                : View.GONE);
        uploadinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HistoryRecordPanel.this.popupMenu.dismiss();

                // A LoginHelper is constructed before the static openCloudLogin call; the instance
                // is not kept.
                new LoginHelper(documentManager);
                LoginHelper.openCloudLogin();
            }
        });
    }

    /**
     * Synchronous: clears the shared list, fills it from the starred history and shows it.
     */
    private void loadStarRecords() {
        records.clear();

        // 获取加星的记录
        HistoryManager.getInstance(documentManager).readStarredHistory(records);
        updateRecordList(records);
    }

    /**
     * Synchronous: clears the shared list, fills it from the full history and shows it.
     */
    private void loadHistoryRecords() {
        String logTag = TAG;
        records.clear();
        HistoryManager.getInstance(documentManager).readHistory(records);
        updateRecordList(records);
    }

    /**
     * Reloads the data for the given tab, updates the clear-all button, then schedules the
     * visible-range lookup that the scroll listener also performs.
     */
    private void applyTabState(PanelTab tab, PanelMode status) {
        // SEARCH mode keeps the current search results; the other modes press the matching tab
        // button and reload that tab's records.
        if (!status.equals(PanelMode.SEARCH)) {
            if (tab.equals(PanelTab.STAR)) {
                tabBar.setButtonPressed(TabStarHistoryRecordBar.TabTag.TAB_TAG_LEFT);
                loadStarRecords();
            } else if (tab.equals(PanelTab.RECORD)) {
                tabBar.setButtonPressed(TabStarHistoryRecordBar.TabTag.TAB_TAG_RIGHT);
                loadHistoryRecords();
            }
        }
        // Clear-all is enabled only when the list has items; in SEARCH mode this counts the search
        // results and any placeholders added to the list.
        clearAllButton.setEnabled(records.size() > 0);

        // 加载当前可见记录的资源
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to mHandler, so the visible range is read in a later message rather than
                // during this call; the same two-item and bounds rule as the scroll listener
                // applies.
                List<String> needLoadRecordPaths = null;
                if (recordAdapter.getCount() > 0) {
                    int first = recordGrid.getFirstVisiblePosition(),
                            end = recordGrid.getLastVisiblePosition();
                    String rangeMessage = "_loadVisibleRecordsResource: " + first + "," + end;
                    if ((end > first) && (first >= 0)
                            && (end < recordAdapter.getCount())) {
                        needLoadRecordPaths = new ArrayList<String>();
                        for (; first <= end; first++) {
                            RecentItem entry = recordAdapter
                                    .getItem(first);
                            if (entry != null) {
                                String path = entry.getFilePath();
                                if (path != null) {
                                    needLoadRecordPaths.add(path);
                                }
                            }
                        }
                    }
                }
                if (needLoadRecordPaths != null) {
                    // Shares loadThread with the scroll listener, so a lookup from either source
                    // blocks the other while it runs.
                    if (loadThread == null || !loadThread.isAlive()) {
                        final List<String> loadPaths = needLoadRecordPaths;
                        loadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<String> removeRecordIds = new ArrayList<>();
                                for (String path : loadPaths) {
                                    FileSummary record = HistoryManager
                                            .getInstance(documentManager).getRecordList()
                                            .getRecordByPath(path);
                                    if (record != null) {
                                        removeRecordIds.add(record.getId());
                                    }
                                }
                                if (removeRecordIds.size() > 0) {
                                    HistoryManager.getInstance(documentManager)
                                            .getRecordList()
                                            .setIgnoreList(removeRecordIds.toArray(new String[0]));
                                }
                            }
                        }, "loadVisibleRecordsResource Thread");
                        loadThread.start();
                    }
                }
            }
        });
    }

    /**
     * isStarLimit true reports the 30-item star limit, false the 50-item record limit; each dialog
     * is marked in the app state store before it is shown.
     */
    private void showLimitDialog(boolean isStarLimit) {
        // When the store reports the star dialog flag set, the star limit is only a long toast.
        if (isStarLimit
                && OfficeApp.getInstance().getAppStateStore().isHistoryRecordShowLimitStarCountDialog()) {
            // 显示提示信息
            ToastUtil.show(String.format(
                    documentManager.getString(R.string.documentmanager_history_record_limits_star_introduction),
                    30), Toast.LENGTH_LONG);
        } else if (isStarLimit || !OfficeApp.getInstance().getAppStateStore().isHistoryRecordShowLimitRecordCountDialog()) {
            // Reached for the star limit when its flag is unset, or for the record limit when the
            // record flag is unset; a record limit with its flag already set does nothing.
            if (isStarLimit) {
                OfficeApp.getInstance().getAppStateStore().markHistoryRecordShowLimitStarCountDialog(true);
            } else {
                OfficeApp.getInstance().getAppStateStore().markHistoryRecordShowLimitRecordCountDialog(true);
            }
            // One warning dialog is reused; its content is cleared and every button and listener
            // set again on each call.
            if (warnDialog == null) {
                warnDialog = new CustomDialog(documentManager, CustomDialog.IconType.info);
            }
            warnDialog.clearContent();
            warnDialog.setTitle(R.string.public_warnedit_dialog_title_text);
            warnDialog.setCancelable(true);
            // Cancel and the positive button both just dismiss the dialog if it is showing.
            warnDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    if (warnDialog != null
                            && warnDialog.isShowing())
                        warnDialog.dismiss();
                }
            });
            warnDialog.setPositiveButton(
                    R.string.documentmanager_positivebutton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (warnDialog != null
                                    && warnDialog.isShowing())
                                warnDialog.dismiss();
                        }
                    }
            );
            warnDialog.setNegativeButton(
                    R.string.documentmanager_history_record_feedback,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The negative button opens the feedback screen instead of closing the
                            // dialog.
                            ShareUtils.openFeedback(documentManager);
                        }
                    }
            );
            // The star limit text is formatted with 30 and the record limit text with 50.
            if (isStarLimit) {
                warnDialog.setMessage3(String.format(
                        documentManager.getString(R.string.documentmanager_history_record_limits_star_introduction),
                        30));
            } else {
                warnDialog.setMessage3(String.format(
                        documentManager.getString(R.string.documentmanager_history_record_limits_introduction),
                        50));
            }
            warnDialog.show();
        }
    }

    /**
     * Waits TIPS_SHOW_TIME (2000 ms), the value every caller passes, then hides the top tip unless
     * it is REFRESH_NOW, which stays until a sync result replaces it.
     */
    private void hideTipsDelayed(int time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topTipsBar.isTipShowing()) {
                    if (!topTipsBar.getTips().equals(HistoryRecordTipsBar.TipType.REFRESH_NOW)) {
                        topTipsBar.setShowEnable(false);
                    }
                }
            }
        }, TIPS_SHOW_TIME);
    }

    /**
     * Returns false without opening when the path does not exist, after the open-failed toast and
     * clearing the selection; otherwise returns DocumentOpener's result.
     */
    final boolean openLocalFile(String path) {
        boolean isValidPath = FileUtils.exists(path);
        if (!isValidPath) {
            showToast(documentManager.getString(R.string.documentmanager_tips_open_failed));
            resetListSelection();
        } else {
            boolean isOpen = DocumentOpener.openFile(documentManager, path, false, null, false);
            return isOpen;
        }
        return false;
    }

    /**
     * Posting to mHandler lets worker threads call this; the toast then shows on the handler's
     * thread.
     */
    final void showToast(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Synchronized on the panel, so two clear-all threads run one after the other.
     */
    final synchronized void deleteRecordsFromServer(boolean isSync) {
        // Works on an array copy of the shared list taken at the start; records without a path are
        // skipped.
        RecentItem[] records = this.records.toArray(new RecentItem[0]);
        if (records == null || records.length == 0) {
            return;
        }
        for (RecentItem record : records) {
            String path = record.getFilePath();
            if (path != null) {
                // isSync true comes from the star tab and unstars each record; false removes the
                // record's local data.
                if (isSync) {
                    HistoryManager.getInstance(documentManager).setStarred(path, false);
                } else {
                    cacheRecord(path, false);
                }
            }
        }
    }

    /**
     * -1 leaves no row selected.
     */
    private void resetListSelection() {
        recordAdapter.setSelectedPosition(-1);
    }

    /**
     * Only when logged out: on a worker thread, an existing login session is reconnected, then
     * both events are dispatched on rootView's thread; the menu event reaches MenuRefreshListener,
     * which updates the menu items.
     */
    public void refreshCloudRecords() {
        if (!HistoryManager.getInstance(documentManager).getAccountManager().isLoggedIn()) {
            WorkerThread.post(new Runnable() {
                @Override
                public void run() {
                    if (LoginSession.getInstance().hasSession()) {
                        HistoryManager.getInstance(documentManager).getAccountManager().reconnect();
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                EventCenter.getInstance().dispatch(null,
                                        EventId.documentManager_refreshOpenDocPanel);
                                EventCenter.getInstance().dispatch(null,
                                        EventId.documentManager_historyRecord_menu_refresh);
                            }
                        });
                    }
                }
            });
        }
    }

    public PanelMode getCurrentMode() {
        return currentMode;
    }

    /**
     * Removing pending MSG_TRACK_SYNC messages first leaves only this newest sync state queued.
     */
    @Override
    public void onSyncStarted() {
        mHandler.removeMessages(MSG_TRACK_SYNC);
        Message msg = Message.obtain();
        msg.what = MSG_TRACK_SYNC;
        msg.obj = Boolean.valueOf(true);
        mHandler.sendMessage(msg);
    }

    /**
     * Shows the record limit dialog once on the record tab when the store asks for it, then clears
     * the store's request.
     */
    public void showLimitDialogIfNeeded() {
        if (currentTab.equals(PanelTab.RECORD)
                && OfficeApp.getInstance().getAppStateStore().isHistoryRecordShouldShowLimitRecordCountDialog()) {
            showLimitDialog(false);
            OfficeApp.getInstance().getAppStateStore().setHistoryRecordShouldShowLimitRecordCountDialog(false);
        }
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public PanelTab getCurrentTab() {
        return currentTab;
    }

    /**
     * Stores the tab and mode first, so applyTabState and later refresh() calls see them, then
     * sets view visibility for the mode and reloads through applyTabState.
     */
    public void switchTabStatus(PanelTab tag, PanelMode status) {
        String logTag = TAG;
        String switchMessage = "switchTabStatus tag:" + tag + " status:" + status;
        currentTab = tag;
        currentMode = status;
        // NORMAL: title and star bars visible, search, finish and clear-all hidden, rows tappable
        // and checkable, delete action off.
        if (status.equals(PanelMode.NORMAL)) {
            searchTitleBar.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
            clearAllButton.setVisibility(View.INVISIBLE);
            noRecordText.setVisibility(View.GONE);
            starBar.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            recordAdapter.setPreloginSummaryEnabled(true);
            recordAdapter.setFileItemClickable(true);
            recordAdapter.setCheckBoxEnabled(true);
            recordAdapter.setDeleteEnabled(false);
        } else if (status.equals(PanelMode.DELETE)) {
            // DELETE: rows not tappable or checkable, delete action on, finish and clear-all
            // shown, back button and title bar hidden.
            recordAdapter.setFileItemClickable(false);
            recordAdapter.setCheckBoxEnabled(false);
            recordAdapter.setDeleteEnabled(true);
            finishButton.setVisibility(View.VISIBLE);
            clearAllButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            recordAdapter.setPreloginSummaryEnabled(false);
        } else if (status.equals(PanelMode.SEARCH)) {
            // SEARCH: search bar shown, star bar hidden, and the shared list, emptied by the
            // search button, is shown right away.
            searchTitleBar.setVisibility(View.VISIBLE);
            starBar.setVisibility(View.GONE);
            recordAdapter.setPreloginSummaryEnabled(false);
            updateRecordList(records);
        }
        applyTabState(tag, status);
    }

    /**
     * Both steps are posted to mHandler so views are touched on its thread: the list reloads and
     * the badge clears, then an open settings dialog refreshes.
     */
    @Override
    public void onSessionChanged(CloudConnection connection, String key) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
                clearNewRecordFlag();
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (settingsDialog != null
                        && settingsDialog.isShowing()) {
                    settingsDialog.refresh();
                }
            }
        });
    }

    @Override
    public void onSyncFailed(final SyncStatus status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                // Maps each status to a top tip; unauthorized logs out instead of setting a tip.
                case exception:
                    topTipsBar.setTips(HistoryRecordTipsBar.TipType.NETWORK_ERROR);
                    break;
                case service_not_enable:
                    topTipsBar.setTips(HistoryRecordTipsBar.TipType.OPEN_SERVICE);
                    break;
                case already_running:
                    topTipsBar.setTips(HistoryRecordTipsBar.TipType.REFRESH_NOW);
                    break;
                case finished:
                    topTipsBar.setTips(HistoryRecordTipsBar.TipType.NO_NEW_RECORD);
                    break;
                case unauthorized:
                    HistoryManager.getInstance(documentManager).getAccountManager().logout(null);
                    break;
                default:
                    break;
                }
            }
        });
        // Queued after the tip change posted above, so the tip shows for 2000 ms before hiding,
        // except REFRESH_NOW.
        hideTipsDelayed(TIPS_SHOW_TIME);
        String errorMessage = "onSyncFailded:" + status.toString();
    }

    /**
     * Every result reloads the list on mHandler, then sets the tip: NEW_RECORD with the count when
     * there are new records, SYNC_FINISH for a change with none, NO_NEW_RECORD for no change.
     */
    @Override
    public void onNewRecordsSynced(final String[] newRecords, boolean haveChange) {
        if (haveChange) {
            if (newRecords != null && newRecords.length > 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        topTipsBar.setTips(HistoryRecordTipsBar.TipType.NEW_RECORD, newRecords.length);
                    }
                });
            } else {
                // 同步完成
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        topTipsBar.setTips(HistoryRecordTipsBar.TipType.SYNC_FINISH);
                    }
                });
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                    topTipsBar.setTips(HistoryRecordTipsBar.TipType.NO_NEW_RECORD);
                }
            });
        }
        hideTipsDelayed(TIPS_SHOW_TIME);
    }

    /**
     * Nothing to do after rotation; the menu is closed in willOrientationChanged.
     */
    @Override
    public void didOrientationChanged(int newOrientation) {
    }

    /**
     * Must be called when the panel is discarded, or the record list, account manager and app keep
     * calling this panel.
     */
    public void dispose() {
        HistoryManager.getInstance(documentManager).getRecordList().removeListener(this);
        HistoryManager.getInstance(documentManager).getAccountManager().removeSessionListener(this);
        OfficeApp.getInstance().removeNetworkListener(menuRefreshCallback);
    }

    /**
     * Start of a refresh reloads through MSG_REFRESH, collapsed to one pending message; its end
     * only redraws the grid.
     */
    @Override
    public void onRefreshState(boolean isStart) {
        if (isStart) {
            mHandler.removeMessages(MSG_REFRESH);
            mHandler.sendEmptyMessage(MSG_REFRESH);
        } else {
            postAdapterRefresh();
        }
    }

    /**
     * 0 is AbsListView.SCROLL_STATE_IDLE; any other scroll state clears the selection.
     */
    public void onListStateChanged(int scrollState)
    {
        // 列表滚动时取消选中
        if (scrollState != 0) {
            resetListSelection();
        }
    }

    /**
     * Acts only while getCurrentTabTag() returns the ".starandhistory" tag, compared with ==, and
     * rootView is VISIBLE; otherwise the call does nothing.
     */
    public void refresh() {
        if (((documentManager.getCurrentTabTag() == ".starandhistory") && rootView
                .getVisibility() == View.VISIBLE)) {
            resetListSelection();
            // Re-applies the stored tab and mode, which reloads the records unless in SEARCH mode.
            switchTabStatus(currentTab, currentMode);
            // Logged out, both tips bars are hidden since no sync status applies.
            if (!HistoryManager.getInstance(documentManager).getAccountManager().isLoggedIn()) {
                topTipsBar.setShowEnable(false);
                bottomTipsBar.setShowEnable(false);
            }
            if (!HistoryManager.getInstance(documentManager).hasRecords()) {
                clearNewRecordFlag();
            }
        }
    }

    /**
     * The purchase view and its callback are built once and reused; every call just shows the
     * dialog.
     */
    public void showPurchaseSpace(Runnable hook) {
        if (purchaseView == null) {
            purchaseView = new PurchaseHistorySpaceView(documentManager, new PurchaseSpaceView.Callback<Object>() {
                @Override
                public void onBindFailed() {
                    // A failed bind asks the order manager to activate.
                    PurchaseOrderManager.getInstance(documentManager).activate();
                }

                @Override
                public List<DocumentInfo2> getPurchaseItems() {
                    // Orders are queried with the app's package name, version, channel and server
                    // locale; a null answer gives a null item list.
                    Context context = documentManager;
                    String packageName = WarnDialogs.getPackageName(context);
                    String version = context.getString(R.string.app_version);
                    String channel = WarnDialogs.getAppChannel();
                    String locale = ServerConfig.locale;
                    HistoryProduct[] products = PurchaseOrderManager.getInstance(context)
                            .queryOrders(packageName, version, channel, locale, null);
                    return products != null ? ItemMapper.toItems(products) : null;
                }

                @Override
                public void onPurchaseComplete() {
                    // A finished purchase asks purchaseCallback, when it is set, to sync the
                    // record count.
                    if (purchaseCallback != null) {
                        purchaseCallback.syncRecordCount();
                    }
                }

                @Override
                public int getStatus() {
                    return PurchaseOrderManager.getLastResultCode();
                }

                @Override
                public String getAppId() {
                    return "history_purchase_persist";
                }

                @Override
                public Object requestPurchase(PurchaseInfo info) {
                    return PurchaseOrderManager.getInstance(documentManager).bindGooglePlayOrder(info);
                }

                @Override
                public boolean verifyResult(Object result) {
                    // A purchase result counts as verified only when its response status is 1.
                    return ((SyncHistoryResponse) result).getResponseStatus() == 1;
                }

                @Override
                public List parseItems(Object result) {
                    return ItemMapper.toItems(
                            ((SyncHistoryResponse) result).getHistoryProducts());
                }
            });
        }
        purchaseView.showDialog(null);
    }

    /**
     * The popup menu is dismissed before rotation.
     */
    @Override
    public void willOrientationChanged(int newOrientation) {
        this.popupMenu.dismiss();
    }

    /**
     * NORMAL browses, DELETE shows per-row delete actions with finish and clear-all, SEARCH shows
     * the search bar.
     */
    public enum PanelMode {
        NORMAL, DELETE, SEARCH
    }

    /**
     * Event listener for the history menu refresh event; each event re-runs updateMenuVisibility.
     */
    final class MenuRefreshListener extends AbstractEventListener {
        @Override
        public void onEvent(Object[] args, Object[] result) {
            updateMenuVisibility();
        }

        @Override
        public EventId getEventId() {
            return EventId.documentManager_historyRecord_menu_refresh;
        }
    }

    /**
     * Closes any popup before switching the document manager to the ".default" tab.
     */
    public void exitToDefaultTab() {
        dismissPopup();
        documentManager.setCurrentTab(".default");
    }

    /**
     * Placeholders are added into the passed list itself, so the shared records field holds them
     * afterwards; e.g. 11 records while purchase is visible become 12, or 13 with a prelogin row
     * at index 0.
     */
    private void updateRecordList(List<RecentItem> records) {
        if (recordAdapter.resetPreloginFlag()) {
            records.add(0, new RecentItemImpl());
        }
        if (records.size() > 10 && isPurchaseVisible()) {
            records.add(new RecentItemImpl());
        }
        // Change notification is turned off while the items are added, then one
        // notifyDataSetChanged redraws the grid once.
        recordAdapter.clear();
        recordAdapter.setNotifyOnChange(false);
        recordAdapter.addAllItems(records);
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * STAR lists starred records, RECORD the full history.
     */
    public enum PanelTab {
        STAR, RECORD
    }

    /** The login tip's try prompt; CloudTryDialogClickListener reaches the panel's view through it. */
    static final class TryPrompt {
        final HistoryRecordPanel owner;

        TryPrompt(HistoryRecordPanel owner) {
            this.owner = owner;
        }
    }
}
