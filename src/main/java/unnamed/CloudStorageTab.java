/*
 * Runs the cloud-storage tab of the save-as dialog. It first lists the storage accounts, plus a
 * local entry when cloud is supported, and once one is picked it hosts a CloudStorageView session
 * as currentTab. The list and the session share one fileView: openTab swaps its content and show
 * restores it. Whether currentTab is null is the switch most overrides check. Breadcrumb lists
 * reach the path updater through ObserverHub on the main thread, and the updater is registered
 * again on each show because onDismiss removes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CloudStorageTab extends SaveTab {
    private static final String TAG = CloudStorageTab.class.getName();
    /**
     * Resource id turned into a string, so the local row gets a key that openTab can tell apart
     * from account keys and route to the local tab.
     */
    final static String localTabKey = String.valueOf(R.string.documentmanager_qing_roamingdoc_saveas_export_to_local);

    // hosts
    ActivityController activity;
    SaveAsDialog host;

    /**
     * Open storage session, or null while the account list is showing; populateList returns at
     * once while it is set, and show clears it.
     */
    CloudStorageView currentTab;
    /**
     * Single view shared by the account list and any open session; openTab puts the session
     * content into it and show restores the list.
     */
    CloudStorageViewBase fileView;
    CloudStorageView.HostCallbacks tabCallback;
    /**
     * Source of the storage accounts; populateList starts its sync before reading them.
     */
    StorageDatabase fileManager;
    /**
     * True on tablets, where the browser view with a text header is used and the host navigation
     * bar is never toggled by this tab.
     */
    boolean isPad;
    private View rootView;
    /**
     * Receives breadcrumb lists sent by postItems through ObserverHub: a header text updater on
     * tablets, a path gallery updater on phones.
     */
    private PathObserver pathUpdater;

    public CloudStorageTab(SaveAsDialog sd) {
        activity = sd.activity;
        host = sd;
        tabCallback = new CloudTabCallback();
        fileManager = StorageDatabase.getInstance(activity);
        isPad = WindowUtils.isTablet((Context) activity);
        if (isPad) {
            fileView = new CloudStorageBrowserView(activity, new FileClickHandler());
            pathUpdater = new PathTextUpdater(fileView.getHeaderView());
        } else {
            fileView = new CloudStorageSaveAsView(activity, new FileClickHandler());
            pathUpdater = new PathGalleryUpdater(fileView.getPathGallery());
        }
        // Registered for the first showing; onDismiss removes it by id and onShow adds it back.
        ObserverHub.registerObserver(pathUpdater);
        fileView.refresh();

        StorageManager2 factory = StorageFactoryHolder.getFactory();
        if (factory != null) {
            factory.refreshStorages();
        }

        rootView = fileView.getRootLayout();
        // The shared default storage item is the root crumb that postItems sends on phones and
        // after openTab, so its name, id and path are filled from the open-storage string before
        // any list is built.
        CloudStorageConfig.defaultStorage.displayName = activity.getString(R.string.documentmanager_open_storage);
        CloudStorageConfig.defaultStorage.id = String.valueOf(R.string.documentmanager_open_storage);
        CloudStorageConfig.defaultStorage.path = activity.getString(R.string.documentmanager_open_storage);
    }

    /**
     * Builds the account list only when no session is open. Each non-null account becomes a row
     * with icon, key, title and delete flag, type 10 gets the sync icon, and a local row is
     * appended when cloud is supported; then the header is hidden and one crumb is posted, a
     * choose-position item on tablets or the default storage on phones.
     */
    private void populateList() {
        if (currentTab != null) {
            return;
        }

        CloudStorageViewBase v = fileView;
        List<StorageListItem> list;
        fileManager.startSync();

        StorageItem[] accounts = fileManager.getAccounts();
        list = new ArrayList<StorageListItem>();
        // The count is taken before filtering and stays valid, because the filter only nulls slots
        // in place and never shortens the array.
        int accountCount = accounts.length;
        accounts = filterOversizedFiles(accounts);
        for (int i = 0; i < accountCount; ++i) {
            StorageItem account = accounts[i];
            // Slots nulled by the filter are skipped, so an oversized file leaves the type-13
            // storages out of the list.
            if (account != null) {
                StorageListItem loc = new StorageListItem();
                loc.icon = StorageIcons.getStorageIcon(activity, account);
                if (accounts[i].type == 10) {
                    loc.icon = StorageIcons.getSyncIcon(activity, true);
                }
                loc.key = account.key;
                loc.title = account.name;
                loc.deletable = account.couldDelete;
                loc.logoutable = false;
                list.add(loc);
            }
        }
        if (SaveAsDialog.isCloudSupported()) {
            StorageListItem storageItem = new StorageListItem();
            storageItem.icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.documents_icon_mydocuments);
            storageItem.key = localTabKey;
            storageItem.title = activity.getString(R.string.documentmanager_qing_roamingdoc_saveas_export_to_local);
            storageItem.deletable = false;
            list.add(storageItem);
        }
        v.setItems(list);
        v.setHeaderVisible(false);
        if (isPad) {
            PathItem pathItem = new PathItem();
            pathItem.displayName = activity.getString(R.string.public_save_choose_position);
            pathItem.id = String.valueOf(R.string.public_save_choose_position);
            postItems(pathItem);
        } else {
            postItems(CloudStorageConfig.defaultStorage);
        }
    }

    /**
     * With no session, phones hide the nav bar and keyboard; with a session, onListReady runs and
     * phones show the nav only once it is logged in. The save button state is then recomputed
     * through onCurrentChanged.
     */
    private void updateTabState() {
        if (currentTab == null) {
            if (!isPad) {
                host.setNavVisible(false);
                host.hideKeyboard();
            }
        } else if (!currentTab.isLoggedIn()) {
            if (!isPad) {
                host.setNavVisible(false);
            }
            currentTab.onListReady();
        } else {
            currentTab.onListReady();
            if (!isPad) {
                host.setNavVisible(true);
            }
        }
        onCurrentChanged();
    }

    /**
     * Returns true only when the open session reports status 2, after reloading its data; status
     * 1, any other status, or no session give false, which tells onTabSelected to redo the tab
     * state and list itself.
     */
    private boolean tryCloseTab() {
        boolean b = false;
        if (currentTab != null) {
            int status = currentTab.getStatus();
            if (1 == status) {
            } else if (2 == status) {
                currentTab.loadData();
                b = true;
            }
        }
        return b;
    }

    /**
     * Sends the crumbs as event 2 to the ObserverHub observers, posted to the main thread; the
     * varargs let callers pass the root crumb alone or together with an account crumb.
     */
    private void postItems(final PathItem ... pathItems) {
        UiThread.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ObserverHub.notifyObservers(2, Arrays.asList(pathItems));
            }
        }, false);
    }

    // Drops the storages of type 13 when the current file is over the size limit
    private StorageItem[] filterOversizedFiles(StorageItem[] accounts) {
        // A null or empty path keeps every account; otherwise the file length in bytes is compared
        // with the traffic limit, so a file one byte over it removes every type-13 entry, and a
        // path with no file behind it reads as length 0 and keeps them.
        String path = host.getCurrentFilePath();
        if (!TextUtils.isEmpty(path)) {
            if ((new File(path)).length() > OfficeApp.getTrafficLimit()) {
                for (int i = 0; i < accounts.length; ++i) {
                    if (accounts[i].type == 13) {
                        accounts[i] = null;
                    }
                }
                return accounts;
            }
        }
        return accounts;
    }

    /**
     * Reads the folder from the header text, so it returns an empty string unless a logged-in
     * session is open and the view has a header.
     */
    @Override
    public final String getFolderPath() {
        String s = "";
        if (currentTab != null && currentTab.isLoggedIn()) {
            if (fileView.getHeaderView() != null) {
                TextView text = fileView.getHeaderView();
                s = text.getText().toString();
            }
        }
        return s;
    }

    @Override
    public final String getTabTag() {
        return "cloud_storage_tab";
    }

    @Override
    public final void onShow() {
        // Dismissing drops the path updater from the shared hub, so each show puts it back.
        ObserverHub.registerObserver(pathUpdater);
        // For these feature builds the tab skips the list and opens one fixed account directly,
        // key 11 for Omsb and key 7 otherwise, when that account exists.
        if (FeatureChecker.getInstance().isJpSmartBiz() || FeatureChecker.getInstance().isOmsb()) {
            if (currentTab == null) {
                StorageItem account = fileManager.getAccount("7");
                if (FeatureChecker.getInstance().isOmsb()) {
                    account = fileManager.getAccount("11");
                }
                if (account != null) {
                    StorageManager2 factory = StorageFactoryHolder.getFactory();
                    if (factory == null) {
                        // Without a factory onShow returns here, so tryCloseTab, updateTabState
                        // and populateList do not run on this show.
                        return;
                    }
                    CloudStorageView view = factory.createSessionWithListener(account, tabCallback);
                    fileView.setContent(view.getContentView());
                    CloudStorageConfig.featureEnabled = true;
                    view.autoSyncEnabled = isPad;
                    view.setFilterTypes(host.getFileNameOnly());
                    view.refreshView();
                    currentTab = view;
                }
            }
        }

        // The session state is settled first, then populateList, which only builds the list when
        // no session is open.
        tryCloseTab();
        updateTabState();
        populateList();
    }

    @Override
    public final void onBackPressed() {
        // Inside a session, back goes to the session; from the account list it closes the whole
        // dialog.
        if (currentTab != null) {
            currentTab.onBack();
        } else {
            host.dismiss();
        }
    }

    /**
     * Save is off with no session, when the session is not logged in, or at the root of a type-13
     * storage; otherwise it follows whether the host has a save target.
     */
    @Override
    public final void onCurrentChanged() {
        if (currentTab == null) {
            host.setSaveEnabled(false);
        } else if (!currentTab.isLoggedIn()) {
            host.setSaveEnabled(false);
        } else if (isRoamingSaveAvailable() && currentTab.isAtRoot()) {
            host.setSaveEnabled(false);
        } else {
            host.setSaveEnabled(host.hasSaveTarget());
        }
    }

    /**
     * True only for an open session on a type-13 storage; onCurrentChanged uses it to block saving
     * at that storage's root.
     */
    @Override
    public final boolean isRoamingSaveAvailable() {
        return currentTab != null && currentTab.storageInfo.type == 13;
    }

    @Override
    public final boolean isFileExists(String path) {
        boolean b = false;
        if (currentTab != null && currentTab.isLoggedIn()) {
            b = currentTab.isPathValid(path);
        }
        return b;
    }

    @Override
    public final View getView() {
        return rootView;
    }

    /**
     * Empty unless a logged-in session is open. For type 13 the folder comes from the given path,
     * its parent followed by a separator, so a file in folder A yields A plus the separator; other
     * storages return the session's base path and ignore the argument.
     */
    @Override
    public final String getFolderFor(String path) {
        String s = "";
        if (currentTab != null && currentTab.isLoggedIn()) {
            if (13 == currentTab.storageInfo.type) {
                s = StringUtils.getParentPath(path) + File.separator;
            } else {
                s = currentTab.getBasePath();
            }
        }
        return s;
    }

    @Override
    public final void setFilterType(String s) {
        if (currentTab != null && currentTab.isLoggedIn()) {
            currentTab.setFilterTypes(s);
        }
    }

    /**
     * The updater is removed by its id, so the next onShow must register it again.
     */
    @Override
    public final void onDismiss() {
        ObserverHub.unregisterObserver(pathUpdater.getId());
    }

    /**
     * When tryCloseTab has already reloaded the session, the state update and list rebuild are
     * skipped.
     */
    @Override
    public final void onTabSelected() {
        if (!tryCloseTab()) {
            updateTabState();
            populateList();
        }
    }

    /**
     * Does nothing without a session. Otherwise it reports the storage and hands the file to the
     * session cache; when cloud is supported it also tracks the page view, and on type 13 a file
     * over the traffic limit gets a long toast naming the limit.
     */
    @Override
    public final void saveFile(String path, boolean b) {
        if (currentTab != null) {
            CloudStorageHelper.reportStorageSave(currentTab.storageInfo);
            currentTab.cacheFile(new File(path), b);
            if (SaveAsDialog.isCloudSupported()) {
                OfficeApp.getInstance().trackPageViewNamed("roaming_save_to_cloudstorage");
                if (13 == currentTab.storageInfo.type) {
                    File file = new File(path);
                    if (file.length() > OfficeApp.getTrafficLimit()) {
                        ToastUtil.show(String.format(activity.getString(R.string.documentmanager_qing_upload_file_size_limit),
                                StringUtils.formatSize(CloudConfig.trafficLimit)), Toast.LENGTH_LONG);
                    }
                }
            }
        }
    }

    @Override
    public final void refresh() {
        if (currentTab != null && currentTab.isLoggedIn()) {
            currentTab.onListReady();
        }
    }

    /**
     * Handles clicks from the shared view: rows open a storage, crumbs re-point the session, and
     * the up-folder button acts like the back key.
     */
    final class FileClickHandler implements CloudStorageListener {
        @Override
        public final void onItemClicked(final StorageListItem item) {
            // Under MIIT with the flow-tip flag set, a tip dialog comes first; its confirm button
            // opens the tab and its cancel button leaves the list as it is.
            if (FeatureChecker.isMiit()) {
                final String key = item.key;
                if (OfficeApp.getInstance().getFlag("flow_tip_cloud_storage")) {
                    DocumentDialogs.showFlowTipDefault(activity, "flow_tip_cloud_storage", new ConfirmListener(CloudStorageTab.this, key), new FlowTipCancelListener(this));
                } else {
                    openTab(key);
                }
            } else {
                openTab(item.key);
            }
        }

        @Override
        public final void onPathItemClicked(int position, PathItem item) {
            // Crumb clicks only act inside a session; on the account list they are dropped.
            if (currentTab != null) {
                currentTab.applyStorageInfo(item);
            }
        }

        @Override
        public final void onUpDirClicked() {
            onBackPressed();
        }

    }
    
    /**
     * Host callbacks given to each session, turning its requests into calls on the dialog and on
     * the shared view.
     */
    final class CloudTabCallback extends CloudStorageView.EmptyHostCallbacks {
        @Override
        public final ActivityController getActivity() {
            return activity;
        }

        @Override
        public final void setNavVisible(boolean visible) {
            // The session's nav visibility becomes the save button state, which still needs a save
            // target.
            if (host != null) {
                host.setSaveEnabled(visible && host.hasSaveTarget());
            }
        }

        @Override
        public final void setSearchVisible(boolean visible) {
            fileView.setHeaderVisible(visible);
        }

        @Override
        public final void setTitleVisible(boolean visible) {
            // On phones this always shows the host nav, whatever the argument.
            if (host != null && !isPad) {
                host.setNavVisible(true);
            }
        }

        @Override
        public final void setPreviewName(String name) {
            if (host != null) {
                host.updateFileName(name);
            }
        }

        @Override
        public final boolean isFiltering() {
            if (host != null) {
                // Filtering is reported as whether the soft keyboard is showing.
                return host.isSoftInputShown();
            }
            return false;
        }

        @Override
        public final void goBackHost() {
            // Leaving the session returns to the account list through show.
            show();
        }

        @Override
        public final void onFileListChanged() {
            if (host != null) {
                host.refreshSaveStateFromName();
            }
        }
   }
    
    /**
     * Opens a storage by key: the local key switches the dialog to the local tab, and any other
     * key starts a session from the factory and puts its view into fileView. Nothing happens when
     * no factory is present.
     */
    final void openTab(String id) {
        if (localTabKey.equals(id)) {
            host.selectTab("local_tab");
        } else {
            StorageItem account = fileManager.getAccount(id);
            StorageManager2 factory = StorageFactoryHolder.getFactory();
            if (factory != null) {
                CloudStorageView view = factory.createSessionWithListener(account, tabCallback);
                CloudStorageHelper.reportStorageType(account);
                fileView.setContent(view.getContentView());
                fileView.setHeaderVisible(true);
                CloudStorageConfig.featureEnabled = true;
                view.autoSyncEnabled = isPad;
                view.setFilterTypes(host.getFileNameOnly());
                // On set-top boxes the content view gets focus only when the session is not at its
                // root view; elsewhere it always gets focus.
                if (!FeatureChecker.getInstance().isSetTopBox() || !view.isRootView()) {
                    view.getContentView().requestFocus();
                }
                view.refreshView();
                // Tablets post the root crumb with a null second slot; phones add a crumb named
                // after the account.
                if (isPad) {
                    postItems(CloudStorageConfig.defaultStorage, null);
                } else {
                    PathItem pathItem = new PathItem();
                    pathItem.displayName = account.name;
                    pathItem.id = account.key;
                    postItems(CloudStorageConfig.defaultStorage, pathItem);
                }
                // Set before the network check, so that show below sees the session and tears it
                // down.
                currentTab = view;
                // A logged-in session with no network gives a toast and goes straight back to the
                // account list.
                if (view.isLoggedIn() && !NetworkHttpUtil.isNetworkAvailable(activity)) {
                    ToastUtil.show(activity.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_LONG);
                    show();
                }
            }
        }
    }

    /**
     * Returns to the account list. A session that never logged in has its storage re-selected in
     * the factory, the session is dropped, and phones hide nav and keyboard; then the save state
     * is recomputed, the view restored and the list rebuilt, which populateList only does now that
     * currentTab is null.
     */
    public final void show() {
        if (currentTab != null) {
            if (!currentTab.isLoggedIn()) {
                StorageManager2 factory = StorageFactoryHolder.getFactory();
                if (factory != null) {
                    factory.selectStorage(currentTab.storageInfo.key);
                }
            }
            currentTab = null;
            if (!isPad) {
                host.setNavVisible(false);
                host.hideKeyboard();
            }
        }
        onCurrentChanged();
        fileView.restore();
        populateList();
    }
}
