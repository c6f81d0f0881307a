package jp.velberia.officekdrive.documentmanager;

import unnamed.UpdateChecker;

/**
 * Update-check listener from onStart. Status 2 shows the guide, and completion refreshes the trial
 * view 100 ms later on the history view's queue.
 */
final class DocumentManager$1 implements UpdateChecker.UpdateListener {
	final DocumentManager owner;
	
	DocumentManager$1(DocumentManager documentmanager) {
		owner = documentmanager;
	}

	
	@Override
	public final void onUpdateStatus(String pathname, int msg) {
		if (msg == 2)
			owner.historyFiles.showGuide();
	}

	
	@Override
	public final void onUpdateDone(String pathname, int msg) {
		owner.historyFiles.postDelayed(new Runnable() {
			@Override
			public void run() {
				owner.historyFiles.refreshTryView();
			}
		}, 100);
	}

}
