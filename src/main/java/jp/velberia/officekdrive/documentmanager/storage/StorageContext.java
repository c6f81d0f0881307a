package jp.velberia.officekdrive.documentmanager.storage;

import android.content.Context;

import unnamed.NetworkHttpUtil;

/**
 * What a storage helper needs of the app around it: whether the device is online before it calls
 * the storage.
 */
public final class StorageContext {
	private final Context context;

	public StorageContext(Context context) {
		this.context = context;
	}

	public final boolean isNetworkAvailable() {
		return NetworkHttpUtil.isNetworkAvailable(context);
	}
}
