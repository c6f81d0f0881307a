/*
 * Started service that keeps one static SimpleDownloadThread running while it lives. onCreate
 * starts a new thread only if none exists or the last one has ended, and onDestroy clears the
 * thread's started flag. Binding is not supported: onBind returns null.
 */
package cn.norvavio.moffice.common.downloadupload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.SimpleDownloadThread;

public class SimpleDownloadProviderService extends Service {
	static private SimpleDownloadThread downloadThread;
	private static final String TAG = SimpleDownloadProviderService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (downloadThread == null || !downloadThread.isAlive()) {
			SimpleDownloadThread.setStarted(true);
			downloadThread = new SimpleDownloadThread(this);
			downloadThread.start();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		SimpleDownloadThread.setStarted(false);
	}

}
