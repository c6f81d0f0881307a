package cn.norvavio.moffice.spreadsheet;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * The spreadsheet's UI thread handler and the view whose context its toasts use, both set by the
 * activity once its layout stands (init) and dropped in onDestroy; UiHandler, the name
 * other classes post through, is handed them too.
 */
public final class UiHelper {
	private static Handler handler;
	private static View anchor;

	private UiHelper() {
	}

	public static void init(Handler uiHandler, View view) {
		handler = uiHandler;
		anchor = view;
		// the same handler and view serve the posts that the tab strip and panels make through UiHandler
		UiHandler.init(uiHandler, view);
	}

	public static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static void post(Runnable runnable) {
		getHandler().post(runnable);
	}

	public static void runOnUiThread(Runnable runnable) {
		post(runnable);
	}

	public static void runOnUi(Runnable runnable) {
		post(runnable);
	}

	public static void postDelayed(Runnable runnable, long delayMillis) {
		getHandler().postDelayed(runnable, delayMillis);
	}

	/**
	 * Runs the work off the UI thread, one job after another in the order given, so that a sort or
	 * filter started while another runs sees its result.
	 */
	public static void runAsync(Runnable runnable) {
		WORKER.execute(runnable);
	}

	private static final java.util.concurrent.Executor WORKER = java.util.concurrent.Executors.newSingleThreadExecutor();

	public static void runInBackground(Runnable runnable) {
		runAsync(runnable);
	}

	/** Shows the string resource as a toast; gravity 0 keeps the toast's own place. */
	public static void showToastWithFlags(final int resId, final int duration, final int gravity) {
		post(new Runnable() {
			@Override
			public void run() {
				if (anchor == null) {
					return;
				}
				Toast toast = Toast.makeText(anchor.getContext(), resId, duration);
				if (gravity != 0) {
					toast.setGravity(gravity, 0, 0);
				}
				toast.show();
			}
		});
	}

	public static void showToast(int resId, int duration) {
		showToastWithFlags(resId, duration, 0);
	}

	public static void showMessage(int resId, int duration) {
		showToast(resId, duration);
	}

	public static void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		anchor = null;
		UiHandler.onDestroy();
	}
}
