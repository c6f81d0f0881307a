/*
 * Holds the shared Dropbox storage state: the owning Storage, its configuration, the cache
 * directory and a DropboxHelper built on that directory.
 */
package jp.velberia.officekdrive.documentmanager.storage.dropbox;

import android.widget.LinearLayout;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.documentmanager.storage.Storage;
import jp.velberia.officekdrive.documentmanager.storage.StorageContext;
import jp.velberia.officekdrive.documentmanager.storage.StorageManager;

public class DropboxFiles extends LinearLayout {
	private boolean ready = false;
	public boolean featureEnabled;

	public Storage storage;
	public StorageConfig storageConfig;
	public DropboxHelper dropboxHelper;
	public String cachePath;

	/**
	 * The view's context is the Storage's document manager, which DropboxActivity casts back to
	 * DocumentManager. featureEnabled records whether external storage was mounted at
	 * construction.
	 */
	public DropboxFiles(Storage storage, StorageConfig storageConfig) {
		super(storage.documentManager);
		this.storage = storage;
		this.storageConfig = storageConfig;
		cachePath = OfficeApp.getInstance().dropboxDir;

		dropboxHelper = new DropboxHelper(cachePath, new StorageContext(
				getContext()));
		featureEnabled = OfficeApp.isExternalStorageMounted();

	}

	public final String getUrl() {
		return storageConfig.storageInfo.url;
	}

	public void setDropbox(DropboxHelper dropboxHelper) {
		this.dropboxHelper = dropboxHelper;

	}

	public final void showStorage() {
		storage.show();

	}

	/**
	 * Pairs a storage entry with a key. Only storageInfo is read here, by getUrl.
	 */
	public static final class StorageConfig {
		private final String key;

		public StorageManager.StorageEntry storageInfo;

		public StorageConfig(StorageManager.StorageEntry storageInfo,
				final String key) {
			this.storageInfo = storageInfo;
			this.key = key;
		}

	}
}
