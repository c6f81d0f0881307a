package jp.velberia.officekdrive.documentmanager.history;

import android.os.Handler;
import android.os.Message;

import unnamed.Membership;

/**
 * Shows the notices the history page queues on start: 1 the usage data question, 2 the trial
 * view, 3 the membership offer.
 */
final class MessageHandler extends Handler {
	private final HistoryFiles owner;

	MessageHandler(HistoryFiles owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.showCollectionInfo();
			break;
		case 2:
			owner.refreshTryView();
			break;
		case 3:
			new Membership(owner.getContext()).show();
			break;
		default:
			break;
		}
	}
}
