package jp.velberia.officekdrive.common.beans;

import android.content.Context;

/** A CheckDialog under the name its callers use. */
public class ConfirmDialog extends CheckDialog {
	public ConfirmDialog(Context context, String message, String checkLabel) {
		super(context, message, checkLabel);
	}
}
