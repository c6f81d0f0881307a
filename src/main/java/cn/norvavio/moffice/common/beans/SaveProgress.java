package cn.norvavio.moffice.common.beans;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The progress of a save, which reports none of its own: once shown, the bar fills towards 95 of
 * 100 over the expected time. runAfter fills and hides the bar when the save has ended, then runs
 * the follow-up on the main thread.
 */
public class SaveProgress {
	private static final int ESTIMATE_LIMIT = 95;
	private static final int STEP_MS = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CustomProgressBar progressBar;
	private int timeout;
	private int progress;
	private long startTime;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			long elapsed = SystemClock.uptimeMillis() - startTime;
			int estimate = (int) Math.min(ESTIMATE_LIMIT, ESTIMATE_LIMIT * elapsed / Math.max(1, timeout));
			if (estimate > progress) {
				setProgress(estimate);
			}
			handler.postDelayed(this, STEP_MS);
		}
	};

	/** timeout is the time in milliseconds that a save is expected to take. */
	public SaveProgress(int timeout) {
		this.timeout = timeout;
	}

	public void attach(CustomProgressBar bar) {
		this.progressBar = bar;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Stops any running estimate and forgets the bar's progress. */
	public void reset() {
		running = false;
		handler.removeCallbacks(tick);
		progress = 0;
	}

	public void show() {
		handler.removeCallbacks(tick);
		progress = 0;
		running = true;
		startTime = SystemClock.uptimeMillis();
		if (progressBar != null) {
			progressBar.show();
		}
		handler.postDelayed(tick, STEP_MS);
	}

	public void setProgress(int percent) {
		progress = Math.max(0, Math.min(100, percent));
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
	}

	public int getProgress() {
		return progress;
	}

	/** Fills and hides the bar, then posts task (if any) to the main thread. */
	public void runAfter(Runnable task) {
		running = false;
		handler.removeCallbacks(tick);
		progress = 100;
		if (progressBar != null) {
			progressBar.setProgress(100);
			progressBar.dismiss();
		}
		if (task != null) {
			handler.post(task);
		}
	}

	public boolean isStopped() {
		return !running;
	}
}
