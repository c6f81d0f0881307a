/*
 * Broadcast receiver that accepts any intent delivered to it and does nothing with it.
 */
package cn.norvavio.moffice.common.downloadupload.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloudFileDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
