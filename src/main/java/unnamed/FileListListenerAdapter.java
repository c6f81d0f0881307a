package unnamed;

import cn.norvavio.moffice.common.beans.KCustomFileListView;

/**
 * Empty implementations of the file list callbacks, so subclasses override only what they need.
 */
public abstract class FileListListenerAdapter implements KCustomFileListView.CustomFileListViewListener {

    /**
     * Every callback does nothing by default, so an unchanged subclass ignores selection, checks,
     * directory changes and opened files.
     */
    @Override
    public void onItemSelected(FileEntry2 fileEntry, int position) {
    }

    @Override
    public void onCheckChanged(boolean ischecked, FileEntry2 fileEntry) {
    }

    @Override
    public void onSelectStateChanged(boolean hasSelected, FileEntry2 fileEntry, boolean needNotify) {
    }

    @Override
    public void onDirectoryChanged(boolean rootPath, FileEntry2 currentEntry) {
    }

    @Override
    public void onFileOpened(FileEntry2 openEntry) {
    }
}
