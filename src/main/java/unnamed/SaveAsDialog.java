/*
 * Drives a save-as dialog with a local tab and, when roaming is enabled and the user is logged in
 * (or for certain feature builds), a cloud storage tab. The tab host view and its tabs are built
 * lazily by getTabHost, which the constructor calls, and tabs are kept in tabsByTag by tag.
 * currentTab holds the selected tab and is set through onTabChanged or show. A save runs from the
 * host's onSave through an optional overwrite check to save, then saveTo, which picks the local
 * handler, a cloud save-as event, or the SaveAction. show and dismiss manage the popup and the
 * orientation listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import android.widget.Toast;

public class SaveAsDialog {
    private static final String TAG = SaveAsDialog.class.getName();
    public ActivityController activity;
    protected LocalSaveHandler localSaveHandler;
    private CustomDialog overwriteDialog;
    protected OverwriteHandler overwriteHandler;
    private boolean phoneLayout;
    private SaveTab currentTab;
    protected DialogInterface.OnDismissListener dismissListener;
    protected SaveDialogBase tabHost;
    private ServerConfig.AppId appId;
    public View.OnClickListener saveClickListener;
    /**
     * Formats offered, without dots; show reads element 0 as the default format, so the array must
     * not be empty when show runs.
     */
    private String[] fileExtensions = new String[1];
    /**
     * Extensions for which updateSaveState disables close; getFilterExtensions normalizes them to
     * lower case with a leading dot.
     */
    private String[] filterExtensions = new String[0];
    /**
     * Tabs keyed "local_tab" or "cloud_storage_tab"; the map is concurrent because
     * CloudTabLoadTask can add the cloud tab from doInBackground while onRoamingTab polls for it.
     */
    ConcurrentHashMap<String, SaveTab> tabsByTag = new ConcurrentHashMap<>();
    private SaveAsDialogHolder popupDialog;
    /**
     * Starts true so the first hideKeyboard call acts; onKeyboardVisibilityChanged keeps it
     * current afterwards.
     */
    private boolean softInputShown = true;
    protected SuggestedNameProvider filenameProvider;
    protected SaveHost saveHost;
    protected SaveAction saveAction;
    protected DialogInterface.OnCancelListener cancelListener;

    /**
     * Chooses the server app id that the tab host is built with.
     */
    public enum SaveLocation {
        WRITER,
        SPREADSHEET,
        PRESENTATION
    }

    /**
     * Defaults the location to WRITER, which selects the writer app id.
     */
    public SaveAsDialog(ActivityController activity, SaveHost saveFile, String[] fileExtension) {
        this(activity, saveFile, fileExtension, SaveLocation.WRITER);
    }

    public SaveAsDialog(ActivityController activity, SaveHost saveFile, String[] fileExtension, SaveLocation location) {
        this.activity = activity;
        this.saveHost = saveFile;
        this.fileExtensions = fileExtension;
        switch (location) {
            case WRITER:
                this.appId = ServerConfig.AppId.appID_writer;
                break;
            case SPREADSHEET:
                this.appId = ServerConfig.AppId.appID_spreadsheet;
                break;
            case PRESENTATION:
                this.appId = ServerConfig.AppId.appID_presentation;
                break;
            default:
                this.appId = ServerConfig.AppId.appID_writer;
                break;
        }
        // This flag decides whether show and dismiss register the tab host as an orientation
        // listener.
        this.phoneLayout = WindowUtils.isTablet((Context) this.activity);
        // Both are built here so the popup and the tabs exist before show is first called.
        getPopupDialog();
        getTabHost();
    }

    /**
     * Builds the tab host and its tabs once; later calls return the cached view. The nested
     * getTabHost calls inside this block return at once because tabHost is assigned before them.
     */
    final SaveDialogBase getTabHost() {
        if (this.tabHost == null) {
            if (OfficeApp.isRoamingEnabled() && OfficeApp.isLoggedIn()) {
                this.tabHost = new RoamingSaveAsView(this.activity, this.appId, new SaveTabListenerImpl((byte) 0));
            } else {
                this.tabHost = new SaveAsView(this.activity, this.appId, new SaveTabListenerImpl((byte) 0));
            }
            // Cloud mode: the local tab gets no starting path, and the cloud tab is created
            // synchronously and selected.
            if (isCloudSupported()) {
                SaveTab tab = new LocalStorageTab(this, null);
                this.tabsByTag.put("local_tab", tab);
                getTabHost().setTabView("local_tab", tab.getView());
                addCloudTab();
                getTabHost().setTabView("cloud_storage_tab", this.tabsByTag.get("cloud_storage_tab").getView());
                selectTab("cloud_storage_tab");
            } else if (FeatureChecker.getInstance().isJpSmartBiz() || FeatureChecker.getInstance().isOmsb()) {
                addCloudTab();
                getTabHost().setTabView("cloud_storage_tab", this.tabsByTag.get("cloud_storage_tab").getView());
                selectTab("cloud_storage_tab");
            } else {
                // Otherwise the local tab starts at the current file path, the cloud tab is added
                // in the background if allowed, and the local tab is selected with the first tab
                // button marked pressed.
                SaveTab tab2 = new LocalStorageTab(this, getCurrentFilePath());
                this.tabsByTag.put("local_tab", tab2);
                getTabHost().setTabView("local_tab", tab2.getView());
                if (!this.tabsByTag.containsKey("cloud_storage_tab")) {
                    new CloudTabLoadTask(this).execute(new Void[0]);
                }
                selectTab("local_tab");
                getTabHost().resetTabPressed(0);
            }
        }
        return this.tabHost;
    }

    /**
     * Lazily wraps the tab host in the popup; the listener routes key presses, the content view
     * and dismiss events back to this dialog.
     */
    private SaveAsDialogHolder getPopupDialog() {
        if (this.popupDialog == null) {
            this.popupDialog = new SaveAsDialogHolder(this.activity, this.phoneLayout, new SaveAsDialogHolder.DialogListener() {
                @Override
                public final boolean onKeyPressed(int keyCode, KeyEvent event) {
                    boolean valid = true;
                    // Back on release: if the host does not handle it, an open keyboard is hidden
                    // first, otherwise the current tab goes back; back is reported as consumed
                    // either way.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (!SaveAsDialog.this.getTabHost().isValid()) {
                            if (SaveAsDialog.this.softInputShown) {
                                SaveAsDialog.this.hideKeyboard();
                            } else {
                                SaveAsDialog.this.currentTab.onBackPressed();
                            }
                        }
                    } else {
                        String currentTag = SaveAsDialog.this.getTabHost().getCurrentTabTag();
                        // Other keys count as handled only on key-down in the local tab, off TV,
                        // and when the host's file-name field accepts the key.
                        if (!"local_tab".equals(currentTag) || FeatureChecker.isTv() || event.getAction() != KeyEvent.ACTION_DOWN
                                || !SaveAsDialog.this.getTabHost().onFileNameKey(keyCode, event)) {
                            valid = false;
                        }
                    }
                    return valid;
                }

                @Override
                public final View getContentView() {
                    return SaveAsDialog.this.getTabHost().getRootView();
                }

                @Override
                public final void onDismiss(DialogInterface dialog) {
                    if (SaveAsDialog.this.dismissListener != null) {
                        SaveAsDialog.this.dismissListener.onDismiss(dialog);
                    }
                }
            });
        }
        return this.popupDialog;
    }

    /**
     * Roaming documents in cloud mode are copied to a temporary file named after the entered name
     * and checked through RoamingManager; PathCheckCallback then saves and dismisses.
     */
    final void save() {
        if (isCloudSupported() && isRoamingUser()) {
            String destPath = RoamingManager.copyToTempFile(this.saveHost.getCurrentPath(), getFullFileName());
            RoamingManager.queryWithFilter(this.activity, destPath, true, new PathCheckCallback(this, destPath));
            return;
        }
        // With folder F, name "report" and extension ".docx" the path is F + "report.docx"; no
        // separator is inserted here. If that file exists, any earlier overwrite prompt is closed
        // and a new one shown, whose OK leads to saveTo with overwrite true.
        String path = getSavePath();
        if (this.currentTab.isFileExists(path)) {
            hideKeyboard();
            if (this.overwriteDialog != null && this.overwriteDialog.isShowing()) {
                this.overwriteDialog.dismiss();
            }
            String message = this.activity.getResources().getString(R.string.public_shouldOverwrite) + "\n" + this.currentTab.getFolderPath() + getFullFileName();
            this.overwriteDialog = DocumentDialogs.createOkCancelDialog(this.activity, message, new OnOverwriteClickListener(this));
            this.overwriteDialog.show();
            return;
        }
        saveTo(path, false);
    }

    final String getSavePath() {
        String folder = this.currentTab.getFolderFor(this.saveHost.getCurrentPath());
        return folder + getFullFileName();
    }

    private String getFullFileName() {
        return getTabHost().getName() + getTabHost().getSavePath();
    }

    /**
     * Returns a normalized copy: "PDF" and ".Txt" become ".pdf" and ".txt"; null entries stay null
     * and a null array gives an empty one.
     */
    private String[] getFilterExtensions() {
        String ext;
        if (this.filterExtensions == null) {
            return new String[0];
        }
        int length = this.filterExtensions.length;
        String[] result = new String[length];
        for (int i = 0; i < length; i++) {
            if (this.filterExtensions[i] != null) {
                String lower = this.filterExtensions[i].toLowerCase();
                if (lower.startsWith(".")) {
                    ext = lower;
                } else {
                    ext = "." + lower;
                }
                result[i] = ext;
            }
        }
        return result;
    }

    /**
     * Only registers the tab; callers must also call setTabView to show it, and a second call
     * replaces the earlier tab.
     */
    final void addCloudTab() {
        SaveTab cloudSaveTab = new CloudStorageTab(this);
        this.tabsByTag.put("cloud_storage_tab", cloudSaveTab);
    }

    /**
     * The same test getTabHost uses to choose the roaming tab host.
     */
    public static boolean isCloudSupported() {
        return OfficeApp.isRoamingEnabled() && OfficeApp.isLoggedIn();
    }

    /**
     * Drops the first character, so ".docx" sets the filter "docx"; the argument must not be
     * empty.
     */
    private void applyFilterType(String extension) {
        this.currentTab.setFilterType(extension.substring(1));
    }

    /**
     * Does nothing without a SaveAction. In cloud mode the route depends on the current tab: the
     * local tab saves through localSaveHandler, the cloud tab dispatches a save-as event when
     * roaming saves are available and otherwise does a plain save.
     */
    final void saveTo(String path, boolean shouldOverwrite) {
        if (this.saveAction != null) {
            File file = new File(path);
            File parent = file.getParentFile();
            // Missing parent folders are created before any save route runs.
            if (!parent.exists()) {
                FileUtils.createDirectory(parent.getAbsolutePath());
            }
            if (isCloudSupported()) {
                // In cloud mode without a local handler, a local-tab save does nothing and the
                // dialog stays open.
                if ("local_tab".equals(this.currentTab.getTabTag())) {
                    if (this.localSaveHandler != null) {
                        OfficeApp.getInstance().trackPageViewNamed("roaming_save_to_local");
                        this.localSaveHandler.saveLocal(path, new SaveNoOpRunnable(this));
                        dismiss();
                    }
                } else if ("cloud_storage_tab".equals(this.currentTab.getTabTag())) {
                    if (this.currentTab.isRoamingSaveAvailable()) {
                        RoamingManager.Callback callback = new SaveResultCallback(this);
                        // The result comes back to SaveResultCallback, which saves the returned
                        // path and dismisses; the dialog stays open until then.
                        EventCenter.getInstance().dispatch(null, EventId.qing_clouddocs_save_as, this.saveHost.getCurrentPath(), getFullFileName(), callback);
                        return;
                    }
                    saveWithCallback(path, shouldOverwrite);
                    return;
                }
                // A tab with any other tag saves nothing in cloud mode.
                return;
            }
            saveWithCallback(path, shouldOverwrite);
        }
    }

    /**
     * After the SaveAction completes, the tab writes the file and the path is added to the media
     * store; dismissal follows the performSave call directly, so it does not wait for that step
     * unless performSave blocks.
     */
    private void saveWithCallback(final String path, final boolean shouldOverwrite) {
        this.saveAction.performSave(path, new Runnable() {
            @Override
            public final void run() {
                SaveAsDialog.this.currentTab.saveFile(path, shouldOverwrite);
                FileSearcher.insertIntoMediaStore(SaveAsDialog.this.activity, path);
            }
        });
        dismiss();
    }

    /**
     * Repeated calls hide the keyboard only once; the flag is cleared here and set again by
     * onKeyboardVisibilityChanged.
     */
    public final void hideKeyboard() {
        if (this.softInputShown) {
            KeyboardUtils.hideKeyboard(getTabHost().getRootView());
            this.softInputShown = false;
        }
    }

    /**
     * Drops the leading character of the host's extension, so ".pdf" gives "pdf".
     */
    public final String getFileNameOnly() {
        return getTabHost().getSavePath().substring(1);
    }

    protected final boolean isRoamingUser() {
        if (this.saveHost != null) {
            return this.saveHost.isRoaming();
        }
        return false;
    }

    protected final String getRoamingPath() {
        if (this.saveHost != null) {
            return this.saveHost.getRoamingPath();
        }
        return null;
    }

    /**
     * Returns the document's path only when it can be saved over in place: not read-only, not an
     * attachment, not roaming, and not under the app temp folder; otherwise null. A null current
     * path passes these checks and is returned as null.
     */
    public final String getCurrentFilePath() {
        String path;
        if (this.saveHost != null && !OfficeApp.getInstance().getUserSettings().isReadOnly() && !OfficeApp.isAttachment(this.activity) && !this.saveHost.isRoaming() && ((path = this.saveHost.getCurrentPath()) == null || !path.startsWith(OfficeApp.getInstance().tempDir))) {
            return path;
        }
        return null;
    }

    /**
     * Shown name: the current file's name without extension, else the roaming path for roaming
     * users, else the host path stripped of its extension, each normalized.
     */
    protected String getDisplayPath() {
        String filePath = getCurrentFilePath();
        return filePath == null ? isRoamingUser() ? StringUtils.normalizeName(getRoamingPath()) : StringUtils.normalizeName(StringUtils.stripExtension(this.saveHost.getCurrentPath())) : StringUtils.normalizeName(StringUtils.stripExtension(FileUtil.getFileName(filePath)));
    }

    /**
     * True for that feature build, or whenever a name has been entered.
     */
    public final boolean hasSaveTarget() {
        return FeatureChecker.getInstance().isJpMyTCom() || getTabHost().getName().length() != 0;
    }

    public final SaveTab getCurrentTab() {
        return this.currentTab;
    }

    public final void setFilenameProvider(SuggestedNameProvider nameProvider) {
        this.filenameProvider = nameProvider;
    }

    public final void setLocalSaveHandler(LocalSaveHandler handler) {
        this.localSaveHandler = handler;
    }

    public final void setOverwriteHandler(OverwriteHandler handler) {
        this.overwriteHandler = handler;
    }

    public final void setSaveAction(SaveAction action) {
        this.saveAction = action;
    }

    public final void setSaveClickListener(View.OnClickListener saveClickListener) {
        this.saveClickListener = saveClickListener;
    }

    /**
     * Roaming documents in cloud mode keep Save enabled, whatever the caller asks.
     */
    public final void setSaveEnabled(boolean enabled) {
        if (isCloudSupported() && isRoamingUser()) {
            enabled = true;
        }
        getTabHost().setOkEnabled(enabled);
    }

    /**
     * Disabling in that mode instead keeps the navigation shown and re-enables Save.
     */
    public final void setCancelEnabled(boolean enabled) {
        if (!enabled && isCloudSupported() && isRoamingUser()) {
            getTabHost().setNavVisible(true);
            getTabHost().setOkEnabled(true);
        } else {
            getTabHost().setNavVisible(enabled);
        }
    }

    /**
     * Keyboard hiding and tab reset run on every call; focus clearing, cancel, the tab's onDismiss
     * and listener removal happen only when the dialog was showing, so a repeated call does not
     * unregister twice.
     */
    public final void dismiss() {
        SaveAsDialogHolder pd = getPopupDialog();
        hideKeyboard();
        getTabHost().onTabReset();
        boolean dismissed = false;
        if (pd.getDialog().isShowing()) {
            View v = pd.getContentView().findFocus();
            if (v != null) {
                v.clearFocus();
            }
            pd.getDialog().cancel();
            dismissed = true;
        }
        if (dismissed) {
            this.currentTab.onDismiss();
            if (this.phoneLayout) {
                this.activity.removeOrientationListener(getTabHost());
            }
        }
    }

    public final void updateFileName(String name) {
        // An empty name keeps the host's current name; names longer than 80 characters are cut, so
        // 95 characters become the first 80.
        final String saveName = TextUtils.isEmpty(name) ? getTabHost().getName() : name;
        String shortName = saveName.length() > 80 ? saveName.substring(0, 80) : saveName;
        getTabHost().setFileNameText(shortName);
    }

    /**
     * Back is enabled only when a save click listener is set; close is disabled exactly when the
     * extension is in the normalized filter list.
     */
    public void updateSaveState(String selectedExtension) {
        getTabHost().setBackEnabled(this.saveClickListener != null);
        if (StringUtils.arrayContains(getFilterExtensions(), selectedExtension)) {
            getTabHost().setCloseEnabled(false);
        } else {
            getTabHost().setCloseEnabled(true);
        }
    }

    /**
     * Final entry point used by the host's format callback, routed through the overridable
     * updateSaveState.
     */
    protected final void refreshSaveState(String selectedExtension) {
        updateSaveState(selectedExtension);
    }

    /**
     * In cloud mode the local tab reads as export and the cloud tab as save-as; a roaming document
     * then hides the tabs and shows the save-to-roaming title, replacing the text just set. The
     * host switches tabs in every mode.
     */
    public final void selectTab(String tag) {
        if (isCloudSupported()) {
            if ("local_tab".equals(tag)) {
                getTabHost().setTitleText(this.activity.getString(R.string.documentmanager_qing_roamingdoc_saveas_export));
                getTabHost().setExportMode(true);
                getTabHost().setSaveText(this.activity.getString(R.string.documentmanager_qing_roamingdoc_saveas_export));
            } else if ("cloud_storage_tab".equals(tag)) {
                getTabHost().setTitleText(this.activity.getString(R.string.public_saveAs));
                getTabHost().setExportMode(false);
                getTabHost().setSaveText(this.activity.getString(R.string.public_save));
            }
            if (this.saveHost.isRoaming()) {
                getTabHost().setTabVisible(false);
                getTabHost().setRoamingNewFileVisible(true);
                getTabHost().setTitleText(this.activity.getString(R.string.documentmanager_qing_roamingdoc_saveas_save_to_roaming));
                getTabHost().setSaveText(this.activity.getString(R.string.public_save));
            } else {
                getTabHost().setTabVisible(true);
                getTabHost().setRoamingNewFileVisible(false);
            }
        }
        getTabHost().setCurrentTabByTag(tag);
    }

    public final boolean isShowing() {
        return getPopupDialog().getDialog().isShowing();
    }

    public final void setFilterExtensions(String[] filterExtensions) {
        this.filterExtensions = filterExtensions;
    }

    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Only a call that actually opens the dialog does the setup below; while the dialog is
     * showing, the call does nothing.
     */
    public final void show() {
        SaveAsDialogHolder pd = getPopupDialog();
        boolean shown = false;
        if (!pd.getDialog().isShowing()) {
            pd.getDialog().show();
            pd.getDialog().setContentView(pd.getContentView());
            shown = true;
        }
        if (shown) {
            String str = TAG;
            if (this.phoneLayout) {
                this.activity.addOrientationListener(getTabHost());
            }
            if (FeatureChecker.isTv()) {
                getTabHost().onTabSelected();
            }
            // The first show picks the local tab, or the cloud tab for those feature builds; later
            // shows reselect the remembered tab so its title and mode are applied again.
            if (this.currentTab == null) {
                this.currentTab = this.tabsByTag.get("local_tab");
                if (FeatureChecker.getInstance().isJpSmartBiz() || FeatureChecker.getInstance().isOmsb()) {
                    this.currentTab = this.tabsByTag.get("cloud_storage_tab");
                }
            } else {
                selectTab(this.currentTab.getTabTag());
            }
            updateFileName(getDisplayPath());
            // Offered formats become lower case with a dot, so "DOCX" gives ".docx".
            String[] dotExtensions = new String[this.fileExtensions.length];
            for (int i = 0; i < this.fileExtensions.length; i++) {
                dotExtensions[i] = "." + this.fileExtensions[i].toLowerCase();
            }
            // The filter extensions are stored back normalized, so later calls see dotted
            // lower-case values.
            String[] currentFilterExts = getFilterExtensions();
            getTabHost().setTabs(dotExtensions);
            this.filterExtensions = currentFilterExts;
            // Without a name provider the first format is the default; the provider's value gets
            // the same treatment, so "pdf" becomes ".pdf".
            String ext = this.fileExtensions[0];
            String name = this.filenameProvider != null ? this.filenameProvider.getSuggestedName() : ext;
            String selectedExt = "." + name.toLowerCase();
            getTabHost().setFormatText(selectedExt);
            applyFilterType(selectedExt);
            updateSaveState(selectedExt);
            this.currentTab.refresh();
            this.currentTab.onShow();
        }
    }

    public final void setNavVisible(boolean visible) {
        getTabHost().setNavVisible(visible);
    }

    public final boolean isSoftInputShown() {
        return this.softInputShown;
    }

    public final void refreshSaveStateFromName() {
        updateSaveState(getTabHost().getSavePath());
    }

    /**
     * Called instead of the plain save for local-tab saves in cloud mode.
     */
    public interface LocalSaveHandler {
        void saveLocal(String path, Runnable onDone);
    }

    /**
     * onSave passes the extension, a runnable that calls save as onConfirm, and a no-op as
     * onCancel.
     */
    public interface OverwriteHandler {
        void checkOverwrite(String format, Runnable onConfirm, Runnable onCancel);
    }

    public interface SaveAction {
        void performSave(String path, Runnable onDone);
    }

    /**
     * The source document; isRoaming switches the save route, button states and titles.
     */
    public interface SaveHost {
        String getCurrentPath();

        String getRoamingPath();

        boolean isRoaming();
    }

    public interface SuggestedNameProvider {
        String getSuggestedName();
    }

    /**
     * Receives the tab host's user events and forwards them to the dialog; the byte constructor
     * only reaches the private one.
     */
    final class SaveTabListenerImpl implements SaveAsCallback {
        private SaveTabListenerImpl() {
        }

        SaveTabListenerImpl(byte b) {
            this();
        }

        @Override
        public final void onLocalTab() {
            SaveAsDialog.this.selectTab("local_tab");
        }

        /**
         * Waits up to 10 × 200 ms, about 2 s, on the calling thread; if the tab is still missing
         * it is created here so the selection below finds it.
         */
        @Override
        public final void onRoamingTab() {
            if (!SaveAsDialog.this.tabsByTag.containsKey("cloud_storage_tab")) {
                // Give the background task a short while to create the cloud tab.
                int retry = 10;
                while (retry > 0 && !SaveAsDialog.this.tabsByTag.containsKey("cloud_storage_tab")) {
                    SystemClock.sleep(200L);
                    retry--;
                }
                if (!SaveAsDialog.this.tabsByTag.containsKey("cloud_storage_tab")) {
                    SaveAsDialog.this.addCloudTab();
                    SaveAsDialog.this.getTabHost().setTabView("cloud_storage_tab", SaveAsDialog.this.tabsByTag.get("cloud_storage_tab").getView());
                }
            }
            SaveAsDialog.this.selectTab("cloud_storage_tab");
        }

        @Override
        public final boolean isRoamingEnabled() {
            return SaveAsDialog.this.saveHost.isRoaming();
        }

        /**
         * Returns to the cloud tab.
         */
        @Override
        public final void onBack() {
            SaveAsDialog.this.selectTab("cloud_storage_tab");
        }

        @Override
        public final void onClose() {
            SaveAsDialog.this.dismiss();
        }

        @Override
        public final void onEncryptClick(Button button) {
            if (SaveAsDialog.this.saveClickListener != null) {
                SaveAsDialog.this.saveClickListener.onClick(button);
            }
        }

        @Override
        public final void onNameChanged() {
            // Skipped when no tab is selected yet or for that feature build.
            if (SaveAsDialog.this.currentTab != null && !FeatureChecker.getInstance().isJpMyTCom()) {
                SaveAsDialog.this.currentTab.onCurrentChanged();
            }
        }

        /**
         * Rejects invalid names with a toast; with an overwrite handler the handler decides from
         * the extension and runs save on confirm; otherwise it saves directly.
         */
        @Override
        public final void onSave() {
            if (!FileUtils.isValidFileName(SaveAsDialog.this.getTabHost().getName())) {
                ToastUtil.show(R.string.public_invalidFileNameTips, Toast.LENGTH_SHORT);
            } else if (SaveAsDialog.this.overwriteHandler != null) {
                SaveRunnable onOverwrite = new SaveRunnable(SaveAsDialog.this);
                CancelNoOpRunnable onCancel = new CancelNoOpRunnable(SaveAsDialog.this);
                SaveAsDialog.this.overwriteHandler.checkOverwrite(SaveAsDialog.this.getFileNameOnly(), onOverwrite, onCancel);
            } else {
                SaveAsDialog.this.save();
            }
        }

        @Override
        public final void onTabChanged(String tag) {
            // Unknown tags leave currentTab unchanged; otherwise the new tab gets the current
            // extension as its filter before its selected hook runs.
            SaveTab selectedTab = SaveAsDialog.this.tabsByTag.get(tag);
            if (selectedTab != null) {
                SaveAsDialog.this.currentTab = selectedTab;
                SaveAsDialog.this.currentTab.setFilterType(SaveAsDialog.this.getFileNameOnly());
                SaveAsDialog.this.currentTab.onTabSelected();
            }
        }

        /**
         * The format is expected with a leading dot, since applyFilterType drops the first
         * character.
         */
        @Override
        public final void onFormatSelected(String format) {
            SaveAsDialog.this.applyFilterType(format);
            SaveAsDialog.this.refreshSaveState(format);
            SaveAsDialog.this.currentTab.refresh();
        }

        @Override
        public final boolean isRoamingMode() {
            return SaveAsDialog.isCloudSupported();
        }

        @Override
        public final void onKeyboardVisibilityChanged(boolean isShown) {
            String str = SaveAsDialog.TAG;
            String str2 = "OnSizeChange soft input is show? " + isShown;
            // Read by hideKeyboard and by the back-key handling.
            SaveAsDialog.this.softInputShown = isShown;
        }
    }
}
