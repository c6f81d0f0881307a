/*
 * Runs the device-storage tab of the save-as dialog: a navigator tracks the current directory and
 * a file list view shows it inside a full-size container. The list drives navigation through
 * LocalFileCallback, and navigator events come back through SaveResultListener, which posts
 * message 0 to a handler that reworks the list controls for root or folder and recomputes the save
 * state. The tab also listens for storage changes and reloads the root list two seconds after one.
 * The storage listener and the orientation hook are added on show and removed on dismiss.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.savedialog.view.SaveDialogFileListView;

import java.io.File;

public class LocalStorageTab extends SaveTab implements OfficeApp.StorageListener {
    public static final String TAG = LocalStorageTab.class.getName();
    /**
     * Holds the current directory; its isAtRoot decides whether the list shows the storage roots
     * or a folder.
     */
    private FileNavigator2 pathProvider;
    private SaveDialogFileListView fileListView;
    private String initialPath;

    // hosts
    private ActivityController activity;
    private SaveAsDialog host;

    // views
    private LinearLayout container;

    // Ui stuff
    private boolean isSimpleMode;

    public LocalStorageTab(SaveAsDialog host, String initialPath) {
        this.activity = host.activity;
        this.host = host;
        this.initialPath = initialPath;
        pathProvider = new FileNavigator2(this.activity, BrowseType.TYPE_SAVEAS, new SaveResultListener());
        container = new LinearLayout(this.activity);
        container.removeAllViews();
        fileListView = new SaveDialogFileListView(this.activity, new LocalFileCallback(), true);
        // The list fills the container.
        container.addView(fileListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Simple mode on pads or tablets: the handler then leaves the host nav, the path display
        // and the keyboard alone.
        isSimpleMode = FeatureChecker.isPad() || WindowUtils.isTablet((Context) this.activity);
        OfficeApp.getInstance().addStorageListener(this);
        // Starts at the root when there is no initial path, saving to the device is forbidden, or
        // the path is write-blocked; otherwise it opens the folder that holds the initial file.
        if (this.initialPath == null || FeatureChecker.getInstance().isSaveToDeviceForbidden() || StorageUtils2.isWriteBlocked(this.activity, this.initialPath)) {
            fileListView.updateFileItem(pathProvider.reload(true), false);
        } else {
            fileListView.updateFileItem(pathProvider.enterDirectory((new File(this.initialPath)).getParent()), false);
        }
    }

    /**
     * Write access is checked on the navigator's current directory each time it is asked.
     */
    private boolean isWritableDir() {
        return FileUtils.canWrite(pathProvider.getCurrentEntry().path);
    }

    @Override
    public final String getFolderPath() {
        return getFolderFor(null);
    }

    @Override
    public final String getTabTag() {
        return "local_tab";
    }

    @Override
    public final void onShow() {
        // At the root the entries are reloaded on each show; inside a folder the listing is kept.
        if (pathProvider.isAtRoot()) {
            fileListView.updateFileItem(pathProvider.reload(true), false);
        }
        activity.addOrientationListener(fileListView);
        // Dismissing drops the storage listener, so each show puts it back, once.
        OfficeApp.getInstance().removeStorageListener(this);
        OfficeApp.getInstance().addStorageListener(this);
        // The handler reapplies root or folder controls for the current state.
        handler.sendEmptyMessage(0);
    }

    /**
     * Back sends the list to the root rather than one level up.
     */
    @Override
    public final void onBackPressed() {
        fileListView.goToRoot();
    }

    /**
     * Saving is blocked at the root and in folders that cannot be written; otherwise it follows
     * whether the host has a save target.
     */
    @Override
    public final void onCurrentChanged() {
        if (pathProvider.isAtRoot()) {
            host.setSaveEnabled(false);
        } else if (!isWritableDir()) {
            host.setSaveEnabled(false);
        } else {
            host.setSaveEnabled(host.hasSaveTarget());
        }
    }

    @Override
    public final boolean isRoamingSaveAvailable() {
        return false;
    }

    /**
     * A null path counts as not existing.
     */
    @Override
    public final boolean isFileExists(String file) {
        boolean b = false;
        if (file != null) {
           b = new File(file).exists();
        }
        return b;
    }

    @Override
    public final View getView() {
        return container;
    }

    /**
     * The argument is ignored: the result is the current directory with one trailing separator
     * added if missing, so /sdcard/Docs becomes /sdcard/Docs/.
     */
    @Override
    public final String getFolderFor(String path) {
        String nv = pathProvider.getCurrentEntry().path;
        return nv.endsWith(File.separator) ? nv : nv + File.separator;
    }

    @Override
    public final void onDismiss() {
        activity.removeOrientationListener(fileListView);
        OfficeApp.getInstance().removeStorageListener(this);
    }

    /**
     * The reload is delayed two seconds and applied only at the root, where the storage entries
     * are listed; a change while inside a folder leaves that listing.
     */
    @Override
    public final void onStorageStateChanged() {
        container.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (pathProvider.isAtRoot()) {
                    fileListView.updateFileItem(pathProvider.reload(true), false);
                }
            }
        }, 2000L);
    }

    @Override
    public final void setFilterType(String filter) {
        fileListView.setFilterTypes(filter);
    }

    @Override
    public final void saveFile(String path, boolean b) {
        // default
    }

    /**
     * Bound to the looper of the thread that builds the tab, and it reacts the same to any
     * message. At the root it hides the sort, info, back and add-folder controls and sets a
     * choose-location text; inside a folder they return and add-folder follows write access. Save
     * state and file-name checks run after either branch.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (pathProvider.isAtRoot()) {
                fileListView.setCanShowTitleCategoryBar(false);
                fileListView.setSortFlag(-1);
                fileListView.setFileItemInfoVisibility(false, false);
                fileListView.setBackFolderButtonVisibility(false);
                fileListView.setAddFolderButtonVisibility(false);
                if (SaveAsDialog.isCloudSupported()) {
                    fileListView.setSavePathText(R.string.documentmanager_qing_roamingdoc_saveas_export_select);
                } else {
                    fileListView.setSavePathText(R.string.public_save_choose_position);
                }
                fileListView.refreshList();
                if (!isSimpleMode) {
                    host.setNavVisible(false);
                    fileListView.showSavePathText();
                }
            } else {
                fileListView.setCanShowTitleCategoryBar(true);
                fileListView.setSortFlag(OfficeApp.getInstance().getAppStateStore().getSortFlag());
                fileListView.setFileItemInfoVisibility(true, true);
                fileListView.setBackFolderButtonVisibility(true);
                fileListView.setAddFolderButtonVisibility(isWritableDir());
                if (!isSimpleMode) {
                    host.setNavVisible(true);
                    fileListView.showPathGallery();
                }
            }
            onCurrentChanged();
            host.refreshSaveStateFromName();
            if (!isSimpleMode) {
                host.hideKeyboard();
            }
        }
    };
    /**
     * Set by the list view through setListener; SaveResultListener forwards navigator events to it
     * once set.
     */
    private PathEventListener panelListener;

    /**
     * Bridges list view requests to the navigator and the host; the folder queries all end in
     * getFolderFor.
     */
    final class LocalFileCallback implements SavePanel {
        private LocalFileCallback() {
            // do nothing default
        }

        /**
         * At the root this dismisses the whole dialog and returns true; inside a folder it returns
         * false and does nothing.
         */
        @Override
        public final boolean isCloudTab() {
            boolean b = false;
            if (pathProvider.isAtRoot()) {
                host.dismiss();
                b = true;
            }
            return b;
        }

        /**
         * True only inside a writable folder.
         */
        @Override
        public final boolean isLocalTab() {
            return !pathProvider.isAtRoot() && isWritableDir();
        }

        @Override
        public final boolean isFileExists(String path) {
            boolean b = false;
            if (path != null) {
                return new File(path).exists();
            }
            return b;
        }

        @Override
        public final void updateFileName(String name) {
            host.updateFileName(name);
        }

        /**
         * Entering a folder goes through the navigator, and any exception it throws passes to the
         * caller.
         */
        @Override
        public final FileEntry2 resolveFile(FileEntry2 filepath) throws Exception {
            return pathProvider.enterDirectory(filepath.getPath());
        }

        @Override
        public final String getFolderPath() {
            return getSaveName();
        }

        @Override
        public final String getSaveName() {
            return getFolderFor(null);
        }

        /**
         * Steps the navigator one level up.
         */
        @Override
        public final FileEntry2 getTabView() {
            return pathProvider.goBack();
        }

        @Override
        public final FileEntry2 getRootFile() {
            return pathProvider.reload(false);
        }

        @Override
        public final FileEntry2[] listFiles(String filter, String filePath) {
            return pathProvider.loadSubPath(filter, filePath);
        }

        @Override
        public final void setListener(PathEventListener listener) {
            panelListener = listener;
        }

        /**
         * A crumb click jumps the navigator straight to that path and refreshes the list with the
         * result.
         */
        @Override
        public final void setTabHandler(PathItem file) {
            fileListView.updateFileItem(pathProvider.enterDirectory(file.path), false);
        }
    }

    final class SaveResultListener implements PathEventListener {
        private SaveResultListener() {
            // do nothing default
        }

        /**
         * Each navigator event queues a control update and is passed on to the panel listener when
         * one is set.
         */
        @Override
        public final void onPathEvent(String event, int status, LocalFileData result1, String result2) {
            handler.sendEmptyMessage(0);
            if (panelListener != null) {
                panelListener.onPathEvent(event, status, result1, result2);
            }
        }
    }

    @Override
    public final void refresh() {
        fileListView.refreshList();
    }

    /**
     * Queues a control update and refreshes the list directly.
     */
    @Override
    public final void onTabSelected() {
        handler.sendEmptyMessage(0);
        fileListView.refreshList();
    }
}
