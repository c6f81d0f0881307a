/*
 * Dialog button handler that sends the stored path to the cloud clipboard's documents slot when
 * the file exists, and otherwise passes it to the owner's missing-file handling.
 */
package unnamed;

import android.content.DialogInterface;

public final class ClipSendListener implements DialogInterface.OnClickListener {
	final HistoryFileActions owner;

	final String path;

	public ClipSendListener(HistoryFileActions handler, String path) {
		this.owner = handler;
		this.path = path;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (FileUtils.exists(path)) {
			ClipToCloudHelper.getInstance(owner.context)
					.sendFile(path, ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS);
		} else {
			owner.handleMissingFile(path);
		}
	}

}
