package cn.norvavio.moffice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Media mounted, unmounted and shared: the application recomputes its paths and tells its storage
 * listeners.
 */
final class StorageReceiver extends BroadcastReceiver {
	private final OfficeApp app;

	StorageReceiver(OfficeApp app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		app.updateExternalStorageState();
	}
}
