package jp.velberia.officekdrive.common.beans;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

/**
 * Asks the user to confirm, with a check box under the message whose state the confirm listener
 * reads through isChecked. A null check box label leaves the box out. The same dialog is called
 * ConfirmDialog and CheckBoxDialog by some callers.
 */
public class CheckDialog extends AlertDialogBuilder {
	private final CheckBox checkBox;

	public CheckDialog(Context context, String message, String checkLabel) {
		super(context, DialogStyle.info);
		checkBox = new CheckBox(context);
		checkBox.setText(checkLabel);
		if (checkLabel == null) {
			checkBox.setVisibility(View.GONE);
		}
		setMessage(message);
		setView(checkBox);
		setPositiveButton(android.R.string.ok, null);
		setNegativeButton(android.R.string.cancel, null);
	}

	/** Called when the user confirms; the dialog closes afterwards. */
	public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
		setPositiveButton(android.R.string.ok, listener);
	}

	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		setOnConfirmListener(listener);
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}
}
