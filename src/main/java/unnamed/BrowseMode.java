/*
 * Default browsing mode, number 1. It shows folder contents and turns user actions into
 * EventCenter events; most of them carry the host's browser type so FileBrowserController picks
 * the matching presenter. onPathChanged records the current path that onEnter and onEnterSelect
 * later test, and it picks a root, normal or recent layout from a keyword. Clicking a folder
 * switches to mode 1 and enters the folder, clicking a file opens it, and entering selection moves
 * to DeleteMode (2). TYPE_AD browsers skip the path and layout work in onPathChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.io.File;
import android.widget.Toast;

public class BrowseMode extends BaseBrowserMode {
    /**
     * Holds WindowUtils.isTablet's result. When true, the documents_back_* images are used and the
     * delete-label and panel setup below is skipped.
     */
    private boolean isPhone;
    private FileBrowser2 host;
    /**
     * Location value from the last onPathChanged call.
     */
    private int currentMode = 0;
    /**
     * Path of the folder shown, set by onPathChanged only for non-TYPE_AD browsers. The value
     * "ROOT" selects the root layout and images.
     */
    private String currentPath;

    public BrowseMode(FileBrowser2 fileBrowser2) {
        this.host = fileBrowser2;
        this.isPhone = WindowUtils.isTablet((Context)this.host.activityController);
    }

    /**
     * Root listing: no check boxes, dates, sizes, sort or search, only clickable items and the
     * path gallery.
     */
    private void showRootLayout() {
        if (this.isPhone) {
            this.host.setUpDirImage(R.drawable.documents_back_home);
        } else {
            this.host.setUpDirImage(R.drawable.phone_documents_back_white);
        }
        // Sort flag -1 is applied only to non-TYPE_AD browsers; TYPE_AD keeps its current flag.
        if (!this.host.getFileBrowserType().equals(BrowseType.TYPE_AD)) {
            this.host.setSortFlag2(-1);
        }
        this.host.setCloseVisibility(true).setDeleteVisibility(false).setBottomDeleteVisibility(false).setSortVisibility(false).setSearchButtonVisibility(8).setTitleCategoryBarVisibility2(false).setFileItemCheckBoxEnabled2(false).setFileItemDateVisibility2(false).setFileItemSizeVisibility2(false).setThumbtackCheckBoxEnabled2(false).setFileItemDeleteButtonEnabled2(false).setFileItemPropertyButtonEnabled2(false).setFileItemClickable2(true).setBottomBarVisibility(false).setDeleteBarVisibility(false).setPathGalleryVisibility(true).notifyDataSetChanged();
    }

    private void showNormalLayout() {
        // Restores the sort flag saved in the app state store, replacing the -1 set by the root
        // layout and by RecentMode.
        final int apn = OfficeApp.getInstance().getAppStateStore().getSortFlag();
        this.host.setSortFlag2(apn);
        // When isPhone is false, TYPE_AD uses panel 0 and other types use panel 1, and the delete
        // button text goes back to the plain delete label.
        if (!this.isPhone) {
            if (this.host.getFileBrowserType().equals(BrowseType.TYPE_AD)) {
                this.host.switchPanel(0);
            } else {
                this.host.switchPanel(1);
            }
            TextView textView = (TextView)this.host.getDeleteButtonView().findViewById(R.id.delete_enter_txt);
            textView.setText(R.string.public_delete);
        }
        if (!this.host.getFileBrowserType().equals(BrowseType.TYPE_AD)) {
            this.host.setPathGalleryVisibility(true);
        }
        // Shows the normal delete entry and hides the recent-list one, the reverse of
        // RecentMode.showRecentLayout.
        if (!this.isPhone) {
            View contentDelete = this.host.getDeleteButtonView();
            contentDelete.findViewById(R.id.delete_enter_group).setVisibility(View.VISIBLE);
            contentDelete.findViewById(R.id.delete_recent_enter_group).setVisibility(View.GONE);
        }
        this.host.setCloseVisibility(true)
                .setDeleteVisibility(true)
                .setBottomDeleteVisibility(false)
                .setSortVisibility(true)
                .setSearchButtonVisibility(View.VISIBLE)
                .setTitleCategoryBarVisibility2(true)
                .setFileItemCheckBoxEnabled2(false)
                .setFileItemDateVisibility2(true)
                .setFileItemSizeVisibility2(true)
                .setThumbtackCheckBoxEnabled2(false)
                .setFileItemDeleteButtonEnabled2(false)
                .setFileItemPropertyButtonEnabled2(true)
                .setFileItemClickable2(true)
                .setBottomBarVisibility(true)
                .setSearchBarVisibility(false)
                .setDeleteBarVisibility(false)
                .notifyDataSetChanged();
    }

    @Override
    public final void onEnterSelect() {
        // If the current folder no longer exists on disk, the browser goes back one folder instead
        // of entering delete mode. TYPE_AD skips this check because onPathChanged never sets its
        // path.
        if (this.host.getFileBrowserType() != BrowseType.TYPE_AD && !new File(this.currentPath).exists()) {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_backFolder, this.host.getFileBrowserType());
            return;
        }
        // Mode 2 is DeleteMode. When isPhone is false the count label starts at "( 0 )", and the
        // bottom delete button starts disabled.
        EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 2, this.host.getFileBrowserType());
        if (!this.isPhone) {
            final String countString = this.host.activityController.getString(R.string.documentmanager_deleteDocument);
            this.host.setDeleteText(countString + "( 0 )");
        }
        this.host.getBottomDeleteButtonView().setEnabled(false);
        OfficeApp.getInstance().trackPageViewNamed("public_file_deletemode");
    }

    /**
     * Called on navigation with the new folder data and a keyword: "root", "normal" or
     * "recent_mode". Any other keyword changes only the stored path and the up-directory image.
     */
    @Override
    public final void onPathChanged(int currentMode, LocalFileData data, String recentMode) {
        this.currentMode = currentMode;
        if (!this.host.getFileBrowserType().equals(BrowseType.TYPE_AD)) {
            this.currentPath = data.path;
            if ("root".equals(recentMode)) {
                this.showRootLayout();
            } else if ("normal".equals(recentMode)) {
                this.showNormalLayout();
            } else if ("recent_mode".equals(recentMode)) {
                // The recent list opens as mode 4 when isPhone is true and as mode 7 otherwise;
                // SwitchModeHandler builds a RecentMode for both numbers.
                if (this.isPhone) {
                    EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 4, this.host.getFileBrowserType());
                } else {
                    EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 7, this.host.getFileBrowserType());
                }
                OfficeApp.getInstance().trackPageViewNamed("public_recentplace_more");
            }
            // The up-directory image depends on isPhone and, when isPhone is true, on whether the
            // path is "ROOT".
            if (this.isPhone) {
                if (data.path.equals("ROOT")) {
                    this.host.setUpDirImage(R.drawable.documents_back_sdcard);
                } else {
                    this.host.setUpDirImage(R.drawable.documents_back_folder);
                }
            } else {
                this.host.setUpDirImage(R.drawable.phone_documents_back_white);
            }
        }
    }

    @Override
    public final void onItemClick(final FileEntry2 entry, int n) {
        // Only LocalFile entries are handled; any other entry type is ignored.
        if (!(entry instanceof LocalFile)) {
            return;
        }
        final LocalFile localFile = (LocalFile)entry;
        // The entry whose data id is the documentmanager_filemanager string opens a
        // FileBrowserChooser instead of a folder.
        if (localFile.data.id == R.string.documentmanager_filemanager) {
            new FileBrowserChooser(this.host.activityController).show();
            return;
        }
        if (entry.isDirectory()) {
            // For an allowed path, an existing folder first switches to mode 1 so it opens in the
            // browse layout. A missing folder shows the not-exist message, is removed from the
            // recent list, and the listing is refreshed.
            if (FileUtilsHelper.isPathAllowed(entry.getPath())) {
                final RecentFilesManager instance = RecentFilesManager.getInstance(this.host.activityController);
                if (entry.exists() && entry.isDirectory()) {
                    EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 1, this.host.getFileBrowserType());
                    EventCenter.getInstance().dispatch(null, EventId.filebrowser_enterFolder, entry, n, this.host.getFileBrowserType());
                    return;
                }
                final ActivityController activity = this.host.activityController;
                ToastUtil.showText(this.host.activityController.getString(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
                instance.removeRecent(entry.getPath());
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, this.host.getFileBrowserType());
                return;
            }
            // Paths that fail isPathAllowed enter the folder with no existence check and no mode
            // switch.
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_enterFolder, localFile, n, this.host.getFileBrowserType());
        } else {
            // Files open with their list position n, which OpenFileHandler passes on because it is
            // an Integer.
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_openFile, localFile, n, this.host.getFileBrowserType());
        }
    }

    /**
     * Mode number 1, the value SwitchModeHandler compares against and caches this mode under.
     */
    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public final void onClose() {
        // Closes with result false; BackFolderHandler sends true when it closes from the root.
        EventCenter.getInstance().dispatch(null, EventId.filebrowser_close, false, this.host.getFileBrowserType());
    }

    @Override
    public final void onBack() {
        // When hideSortBar() returns true, nothing else happens. Otherwise the delete popup is
        // hidden and the browser goes up one folder.
        if (!this.host.hideSortBar()) {
            EventCenter.getInstance().dispatch(null, EventId.hide_delete_file_pop);
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_backFolder, this.host.getFileBrowserType());
        }
    }

    @Override
    public final void onEnter() {
        // A path of "ROOT" on a non-TYPE_AD browser gets the root layout. A path of exactly "root"
        // on a non-TYPE_AD browser gets neither layout. Every other case, including a null path,
        // gets the normal layout.
        if ("ROOT".equals(this.currentPath) && !this.host.getFileBrowserType().equals(BrowseType.TYPE_AD)) {
            this.showRootLayout();
        } else if (!"root".equals(this.currentPath) || this.host.getFileBrowserType().equals(BrowseType.TYPE_AD)) {
            this.showNormalLayout();
        }
        // When isPhone is false, the multi-document indicator is hidden except for TYPE_AD and
        // TYPE_DM, which refresh its count instead.
        if (!this.isPhone) {
            if (!this.host.getFileBrowserType().equals(BrowseType.TYPE_AD) && !this.host.getFileBrowserType().equals(BrowseType.TYPE_DM)) {
                this.host.setMultiDocVisibility(View.GONE);
            } else {
                this.host.updateMultiDocCount();
            }
        }
    }
}
