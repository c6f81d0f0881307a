/*
 * Hosts the LiveSpace screens and swaps its only child between a login form and the file-list
 * controller. init fills a config from string resources and then builds the client, network
 * manager, file store and folder loader from it. These are public fields, so the list view and the
 * controllers share one client, store and loader. openOrLogin picks the screen by login state, and
 * logout clears the saved credentials and returns to login.
 */
package jp.velberia.officekdrive.common.livespace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.documentmanager.storage.Storage;

import unnamed.AppConfig;
import unnamed.LiveSpaceClient;
import unnamed.LiveSpaceConfig;

public class LiveSpaceFiles extends LinearLayout {
    public LiveSpaceClient client;
    public ActivityController activity;
    /**
     * When set, leaveLiveSpace falls back to the first tab if there is no Storage to return to.
     */
    private boolean loadFromWriter = false;
    private LoginController loginController;
    private LiveSpaceController liveSpaceController;
    public LiveSpaceTabs tabs;
    private LoginController.LoginSuccessListener loginCallback;
    public LiveSpaceFileStore fileStore;
    public boolean loadOnStart = false;
    public LiveSpaceFolderLoader folderLoader;
    public LiveSpaceConfig config;
    public LiveSpaceManager network;
    private String[] filterTypes;
    public String storagePath;
    public LiveSpacePrefs prefs;
    private Storage storage;
    public boolean officeFlag;
    public boolean syncOnLoad = false;
    public final String deviceSuffix = AppConfig.deviceSuffix;

    /**
     * The config must be filled before the client and file store are built, because both take
     * their values from it; the loader is attached only after the store exists.
     */
    private void init(ActivityController activity) {
        this.activity = activity;
        this.prefs = new LiveSpacePrefs(this.activity);
        this.storagePath = OfficeApp.getInstance().liveSpaceDir;
        this.officeFlag = OfficeApp.isExternalStorageMounted();
        this.config = new LiveSpaceConfig();
        LiveSpaceConfig liveSpaceConfig = this.config;
        Context context = this.activity;
        liveSpaceConfig.docServerAddress = context.getString(R.string.docServerAddress);
        liveSpaceConfig.appVersion = context.getString(R.string.appVersionNumber);
        liveSpaceConfig.userAgent = context.getString(R.string.UserAgent);
        liveSpaceConfig.productId = context.getString(R.string.ProductID);
        liveSpaceConfig.dsAgentGetHtmlPackage = context.getString(R.string.DSAgentGetHtmlPackage);
        liveSpaceConfig.deviceIdPrefix = context.getString(R.string.DeviceIdPrefix);
        liveSpaceConfig.clientName = context.getString(R.string.ClientName);
        liveSpaceConfig.liveSpaceRootName = context.getString(R.string.liveSpaceRootName);
        liveSpaceConfig.myDocumentsRootName = context.getString(R.string.myDocumentsRootName);
        liveSpaceConfig.shareInName = context.getString(R.string.sharein_Name);
        liveSpaceConfig.shareOutName = context.getString(R.string.shareout_Name);
        liveSpaceConfig.homeUploads = context.getString(R.string.HOME_Uploads);
        // parseInt throws NumberFormatException if this resource is not a decimal integer.
        liveSpaceConfig.serviceVersion = Integer.parseInt(context.getString(R.string.DefaultServiceVersion));
        liveSpaceConfig.syncOnLoad = this.syncOnLoad;
        // The user agent is the agent string with the app version appended, and the device id is
        // the prefix, "-" and the device suffix.
        this.client = new LiveSpaceClient(this.config.docServerAddress, this.config.userAgent + this.config.appVersion, this.config.deviceIdPrefix + "-" + AppConfig.deviceSuffix, this.config.clientName, this.config.appVersion, this.config.serviceVersion);
        this.network = new LiveSpaceManager(this.activity);
        this.fileStore = new LiveSpaceFileStore(this.client, this.storagePath, this.config.liveSpaceRootName, this.config.myDocumentsRootName, this.config.shareInName, this.config.shareOutName);
        this.folderLoader = new LiveSpaceFolderLoader();
        this.folderLoader.attach(this, this.fileStore);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without an available network, the list is not refreshed automatically when first shown.
        if (!this.network.isAvailable()) {
            this.loadOnStart = false;
        }
    }

    public final void openOrLogin() {
        if (!this.client.isLoggedIn()) {
            showLogin(true);
        } else {
            showFileList();
        }
    }

    /**
     * The controller is created once and reused. The list is refreshed on show only when
     * loadOnStart is set, and it replaces whatever child was shown before.
     */
    public final void showFileList() {
        if (this.liveSpaceController == null) {
            this.liveSpaceController = new LiveSpaceController(this);
            this.liveSpaceController.renameSelected();
        }
        if (this.loadOnStart) {
            this.liveSpaceController.refreshAfterChange();
        }
        removeAllViews();
        addView(this.liveSpaceController);
        if (Storage.hasUploadFile()) {
            this.liveSpaceController.deleteSelected();
        }
        this.liveSpaceController.updateButtonVisibility();
        if (this.liveSpaceController != null) {
            this.liveSpaceController.filterFiles();
        }
    }

