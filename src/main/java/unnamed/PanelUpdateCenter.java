/*
 * Keeps panels in step with the document by polling them on the main thread. start posts
 * updateTask once; each run snapshots the listener list under the lock, calls update on every
 * listener whose isShowing is true, then posts itself again 500 ms later while started holds.
 * Listeners join through register or addListener, which skip nulls and listeners already present.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the panels' state in step with the document: once started, it asks every listener that
 * is showing to update itself, on the main thread, twice a second.
 */
public final class PanelUpdateCenter {

	public interface Listener {
		void update();

		boolean isShowing();
	}

	private static final long UPDATE_INTERVAL_MS = 500L;
	private static PanelUpdateCenter instance;

	private final List<Listener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private final Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			updateShowing();
			if (started) {
				handler.postDelayed(this, UPDATE_INTERVAL_MS);
			}
		}
	};

	private PanelUpdateCenter() {
	}

	public static synchronized PanelUpdateCenter getInstance() {
		if (instance == null) {
			instance = new PanelUpdateCenter();
		}
		return instance;
	}

	public void register(Listener listener) {
		addListener(listener);
	}

	public synchronized void addListener(Listener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		// The flag stops a second start from posting a second task, which would double the update
		// rate.
		if (!started) {
			started = true;
			handler.post(updateTask);
		}
	}

	private void updateShowing() {
		final List<Listener> copy;
		synchronized (this) {
			// A snapshot under the lock addListener also takes, so a listener added during an
			// update is not visited until the next round.
			copy = new ArrayList<>(listeners);
		}
		for (Listener listener : copy) {
			if (listener.isShowing()) {
				listener.update();
			}
		}
	}
}
