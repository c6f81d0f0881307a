package unnamed;

import android.widget.Toast;
import cn.norvavio.moffice_eng.R;

import java.io.File;

/**
 * Mode 6, the search results. The search bar stays up; a folder opens in mode 1 and a file opens
 * as in BrowseMode. Selecting hands over to delete mode 2, whose back returns here while the list
 * is still searchable.
 */
public final class SearchMode extends BaseBrowserMode {
    private FileBrowser2 host;

    public SearchMode(FileBrowser2 fileBrowser) {
        this.host = fileBrowser;
    }

    @Override
    public final void onEnter() {
        this.host.setCloseVisibility(true).setDeleteVisibility(true).setBottomDeleteVisibility(false).setSortVisibility(true).setTitleCategoryBarVisibility2(true).setFileItemCheckBoxEnabled2(false).setFileItemDateVisibility2(true).setFileItemSizeVisibility2(true).setThumbtackCheckBoxEnabled2(false).setFileItemDeleteButtonEnabled2(false).setFileItemPropertyButtonEnabled2(true).setFileItemClickable2(true).setDeleteBarVisibility(false).setSearchBarVisibility(true).notifyDataSetChanged();
    }

    @Override
    public final void onEnterSelect() {
        EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 2, this.host.getFileBrowserType());
    }

    @Override
    public final void onItemClick(final FileEntry2 entry, final int n) {
        if (!entry.exists()) {
            ToastUtil.showText(this.host.activityController.getString(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
        } else if (entry.isDirectory()) {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 1, this.host.getFileBrowserType());
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_enterFolder, entry, n, this.host.getFileBrowserType());
        } else {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_openFile, entry, n, this.host.getFileBrowserType());
        }
    }

    @Override
    public final void onItemRemoved(final FileEntry2 entry) {
        // A result deleted from its info panel is dropped from the shown results.
        if (!new File(entry.getPath()).exists()) {
            this.host.refreshWith(null);
        }
    }

    @Override
    public final int getMode() {
        return 6;
    }

    @Override
    public final void onClose() {
        EventCenter.getInstance().dispatch(null, EventId.filebrowser_close, false, this.host.getFileBrowserType());
    }

    @Override
    public final void onBack() {
        // Back ends the search, restores the full lists and returns to browsing.
        this.host.clearSearch();
        this.host.setSearchBarVisibility(false);
        EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 1, this.host.getFileBrowserType());
    }
}