    /**
     * Returns to the Storage screen when built from one; otherwise it switches to the first tab
     * only when loadFromWriter is set and tabs exist, and does nothing in other cases.
     */
    public final void leaveLiveSpace() {
        if (this.storage != null) {
            this.storage.show();
        } else if (this.loadFromWriter && this.tabs != null) {
            this.tabs.setCurrentTab(0);
        }
    }

    /**
     * Expects the list controller to exist, since it is used first. The saved password and token
     * are set to empty strings and committed before the login form shows.
     */
    public final void logout() {
        this.liveSpaceController.sortFiles();
        this.client.logout();
        this.fileStore.clearCache();
        this.prefs.set("password", "");
        this.prefs.set("token", "");
        this.prefs.commit();
        if (this.loginController != null) {
            this.loginController.clearFields();
        }
        showLogin(true);
    }

    public final String[] getFilterTypes() {
        return this.filterTypes;
    }

    public final String getCurrentPath() {
        if (this.liveSpaceController == null) {
            this.liveSpaceController = new LiveSpaceController(this);
        }
        // The path is the app's LiveSpace directory, then the store's root directory, a separator
        // and the controller's current file.
        return new StringBuilder(OfficeApp.getInstance().liveSpaceDir).append(this.fileStore.rootDir).append(File.separator).append(this.liveSpaceController.getCurrentFile()).toString();
    }

    public final void locateFolder(String folderId) {
        if (this.liveSpaceController == null) {
            this.liveSpaceController = new LiveSpaceController(this);
        }
        this.liveSpaceController.finishUpload(folderId);
    }

    public LiveSpaceFiles(ActivityController activity, LiveSpaceTabs tabs) {
        super(activity);
        this.tabs = tabs;
        init(activity);
    }

    /**
     * The Storage's documentManager serves as both the context and the activity, and the Storage
     * is kept so leaveLiveSpace can show it again.
     */
    public LiveSpaceFiles(Storage storage, boolean loadOnStart, LiveSpaceTabs tabs) {
        super(storage.documentManager);
        this.tabs = tabs;
        this.storage = storage;
        this.loadOnStart = loadOnStart;
        init(storage.documentManager);
    }

    /**
     * The login controller is built once. It uses the callback from setOnLoginSuccessCallback if
     * one was set before that point, and otherwise shows the file list on success. Leaving the
     * list cancels the controller's transfers.
     */
    public final void showLogin(boolean addTabs) {
        // The keyboard resizes the login form instead of
        // covering it.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (this.loginController == null) {
            this.loginController = new LoginController(this, addTabs);
            if (this.loginCallback != null) {
                this.loginController.setOnLoginSuccessCallback(this.loginCallback);
            } else {
                this.loginController.setOnLoginSuccessCallback(new LoginController.LoginSuccessListener() {
                    @Override
                    public final void onLoginSuccess() {
                        LiveSpaceFiles.this.showFileList();
                    }
                });
            }
        }
        removeAllViews();
        addView(this.loginController);
        this.loginController.restoreSavedCredentials();
        if (this.liveSpaceController != null) {
            this.liveSpaceController.cancelTransfers();
        }
    }

    public final void openFolder(String folderId) {
        this.folderLoader.openFolder(folderId);
    }

    public void setFileListView(LiveSpaceFileListView fileListView) {
        if (this.liveSpaceController == null) {
            this.liveSpaceController = new LiveSpaceController(this);
        }
        this.liveSpaceController.setFileListView(fileListView);
    }

    public void setFilterTypes(String[] types) {
        this.filterTypes = types;
    }

    public void setLoadFromWriter(boolean loadFromWriter) {
        this.loadFromWriter = loadFromWriter;
    }

    public void setOnLoginSuccessCallback(LoginController.LoginSuccessListener callback) {
        this.loginCallback = callback;
    }

    /**
     * Needs the list controller to exist already; a null listener is ignored.
     */
    public void setOnUploadButtonClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.liveSpaceController.setOnUploadButtonClickListener(listener);
        }
    }

    public void setUploadFilePath(String uploadFilePath) {
        Storage.setUploadFilePath(uploadFilePath);
    }

    /**
     * A logged-out user leaves the LiveSpace screen; otherwise the list controller is asked to
     * refresh.
     */
    public final void navigateUp() {
        if (!this.client.isLoggedIn()) {
            leaveLiveSpace();
        } else {
            this.liveSpaceController.refreshFileList();
        }
    }

    /**
     * Does nothing until the list controller exists.
     */
    public final void refreshFileList() {
        if (this.liveSpaceController != null) {
            this.liveSpaceController.updateButtonVisibility();
        }
    }
}
