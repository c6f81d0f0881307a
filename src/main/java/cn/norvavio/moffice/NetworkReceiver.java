/*
 * On each connectivity broadcast, asks the system for the active network and passes the
 * application whether it is connected, which then notifies its network listeners.
 */
package cn.norvavio.moffice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity changes go to the application's network listeners.
 */
final class NetworkReceiver extends BroadcastReceiver {
	private final OfficeApp app;

	NetworkReceiver(OfficeApp app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network both count as disconnected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		app.updateNetworkState(info != null && info.isConnected());
	}
}
