/*
 * Confirm handler for the font flow-tip dialog: a click opens the held action's font-name popup
 * for the stored menu item, whose view anchors the popup.
 */
package unnamed;

import android.content.DialogInterface;

final class FontPopupConfirmListener implements DialogInterface.OnClickListener {
	final FontNamePopupAction action;
	final ViewWrapper item;

	FontPopupConfirmListener(FontNamePopupAction fontNamePopupAction, ViewWrapper viewWrapper) {
		this.action = fontNamePopupAction;
		this.item = viewWrapper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.action.showFontNamePopup(this.item);
	}
}
