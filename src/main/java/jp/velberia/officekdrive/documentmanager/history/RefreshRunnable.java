package jp.velberia.officekdrive.documentmanager.history;

/**
 * Told by the info fetcher that news arrived: the history page's badge and popup entry follow on
 * the UI thread.
 */
final class RefreshRunnable implements Runnable {
	private final HistoryFiles owner;

	RefreshRunnable(HistoryFiles owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.post(new Runnable() {
			@Override
			public void run() {
				owner.refreshInfoFetchCount();
			}
		});
	}
}
