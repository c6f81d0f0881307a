package jp.velberia.officekdrive.common.beans;

/**
 * The worker of a pull-to-refresh: loads the entries through the list's refresh callback on the
 * worker thread and keeps them for RefreshResultTask.
 */
final class RefreshLoadTask implements Runnable {
	private final CustomFileListView.RefreshController controller;

	RefreshLoadTask(CustomFileListView.RefreshController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		CustomFileListView.RefreshDataCallback callback = controller.getOuter().refreshDataCallback;
		controller.items = callback != null ? callback.loadItems() : null;
	}
}
