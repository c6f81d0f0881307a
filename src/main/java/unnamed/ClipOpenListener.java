/*
 * Dialog button handler that opens the stored path through DocumentOpener with the owner's
 * context, without checking that the file still exists.
 */
package unnamed;

import android.content.DialogInterface;

public final class ClipOpenListener implements DialogInterface.OnClickListener {
	final HistoryFileActions owner;

	final String path;

	public ClipOpenListener(HistoryFileActions handler, String path) {
		this.owner = handler;
		this.path = path;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DocumentOpener.openFile(owner.context, path, false, null, false);
	}

}
