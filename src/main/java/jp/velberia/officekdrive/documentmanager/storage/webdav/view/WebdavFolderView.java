package jp.velberia.officekdrive.documentmanager.storage.webdav.view;

import java.util.List;

import jp.velberia.officekdrive.documentmanager.storage.Storage;
import jp.velberia.officekdrive.documentmanager.storage.StorageManager;
import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavContextHelper;

import unnamed.AppConfig;
import unnamed.UILanguage;

/**
 * After a file saved in a WebDAV account's folder was queued for upload, opens that account's
 * folder in the storage tab, as a tap on its row would.
 */
public final class WebdavFolderView {
	private final Storage storage;

	public WebdavFolderView(Storage storage) {
		this.storage = storage;
	}

	/** Does nothing while no upload is queued or its account is no longer listed. */
	public final void show() {
		List<WebdavContextHelper.UploadTask> tasks = new WebdavContextHelper(storage.getContext()).getUploadTasks();
		if (tasks == null || storage.storageEntries == null) {
			return;
		}
		String account = tasks.get(tasks.size() - 1).account;
		StorageManager.StorageEntry[] entries = storage.storageEntries;
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].name.equals(account)) {
				// Outside the English UI, row 0 is LiveSpace and the entries start at row 1.
				int row = AppConfig.uiLanguage != UILanguage.UILanguage_english ? i + 1 : i;
				storage.onItemClick(null, null, row, row);
				return;
			}
		}
	}
}
