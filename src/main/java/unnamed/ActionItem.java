package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame's panels, menus and toolbar actions hold views and listeners until the frame goes;
 * those it registers here are told to let go, last registered first.
 */
public final class ActionItem {

	public interface Destroyable {
		void onDestroy();
	}

	public interface Listener extends Destroyable {
	}

	public interface Callback extends Destroyable {
	}

	private static final List<Listener> listeners = new ArrayList<>();

	private ActionItem() {
	}

	public static synchronized void addListener(Listener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void destroyAll() {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			listeners.get(i).onDestroy();
		}
		listeners.clear();
	}
}
