package jp.velberia.officekdrive.common.beans;

/**
 * The refresh callback a file list starts with: the entries of the folder it shows, read again.
 */
final class DefaultRefreshCallback implements CustomFileListView.RefreshDataCallback {
	private final CustomFileListView view;

	DefaultRefreshCallback(CustomFileListView view) {
		this.view = view;
	}

	@Override
	public CustomFileListView.FileEntry[] loadItems() {
		CustomFileListView.FileEntry dir = view.currentDir;
		return dir != null ? dir.listEntries() : null;
	}
}
