package cn.norvavio.moffice.spreadsheet.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice_eng.R;

/**
 * The alert the spreadsheet shows when a file is encrypted in a way it cannot open. The listener
 * hears the alert closing and the keys pressed while it shows.
 */
public final class DialogHelper {
	/** Told when the alert closes, and of each key pressed on it (as a dialog's key listener). */
	public interface DialogListener extends DialogInterface.OnKeyListener {
		void onDismiss();
	}

	private DialogHelper() {
	}

	/** Builds the alert; the caller shows it. */
	public static Dialog show(Context context, final DialogListener listener) {
		CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.alert);
		dialog.setTitleById(R.string.public_error);
		dialog.setMessageById(R.string.et_open_encrypted);
		dialog.setNeutralButton(R.string.public_ok, null);
		dialog.setOnKeyListener(listener);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				listener.onDismiss();
			}
		});
		return dialog;
	}
}
