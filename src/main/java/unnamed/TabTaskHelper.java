/*
 * Cancels the registered provider while holding its monitor, skipping the EmptyTabTask
 * placeholder.
 */
package unnamed;

public final class TabTaskHelper {
	public static void cancelCurrent() {
		synchronized (TabTaskRegistry.getProvider()) {
			if (!(TabTaskRegistry.getProvider() instanceof EmptyTabTask)) {
				TabTaskRegistry.getProvider().cancelFling();
			}
		}
	}
}
