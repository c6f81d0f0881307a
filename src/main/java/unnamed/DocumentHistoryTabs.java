/*
 * Builds the document manager's tab bar and creates each tab's page only when it is first needed.
 * onPrepare adds six tabs, attaches the recent-files page at once, and schedules the roaming page
 * 800 ms later. switchTab creates the all-documents, folder, starred-history, roaming or cloud
 * page on its first selection, then records a page view and shows the tab. Each created page is
 * placed into its tab's layout and registered in the inherited tabs map by
 * TabViewUtils.attachView. Close callbacks from the folder, cloud and roaming pages return to the
 * ".default" tab.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;
import cn.norvavio.moffice.documentmanager.history.starrecord.HistoryRecordFullScreenView;

public final class DocumentHistoryTabs extends BaseTabController {

    /**
     * Created in switchTab only once cloud storage reports loaded; null means the cloud tab has no
     * page yet, so the next selection tries again.
     */
    public CloudStoragePage cloudStorageView;

    private BrowseFoldersView browseFoldersView;

    private HistoryRecordFullScreenView starRecordView;

    private AllDocumentTab allDocumentsView;

    /**
     * Recent-files page, created in onPrepare and cleared in onDestroy; TemplateDialog reloads and
     * refreshes it when its dialog is dismissed.
     */
    public HistoryFiles historyFiles;

    private RoamingTab roamingView;

    public DocumentHistoryTabs(final DocumentManager paramDocumentManager) {
        super(paramDocumentManager);
    }

    @Override
    public final void onPrepare() {
        this.tabHost = this.documentManager.getTabHost();
        this.historyFiles = new HistoryFiles(this.documentManager);
        // Listens to open_file (a tapped roaming record), as the phone's ViewSwitcher has it do.
        new DocumentInfoManager(this.documentManager);
        // The recent tab's page is attached here; the other tabs get only a spec whose content is
        // their empty layout id until switchTab or showRoamingView fills it.
        this.tabHost.addTab(TabViewUtils.createTabSpec(this.tabHost, ".default", this.documentManager.getString(R.string.documentmanager_open_recent), R.id.tabwidget_recent));
        TabViewUtils.attachView(this.documentManager, R.id.tabwidget_recent, this.historyFiles, this.tabs);
        this.tabHost.addTab(TabViewUtils.createTabSpec(this.tabHost, ".alldocument", this.documentManager.getString(R.string.documentmanager_open_alldocuments), R.id.tabwidget_alldocuments));
        this.tabHost.addTab(TabViewUtils.createTabSpec(this.tabHost, ".browsefolders", this.documentManager.getString(R.string.documentmanager_open_folders), R.id.tabwidget_opensdcard));
        this.tabHost.addTab(TabViewUtils.createTabSpec(this.tabHost, ".cloudstorage", this.documentManager.getString(R.string.documentmanager_open_storage), R.id.tabwidget_storage));
        this.tabHost.addTab(TabViewUtils.createTabSpec(this.tabHost, ".starandhistory", this.documentManager.getString(R.string.documentmanager_starrecord), R.id.tabwidget_starrecord));
        this.tabHost.addTab(TabViewUtils.createTabSpec(this.tabHost, ".roamingfiles", this.documentManager.getString(R.string.documentmanager_qing_documentroam), R.id.tabwidget_roaming));
        // The roaming page is tried after a delay rather than now; if roaming is off or the user
        // is logged out at that moment, the tab keeps its empty layout until a later selection
        // calls showRoamingView again.
        this.tabHost.postDelayed(new Runnable() {
            @Override
            public final void run() {
                DocumentHistoryTabs.this.showRoamingView();
            }
        }, 800L);
    }

    @Override
    public final void onFinish() {
        HistoryFiles.clearCache();
    }

    /**
     * Synchronized because it is reached both from the delayed runnable and from switchTab; the
     * null check means the page is created at most once while roamingView stays set.
     */
    synchronized void showRoamingView() {
        if (this.roamingView == null && OfficeApp.isRoamingEnabled() && OfficeApp.isLoggedIn()) {
            this.roamingView = new RoamingTab(this.documentManager, new RoamingTab.CloseListener() {
                @Override
                public final void onClose() {
                    DocumentHistoryTabs.this.switchTab(".default");
                }
            });
            TabViewUtils.attachView(this.documentManager, R.id.tabwidget_roaming, this.roamingView, this.tabs);
        }
    }

    @Override
    public final void switchTab(String tag) {
        // Only the first branch whose page is still null and whose tag matches runs. Once a page
        // exists, its branch is skipped and the call goes straight to tracking and switching; tags
        // with no branch, such as ".default", also just switch.
        if (this.allDocumentsView == null && tag.equals(".alldocument")) {
            this.allDocumentsView = new AllDocumentTab(this.documentManager);
            TabViewUtils.attachView(this.documentManager, R.id.tabwidget_alldocuments, 	this.allDocumentsView, 		this.tabs);
        } else if (this.browseFoldersView == null && tag.equals(".browsefolders")) {
            this.browseFoldersView = new BrowseFoldersView(this.documentManager);
            this.browseFoldersView.resultListener = new FileBrowserDialog.ResultListener() {
                @Override
                public final void onResult(boolean paramAnonymousBoolean) {
                    DocumentHistoryTabs.this.switchTab(".default");
                }
            };
            this.browseFoldersView.createView();
            TabViewUtils.attachView(this.documentManager, R.id.tabwidget_opensdcard, this.browseFoldersView, 	this.tabs);
        } else if (this.starRecordView == null && tag.equals(".starandhistory")) {
            this.starRecordView = new HistoryRecordFullScreenView(this.documentManager);
            TabViewUtils.attachView(this.documentManager, R.id.tabwidget_starrecord, 	this.starRecordView, 		this.tabs);
        } else if (this.roamingView == null && tag.equals(".roamingfiles")) {
            showRoamingView();
        } else if (this.cloudStorageView == null && tag.equals(".cloudstorage")) {
            // Wait briefly for cloud storage to become available before giving up.
            int count = 5;
            // The loop sleeps on the caller's thread: with count starting at 5 it sleeps at most
            // five times, 5 × 300 ms = 1.5 s, and stops early as soon as loading succeeds.
            for (; !CloudStoragePage.ensureCloudStorageLoaded() && count > 0; count--) {
                SystemClock.sleep(300);
            }
            // If storage is still not loaded after the waits, the method returns before tracking
            // and before changing tabs, so the current tab stays shown and cloudStorageView stays
            // null for a later retry.
            if (!CloudStoragePage.ensureCloudStorageLoaded()) {
                return;
            }
            this.cloudStorageView = new CloudStoragePage(this.documentManager);
            this.cloudStorageView.setCallback(new TaskCallback() {
                @Override
                public final void onTaskComplete() {
                    DocumentHistoryTabs.this.switchTab(".default");
                }
            });
            TabViewUtils.attachView(this.documentManager, R.id.tabwidget_storage, this.cloudStorageView, 	this.tabs);
        }
        OfficeApp.getInstance().trackPageView(this.documentManager, tag);
        this.tabHost.setCurrentTabByTag(tag);
    }

    @Override
    public final void onDestroy() {
        // Page references are dropped after the base teardown, so a later switchTab would build
        // these pages anew.
        super.onDestroy();
        this.historyFiles = null;
        this.allDocumentsView = null;
        this.browseFoldersView = null;
        this.cloudStorageView = null;
        this.starRecordView = null;
    }
}
