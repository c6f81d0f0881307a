/*
 * Recent-list mode, reporting number 7. It shows recent folders with pin check boxes and offers a
 * selection layout for removing entries from the recent list. The selecting flag picks between the
 * recent and delete layouts. onEnterSelect sets it, and back, or reset when SwitchModeHandler
 * leaves this mode, clears it. Pins and removals go to RecentFilesManager. Opening a folder or
 * leaving the list switches the host back to BrowseMode (1).
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.util.Map;
import android.widget.Toast;

public final class RecentMode extends BaseBrowserMode {
    /**
     * Holds WindowUtils.isTablet's result. When it is false, the recent delete entry and the
     * delete-record label are set up.
     */
    private boolean isPhone;
    /**
     * True while rows are being chosen for removal; onEnter rebuilds whichever layout matches it.
     */
    private boolean selecting = false;
    private FileBrowser2 host;
    private RecentFilesManager recentFiles;

    public RecentMode(final FileBrowser2 host) {
        this.host = host;
        this.isPhone = WindowUtils.isTablet((Context)this.host.activityController);
        this.recentFiles = RecentFilesManager.getInstance(host.activityController);
    }

    private void showRecentLayout() {
        // Sort flag -1, as in BrowseMode's root layout; BrowseMode's normal layout restores the
        // saved flag.
        this.host.setSortFlag2(-1);
        if (!this.isPhone) {
            final View contentDelete = this.host.getDeleteButtonView();
            contentDelete.findViewById(R.id.delete_enter_group).setVisibility(View.GONE);
            contentDelete.findViewById(R.id.delete_recent_enter_group).setVisibility(View.VISIBLE);
        }
        // Thumbtack check boxes are enabled so rows can be pinned through onItemCheckChanged.
        this.host.setCloseVisibility(true).setDeleteVisibility(true).setBottomDeleteVisibility(false).setSortVisibility(false).setSearchButtonVisibility(8).setTitleCategoryBarVisibility2(false).setFileItemCheckBoxEnabled2(false).setFileItemDateVisibility2(false).setFileItemSizeVisibility2(false).setThumbtackCheckBoxEnabled2(true).setFileItemDeleteButtonEnabled2(false).setFileItemPropertyButtonEnabled2(false).setFileItemClickable2(true).setBottomBarVisibility(true).setDeleteBarVisibility(false).notifyDataSetChanged();
        // Runs after the chain, so it overrides the bottom bar shown just above.
        if (OfficeApp.getInstance().isStartModeOne()) {
            this.host.setBottomBarVisibility(false);
        }
    }

    private void showDeleteLayout() {
        this.host.setSortFlag2(-1);
        // Row check boxes replace the thumbtack ones so rows can be marked for removal.
        this.host.setCloseVisibility(false).setDeleteVisibility(false).setBottomDeleteVisibility(true).setSortVisibility(false).setSearchButtonVisibility(8).setTitleCategoryBarVisibility2(false).setFileItemCheckBoxEnabled2(true).setFileItemDateVisibility2(false).setFileItemSizeVisibility2(false).setThumbtackCheckBoxEnabled2(false).setFileItemDeleteButtonEnabled2(false).setFileItemPropertyButtonEnabled2(false).setFileItemClickable2(true).setDeleteBarVisibility(true).notifyDataSetChanged();
    }

    private void removeRecentPath(final String s) {
        this.recentFiles.removeRecent(s);
    }

    @Override
    public final void onEnterSelect() {
        this.selecting = true;
        this.showDeleteLayout();
        // When isPhone is false, the label shows a zero count and the bottom delete button starts
        // disabled.
        if (!this.isPhone) {
            this.onDeleteAction("( 0 )");
            this.host.getBottomDeleteButtonView().setEnabled(false);
        }
    }

    @Override
    public final void onItemClick(final FileEntry2 entry, final int n) {
        // While selecting, a click toggles the row's check. Otherwise only an existing directory
        // is opened, by switching to mode 1 and then entering it.
        if (this.selecting) {
            this.host.setCheckChangeItem(entry);
        } else if (entry.exists() && entry.isDirectory()) {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 1, host.getFileBrowserType());
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_enterFolder, entry, n, host.getFileBrowserType());
        } else {
            // Any other entry shows the not-exist message. It is removed from the recent list and
            // the list refreshed only when its path passes isPathAllowed.
            final ActivityController activity = this.host.activityController;
            ToastUtil.showText(this.host.activityController.getText(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
            if (FileUtilsHelper.isPathAllowed(entry.getPath())) {
                this.removeRecentPath(entry.getPath());
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, this.host.getFileBrowserType());
            }
        }
    }

    @Override
    public final void onItemCheckChanged(final FileEntry2 entry, final boolean check) {
        // Checking pins the folder and unchecking unpins it. For a LocalFile, the new state is
        // also copied into data.selected.
        if (check) {
            this.recentFiles.pinFolder(entry.getPath());
        } else {
            this.recentFiles.unpinFolder(entry.getPath());
        }
        if (entry instanceof LocalFile) {
            ((LocalFile)entry).data.selected = check;
        }
    }

    @Override
    public final void onCheckedItemsChanged(final Map<FileEntry2, Boolean> map) {
        // Removes every checked path. If all entries were checked, e.g. 3 of 3, the list is left
        // by switching to mode 1 and going back; otherwise, e.g. 2 of 3, it is refreshed. An empty
        // map counts as all checked, since 0 == 0.
        int n = 0;
        for (Map.Entry<FileEntry2, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                this.removeRecentPath(entry.getKey().getPath());
                ++n;
            }
        }
        if (n == map.size()) {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 1, this.host.getFileBrowserType());
            // This back and the refresh below carry no browser type, so FileBrowserController
            // handles them with the TYPE_DM presenter.
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_backFolder);
        } else {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder);
        }
    }

    @Override
    public final int getMode() {
        // This stays 7 even when the object is cached under 4. Such a host is kept on a request
        // for 7, because the number matches getMode.
        return 7;
    }

    @Override
    public final void onDeleteAction(final String s) {
        // The delete-record label is set only when isPhone is false.
        if (!this.isPhone) {
            this.host.setDeleteText(this.host.activityController.getString(R.string.documentmanager_deleteRecord) + s);
        }
    }

    @Override
    public final void onClose() {
        EventCenter.getInstance().dispatch(null, EventId.filebrowser_close, false, this.host.getFileBrowserType());
    }

    @Override
    public final void onItemRemoved(final FileEntry2 entry) {
        // Removing a row drops its path from the recent list and refreshes the listing.
        this.removeRecentPath(entry.getPath());
        EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, this.host.getFileBrowserType());
    }

    @Override
    public final void reset() {
        // Called by SwitchModeHandler when another mode takes over, so the cached object comes
        // back in the recent layout.
        this.selecting = false;
    }

    @Override
    public final void onBack() {
        // The first back leaves selection; a back outside selection leaves the recent list for
        // BrowseMode.
        if (this.selecting) {
            this.showRecentLayout();
            this.selecting = false;
        } else {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 1, this.host.getFileBrowserType());
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_backFolder);
        }
    }

    @Override
    public final void onEnter() {
        if (this.selecting) {
            this.showDeleteLayout();
        } else {
            this.showRecentLayout();
        }
    }
}
