/*
 * Cancel handler for the font flow-tip dialog: it holds the action, but a click does nothing, so
 * no popup opens.
 */
package unnamed;

import android.content.DialogInterface;

final class FontPopupCancelListener implements DialogInterface.OnClickListener {
	final FontNamePopupAction action;

	FontPopupCancelListener(FontNamePopupAction fontNamePopupAction) {
		this.action = fontNamePopupAction;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
