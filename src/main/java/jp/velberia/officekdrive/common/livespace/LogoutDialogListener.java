package jp.velberia.officekdrive.common.livespace;

import android.content.DialogInterface;

/** The logout question's buttons: "OK" logs out of LiveSpace, "Cancel" only closes it. */
final class LogoutDialogListener implements DialogInterface.OnClickListener {
	private final LiveSpaceController controller;

	LogoutDialogListener(LiveSpaceController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			controller.liveSpaceFiles.logout();
		}
		dialog.dismiss();
	}
}
