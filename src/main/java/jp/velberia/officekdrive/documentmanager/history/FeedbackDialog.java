/*
 * Posts typed feedback, with the app version, to the feedback server and reports the outcome in a
 * toast. show builds the input dialog, and its send button passes the text to send. send does the
 * network post on a background thread and shows the toast back on the UI thread.
 */
package jp.velberia.officekdrive.documentmanager.history;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.documentmanager.DocumentManager;

import unnamed.NetworkHttpUtil;
import unnamed.ServerConfig;

/**
 * Feedback for the languages that have no feedback mail address: the typed text is posted, with
 * the app version, to the feedback server.
 */
final class FeedbackDialog {
	private final DocumentManager documentManager;

	FeedbackDialog(DocumentManager documentManager) {
		this.documentManager = documentManager;
	}

	final void show() {
		final EditText input = new EditText(documentManager);
		input.setMinLines(4);
		new AlertDialogBuilder(documentManager).setTitle(R.string.documentmanager_history_record_feedback)
				.setView(input)
				.setPositiveButton(R.string.documentmanager_send, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send(input.getText().toString());
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void send(final String text) {
		// Text that is empty or only whitespace sends nothing and shows no toast.
		if (text.trim().length() == 0) {
			return;
		}
		final String version = documentManager.getString(R.string.app_version);
		// The version is read here, on the UI thread, before the thread starts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean sent;
				try {
					// Both values are URL-encoded as UTF-8 form fields named v and content, and
					// the response is not used.
					NetworkHttpUtil.postForString(ServerConfig.feedbackServerUrl, "v=" + URLEncoder.encode(version, "UTF-8")
							+ "&content=" + URLEncoder.encode(text, "UTF-8"), null);
					sent = true;
				} catch (IOException e) {
					sent = false;
				}
				final boolean done = sent;
				// The toast is shown on the UI thread; success reuses the send label and failure
				// reuses the update-failed string.
				documentManager.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(documentManager, done ? R.string.documentmanager_send : R.string.setting_update_failed,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}
