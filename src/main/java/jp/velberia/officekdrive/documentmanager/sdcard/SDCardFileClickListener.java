package jp.velberia.officekdrive.documentmanager.sdcard;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.common.beans.CustomFileListView;
import jp.velberia.officekdrive.common.beans.CustomFileListView.FileEntry;
import jp.velberia.officekdrive.common.beans.CustomFileListView.FileItemClickListener;

/**
 * Taps in the file browser. On the root list a tap enters my documents (root mode 1), the SD
 * card (mode 2) or the phone's root (mode 0), or starts an installed file manager. Below the
 * roots a folder is entered and a file opened.
 */
final class SDCardFileClickListener implements FileItemClickListener {
	private final SDCardFiles files;

	SDCardFileClickListener(SDCardFiles files) {
		this.files = files;
	}

	@Override
	public void onItemClick(CustomFileListView listView, FileEntry item, int position) {
		if (files.currentDir == null) {
			String name = item.getName();
			if (name.equals(files.myDocumentsName)) {
				files.rootMode = 1;
				files.showDirectory(OfficeApp.getInstance().documentsDir, true, true);
			} else if (name.equals(files.sdcardName)) {
				files.rootMode = 2;
				files.showDirectory(files.rootPath, true, true);
			} else if (name.equals(files.phoneName)) {
				files.rootMode = 0;
				files.showDirectory("/", true, true);
			} else if (name.equals(files.fileManagerName)) {
				SDCardFiles.showFileBrowsers(files);
			}
		} else if (item.isDirectory()) {
			files.showDirectory(item.getPath(), true, true);
		} else {
			files.host.openFile(item.getPath(), true, null, false);
		}
	}
}
