package jp.velberia.officekdrive.documentmanager.sdcard;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the no-browser dialog. It only closes the dialog.
 */
final class SDCardFiles$3 implements View.OnClickListener {
	private Dialog dialog;

	SDCardFiles$3(SDCardFiles parent, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

} /* class SDCardFiles$3 */
