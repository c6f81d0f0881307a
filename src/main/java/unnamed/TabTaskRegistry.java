/*
 * Process-wide static registry of the current fling provider, a duration setting, and running
 * background tasks keyed by tab or by string. cancelAll cancels the provider's current task unless
 * the provider is the empty placeholder, then cancels and clears both maps.
 */
package unnamed;

import cn.norvavio.flytab.FlyingTab;

import java.util.Hashtable;
import java.util.Map;

public final class TabTaskRegistry {
	private static TabFlingTask provider = new EmptyTabTask();
	private static long duration = -1;

	/**
	 * TabSlideTask uses this map to allow one slide per tab.
	 */
	private static Map<FlyingTab, BackgroundTask2> tabTasks = new Hashtable<FlyingTab, BackgroundTask2>();
	private static Map<String, BackgroundTask2> keyTasks = new Hashtable<String, BackgroundTask2>();

	public static void setProvider(TabFlingTask provider) {
		// Null falls back to EmptyTabTask, so getProvider never returns null.
		if (provider == null) {
			TabTaskRegistry.provider = new EmptyTabTask();
		} else {
			TabTaskRegistry.provider = provider;
		}
	}

	public static void setDuration(long duration) {
		TabTaskRegistry.duration = duration;
	}

	public static TabFlingTask getProvider() {
		return provider;
	}

	public static long getDuration() {
		return duration;
	}

	public static Map<FlyingTab, BackgroundTask2> getTabTasks() {
		return tabTasks;
	}

	public static Map<String, BackgroundTask2> getKeyTasks() {
		return keyTasks;
	}

	public static void cancelAll() {
		if (!(provider instanceof EmptyTabTask))
			TabTaskHelper.cancelCurrent();

		// Cancel and forget all registered tasks
		synchronized (tabTasks) {
			// Holding the map's own lock keeps other threads' Hashtable calls out while iterating
			// and clearing.
			for (BackgroundTask2 f : tabTasks.values())
				f.cancel(true);
			tabTasks.clear();
		}

		synchronized (keyTasks) {
			for (BackgroundTask2 f : keyTasks.values())
				f.cancel(true);
			keyTasks.clear();
		}
	}

}
