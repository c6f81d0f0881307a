package cn.norvavio.moffice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the analytics reporter: it receives the track event, page view and timing
 * broadcasts of every process and sends nothing anywhere.
 */
final class GoogleAnalytics extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
