/*
 * Builds the cloud storage browser. It picks the tablet or phone page view, lists the storage
 * accounts, and 50 ms after construction opens a default storage whose browser session fills the
 * content area. PageListener handles the page view's buttons, tabs and items. BrowserListener
 * handles callbacks from the current storage session, and both forward outcomes to Listener. The
 * current path goes out through ObserverHub as event 1 with a list of PathItems, starting from the
 * shared default entry. CloudStorageConfig is static state shared with other code: defaultStorage
 * is rewritten on each construction, and sortFlag and featureEnabled are written here.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CloudStoragePanel {
    private static final String TAG = null;
    private CloudStorageView.HostCallbacks browserListener;
    private ActivityController activityController;
    /**
     * Fixed at construction; it decides the page view class and whether the page's back button
     * steps back or closes.
     */
    private boolean useTabletLayout = false;
    private PageView pageView;
    private StorageDatabase storageManager;
    private CloudStoragePanel.Listener listener;
    /**
     * Null until openStorage succeeds, and replaced on each later successful openStorage.
     */
    private CloudStorageView currentBrowser;

    public CloudStoragePanel(ActivityController activityController, CloudStoragePanel.Listener listener) {
        this.activityController = activityController;
        this.listener = listener;
        this.useTabletLayout = WindowUtils.isTablet((Context) activityController);
        if(this.useTabletLayout) {
            this.pageView = new CloudStorageManagerView(activityController, new PageListener());
        } else {
            this.pageView = new PhoneCloudStorageManagerView(activityController, new PageListener());
            // Only the phone layout registers its path gallery as an observer, so only it receives
            // the path updates from notifyStorages.
            ObserverHub.registerObserver(new PathGalleryPresenter(this.pageView.getPathGallery()));
        }

        // Must run before the page view's content view, title or items are used below.
        this.pageView.initView();
        this.browserListener = new BrowserListener();
        this.storageManager = StorageDatabase.getInstance(activityController);
        // With no factory, nothing is refreshed here and every openStorage call does nothing.
        StorageManager2 factory = StorageFactoryHolder.getFactory();
        if(factory != null) {
            factory.refreshStorages();
        }

        // The shared default entry is renamed with the localized label, and its id is the string
        // form of the resource id.
        CloudStorageConfig.defaultStorage.displayName = activityController.getString(R.string.documentmanager_open_storage);
        CloudStorageConfig.defaultStorage.id = String.valueOf(R.string.documentmanager_open_storage);
        CloudStorageConfig.defaultStorage.path = activityController.getString(R.string.documentmanager_open_storage);
        KeyboardUtils.hideKeyboard(this.pageView.getContentView());
        this.pageView.restore();
        // Until a storage opens, the path holds just the default entry.
        this.notifyStorages(new PathItem[]{CloudStorageConfig.defaultStorage});
        this.pageView.setIconResource(R.drawable.documents_back_home);
        this.pageView.setBackButtonVisible(false);
        this.pageView.setHomeButtonVisible(false);
        // Filling the list also starts a sync of the storage records.
        this.pageView.setStorageItems(this.buildStorageItems());
        // Opens a storage 50 ms later through the content view's message queue. The key is "1"
        // when isKuaipanUnsupported is true, otherwise "9".
        this.pageView.getContentView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                String storageKey = String.valueOf(1);
                if(!FeatureChecker.getInstance().isKuaipanUnsupported()) {
                    storageKey = String.valueOf(9);
                }

                CloudStoragePanel.this.openStorage(storageKey);
            }
        }, 50L);
    }

    /**
     * Posts the path to observers as event 1 through UiThread.runOnMainThread, with the items
     * wrapped as a list.
     */
    private void notifyStorages(final PathItem... items) {
        UiThread.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ObserverHub.notifyObservers(1, Arrays.asList(items));
            }
        }, false);
    }

    /**
     * Hides the keyboard first, then reports either a return to home or a plain close.
     */
    private void closeBrowser(boolean backToHome) {
        KeyboardUtils.hideKeyboard(this.pageView.getContentView());
        if(backToHome) {
            this.listener.onBackToHome();
        } else {
            this.listener.onClose();
        }

    }

    /**
     * Gives one list item per stored account, with its icon, key, name and deletable flag; logout
     * is never offered. No accounts gives an empty list.
     */
    private List<StorageListItem> buildStorageItems() {
        this.storageManager.startSync();
        StorageItem[] accounts = this.storageManager.getAccounts();
        List<StorageListItem> items = new ArrayList<>();

        for(int i = 0; i < accounts.length; ++i) {
            StorageItem account = accounts[i];
            StorageListItem item = new StorageListItem();
            item.icon = StorageIcons.getStorageIcon(this.activityController, account);
            item.key = account.key;
            item.title = account.name;
            item.deletable = account.couldDelete;
            item.logoutable = false;
            items.add(item);
        }

        return items;
    }

    /**
     * Looks up the account by key and, if a factory exists, creates a session for it that reports
     * through browserListener. The session's view becomes the page content, the host's filters are
     * applied, and the view is refreshed. The path then reads default entry, then the account's
     * root "/", and the title shows the account name.
     */
    public final void openStorage(String key) {
        StorageItem account = this.storageManager.getAccount(key);
        StorageManager2 factory = StorageFactoryHolder.getFactory();
        if(factory != null) {
            CloudStorageView browser = factory.createSessionWithListener(account, this.browserListener);
            this.pageView.setContentView(browser.getContentView());
            browser.setFilterTypes(this.listener.getFilterTypes());
            CloudStorageConfig.featureEnabled = false;
            browser.refreshView();
            FeatureChecker checker = FeatureChecker.getInstance();
            // Focus goes to the browser unless this is a set-top box and the browser is at its
            // root view.
            if(!checker.isSetTopBox() || !browser.isRootView()) {
                browser.getContentView().requestFocus();
            }

            PathItem rootItem = new PathItem();
            rootItem.displayName = account.name;
            rootItem.id = account.key;
            rootItem.path = "/";
            this.notifyStorages(new PathItem[]{CloudStorageConfig.defaultStorage, rootItem});
            this.pageView.setIconResource(R.drawable.documents_back_storage);
            this.pageView.setTitleText(account.name);
            this.currentBrowser = browser;
        }

    }

    public final View getRootView() {
        return this.pageView.getContentView();
    }


    /**
     * The open browser first gets a chance to step back within its own folders. With no browser,
     * or when it has nowhere to go, the panel closes back to home. It always returns true.
     */
    public final boolean onBackPressed() {
        if(this.currentBrowser == null || !this.currentBrowser.onBack()) {
            this.closeBrowser(true);
        }

        return true;
    }

    public interface Listener {
        void onFileOpened(String path);

        void onClose();

        void onBackToHome();

        String[] getFilterTypes();
    }

    /**
     * Maps session callbacks by what the code does, not by the method names. setBackEnabled closes
     * the panel whatever its argument is. setAddVisible and setTopBarVisible show or hide the back
     * and home buttons. setFilterPath reports the path as an opened file and ignores the flag.
     */
    final class BrowserListener extends CloudStorageView.EmptyHostCallbacks {
        @Override
        public final void setBackEnabled(boolean enabled) {
            CloudStoragePanel.this.closeBrowser(false);
        }

        @Override
        public final void setProgressVisible(boolean visible) {
        }

        @Override
        public final void setAddVisible(boolean visible) {
            CloudStoragePanel.this.pageView.setBackButtonVisible(visible);
        }

        @Override
        public final void setTopBarVisible(boolean visible) {
            CloudStoragePanel.this.pageView.setHomeButtonVisible(visible);
        }

        @Override
        public final void setTitle(String path) {
            // The title shows the path after StringUtils.getFileName has reduced it, not the full
            // path.
            String title = StringUtils.getFileName(path);
            CloudStoragePanel.this.pageView.setTitleText(title);
        }

        @Override
        public final void setFilterPath(String path, boolean flag) {
            CloudStoragePanel.this.listener.onFileOpened(path);
        }

        @Override
        public final ActivityController getActivity() {
            return CloudStoragePanel.this.activityController;
        }

        @Override
        public final void goBackHost() {
            CloudStoragePanel.this.listener.onBackToHome();
        }
    }

    final class PageListener implements StorageManagerListener {
        @Override
        public final void onCustomView(View view) {
            // The view argument is ignored; this only dispatches the multidoc tab-switch event
            // with "DocumentManager".
            EventCenter.getInstance().dispatch(null, EventId.multidoc_switch_multidoc_tab, "DocumentManager");
        }

        @Override
        public final void onBack() {
            // On tablets the page's back button acts like the back key; on phones it closes the
            // panel at once.
            if(CloudStoragePanel.this.useTabletLayout) {
                CloudStoragePanel.this.onBackPressed();
            } else {
                this.onClose();
            }

        }

        @Override
        public final void onClose() {
            CloudStoragePanel.this.closeBrowser(false);
        }

        @Override
        public final void onTabSelected(int sortFlag) {
            // The flag is kept in shared config even when no browser is open, and is passed to the
            // current browser when there is one.
            CloudStorageConfig.sortFlag = sortFlag;
            if(CloudStoragePanel.this.currentBrowser != null) {
                CloudStoragePanel.this.currentBrowser.setSortFlag(sortFlag);
            }

        }

        @Override
        public final void onItemSelect(StorageListItem item) {
            // When FeatureChecker.isMiit is true and the "flow_tip_cloud_storage" flag is set, a
            // prompt shows first: the positive button opens the storage and the negative one does
            // nothing. In every other case the storage opens at once.
            if (FeatureChecker.isMiit()) {
                final String key = item.key;
                if (OfficeApp.getInstance().getFlag("flow_tip_cloud_storage")) {
                    DocumentDialogs.showFlowTipDefault(CloudStoragePanel.this.activityController, "flow_tip_cloud_storage", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openStorage(key);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                } else {
                    openStorage(key);
                }
            } else {
                openStorage(item.key);
            }
        }

        @Override
        public final void onLogout() {
            // Logout is offered only while a browser is open; confirming the dialog reloads that
            // browser's data.
            if(CloudStoragePanel.this.currentBrowser != null) {
                LogoutDialog.show(CloudStoragePanel.this.activityController, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        CloudStoragePanel.this.currentBrowser.loadData();
                    }
                });
            }

        }

        /**
         * This and the page actions below it (settings, edit, more, manage close, item logout,
         * retry, delete) are accepted and ignored.
         */
        @Override
        public final void onUpload() {
        }

        @Override
        public final void onSetting() {
        }

        @Override
        public final void onItemEdit(StorageListItem item) {
        }

        @Override
        public final void onMore() {
        }

        @Override
        public final void onManageClose() {
        }

        @Override
        public final void onItemLogout(StorageListItem item) {
        }

        @Override
        public final void onRetry() {
        }

        @Override
        public final void onItemDelete(StorageListItem item) {
        }

        @Override
        public final void onResult(int index, PathItem pathItem) {
            // A selection in the path bar is passed to the open browser, except the default
            // storage entry, which is skipped.
            if(CloudStoragePanel.this.currentBrowser != null && !CloudStorageConfig.defaultStorage.equals(pathItem)) {
                CloudStoragePanel.this.currentBrowser.applyStorageInfo(pathItem);
            }

        }
    }
}
