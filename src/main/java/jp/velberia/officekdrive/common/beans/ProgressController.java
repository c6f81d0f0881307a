package jp.velberia.officekdrive.common.beans;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Drives a progress bar for a task that reports no progress of its own: once started, the bar
 * fills towards 95 of 100 over the expected duration, and dismiss fills it and hides it. A task
 * that does report progress passes it through setProgress.
 */
public class ProgressController {
	private static final int MAX = 100;
	private static final int ESTIMATE_LIMIT = 95;
	private static final int STEP_MS = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressUpdate.ProgressListener listener;
	private int duration;
	private int progress;
	private long startTime;
	private boolean running;

	private final Runnable tick = new Runnable() {
		public void run() {
			if (!running) {
				return;
			}
			long elapsed = SystemClock.uptimeMillis() - startTime;
			int estimate = (int) Math.min(ESTIMATE_LIMIT, ESTIMATE_LIMIT * elapsed / Math.max(1, duration));
			if (estimate > progress) {
				progress = estimate;
				publish(false);
			}
			handler.postDelayed(this, STEP_MS);
		}
	};

	public ProgressController() {
		this(3000);
	}

	public ProgressController(int duration) {
		this.duration = duration;
	}

	public void attach(ProgressUpdate.ProgressListener listener) {
		this.listener = listener;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void start() {
		handler.removeCallbacks(tick);
		progress = 0;
		running = true;
		startTime = SystemClock.uptimeMillis();
		publish(false);
		handler.postDelayed(tick, STEP_MS);
	}

	public void setProgress(int progress) {
		this.progress = Math.min(progress, MAX);
		publish(false);
	}

	public void stop() {
		dismiss(null);
	}

	/** Fills and hides the bar, then runs after (if any) on the main thread. */
	public void dismiss(Runnable after) {
		running = false;
		handler.removeCallbacks(tick);
		progress = MAX;
		publish(true);
		if (after != null) {
			handler.post(after);
		}
	}

	/** True while no started task is showing progress. */
	public boolean isIdle() {
		return !running;
	}

	private void publish(boolean finished) {
		if (listener != null) {
			listener.onUpdate(new ProgressData(progress, MAX, finished));
		}
	}
}
