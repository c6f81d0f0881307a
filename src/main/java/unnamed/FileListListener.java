package unnamed;

import cn.norvavio.moffice.common.beans.CustomFileListView;

/**
 * What a storage's FileListView asks of the storage: the folder items to show, and the actions of
 * its buttons. resolveItem and getParentItem may reach the server, so the view calls them off the
 * UI thread. The actions a storage has no use for do nothing.
 */
public abstract class FileListListener {

    /** Lists a folder the user opened; null keeps the list as it is. */
    public abstract CustomFileListView.FileItem resolveItem(CustomFileListView.FileItem folder) throws Exception;

    /** A file (not a folder) was tapped. */
    public abstract void onItemClick(CustomFileListView.FileItem file);

    /** The current folder, listed again. */
    public abstract CustomFileListView.FileItem getCurrentItem();

    /** The folder above the current one, listed; null at the top. */
    public CustomFileListView.FileItem getParentItem() {
        return null;
    }

    /** Back was pressed; true when the storage handled it by closing. */
    public boolean onBackPressed() {
        return false;
    }

    public void onUpload() {
    }

    public void onCancelDownload() {
    }

    public void onRefresh() {
    }

    public void onLogout() {
    }

    /** Leaves the storage for the storage list. */
    public void onClose() {
    }
}
