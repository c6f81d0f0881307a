package jp.velberia.officekdrive.common.livespace;

import jp.velberia.officekdrive.common.beans.CustomFileListView;

/** A tapped LiveSpace row: a folder opens, a file is fetched (or taken from the cache) and opened. */
final class FileItemClickHandler implements CustomFileListView.FileItemClickListener {
	private final LiveSpaceController controller;

	FileItemClickHandler(LiveSpaceController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(CustomFileListView listView, CustomFileListView.FileEntry item, int position) {
		LiveSpaceFileListView.LiveSpaceFileItem fileItem = (LiveSpaceFileListView.LiveSpaceFileItem) item;
		if (fileItem.isDirectory()) {
			controller.fileListView.openFolderOf(fileItem);
		} else {
			controller.downloadFile(fileItem.node.id);
		}
	}
}
