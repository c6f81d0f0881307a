package jp.velberia.officekdrive.common.beans;

/**
 * Runs on the UI thread once the refresh worker has ended: stops the polling timer, shows the
 * loaded entries in refresh mode and tells the pull header that new data came. It is posted on
 * every poll until the timer stops, so only the first run of a running refresh does the work.
 */
final class RefreshResultTask implements Runnable {
	private static final int STATUS_RUNNING = 1;
	private static final int STATUS_DONE = 2;
	/** CustomFileListView's refresh mode: the list is refilled in place, with no slide. */
	private static final int REFRESH_MODE = 3;

	private final CustomFileListView.RefreshController controller;

	RefreshResultTask(CustomFileListView.RefreshController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		synchronized (controller) {
			if (controller.status != STATUS_RUNNING) {
				return;
			}
			controller.status = STATUS_DONE;
			controller.timer.cancel();
		}
		CustomFileListView.loadEntries(controller.getOuter(), controller.items, REFRESH_MODE);
		controller.listener.onRefreshFinished(true);
	}
}
