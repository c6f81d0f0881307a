/*
 * An uncaught-exception handler that sends empty message 0 to the given Handler, if there is one,
 * and then sleeps ten seconds. On the thread whose id matches mainThreadId it kills its own
 * process; otherwise it kills mainPid. Either way it then calls System.exit(0).
 */
package cn.norvavio.moffice.spreadsheet;

import android.os.Handler;
import android.util.Log;

public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Handler handler = null;
	private final long mainThreadId;

	private final int mainPid;
	
	public ExceptionHandler(Handler mHandler, long id, int pid) {
		handler = mHandler;
		mainThreadId = id;
		mainPid = pid;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		if (null != handler) {
			handler.sendEmptyMessage(0);
		}
		try {
			e.getMessage();
			Thread.sleep(10 * 1000);
		} catch (Throwable throwable) {
			throwable.getMessage();
		}
		if (Thread.currentThread().getId() == mainThreadId) {
			android.os.Process.killProcess(android.os.Process.myPid());
	        System.exit(0);
		} else {
			Log.e("ETException3", "not going to exit");
			android.os.Process.killProcess(mainPid);
	        System.exit(0);
		}
	}
}
