package unnamed;

public final class TabTaskHelper {
	/**
	 * Locks on the current provider, so one must be registered. The EmptyTabTask placeholder is
	 * never cancelled.
	 */
	public static void cancelCurrent() {
		synchronized (TaskRegistry2.getProvider()) {
			if (!(TaskRegistry2.getProvider() instanceof EmptyTabTask)) {
				TaskRegistry2.getProvider().cancelFling();
			}
		}
	}
}
