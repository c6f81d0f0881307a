package jp.velberia.officekdrive.common.beans;

import android.content.Context;

/** A CheckDialog under the name its callers use. */
public class CheckBoxDialog extends CheckDialog {
	public CheckBoxDialog(Context context, String message, String checkLabel) {
		super(context, message, checkLabel);
	}
}
